/*
 * Lists the account's pending cart lines (POrder rows with Tag 'P', joined to ItemDataPOrder) and
 * lets the user delete a line or change its quantity, writing every change straight to the local
 * SQLite database. bindView fills each row from the cursor and attaches click handlers that carry
 * the item code in view tags. Each handler updates POrder, recomputes the row's free-goods figures
 * through calculateScheme, and then calls CalaculatePrice, which refreshes the screen's totals
 * through ncbda and swaps in a fresh cursor. Scheme rules are read from ItemData by
 * getSchemeDetail into shared fields, which the scheme methods read immediately afterwards. The
 * public settings mCode, global_AUTOSCHEME, global_ShowQty, multi_godown_value and ncbda are read
 * during binding and in the handlers, so they must hold their values before rows are bound or
 * tapped.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.weborderapp.GlobalParameter;
import com.teldalix.weborderapp.NewCheckBillDetailsActivity;
import com.teldalix.weborderapp.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * As a CursorAdapter, the list shows whatever cursor was last given to the constructor or to
 * changeCursor. That cursor must have an _id column and every column bindView reads by name,
 * because getColumnIndexOrThrow raises an exception for any column that is missing.
 */
public class CartItemAdapter extends CursorAdapter {

    //To check item wise scheme is applicable or not
    public String mItemScm = "N";

    //Scheme details
    private double scm1 = 0.0;
    /**
     * scm1, scm2, mHSCM and mQSCM are overwritten by bindView for each row and by getSchemeDetail.
     * The scheme methods read them right after getSchemeDetail, so the values they use belong to
     * the item looked up last. scm1 / scm2 is the paid qty per free unit: scm1 10, scm2 1 and a
     * qty of 25 give 2 free.
     */
    private double scm2 = 0.0;
    /**
     * "Y" switches on the half-unit rounding in the scheme methods and "N" switches it off. Any
     * other value matches none of the flag branches in AUTOSCHEME_B.
     */
    private String mHSCM = "";
    /**
     * Quarter-unit counterpart of mHSCM. It is tested together with mHSCM, so the two flags are
     * only ever read as a pair.
     */
    private String mQSCM = "";

    public Context mContext;
    public TextView itemcode;
    public ImageView deleteitem;
    public TextView TextView;
    public TextView codenametext;
    public TextView ordertext;
    public TextView itemcount;
    public TextView packtext;
    /**
     * Only "1" shows a stock number in vQty. Any other value shows the AVL, NA or SHRT label
     * chosen from Clqty.
     */
    public String global_ShowQty = "0";
    public TextView vQty;
    public TextView vSrate;
    public TextView vMrp;
    public TextView mmaxqty;
    public TextView mscheme;
    /**
     * Account number, pasted unquoted into every POrder statement in this class. It must hold a
     * numeric value before any row is bound or tapped.
     */
    public String mCode = "";
    private Button incrementbutton;
    private Button decrement;
    /**
     * A single indeterminate dialog, built once in the constructor and shown each time a deletion
     * is confirmed.
     */
    private ProgressDialog progressDialog;
    private SQLiteDatabase gsdb = null;
    public TextView mitemscm1;
    public TextView mitemscm2;
    /**
     * Selects the scheme rule. "B" runs AUTOSCHEME_B, "F" runs AUTOSCHEME_F, "M" leaves the stored
     * figures alone and "#" hides them. bindView also hides the paid and free cells in modes "M"
     * and "#".
     */
    public String global_AUTOSCHEME = "B";
    private int itempos = 0;
    private boolean mLoadingData = false;
    public String mEditedText = "0";
    /**
     * Used only when global_ShowQty is "1". "2" shows Clqty minus Unit, "1" shows Unit, and any
     * other value shows Clqty.
     */
    public String multi_godown_value = "0";

    private LayoutInflater mInflater;
    /**
     * Item code of the row last acted on. Each quantity handler sets it before building its SQL,
     * and the edit dialog's button reads the value that OnClickEdit stored.
     */
    public String mLastItemCode;

    /**
     * Hosting screen. CalaculatePrice and the delete handler call its getCartInfoValue only when
     * it is non-null, but OnClickEdit uses it without any check to build its dialog.
     */
    public NewCheckBillDetailsActivity ncbda;


