/*
 * Binds each cursor row's Item_name, Company_name and Item_pack columns to the three text views of
 * a custom_item_layout row. Flags of 0 register no automatic requery, so the caller must swap or
 * refresh the cursor to show new data.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.teldalix.weborderapp.R;

public class CustomItemListAdapter extends CursorAdapter {
    public CustomItemListAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.custom_item_layout, parent, false);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {

        // Check if the input cursor is null
        if (cursor == null) {
            return;
        }
        final TextView Item_name = (TextView) view.findViewById(R.id.itemname);
        final TextView Company_name = (TextView) view.findViewById(R.id.manufacture);
        final TextView Item_pack = (TextView) view.findViewById(R.id.pack);
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of these
        // columns, and bindView does not catch it.
        Item_name.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
        Company_name.setText(cursor.getString(cursor.getColumnIndexOrThrow("Company_name")));
        Item_pack.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_pack")));
    }
}
