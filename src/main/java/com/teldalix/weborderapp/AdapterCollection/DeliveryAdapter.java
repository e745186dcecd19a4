/*
 * Binds each row of a CustomerDelivery cursor to a delivery layout and keeps the row's checkbox in
 * step with its Tag column. The row shows the voucher date, the type and number, the amount, the
 * item count and the box, polybag, case and ice-pack counts. A checkbox click writes Tag back for
 * the matching Vno, mCustomerCode and stage 'DU', then CalculateDeliveryValue refreshes the
 * activity's totals and requeries the same rows into the adapter. The caller sets mCustomerCode,
 * and optionally mActivityDelivery, before any click happens.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.teldalix.weborderapp.DeliveryManagementActivity;
import com.teldalix.weborderapp.R;

import java.text.SimpleDateFormat;

public class DeliveryAdapter extends CursorAdapter {

    /**
     * These are reassigned on every bindView, so they point at the most recently bound row; the
     * click listener reads its key from the clicked view, not from these fields.
     */
    private TextView mVdt, mInvoiceNumber, mNoOfItems, mAmount;
    private TextView mBoxes, mIcePack, mCases, mPolyBags;
    private CheckBox mBillcheck;
    /**
     * Opened once in the constructor and used both for the Tag updates and for the requery in
     * CalculateDeliveryValue.
     */
    private SQLiteDatabase gsdb = null;
    public Context mContext;
    /**
     * Account number matched against Acno in both the update and the requery.
     */
    public String mCustomerCode;

    /**
     * When non-null, CalculateDeliveryValue asks it to recompute its delivery totals before the
     * list is reloaded.
     */
    public DeliveryManagementActivity mActivityDelivery;

    public DeliveryAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.mContext = context;
        // CREATE_IF_NECESSARY creates the database file if it does not exist yet.
        this.gsdb = context.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_delivery_management, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {
        if (cursor == null)
            return;

        // getColumnIndexOrThrow throws if a column is absent from the cursor, and the empty catch
        // below swallows that, so the row keeps whatever it showed before.
        try {
            mVdt                = (TextView) view.findViewById(R.id.inv_date);
            mInvoiceNumber      = (TextView) view.findViewById(R.id.inv_number);
            mNoOfItems          =(TextView) view.findViewById(R.id.no_items);
            mAmount             = (TextView) view.findViewById(R.id.total_amount);

            mBoxes               =(TextView) view.findViewById(R.id.boxes);
            mIcePack             = (TextView) view.findViewById(R.id.packs);
            mCases               = (TextView) view.findViewById(R.id.cases);
            mPolyBags            = (TextView) view.findViewById(R.id.polybags);

            mBillcheck           =(CheckBox)  view.findViewById(R.id.chkbill);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String vtype       = cursor.getString(cursor.getColumnIndexOrThrow("Vtype"));
            String vno       = cursor.getString(cursor.getColumnIndexOrThrow("Vno"));
            // The voucher number rides on the checkbox tag, so each row's listener updates its own
            // row rather than the last bound one.
            mBillcheck.setTag(vno);

            String vdt       = cursor.getString(cursor.getColumnIndexOrThrow("Vdt"));
            mVdt.setText(vdt);

            // For example, type "SI" and number "105" are shown as "SI-105".
            mInvoiceNumber.setText(vtype+"-"+vno);

            mAmount.setText( cursor.getString(cursor.getColumnIndexOrThrow("Amt")));

            mNoOfItems.setText(cursor.getString(cursor.getColumnIndexOrThrow("NOI")));

            mBoxes.setText(cursor.getString(cursor.getColumnIndexOrThrow("Box")));
            mPolyBags.setText(cursor.getString(cursor.getColumnIndexOrThrow("PolyBag")));
            mCases.setText(cursor.getString(cursor.getColumnIndexOrThrow("ICase")));
            mIcePack.setText(cursor.getString(cursor.getColumnIndexOrThrow("IcePack")));

            // Any non-zero Tag shows as checked; only 0 shows as unchecked.
            int Tag = cursor.getInt(cursor.getColumnIndexOrThrow("Tag"));
            if(Tag==0)
                mBillcheck.setChecked(false);
            else
                mBillcheck.setChecked(true);

            mBillcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the checkbox itself, and findViewById on a view whose own id matches
                    // returns that view.
                    CheckBox billcheckbox = (CheckBox) v.findViewById(R.id.chkbill);
                    String Key = (String) billcheckbox.getTag();
                    // By the time onClick runs, isChecked already holds the state after the click.
                    if(billcheckbox.isChecked()==true) {
                        gsdb.execSQL("update  CustomerDelivery set Tag=1 where Vno=? and Acno=? and Stage='DU'", new Object[]{Key, mCustomerCode});
                    }else {
                        gsdb.execSQL("update  CustomerDelivery set Tag=0 where Vno=? and Acno=? and Stage='DU'", new Object[]{Key, mCustomerCode});
                    }
                    CalculateDeliveryValue();
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Refreshes the activity's totals first, ignoring any error, then reloads this customer's 'DU'
     * rows and swaps them in.
     */
    public void CalculateDeliveryValue()
    {
        if(mActivityDelivery != null) {
            try {
                mActivityDelivery.getDeliveryInfoValue();
            }catch (Exception ex){}
        }

        try{
            StringBuilder strQuery = new StringBuilder();
            strQuery.append("select rowid as _id,* from CustomerDelivery where Acno=?");
            strQuery.append(" and Stage='DU'");
            Cursor mCursor = gsdb.rawQuery(strQuery.toString(), new String[]{mCustomerCode});
            // If no row matches, the previous cursor stays in place and the list is not redrawn.
            if(mCursor != null && mCursor.moveToFirst())
            {
                // changeCursor also closes the cursor it replaces.
                changeCursor(mCursor);
                notifyDataSetChanged(); // Refresh cursor view
            }
        }catch(Exception ex){

        }
    }

}