    /**
     * The handlers change the database directly and then reload the list themselves, so the cursor
     * passed here only covers the first display.
     */
    public CartItemAdapter(Context context, Cursor cursor) {
        // Flags of 0 register no content observer and turn off auto-requery. The list therefore
        // changes only when changeCursor is called, which the handlers do through CalaculatePrice
        // after each write.
        super(context, cursor, 0);
        this.mContext = context;
        // The dialog keeps the adapter's context, so it can only be shown while that context's
        // window is alive.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading... ");
        // The handle to TeldaLixDatabase.db is created on first use and kept for the adapter's
        // lifetime. Every query and update in this class goes through it.
        gsdb = mContext.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.childcartlayout, parent, false);
    }

    /**
     * Runs for every row that becomes visible, including recycled views, so it sets every view the
     * row shows and attaches fresh listeners each time. The views are kept in shared fields, which
     * end up pointing at the row bound last. For that reason the listeners find their row through
     * view tags and the clicked view's parents instead. Any exception, such as a NULL Clqty or a
     * missing column, is swallowed by the outer catch, and whatever was not yet set keeps its old
     * content.
     */
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        if (cursor == null) {
            return;
        } else {
            try {
                //Initialize ID
                mmaxqty = (TextView) view.findViewById(R.id.maxqty);
                ordertext = (TextView) view.findViewById(R.id.facialitem);
                itemcode = (TextView) view.findViewById(R.id.itemcode);
                mscheme = (TextView) view.findViewById(R.id.scheme);
                codenametext = (TextView) view.findViewById(R.id.itemsalt);
                packtext = (TextView) view.findViewById(R.id.facialcost);
                itemcount = (TextView) view.findViewById(R.id.textcount);
                incrementbutton = (Button) view.findViewById(R.id.buttoninc);
                deleteitem = (ImageView) view.findViewById((R.id.deletelist));
                decrement = (Button) view.findViewById(R.id.buttondec);
                vQty = (TextView) view.findViewById(R.id.stock);
                vSrate = (TextView) view.findViewById(R.id.srate);
                vMrp = (TextView) view.findViewById(R.id.mrp);
                mitemscm1 = (TextView) view.findViewById(R.id.itemqty);
                mitemscm2 = (TextView) view.findViewById(R.id.itemfree);
                Log.d("multi_godown_value",multi_godown_value);

                String itemcode1 = cursor.getString(cursor.getColumnIndexOrThrow("Itemcode"));
                // The item code is stored as a tag on the delete, plus, minus and qty views. The
                // click handlers run later, when the cursor has moved on and the shared fields may
                // describe another row.
                deleteitem.setTag(itemcode1);
                incrementbutton.setTag(itemcode1);
                decrement.setTag(itemcode1);

                itemcount.setTag(itemcode1);

                //Disable event before calculate the value
                mLoadingData = true;

                //Adding Values to each list item position
                ordertext.setText(cursor.getString(cursor.getColumnIndexOrThrow("ItemName")));
                itemcode.setText(cursor.getString(cursor.getColumnIndexOrThrow("Itemcode")));

                // These values feed only the scheme caption below. The quantity handlers reload
                // the scheme from ItemData through getSchemeDetail instead.
                scm1 = cursor.getFloat(cursor.getColumnIndexOrThrow("Sscm1"));
                scm2 = cursor.getFloat(cursor.getColumnIndexOrThrow("Sscm2"));
                mHSCM = cursor.getString(cursor.getColumnIndexOrThrow("Hscm"));
                mQSCM = cursor.getString(cursor.getColumnIndexOrThrow("QScm"));
                String scheme = cursor.getString(cursor.getColumnIndexOrThrow("Scheme"));
                Double itemfree = 0.0;
                Double hscm = 0.0, qscm = 0.0;
                Double eqtyhalf = 0.0, eqtyquarter = 0.0;
                Double tempscm = 0.0;

                // Half Scheme
                String str_hscm = "";
                if (scm1 > 0 && mHSCM.equals("Y")) {
                    // With scm1 10 and scm2 1, hscm is 5.0 and eqtyhalf is 0.5, shown as "HSCM -
                    // 5.0+0.50". ceil rounds an odd paid qty up, so scm1 7 gives 4.0. This
                    // String.format uses the device locale, so the separator in the caption may be
                    // a comma.
                    hscm = Math.ceil(scm1 / 2.0);
                    eqtyhalf = (scm2 / 2.0);
                    str_hscm = "HSCM - " + hscm + "+" + String.format("%.2f", eqtyhalf);
                }


                //Qtr Scheme
                String str_qscm = "";
                // The quarter caption is gated on scm2, not scm1. A 10+1 scheme shows "QSCM -
                // 3.0+0.25" because ceil(10 / 4.0) is 3.
                if (scm2 > 0 && mQSCM.equals("Y")) {
                    qscm = Math.ceil(scm1 / 4.0);
                    eqtyquarter = (scm2 / 4.0);
                    str_qscm = "QSCM - " + qscm + "+" + String.format("%.2f", eqtyquarter);
                }
                //Heading text e.g,T1+F1
                scheme = scheme.trim();
                String tempas = "";
                // An empty Scheme shows nothing. Otherwise, if mItemScm is not "Y", only the fixed
                // text "Scheme Applicable" appears. If mItemScm is "Y", mode "M" adds the half and
                // quarter captions after the scheme, and every other mode shows the scheme alone.
                if (scheme.length() > 0) {
                    if (mItemScm.equals("Y")) {
                        if (global_AUTOSCHEME.equals("M")) {
                            mscheme.setText(scheme + "     " + str_hscm + "     " + str_qscm);
                        } else {
                            tempas = scheme;
                            mscheme.setText(tempas);
                        }
                    } else {
                        tempas = "Scheme Applicable";
                        mscheme.setText(tempas);
                    }

                } else {
                    tempas = "";
                    mscheme.setText(tempas);
                }

                codenametext.setText(cursor.getString(cursor.getColumnIndexOrThrow("Salt")));
                packtext.setText(cursor.getString(cursor.getColumnIndexOrThrow("Pac")));

                itemcount.setText(cursor.getString(cursor.getColumnIndexOrThrow("Qty")));

                //Scheme Itemwise
                mitemscm1.setText(cursor.getString(cursor.getColumnIndexOrThrow("itemscm1")));
                mitemscm2.setText(cursor.getString(cursor.getColumnIndexOrThrow("itemscm2")));

                String maxqty = cursor.getString(cursor.getColumnIndexOrThrow("MaxInvQty"));
                mmaxqty.setText(maxqty);

                //Enable onChange Event
                mLoadingData = false;

                //Get the max invoice qty
                String myqty = cursor.getString(cursor.getColumnIndexOrThrow("MaxInvQty"));

                // A blank MaxInvQty counts as 0, since parseInt would reject an empty string. A
                // NULL value makes trim throw, and the outer catch then ends the bind.
                if (myqty.trim().length() == 0) {
                    myqty = "0";
                }
                // Negative max qty: qty cell is disabled and shown in red
                if (Integer.parseInt(myqty) < 0) {
                    Integer.parseInt(myqty);
                    // A negative MaxInvQty means items change in fixed steps. A disabled view does
                    // not deliver clicks, so the edit dialog cannot be opened from this cell, and
                    // the item changes only through the plus and minus buttons, one step of the
                    // absolute value at a time. Both branches set enabled state and colour because
                    // recycled rows keep the previous row's settings.
                    itemcount.setEnabled(false);
                    itemcount.setBackgroundColor(Color.parseColor("#FF0000"));
                } else {
                    itemcount.setEnabled(true);
                    itemcount.setBackgroundColor(Color.parseColor("#D7C9E5"));
                }

                int maxval = 1;
                maxval = Integer.parseInt(myqty);
                // Only hidden here, never made visible again, so in modes "#" and "M" the paid and
                // free figures set above stay off screen along with their labels.
                if (global_AUTOSCHEME.equals("#") || global_AUTOSCHEME.equals("M")) {
                    ((TextView) view.findViewById(R.id.itemqty)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.itemqtytext)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.itemfree)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.itemfreetext)).setVisibility(View.GONE);
                }

                vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                vSrate.setText(cursor.getString(cursor.getColumnIndexOrThrow("Srate")));
                vMrp.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_mrp")));

                GlobalParameter globalparameter = new GlobalParameter();

                // Stock bands: a Clqty of 10 or more gets "AVL", exactly 0 gets "NA", and
                // everything else, including fractions below 10 and negatives, gets "SHRT". For
                // example, 3.5 lands in the last band. With global_ShowQty "1", each band shows
                // the figure chosen by multi_godown_value instead of a label, but keeps the band's
                // colours.
                if( Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("Clqty"))) >= 10) {
                    if (global_ShowQty.equals("1")) {
                        if(multi_godown_value.equals("2")){
                            // Clqty and Unit are taken as decimals, so "12.5" minus "2" shows 10.5.
                            BigDecimal fclqty = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                            BigDecimal funit = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                            BigDecimal result = fclqty.subtract(funit);
                            vQty.setText(String.valueOf(result));
                        }else if(multi_godown_value.equals("1")){
                            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                        }else{
                            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                        }
                    } else {
                        vQty.setText("AVL");
                    }
                    vQty.setBackgroundColor(Color.parseColor("#008000"));
                    vQty.setTextColor(Color.parseColor("#ffffff"));
                }
                else if ((Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")))) == 0) {
                    if (global_ShowQty.equals("1")) {
                        if(multi_godown_value.equals("2")){
                            // BigDecimal keeps the scale of the strings, so a Clqty of "0" minus a
                            // Unit of "2.50" shows -2.50.
                            BigDecimal fclqty = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                            BigDecimal funit = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                            BigDecimal result = fclqty.subtract(funit);
                            vQty.setText(String.valueOf(result));
                        }else if(multi_godown_value.equals("1")){
                            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                        }else{
                            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                        }
                    } else {
                        vQty.setText("NA");
                    }
                    vQty.setBackgroundColor(Color.parseColor("#FF0000"));
                    vQty.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    if (global_ShowQty.equals("1")) {
                        if(multi_godown_value.equals("2")){
                            BigDecimal fclqty = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                            BigDecimal funit = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                            BigDecimal result = fclqty.subtract(funit);
                            vQty.setText(String.valueOf(result));
                        }else if(multi_godown_value.equals("1")){
                            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                        }else{
                            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                        }
                    } else {
                        vQty.setText("SHRT");
                    }
                    vQty.setTextColor(Color.parseColor("black"));
                    vQty.setBackgroundColor(Color.parseColor("yellow"));
                    vQty.setTextColor(Color.parseColor("#000000"));

                }

                // Deletion happens only on the Yes button of a confirmation dialog that Back
                // cannot dismiss. No just closes the dialog.
                deleteitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(mContext);
                        alertdialog.setCancelable(false);

                        TextView mTextView = new TextView(mContext);
                        mTextView.setLayoutParams(new WindowManager.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        ));
                        mTextView.setTextColor(Color.RED);
                        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        mTextView.setPadding(15, 25, 15, 15);
                        mTextView.setText("Do you really want to delete item?");
                        alertdialog.setView(mTextView);
                        alertdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete selected item from the cart
                                progressDialog.show();

                                // v is the delete icon itself, and findViewById returns a view
                                // when its own id matches, so this reads the item code tag set in
                                // bindView.
                                ImageView imgView = (ImageView) v.findViewById(R.id.deletelist);
                                String itemCode = (String) imgView.getTag();

                                try {
                                    // The first statement removes the item's pending line for this
                                    // account. The second writes the remaining line count into noc
                                    // on every pending line of the account, so deleting one of
                                    // five lines leaves 4 in each of the other four.
                                    gsdb.execSQL("delete from  POrder  where ItemCode='" + itemCode + "' and acno=" + mCode + " and Tag='P'");
                                    gsdb.execSQL("update porder set noc=( select count(*) from porder where  Acno=" + mCode + " and Tag='P') where  Acno=" + mCode + " and Tag='P'");
                                    progressDialog.dismiss();

                                    String strSql = "";
                                    try {
                                        strSql = "select P.rowid as _id,P.ItemName,I.Salt,I.ItemCode,P.Qty,P.Pac,I.Item_mrp,I.Srate,I.Clqty,I.Scheme,I.MaxInvQty,I.Item_pack,I.sscm1,I.sscm2,I.HSCM,I.QSCM from POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode  where P.Acno=" + mCode + " and P.Tag='P' order by P.rowid desc";
                                        Cursor mCursor = gsdb.rawQuery(strSql, null);

                                        // If the cart is now empty, changeCursor(null) closes the
                                        // old cursor and the list shows no rows. CalaculatePrice
                                        // below leaves that in place because it only swaps in a
                                        // non-empty result.
                                        if (mCursor != null && mCursor.moveToFirst()) {
                                            changeCursor(mCursor);
                                            notifyDataSetChanged();
                                        } else {
                                            changeCursor(null);
                                        }

                                    } catch (Exception ex) {
                                    }
                                    // Runs the wider cart query, which also returns Unit, itemscm1
                                    // and itemscm2, and installs it whenever lines remain.
                                    CalaculatePrice();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    //Update value like Total item, mrp, tax and net amount
                                    if (ncbda != null) {
                                        // Placed in finally so the totals are refreshed even when
                                        // a statement above throws. On success CalaculatePrice has
                                        // already called getCartInfoValue once, so it runs twice.
                                        ncbda.getCartInfoValue();
                                    }
                                }
                            }
                        });
                        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Cancel dialog
                                dialog.cancel();
                            }
                        });

