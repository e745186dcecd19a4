/*
 * Renders version-history entries as rows, each built at runtime from a template layout. Each row
 * gets a blue bold title, a green bold-italic date line and one black wrapping text view per line
 * of the entry's data. Counts and items come from the list given to the constructor, not from the
 * ArrayAdapter's own storage.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.VersionHistoryModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class VersionHistoryAdapter extends ArrayAdapter<VersionHistoryModel> {
    private static LayoutInflater inflater;
    private final Activity mContext;
    private List<VersionHistoryModel> mList;

    /**
     * No items are handed to the ArrayAdapter superclass; getCount and getItem are overridden so
     * the adapter reads mList instead.
     */
    public VersionHistoryAdapter(final Activity context, final ArrayList<VersionHistoryModel> list) {
        super(context, R.layout.download_option);
        this.mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public VersionHistoryModel getItem(int position) {
        return mList.get(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        VersionHistoryModel item = mList.get(position);

        if (convertView == null) {
            inflater = mContext.getLayoutInflater();
        }

        // Inflating a fresh template on each call means the views added below go into a new
        // container each time, so a row never keeps views added for another position.
        v = inflater.inflate(R.layout.version_history_template, null, true);

        LinearLayout table =  (LinearLayout) v.findViewById(R.id.table);
        TextView title = new TextView(mContext);
        title.setText(item.getTitle());
        title.setTextSize(15);
        title.setTextColor(Color.parseColor("#0000FF"));
        title.setTypeface(null,Typeface.BOLD);

        table.addView(title);

        TextView subTile = new TextView(mContext);
        subTile.setText(item.getDate());
        subTile.setTextSize(15);
        subTile.setTextColor(Color.parseColor("#025c11"));
        subTile.setTypeface(null,Typeface.BOLD_ITALIC);
        table.addView(subTile);
        String[] data = item.getData();
        // A null data array leaves the row with just the title and date.
        if(data != null)
        {
            // One multi-line text row per history entry
            for (int counter = 0; counter < data.length; counter++) {
                String line = data[counter];
                TextView contentTile = new TextView(mContext);
                contentTile.setText(line);
                contentTile.setTextSize(15);
                contentTile.setTextColor(Color.parseColor("#000000"));
                contentTile.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                contentTile.setSingleLine(false);
                // TableRow.LayoutParams is a LinearLayout.LayoutParams subtype, so the
                // LinearLayout accepts it; full width with wrap height lets long lines wrap onto
                // several lines.
                TableRow.LayoutParams params = new TableRow.LayoutParams((TableRow.LayoutParams.MATCH_PARENT), (TableRow.LayoutParams.WRAP_CONTENT));

                table.addView(contentTile,params);
            }
        }
        return v;
    }
}
