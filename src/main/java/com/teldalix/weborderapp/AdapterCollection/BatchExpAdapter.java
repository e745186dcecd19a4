/*
 * Binds cursor rows of batch, MRP, expiry and quantity to batchexp_layout rows, each with plus and
 * minus buttons that change the stored quantity of one batch. A click reads the current Qty from
 * the CustomerExpiry table through getItemQuantity and writes a value one higher or one lower back
 * with an update keyed on item code, batch and account number. It then requeries the adapter's
 * cursor and sets the new count on the row's count text. All reads and writes go through one
 * database handle that the constructor opens.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalix.weborderapp.GlobalParameter;
import com.teldalix.weborderapp.R;

public class BatchExpAdapter extends CursorAdapter {
    public Context mContext;
    /**
     * These view references are overwritten on every bindView call, so they hold the widgets of
     * whichever row was bound most recently.
     */
    public TextView mBatch;
    public TextView mQty;
    public TextView mMrp;
    public TextView mExp;

    private Button incrementbutton;
    private Button decrementbutton;
    private SQLiteDatabase gsdb = null;
    /**
     * Set from the Itemc and Acno columns on each bind, then read by getItemQuantity and both
     * click handlers when they build their queries.
     */
    private String mItemcode = "";
    private String mCustCode="";


    /**
     * Flags of 0 register no automatic requery on content changes, so the cursor is refreshed only
     * by the explicit requery calls in the click handlers.
     */
    public BatchExpAdapter(Context context, Cursor c) {
        super(context, c, 0);
        this.mContext = context;
        // Opens TeldaLixDatabase.db, creating it if absent; this handle serves all updates and
        // lookups in this adapter.
        gsdb = mContext.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.batchexp_layout, parent, false);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {

        // Check if the input cursor is null
        if (cursor == null) {
            return;
        }

        try {
            mBatch = (TextView) view.findViewById(R.id.txtBatch);
            mBatch.setText(cursor.getString(cursor.getColumnIndexOrThrow("Batch")));
            // The batch is kept in its own variable so it can be stored as both buttons' tags,
            // which is how a listener finds its row's batch at click time.
            final String batch = cursor.getString(cursor.getColumnIndexOrThrow("Batch"));

            mMrp = (TextView) view.findViewById(R.id.txtMrp);
            mMrp.setText(cursor.getString(cursor.getColumnIndexOrThrow("Mrp")));

            mExp = (TextView) view.findViewById(R.id.txtExp);
            mExp.setText(cursor.getString(cursor.getColumnIndexOrThrow("Expiry")));

            incrementbutton = (Button) view.findViewById(R.id.buttoninc);
            decrementbutton = (Button)  view.findViewById(R.id.buttondec);
            mQty = (TextView) view.findViewById(R.id.textcount);
            mQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Qty")));
            mItemcode = cursor.getString(cursor.getColumnIndexOrThrow("Itemc"));
            mCustCode = cursor.getString(cursor.getColumnIndexOrThrow("Acno"));

            // Row views are recycled, so the tags are reset and the listeners attached again on
            // every bind, keeping each button tied to the batch now shown.
            incrementbutton.setTag(batch);
            decrementbutton.setTag(batch);

            incrementbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedButton) {
                    int count = 0;
                    int mincvalue = 0;
                    try {
                        // findViewById on a view returns that view itself when its id matches, so
                        // this yields the clicked button, whose tag holds the batch.
                        Button button = (Button) clickedButton.findViewById(R.id.buttoninc);
                        String batch = (String) (button.getTag());
                        // The new value starts from the stored quantity, not from the text on
                        // screen. For example, a stored "4" is written back as '5', and a missing
                        // row gives "0" and so 1.
                        String storedQty = getItemQuantity(mItemcode, batch);
                        mincvalue = Integer.parseInt(storedQty);
                        mincvalue = mincvalue + 1;
                        count = mincvalue;
                        // The new quantity is written as a quoted literal built from count, the
                        // item code and batch are bound as parameters, and the account number is
                        // joined into the SQL text.
                        gsdb.execSQL("update  CustomerExpiry set Qty='"
                                + count + "' where  Itemc=? and Batch=? and Acno ="+mCustCode,
                                new Object[]{mItemcode, String.valueOf(batch)});
                        // The cursor is read again so a rebound row shows the stored quantity.
                        getCursor().requery();

                        // This climbs three parent levels from the button to reach the container
                        // that holds textcount, so it depends on how deeply batchexp_layout nests
                        // the buttons.
                        View parentView = (View) clickedButton.getParent().getParent()
                                .getParent();
                        TextView textView = (TextView) parentView
                                .findViewById(R.id.textcount);
                        textView.setText(String.format("%d", count));
                    } catch (Exception e) {
                    }
                }
            });

            decrementbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedButton) {
                    int count = 0;
                    int mincvalue = 0;
                    try {
                        Button button = (Button) clickedButton
                                .findViewById(R.id.buttondec);
                        String batch = (String) (button.getTag());
                        // A stored value that is not an integer makes parseInt throw, which ends
                        // up in the catch below with a log entry and an error toast.
                        String storedQty = getItemQuantity(mItemcode, batch);
                        mincvalue = Integer.parseInt(storedQty);
                        mincvalue = mincvalue - 1;
                        count = mincvalue;
                        // A stored "0" gives -1 here, and the handler returns before any write, so
                        // this button cannot store a quantity below zero.
                        if (count < 0) {
                            return;
                        }

                        gsdb.execSQL("update  CustomerExpiry set Qty='"
                                + count + "' where Itemc=? and Batch=? and Acno ="+mCustCode,
                                new Object[]{mItemcode, String.valueOf(batch)});
                        // As in the increment handler, the adapter's cursor is refreshed after the
                        // write so that rebinding shows the stored value.
                        getCursor().requery();

                        View parentView = (View) clickedButton.getParent().getParent()
                                .getParent();
                        TextView textView = parentView
                                .findViewById(R.id.textcount);
                        textView.setText(String.format("%d", count));
                    }catch (Exception e) {
                        // The cast expects the application object to be GlobalParameter, which
                        // logs the exception and supplies the text of the error toast.
                        GlobalParameter gp = (GlobalParameter)clickedButton.getContext().getApplicationContext();
                        gp.appendLog(e);
                        Toast.makeText(clickedButton.getContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Bind failures, such as a column missing from the cursor for getColumnIndexOrThrow,
            // are logged and reported the same way as click failures.
            GlobalParameter gp = (GlobalParameter)context.getApplicationContext();
            gp.appendLog(e);
            Toast.makeText(context, gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns the Qty of the first CustomerExpiry row that matches the item, the batch and the
     * mCustCode account, as text. It returns "0" when no row matches or the query fails, and the
     * finally block closes the cursor in every case.
     */
    public String getItemQuantity(String itemCode,String batch) {
        String qty="0";
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM CustomerExpiry where  Itemc=? and Batch=? and Acno ="+mCustCode;
            cursor = gsdb.rawQuery(selectQuery, new String[]{String.valueOf(itemCode), String.valueOf(batch)});
            if (cursor != null && cursor.moveToFirst()) {
                qty = cursor.getString(cursor.getColumnIndex("Qty"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return qty;
    }
}