// Create the alert box
                        AlertDialog alertDialog = alertdialog.create();

// show it
                        alertDialog.show();
                    }
                });

                //Increase the qty of current item
                incrementbutton.setOnClickListener(new View.OnClickListener() {
                    // Adds one step to the line: 1 normally, or the absolute MaxInvQty when that
                    // is negative. With MaxInvQty -6, a qty of 6 becomes 12. No upper limit is
                    // applied, and any exception ends the click without a message.
                    @Override
                    public void onClick(View v) {
                        // The tag is read from the clicked button, not from the shared
                        // incrementbutton field, which may belong to a different row.
                        try {
                            //Get the item code of current row
                            String itemcode1 = (String) ((Button) v.findViewById(R.id.buttoninc)).getTag();
                            mLastItemCode = itemcode1;
                            int decqty = Integer.parseInt(getMaxQuantity(itemcode1));
                            int globaldecqty = 1;
                            if (decqty < 0) {
                                globaldecqty = decqty * -1;
                            } else {
                                globaldecqty = 1;
                            }
                            int itemcurrentqty = Integer.parseInt(getItemQuantity(itemcode1));
                            int finalqty = itemcurrentqty + globaldecqty;
                            String finalrate = "";
                            // The rate comes from the POrder line, matched on item and account but
                            // not on Tag, and is multiplied by the new qty: Srate 12.5 and qty 3
                            // give "37.50". Locale.US keeps a dot as the decimal separator, since
                            // a comma would break the UPDATE statement.
                            String tempsrate = "SELECT Srate FROM POrder where Itemcode='" + mLastItemCode + "' and Acno=" + mCode;
                            Cursor mCursorsrate = gsdb.rawQuery(tempsrate, null);
                            float minsrate = 0;
                            // An item with no matching POrder line keeps a rate of 0, so its
                            // NetAmount is stored as 0.00.
                            if (mCursorsrate != null && mCursorsrate.moveToFirst()) {
                                minsrate = mCursorsrate.getFloat(0);
                            }
                            minsrate = minsrate * finalqty;
                            finalrate = String.format(Locale.US, "%.2f", minsrate);

                            gsdb.execSQL("update  POrder set Qty=" + finalqty + ",NetAmount="+finalrate+" where ItemCode='" + mLastItemCode + "' and Acno=" + mCode + " and Tag='P'");

                            //Show the new qty
                            TextView mTextView = (TextView) ((View) v.getParent().getParent().getParent()).findViewById(R.id.textcount);
                            String strqty = String.format("%d", finalqty);
                            mTextView.setText(strqty);
                            // The button sits three levels below the row root in childcartlayout,
                            // so three getParent calls reach the row. The row's qty cell must
                            // already show the new qty, because the scheme methods read qty from
                            // the screen, not from the database.
                            calculateScheme((View) v.getParent().getParent().getParent());

                            // Refreshes the totals and rebinds the list from the updated POrder
                            // lines, which also shows the new scheme figures.
                            CalaculatePrice();

                        } catch (Exception ex) {

                        }
                    }
                });


                //Decrease the qty of current item
                decrement.setOnClickListener(new View.OnClickListener() {
                    // Removes one step, or the absolute MaxInvQty when that is negative, and
                    // ignores the click if the result would fall below 1. With a step of 6, a qty
                    // of 12 becomes 6 and a qty of 6 stays 6. With a step of 1, a qty of 1 stays
                    // 1.
                    @Override
                    public void onClick(View v) {
                        try {
                            //Get the item code of current row
                            String itemcode1 = (String) ((Button) v.findViewById(R.id.buttondec)).getTag();
                            mLastItemCode = itemcode1;
                            int decqty = Integer.parseInt(getMaxQuantity(itemcode1));
                            // A negative decqty is added as it is, so the qty drops by its size:
                            // -6 turns 12 into 6.
                            int globaldecqty = -1;
                            if (decqty >= 0) {
                                globaldecqty = -1;
                            } else {
                                globaldecqty = decqty;
                            }
                            int itemcurrentqty = Integer.parseInt(getItemQuantity(itemcode1));
                            int finalqty = itemcurrentqty + globaldecqty;

                            //Do not decrease less than one
                            if (finalqty < 1) {
                                return;
                            }
                            //Update the qty of current record in PO field
                            //Calculate the srate*qty

                            String finalrate = "";
                            String tempsrate = "SELECT Srate FROM POrder where Itemcode='" + mLastItemCode + "' and Acno=" + mCode;
                            Cursor mCursorsrate = gsdb.rawQuery(tempsrate, null);
                            float minsrate = 0;
                            if (mCursorsrate != null && mCursorsrate.moveToFirst()) {
                                minsrate = mCursorsrate.getFloat(0);
                            }
                            minsrate = minsrate * finalqty;
                            finalrate = String.format(Locale.US, "%.2f", minsrate);

                            gsdb.execSQL("update  POrder set Qty=" + finalqty + ",NetAmount="+finalrate+" where ItemCode='" + mLastItemCode + "' and Acno=" + mCode + " and Tag='P'");


                            //Put that value in in editText beside swipe button
                            itemcount.setText(String.valueOf(finalqty));

                            //Show the new qty
                            TextView mTextView = (TextView) ((View) v.getParent().getParent().getParent()).findViewById(R.id.textcount);
                            String strqty = String.format("%d", finalqty);
                            mTextView.setText(strqty);
                            calculateScheme((View) v.getParent().getParent().getParent());
                            CalaculatePrice();
                        } catch (Exception ex) {
                        }

                    }
                });

                // Opens the typed-quantity dialog for this row. The tag set above tells
                // OnClickEdit which item the cell belongs to.
                itemcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnClickEdit(v);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Expects the row root, the view holding textcount, itemcode, itemqty and itemfree, which the
     * handlers reach by climbing three parents. A mode other than the four listed does nothing.
     * Mode "#" hides the cells again on each recalculation.
     */
    public void calculateScheme(View v) {
        if (global_AUTOSCHEME.equals("B")) {
            AUTOSCHEME_B(v);
        } else if (global_AUTOSCHEME.equals("F")) {
            AUTOSCHEME_F(v);
        } else if (global_AUTOSCHEME.equals("M")) {
            // Scheme M is not recalculated here
        } else if (global_AUTOSCHEME.equals("#")) {
            ((TextView) v.findViewById(R.id.itemqty)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.itemqtytext)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.itemfree)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.itemfreetext)).setVisibility(View.GONE);
        }
    }

    //Method to calculate the general scheme
    public void AUTOSCHEME_B(View v) {
        // Takes the qty shown on screen and the item's scheme from ItemData, then writes the paid
        // and free figures to the row and to POrder through UpdateScheme. itemfree is scm1 / scm2,
        // the paid qty per free unit. The division runs before the scm2 check and, being on
        // doubles, gives Infinity or NaN instead of throwing; the scm2 <= 0 branch then records 0
        // free.
        try {
            TextView FreeText = (TextView) v.findViewById(R.id.textcount);
            String itemcode1 = ((TextView) v.findViewById(R.id.itemcode)).getText().toString();
            String qty = FreeText.getText().toString();
            getSchemeDetail(itemcode1);
            double itemfree = (scm1 / scm2);
            Double newQty = Double.parseDouble(qty) / itemfree;
            int newQty1 = (int) (Double.parseDouble(qty) / itemfree);
            if (scm2 > 0) {
                // With both flags "N", scm1 10, scm2 1 and qty 25 record 25 paid and 2 free. If
                // either flag holds a value other than Y or N, none of the branches below matches
                // and nothing is written for the row.
                if (mHSCM.equals("N") && mQSCM.equals("N")) {
                    ((TextView) v.findViewById(R.id.itemqty)).setText(qty);
                    ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", newQty1));
                    UpdateScheme(itemcode1, Double.parseDouble(qty), newQty1);
                } else {
                    // Both flags "Y": below scm1, a qty of at least half a unit plus 0.25 moves
                    // 0.5 of it to free; otherwise at least a quarter unit plus 0.25 moves 0.25.
                    // For a 10+1 scheme, qty 6 becomes 5.50 paid and 0.50 free, qty 3 becomes 2.75
                    // and 0.25, and qty 2 or qty 25 fall through to the plain count.
                    if (mHSCM.equals("Y") && mQSCM.equals("Y")) {
                        if (Double.parseDouble(qty) >= ((itemfree / 2.0) + 0.25) && Double.parseDouble(qty) < scm1) {
                            newQty = Double.parseDouble(qty) - 0.5;
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%.2f", newQty));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.5));
                            UpdateScheme(itemcode1, newQty, 0.5);
                        } else if (Double.parseDouble(qty) >= ((itemfree / 4.0) + 0.25) && Double.parseDouble(qty) < scm1) {
                            newQty = Double.parseDouble(qty) - 0.25;
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%.2f", newQty));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.25));
                            UpdateScheme(itemcode1, newQty, 0.25);
                        } else {
                            ((TextView) v.findViewById(R.id.itemqty)).setText(qty);
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", newQty1));
                            UpdateScheme(itemcode1, Double.parseDouble(qty), newQty1);
                        }

                    }
                    // Half only: the threshold is itemfree / 2 + 0.25, which is 5.25 for a 10+1
                    // scheme. Qty 6 becomes 5.50 paid and 0.50 free, while qty 4 keeps 4 with 0
                    // free.
                    if (mHSCM.equals("Y") && mQSCM.equals("N")) {

                        if (Double.parseDouble(qty) >= ((itemfree / 2.0) + 0.25) && Double.parseDouble(qty) < scm1) {
                            newQty = Double.parseDouble(qty) - 0.5;
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%.2f", newQty));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.5));
                            UpdateScheme(itemcode1, newQty, 0.5);
                        } else {
                            ((TextView) v.findViewById(R.id.itemqty)).setText(qty);
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", newQty1));
                            UpdateScheme(itemcode1, Double.parseDouble(qty), newQty1);
                        }
                    }
                    // Quarter only: the threshold is itemfree / 4 + 0.25, which is 2.75 for a 10+1
                    // scheme. Qty 3 becomes 2.75 paid and 0.25 free, and qty 2 keeps 2 with 0
                    // free.
                    if (mHSCM.equals("N") && mQSCM.equals("Y")) {
                        if (Double.parseDouble(qty) >= ((itemfree / 4.0) + 0.25) && Double.parseDouble(qty) < scm1) {
                            newQty = Double.parseDouble(qty) - 0.25;
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%.2f", newQty));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.25));
                            UpdateScheme(itemcode1, newQty, 0.25);
                        } else {
                            ((TextView) v.findViewById(R.id.itemqty)).setText(qty);
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", newQty1));
                            UpdateScheme(itemcode1, Double.parseDouble(qty), newQty1);
                        }
                    }
                }
            } else {
                ((TextView) v.findViewById(R.id.itemqty)).setText(qty);
                ((TextView) v.findViewById(R.id.itemfree)).setText("0");
                UpdateScheme(itemcode1, Double.parseDouble(qty), 0.0);
            }

        } catch (Exception ex) {

        }
    }

    //Method to calculate the free qty including the half scheme
    public void AUTOSCHEME_F(View view) {
        // The half scheme here adds 0.5 to both the paid qty and the free count, instead of moving
        // part of the qty to free as AUTOSCHEME_B does. Only the N/N and Y/N flag pairs are
        // handled. With HSCM "N" and QSCM "Y", or both "Y", nothing is written once the qty passes
        // the threshold below.
        try {
            //The row root, as calculateScheme gets it
            View parent = view;
            TextView FreeText = (TextView) parent.findViewById(R.id.textcount);

            String itemcode = ((TextView) parent.findViewById(R.id.itemcode)).getText().toString();
            String qty = FreeText.getText().toString();

            //Get the Scheme Detail of current item
            getSchemeDetail(itemcode);

            double tempscheme = 0.0;
            double cscm1 = scm1;
            double cscm2 = scm2;
            double newqty =0.0;
            // Get the scheme quantity
            tempscheme = (cscm1 / cscm2);
            //Calculate the free qty
            int itemfree = (int) (Double.parseDouble(qty) / tempscheme);

            if (cscm2 > 0) {
                // A qty whose value plus 0.5 is below half of scm1 gets no free goods. With scm1
                // 10, qty 4 gives 4.5 < 5, so 4 paid and 0 free are recorded.
                if (Double.parseDouble(qty)+0.5 >= ((cscm1 / 2.0))) {

                    if (mHSCM.equals("N") && mQSCM.equals("N")) {
                        ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                        ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", itemfree));
                        //Get the current qty
                        UpdateScheme(itemcode, Double.parseDouble(qty), itemfree);
                    } else if (mHSCM.equals("Y") && mQSCM.equals("N")) {
                        // dblqty1 is the whole free count. halfscheme is half the paid qty per
                        // free unit, and minhscm is that value rounded to two decimals for the
                        // comparisons. For a 10+1 scheme, halfscheme is 5 and minhscm is 5.00.
                        double dblqty1 = (int) (Double.parseDouble(qty) / (cscm1 / cscm2));
                        double halfscheme = ((cscm1 / cscm2) / 2.0);
                        double minhscm = Double.parseDouble(String.format(Locale.US, "%.2f", halfscheme));
                        // Below one full unit, a qty that reaches half a unit once 0.5 is added is
                        // raised by 0.5 and given half a free unit. For a 10+1 scheme, qty 6
                        // records 6.50 paid and 0.50 free (0 whole free + 0.5).
                        if ((Double.parseDouble(qty)+0.5 >= minhscm) && Double.parseDouble(qty) < (cscm1 / cscm2)) {
                            newqty = Double.parseDouble(qty) + 0.5;
                            dblqty1 = dblqty1 + 0.5;

                            ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%.2f", newqty));
                            ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%.2f", dblqty1));
                            UpdateScheme(itemcode, newqty, dblqty1);
                        } else {
                            //Get the current qty
                            if ((int) (Double.parseDouble(qty) / halfscheme) * halfscheme == halfscheme) {
                                ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                                ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", itemfree));
                                UpdateScheme(itemcode, Double.parseDouble(qty), itemfree);
                            } else {
                                //Get the remainder after divide (cscm1/cscm2)*qty
                                String strRemain = String.format(Locale.US, "%.2f", Double.parseDouble(qty) - ((int) (Double.parseDouble(qty) / (cscm1 / cscm2))) * (cscm1 / cscm2));
                                // strRemain is the part of qty beyond whole units, formatted with
                                // Locale.US so that parseDouble accepts it. If that remainder plus
                                // 0.5 reaches half a unit but stays under a full one, the extra
                                // half is added. Qty 25 on a 10+1 scheme leaves 5.00 and records
                                // 25.50 paid and 2.50 free; qty 22 leaves 2.00 (2.5 < 5) and keeps
                                // 22 paid and 2 free.
                                if (Double.parseDouble(strRemain) > 0 && Double.parseDouble(strRemain)+0.5 >= minhscm && (Double.parseDouble(strRemain)+0.5) < cscm1 / cscm2) {
                                    newqty = Double.parseDouble(qty) + 0.5;
                                    dblqty1 = dblqty1 + 0.5;
                                    ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%.2f", newqty));
                                    ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%.2f", dblqty1));
                                    //Update new cases qty
                                    UpdateScheme(itemcode, newqty, dblqty1);
                                } else {
                                    //Get the current qty
                                    ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                                    ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", itemfree));
                                    UpdateScheme(itemcode, Double.parseDouble(qty), itemfree);
                                }
                            }
                        }
                    }
                } else {
                    ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                    ((TextView) parent.findViewById(R.id.itemfree)).setText("0");
                    UpdateScheme(itemcode, Double.parseDouble(qty), 0.0);
                }

            } else {
                ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                ((TextView) parent.findViewById(R.id.itemfree)).setText("0");
                UpdateScheme(itemcode, Double.parseDouble(qty), 0.0);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Climbs three parents from v, so it expects a view three levels below the row root, such as
     * the plus or minus button. Free goods are qty divided by scm1 * scm2, truncated: scm1 2, scm2
     * 5 and qty 20 give 2 free. The qty itself is recorded unchanged.
     */
    public void AUTOSCHEME_M(View v) {

        try {
            //Find child control id of ListViewLayout
            View parent = (View) v.getParent().getParent().getParent();
            TextView FreeText = (TextView) parent.findViewById(R.id.textcount);

            String itemcode = ((TextView) parent.findViewById(R.id.itemcode)).getText().toString();
            String qty = FreeText.getText().toString();

            //Get the Scheme Detail of current item
            getSchemeDetail(itemcode);

            double tempscheme = 0.0;
            // Get the itemfree qty
            tempscheme = (scm1 * scm2);
            //Calculate the free qty
            int itemfree = (int) (Double.parseDouble(qty) / tempscheme);

            // When scm2 is 0 or less, the division above yields Infinity or NaN and the int cast
            // does not throw. This branch records 0 free in that case.
            if (scm2 > 0 && scm2 > 0) {
                //Get the current qty
                ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", itemfree));
                //Get the current qty
                UpdateScheme(itemcode, Double.parseDouble(qty), itemfree);
            } else {
                ((TextView) parent.findViewById(R.id.itemqty)).setText(qty);
                ((TextView) parent.findViewById(R.id.itemfree)).setText("0");
                UpdateScheme(itemcode, Double.parseDouble(qty), 0.0);
            }

        } catch (Exception ex) {
        }
    }

    //Method to get the scheme detail
    private void getSchemeDetail(String itemcode) {
        // Colons are stripped from the code, which is then inlined unquoted, so it is compared as
        // a number. scm1, scm2, mHSCM and mQSCM are reset first, so an item with no row or a NULL
        // scheme column has no scheme.
        itemcode = itemcode.replace(":", "");
        scm1 = 0; scm2 = 0; mHSCM = ""; mQSCM = "";

        try {
            String strQuery = "SELECT * FROM ItemData where Itemcode=" + itemcode + " ";
            Cursor mCursor = gsdb.rawQuery(strQuery, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                // Sscm1 and Sscm2 are read as strings and parsed, so a NULL in either makes
                // parseDouble throw. The catch keeps what was assigned before the failure, and the
                // later fields stay at their reset values.
                scm1 = Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("Sscm1")));
                scm2 = Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("Sscm2")));
                mHSCM = mCursor.getString(mCursor.getColumnIndex("Hscm"));
                mQSCM = mCursor.getString(mCursor.getColumnIndex("QScm"));
            }
            mCursor.close();
        } catch (Exception ex) {

        }
    }

    //Update the scheme
    private void UpdateScheme(String itemcode, double fullqty, double itemfreeqty) {
        itemcode = itemcode.replace(":", "");

        // Stores the paid figure in itemscm1 and the free figure in itemscm2 of the account's
        // pending line. bindView shows them in the itemqty and itemfree cells on the next rebind.
        // The doubles are joined in with Double.toString, which always uses a dot, so an int free
        // count of 2 is written as 2.0.
        try {
            //Use to update the fulqty and itemfree value
            String strQuery = "update porder set itemscm1=" + fullqty + ",itemscm2=" + itemfreeqty + " where acno=" + mCode + " and ItemCode=" + itemcode + " and Tag='P'  ";
            gsdb.execSQL(strQuery);

        } catch (Exception ex) {
        }
    }

    /**
     * Totals come from ncbda.getCartInfoValue, which runs before the requery. The method then
     * reloads the account's pending lines, newest rowid first, so a changed line's qty and scheme
     * figures appear in the list.
     */
    public void CalaculatePrice() {
        //Calculate the price of total cart amount
        if (ncbda != null) {
            try {
                ncbda.getCartInfoValue();
            } catch (Exception ex) {
            }
        }
        String strSql = "";
        try {
            strSql = "select P.rowid as _id,P.ItemName,I.Salt,I.ItemCode,P.Qty,P.Pac,I.Item_mrp,I.Srate,I.Clqty,I.Unit,I.Scheme,I.MaxInvQty,I.Item_pack,I.sscm1,I.sscm2,I.HSCM,I.QSCM,P.itemscm1,P.itemscm2 from POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode  where P.Acno=" + mCode + " and P.Tag='P' order by P.rowid desc";
            Cursor mCursor = gsdb.rawQuery(strSql, null);

            // On an empty result the current cursor stays in place. After the last line is
            // deleted, the caller clears the list itself, as the delete handler does with
            // changeCursor(null).
            if (mCursor != null && mCursor.moveToFirst()) {
                changeCursor(mCursor);
                notifyDataSetChanged();
            }
        } catch (Exception ex) {

        }
    }

    //Get the max invoice qty of item
    public String getMaxQuantity(String Itemcode) {
        // This returns "0" when the item is not in ItemData, MaxInvQty is NULL or the lookup
        // fails, so callers fall back to a step of 1.
        String ConfirmQty = "0";
        Cursor mCursor = null;
        try {
            //Get the Max qty from ItemData table
            String strMinDate = "SELECT * FROM ItemData where Itemcode=" + Itemcode;
            mCursor = gsdb.rawQuery(strMinDate, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                // isNull maps a NULL MaxInvQty to "0", so the callers' parseInt sees a number
                // rather than null.
                ConfirmQty = mCursor.isNull(mCursor.getColumnIndex("MaxInvQty")) ? "0" : mCursor.getString(mCursor.getColumnIndex("MaxInvQty"));
            }
        } catch (Exception ex) {

        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return ConfirmQty;
    }

    //Get the cartqty of item
    public String getItemQuantity(String Itemcode) {
        // Returns the qty of the account's pending line as a string, or "0" when there is no line
        // or the query fails. The item code goes in unquoted, so a non-numeric code is read by
        // SQLite as a column name, the query fails, and "0" comes back.
        String ConfirmQty = "0";
        Cursor mCursor = null;
        try {
            //Get the cart qty from Porder table
            String strMinDate = "SELECT * FROM Porder where  ItemCode=" + Itemcode + " and Acno=" + mCode + " and Tag='P'";
            mCursor = gsdb.rawQuery(strMinDate, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                ConfirmQty = mCursor.getString(mCursor.getColumnIndex("Qty"));
            }
        } catch (Exception ex) {

        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return ConfirmQty;
    }

    /**
     * Looks up Item_name in ItemData for the title of the quantity dialog. A missing item or a
     * failed query returns a single space.
     */
    public String getItemName(String ItemCode) {
        String ItemName = " ";
        Cursor mCursor = null;
        try {
            String strMinDate = "SELECT * FROM ItemData where  Itemcode=" + ItemCode;
            mCursor = gsdb.rawQuery(strMinDate, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                ItemName = mCursor.getString(mCursor.getColumnIndex("Item_name"));
            }
        } catch (Exception ex) {
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return ItemName;
    }

    /**
     * Opens a dialog for typing the qty of the tapped row. view is the qty cell: its tag gives the
     * item code and its text fills the input field. ncbda must be set, since it supplies the
     * window, the inflater and the dialog's context.
     */
    public void OnClickEdit(final View view) {
        final TextView mItemCount = (TextView) view;
        mLastItemCode = (String) mItemCount.getTag();
        Rect displayRect = new Rect();

        ncbda.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(displayRect);
        final Dialog openDialog = new Dialog(ncbda);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) ncbda.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_itemqty,
                null);
        // The content is made at least as wide as the visible window frame measured above, so the
        // dialog is not shrunk to the width of the field.
        layout.setMinimumWidth((int) (displayRect.width() * 1f));
        openDialog.setContentView(layout);

        final EditText et = (EditText) layout.findViewById(R.id.itemval);
        TextView tvItemName = (TextView) layout.findViewById(R.id.itemname);
        et.setText(mItemCount.getText());
        // Selecting the whole current value lets the first keystroke replace it.
        et.setSelection(0, mItemCount.getText().length());
        tvItemName.setText(getItemName(mItemCount.getTag().toString()));
        // Show the keyboard when the qty field gets focus
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        Button addCart = (Button) openDialog
                .findViewById(R.id.addcart);

        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the qty step from the max qty
                int decqty = Integer.parseInt(getMaxQuantity(mLastItemCode));
                int globaldecqty = 1;
                // Same step rule as the buttons. A MaxInvQty of -6 means entries must be multiples
                // of 6; a MaxInvQty of 0 or more allows any qty of at least 1.
                if (decqty < 0) {
                    globaldecqty = decqty * -1;
                } else {
                    globaldecqty = 1;
                }

                //Get the text from textbox
                if (et.getText().length() == 0 || Integer.parseInt(et.getText().toString()) == 0) {
                    //Show the text message Quantity cannot be zero
                    AlertDialog.Builder builder = new AlertDialog.Builder(ncbda);
                    // Shown for an empty field or an entry of 0. Its OK closes both this alert and
                    // the qty dialog, leaving the database unchanged.
                    builder.setMessage("Qty Cannot be Zero")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Close the qty dialog
                                    openDialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    if (globaldecqty > 1) {
                        // mod keeps the remainder non-negative. With a step of 6, an entry of 15
                        // leaves 3 and is refused, while 18 is accepted. The OK on a refusal also
                        // closes the qty dialog.
                        if (mod(Integer.parseInt(et.getText().toString()), globaldecqty) > 0) {
                            //Show the text message Quantity should be multiple of global qty
                            AlertDialog.Builder builder = new AlertDialog.Builder(ncbda);
                            builder.setMessage("Qty should be Multiple of " + String.format("%d", globaldecqty))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Close the qty dialog
                                            openDialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // The dialog closes and the cell shows the entry before the final
                            // check, so the database is written only for a qty of 1 or more.
                            openDialog.dismiss();
                            mItemCount.setText(et.getText());
                            int itemcurrentqty = Integer.parseInt(getItemQuantity(mLastItemCode));
                            int finalqty = Integer.parseInt(et.getText().toString());

                            //Do not decrease less than one
                            if (finalqty < 1) {
                                // A negative entry that passed the multiple test, such as -6 with
                                // a step of 6, returns here without touching POrder.
                                return;
                            }
                            //Update the qty of current record in PO field
                            //Calculate the srate*qty

                            String finalrate = "";
                            // Rate and NetAmount are computed as for the plus and minus buttons.
                            // The row's scheme is then recalculated from the cell, which already
                            // holds the new qty.
                            String tempsrate = "SELECT Srate FROM POrder where Itemcode='" + mLastItemCode + "' and Acno=" + mCode;
                            Cursor mCursorsrate = gsdb.rawQuery(tempsrate, null);
                            float minsrate = 0;
                            if (mCursorsrate != null && mCursorsrate.moveToFirst()) {
                                minsrate = mCursorsrate.getFloat(0);
                            }
                            minsrate = minsrate * finalqty;
                            finalrate = String.format(Locale.US, "%.2f", minsrate);

                            gsdb.execSQL("update  POrder set Qty=" + finalqty + ",NetAmount="+finalrate+" where ItemCode='" + mLastItemCode + "' and Acno=" + mCode + " and Tag='P'");

                            //Show the new qty
                            mItemCount.setText(String.valueOf(finalqty));
                            // view is the qty cell, which sits at the same depth as the buttons,
                            // so three getParent calls reach the row root.
                            calculateScheme((View) view.getParent().getParent().getParent());

                            //Calculate the price of total cart amount
                            CalaculatePrice();
                        }
                    } else {
                        // Step-1 path: the same close, store and recalculate sequence as above,
                        // without the multiple test.
                        openDialog.dismiss();
                        mItemCount.setText(et.getText());
                        int itemcurrentqty = Integer.parseInt(getItemQuantity(mLastItemCode));
                        int finalqty = Integer.parseInt(et.getText().toString());

                        //Do not decrease less than one
                        if (finalqty < 1) {
                            return;
                        }
                        //Update the qty of current record in PO field
                        //Calculate the srate*qty

                        String finalrate = "";
                        String tempsrate = "SELECT Srate FROM POrder where Itemcode='" + mLastItemCode + "' and Acno=" + mCode;
                        Cursor mCursorsrate = gsdb.rawQuery(tempsrate, null);
                        float minsrate = 0;
                        if (mCursorsrate != null && mCursorsrate.moveToFirst()) {
                            minsrate = mCursorsrate.getFloat(0);
                        }
                        minsrate = minsrate * finalqty;
                        finalrate = String.format(Locale.US, "%.2f", minsrate);

                        gsdb.execSQL("update  POrder set Qty=" + finalqty + ",NetAmount="+finalrate+" where ItemCode='" + mLastItemCode + "' and Acno=" + mCode + " and Tag='P'");

                        //Show the new qty
                        mItemCount.setText(String.valueOf(finalqty));
                        calculateScheme((View) view.getParent().getParent().getParent());

                        //Calculate the price of total cart amount
                        CalaculatePrice();
                    }
                }
            }
        });
        openDialog.show();
    }

    /**
     * Java's % keeps the sign of x, so -7 % 6 is -1; adding y maps it into 0 to y-1, giving 5. y
     * must be non-zero, and callers pass only steps above 1.
     */
    private int mod(int x, int y) {
        int result = x % y;
        return result < 0 ? result + y : result;
    }

}
