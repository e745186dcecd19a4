package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.teldalix.weborderapp.R;

/**
 * One order-tracking row per cursor row. The cursor needs the columns Vtype, Vno, Vdt, Amt, Ordno
 * and Remarks, or getColumnIndexOrThrow throws.
 */
public class OrderTrackingAdapter extends CursorAdapter {
    public OrderTrackingAdapter(Context context, Cursor cursor) {
        // Flag 0 turns off auto-requery, so the caller must supply a new cursor to refresh.
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.order_tracking_adapter, parent, false);
    }

    // The bindView method is used to bind all data to a given view
     @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor == null) {
            return;
        }

        // Find fields to populate in inflated template
        TextView vno = (TextView) view.findViewById(R.id.vno_tracking);
        TextView date = (TextView) view.findViewById(R.id.vdt_order_tracking);
        TextView amt = (TextView) view.findViewById(R.id.amt_order_tracking);
        TextView ordNo = (TextView) view.findViewById(R.id.ordNo_order_tracking);
        TextView remarks = (TextView) view.findViewById(R.id.reamrk_order_tracking);


        String strVtype = cursor.getString(cursor.getColumnIndexOrThrow("Vtype"));
        String strVno = cursor.getString(cursor.getColumnIndexOrThrow("Vno"));

        // Type and number are shown together as "type/number".
        vno.setText(strVtype + "/" + strVno);
        date.setText(cursor.getString(cursor.getColumnIndexOrThrow("Vdt")));
        amt.setText(cursor.getString(cursor.getColumnIndexOrThrow("Amt")));
        ordNo.setText(cursor.getString(cursor.getColumnIndexOrThrow("Ordno")));
        remarks.setText(cursor.getString(cursor.getColumnIndexOrThrow("Remarks")));
    }
}
