/*
 * Shows a list of notificationModel items as rows, each built from notification_layout with title,
 * body and date. getView inflates a new row on every call and paints its table with the selected
 * or unselected drawable according to the item's selected flag. The title, body and date views are
 * instance fields that each call overwrites, so they refer only to the row built last.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.Classes.notificationModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    Activity activity;
    TextView title,body,datetime;
    private List<notificationModel> list;
    LinearLayout ageview;
    private int mSelection = 0;

    /**
     * Static, so it is shared by every instance. It is taken from the activity only when the list
     * passes no recycled view.
     */
    private static LayoutInflater inflater=null;
    /**
     * The list is stored by reference, not copied, so changes made by the caller show up once the
     * adapter is told to refresh.
     */
    public NotificationAdapter(Activity activity, ArrayList <notificationModel>list) {
        super();
        this.activity = activity;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // indexOf compares with equals, so with duplicate items it returns the first match and not
        // always the position itself.
        return list.indexOf(getItem(position));
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = activity.getLayoutInflater();
        }
        // A fresh row is inflated on every call
        View rowView = inflater.inflate(R.layout.notification_layout, null, true);
         title = (TextView) rowView.findViewById(R.id.title);
         body= (TextView) rowView.findViewById(R.id.body);
         datetime= (TextView) rowView.findViewById(R.id.date);

        notificationModel item = list.get(position);
        TableLayout table = (TableLayout) rowView.findViewById(R.id.table);

        // Selection comes from each item, so the background follows the model and not the
        // adapter's own state.
        if (item.getSelected()) {
            table.setBackground(ContextCompat.getDrawable(activity, R.drawable.list_selected));
        } else {
            table.setBackground(ContextCompat.getDrawable(activity, R.drawable.list_unselected));
        }

        // String.valueOf turns a null title, body or date into the text "null".
        String Title=String.valueOf(item.getTitle());
        String Body=String.valueOf(item.getBody());
        String Date=String.valueOf(item.getDatetime());
       title.setText(Title);
        body.setText(Body);
        datetime.setText(Date);


        return rowView;
    }
}
