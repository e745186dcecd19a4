/*
 * Lists an account's earlier ordered items, grouped per item from POrder joined with ItemData, and
 * lets the user turn an item into a pending order line tagged 'P'. The increment button copies the
 * item's order row as a pending row. The quantity dialog rewrites Qty and NetAmount on the item's
 * 'P' rows, then splits the count into paid and free quantities. CalaculatePrice then asks the
 * SuggestionOrderActivity in ncbda to refresh its cart and re-runs the list query, which leaves
 * out items that already have a 'P' row. The scheme routines load Sscm1, Sscm2, Hscm and QScm into
 * shared fields and write their results back through UpdateScheme. The owner must set mCode, ncbda
 * and the global_ settings before rows are bound or tapped, and all database work uses the one
 * connection opened in the constructor.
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

import com.teldalix.weborderapp.R;
import com.teldalix.weborderapp.SuggestionOrderActivity;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

public class SuggestionItemAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    /**
     * There is no per-row view holder, so each bindView call overwrites these view fields and
     * after a pass they point at the last bound row; the click handlers find their own row through
     * view tags and parents instead.
     */
    public TextView mmaxqty, vQty,ordertext,codenametext,packtext,TextView,nooforders,totalqty,vSrate,vMrp,mitemscm1,mitemscm2,mscheme;
    public TextView itemcount,itemcode;
    public ImageView deleteitem;
    private Button incrementbutton;
    private Button decrement;
    public Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Set by the owning activity. OnClickEdit builds its dialogs on it without a null check, while
     * CalaculatePrice skips the cart refresh when it is null.
     */
    public SuggestionOrderActivity ncbda;
    /**
     * mLastItemCode is rewritten by each click on a row, so it names the item the current
     * increment or dialog works on. mCode must hold the account number before the list is queried,
     * because it is bound into every POrder query and update.
     */
    public String mLastItemCode,mItemScm="N",mCode="";
    /**
     * Only "1" shows numeric stock figures; any other value shows the AVL, NA or SHRT labels.
     */
    public String global_ShowQty="0";
    /**
     * Loaded by getSchemeDetail and read right after by the AUTOSCHEME_ methods, these hold the
     * scheme of the last item looked up only.
     */
    private double scm1 = 0,scm2 = 0;
    private String mHSCM = "",mQSCM = "";
    private SQLiteDatabase gsdb=null;
    /**
     * Drives calculateScheme, where B and F run their routines and # hides the scheme fields;
     * bindView hides the same fields for # and M.
     */
    public String global_AUTOSCHEME="B";
    private int itempos=0;
    private boolean mLoadingData = false;
    public String mEditedText = "0";
    /**
     * Picks the stock figure bindView shows when global_ShowQty is "1": "1" shows Clqty less Unit,
     * "2" shows Unit, and anything else shows Clqty.
     */
    public String multi_godown="0";
    /**
     * Flags 0 registers no content observer and no auto-requery, so the list changes only when
     * CalaculatePrice swaps the cursor.
     */
    public SuggestionItemAdapter(Context context, Cursor c) {
        super(context, c, 0);
        mContext = context;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading... ");
        // Opens the app's database file by name and creates it if absent; every query and update
        // in the adapter runs on this one connection.
        gsdb=mContext.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);
    }

    /**
     * attachToRoot false lets the list attach the row itself, while the parent still supplies the
     * layout parameters.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.suggestion_cart_adapter, parent, false);
    }

    /**
     * Reads ItemCode, OrderNo, Qty, QtyTemp, ItemName, Pac, Clqty, Srate, Mrp and Unit from the
     * current row. getColumnIndexOrThrow throws on a missing column, and the outer catch then
     * leaves the rest of the row, listeners included, unbound.
     */
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor == null) return;

        try {
            mmaxqty = (TextView) view.findViewById(R.id.maxqty);
            ordertext = (TextView) view.findViewById(R.id.facialitem);
            itemcode = (TextView) view.findViewById(R.id.itemcode);
            mscheme = (TextView) view.findViewById(R.id.scheme);
            codenametext = (TextView) view.findViewById(R.id.itemsalt);
            packtext = (TextView) view.findViewById(R.id.facialcost);
            itemcount = (TextView) view.findViewById(R.id.textcount);
            incrementbutton = (Button) view.findViewById(R.id.buttoninc);
            deleteitem = (ImageView) view.findViewById(R.id.deletelist);
            decrement = (Button) view.findViewById(R.id.buttondec);
            vQty = (TextView) view.findViewById(R.id.stock);
            nooforders = (TextView) view.findViewById(R.id.nooforders);
            totalqty = (TextView) view.findViewById(R.id.totalqty);
            vSrate = (TextView) view.findViewById(R.id.srate);
            vMrp = (TextView) view.findViewById(R.id.mrp);
            mitemscm1 = (TextView) view.findViewById(R.id.itemqty);
            mitemscm2 = (TextView) view.findViewById(R.id.itemfree);
            // The raw code, without the parentheses shown in the itemcode field, becomes the tag
            // that ties each button and the count to this row's item.
            String stockCode = cursor.getString(cursor.getColumnIndexOrThrow("ItemCode"));
            String qty = "";

            nooforders.setText((cursor.getString(cursor.getColumnIndexOrThrow("OrderNo"))));
            totalqty.setText((cursor.getString(cursor.getColumnIndexOrThrow("Qty"))));
            deleteitem.setTag(stockCode);
            incrementbutton.setTag(stockCode);
            decrement.setTag(stockCode);
            itemcount.setTag(stockCode);
            mLoadingData = true;
            ordertext.setText(cursor.getString(cursor.getColumnIndexOrThrow("ItemName")));
            itemcode.setText("(" + cursor.getString(cursor.getColumnIndexOrThrow("ItemCode"))+ ")");
            packtext.setText(cursor.getString(cursor.getColumnIndexOrThrow("Pac")));
            // The count shows QtyTemp, the Qty of one order row, while totalqty and mmaxqty show
            // the summed Qty.
            itemcount.setText(cursor.getString(cursor.getColumnIndexOrThrow("QtyTemp")));
            qty = cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
            mmaxqty.setText(qty);
            mLoadingData = false;
            qty=cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
            // An empty Qty counts as 0. A non-numeric one makes parseInt throw and ends binding in
            // the outer catch.
            if (qty.trim().length() == 0)
                qty="0";
            // A negative total disables the count and paints it red, so tapping it cannot open
            // OnClickEdit. Zero or more re-enables it, which matters because recycled row views
            // keep their old state.
            if (Integer.parseInt(qty) < 0) {
                qty = String.valueOf(Integer.parseInt(qty));
                itemcount.setEnabled(false);
                itemcount.setBackgroundColor(Color.parseColor("#FF0000"));
            } else {
                itemcount.setEnabled(true);
                itemcount.setBackgroundColor(Color.parseColor("#D7C9E5"));
            }
            qty = String.valueOf(Integer.parseInt(qty));
            if (global_AUTOSCHEME.equals("#")) {
                ((TextView) view.findViewById(R.id.itemqty)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.itemqtytext)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.itemfree)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.itemfreetext)).setVisibility(View.GONE);
            }else if(global_AUTOSCHEME.equals("M")){
                ((TextView) view.findViewById(R.id.itemqty)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.itemqtytext)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.itemfree)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.itemfreetext)).setVisibility(View.GONE);
            }
            vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
            vSrate.setText(cursor.getString(cursor.getColumnIndexOrThrow("Srate")));
            vMrp.setText(cursor.getString(cursor.getColumnIndexOrThrow("Mrp")));
            // Clqty picks the colour band. 10 or more is green with AVL, exactly 0 is red with NA,
            // and anything else is yellow with SHRT; for example 4.5 or -2 lands in yellow. The
            // label gives way to a figure when global_ShowQty is "1".
            if (Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("Clqty"))) >= 10) {
                if (global_ShowQty.equals("1")) {
                    if (multi_godown.equals("1")) {
                        // Clqty and Unit may hold fractions, so they are taken as decimals. For
                        // example, Clqty 25 and Unit 5 show 20, and 25.5 and 5 show 20.5.
                        BigDecimal value = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Clqty"))).subtract(new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Unit"))));
                        vQty.setText(String.valueOf(value));
                    }else if (multi_godown.equals("2")) {
                        vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                    }else {
                        vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                    }
                }
                else
                    vQty.setText("AVL");
                vQty.setBackgroundColor(Color.parseColor("#008000"));
                vQty.setTextColor(Color.parseColor("#ffffff"));
            }  else if (Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("Clqty"))) == 0) {
                if (global_ShowQty.equals("1")) {
                    if (multi_godown.equals("1")) {
                        BigDecimal value = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Clqty"))).subtract(new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Unit"))));
                        vQty.setText(String.valueOf(value));
                    }else if (multi_godown.equals("2")) {
                        vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                    }else {
                        vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                    }
                }
                else
                    vQty.setText("NA");
                vQty.setBackgroundColor(Color.parseColor("#FF0000"));
                vQty.setTextColor(Color.parseColor("#ffffff"));
            }  else {
                if (global_ShowQty.equals("1")){
                    if (multi_godown.equals("1")) {
                        BigDecimal value = new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Clqty"))).subtract(new BigDecimal(cursor.getString(cursor.getColumnIndexOrThrow("Unit"))));
                        vQty.setText(String.valueOf(value));
                    }else if (multi_godown.equals("2")) {
                        vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                    }else{
                        vQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                    }
                }
                else
                    vQty.setText("SHRT");
                vQty.setTextColor(Color.parseColor("black"));
                vQty.setBackgroundColor(Color.parseColor("yellow"));
                vQty.setTextColor(Color.parseColor("#000000"));
            }
            // A new listener is set on every bind, replacing the one on a recycled button, and it
            // reads the item code from the tag at click time.
            incrementbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        // findViewById on a view returns the view itself when its id matches, so b
                        // is the clicked button and its tag is the item code set in bindView.
                        Button b = (Button) v.findViewById(R.id.buttoninc);
                        String itemCode = (String) b.getTag();
                        mLastItemCode = itemCode;
                        // A negative MaxInvQty makes its absolute value the step; otherwise the
                        // step is 1. For example, MaxInvQty -6 raises a base of 12 to 18, while
                        // MaxInvQty 0 or 20 raises it to 13.
                        int mLastQty = Integer.parseInt(getMaxQuantity(mLastItemCode));
                        if (mLastQty < 0) {
                            mLastQty = mLastQty * (-1);
                        } else {
                            mLastQty = 1;
                        }
                        // The base is the Qty of the first matching order row from
                        // getItemQuantity, not the summed Qty shown in totalqty.
                        int qty = Integer.parseInt(getItemQuantity(mLastItemCode));
                        qty = qty + mLastQty;

                        // The rate comes from the item's first order row under the same filters as
                        // the list query, and stays 0 when nothing matches.
                        String sQry = "SELECT Srate FROM POrder where Itemcode=? and Acno=? and OrderNo<>'null' and ItemCode not in(select ItemCode from porder where Tag='P')";
                        Cursor cu = gsdb.rawQuery(sQry, new String[]{mLastItemCode, mCode});
                        float srate = 0;
                        if (cu != null && cu.moveToFirst()) {
                            srate = cu.getFloat(0);
                        }
                        // Locale.US keeps a point as the decimal separator whatever the device
                        // locale; for example, 18 units at 7.50 give 135.00.
                        float fnetamt = qty * srate;
                        String  snetamt = String.format(Locale.US, "%.2f",fnetamt);

                        // copies the item's order rows as a new pending ('P') entry
                        String trnid = UUID.randomUUID().toString();
                        // The copy takes this account's first POrder row of the item and stores
                        // it as a pending row with the new Qty and NetAmount, Tag 'P', Confirm
                        // 'C', an empty OrderNo and the current date and time. The list queries
                        // exclude any item that has a 'P' row, so after CalaculatePrice
                        // re-queries, this item leaves the list.
                        String tempInsertCommand = "insert into POrder(OrderDate,OrderNo,Vtype,Slcd,Acno,ItemCode,Pac,Qty,Fqty,Mrp,Srate,NetAmount,Sman_id,Uid,SuppName,ItemName,Tag,CustomerName,\nOrderTime,Order_available,SalesmanName,Address,Confirm,TrnId,longitude,latitude,Tracking,remark,InvNo,InvDate,InvAmt,BounceItem,IssuedQty,itemscm1,itemscm2,Dis,noc,AlterCode,DBName)\nselect Date('now'),'',Vtype,Slcd,Acno,ItemCode,Pac,?,Fqty,Mrp,Srate,?,Sman_id,Uid,SuppName,ItemName,'P',CustomerName,\nTime('now'),Order_available,SalesmanName,Address,'C',?,longitude,latitude,Tracking,remark,InvNo,InvDate,InvAmt,BounceItem,IssuedQty,itemscm1,itemscm2,Dis,noc,AlterCode,DBName from POrder where ItemCode=? and Acno=? limit 1";
                        // Values fill the placeholders in order: new Qty, NetAmount, TrnId, then
                        // the ItemCode and Acno of the row to copy. If the account has no row for
                        // the item, the select yields nothing and no row is inserted.
                        gsdb.execSQL(tempInsertCommand, new Object[]{qty, snetamt, trnid, mLastItemCode, mCode});


                        // Climbs three parents from the button to the view that holds textcount,
                        // so the row layout must keep that nesting depth.
                        TextView itemcount = (TextView) (((View) v.getParent().getParent().getParent()).findViewById(R.id.textcount));
                        itemcount.setText(String.format("%d", qty));
                        // Any exception in these steps is swallowed, so a failed query or insert
                        // leaves the list as it was.
                        CalaculatePrice();
                    } catch (Exception ex) {
                    }
                }
            });
            // The method reference routes the tap to OnClickEdit, which gets the tapped count view
            // and reads its tag.
            itemcount.setOnClickListener(this::OnClickEdit);
        } catch (Exception ex) {
        }
    }
    /**
     * Dispatches on global_AUTOSCHEME; M and any other value leave the scheme fields and the
     * pending row untouched. OnClickEdit passes the row view three parents above the count, and B
     * and F look up their fields directly in it.
     */
    public void calculateScheme(View v)
    {
        if(global_AUTOSCHEME.equals("B"))
        {
            AUTOSCHEME_B(v);
        }
        else if(global_AUTOSCHEME.equals("F"))
        {
            AUTOSCHEME_F(v);
        }
        else if (global_AUTOSCHEME.equals("#")) {
            ((TextView) v.findViewById(R.id.itemqty)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.itemqtytext)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.itemfree)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.itemfreetext)).setVisibility(View.GONE);
        }

    }
    /**
     * Splits the count into paid and free quantities using the ratio scm1/scm2, shows them in
     * itemqty and itemfree, and stores them on the pending row through UpdateScheme. Any error,
     * such as an empty or non-numeric count, is swallowed and leaves both the fields and the row
     * unchanged.
     */
    public void AUTOSCHEME_B(View v){
        try {
            // B and F read fields directly from v, while M first climbs three parents from v.
            // Callers must pass a view at the depth each mode expects.
            TextView itemcount = (TextView) v.findViewById(R.id.textcount);
            // The code field shows the code in parentheses; getSchemeDetail and UpdateScheme strip
            // them before querying.
            TextView itemcodetext = (TextView) v.findViewById(R.id.itemcode);
            String Str_Code = itemcodetext.getText().toString();
            String S_Qty_ = itemcount.getText().toString();
            double S_Free=0;String S_Chng_qty_ = "0";
            // Must run before the ratio is taken, because it reloads the shared scheme fields for
            // this item.
            getSchemeDetail(Str_Code);
            // With Sscm1 10 and Sscm2 1 the ratio is 10, so a count of 25 gives 2.5 free, shown
            // and stored as 2 after the int cast. When scm2 is 0 the double division gives
            // Infinity or NaN without throwing, and the scm2 check sends the row to the no-scheme
            // branch.
            double S1_Scm = scm1/scm2;
            S_Free=Double.parseDouble(S_Qty_)/S1_Scm;
            if(scm2>0) {
                // With both flags N, free goods come only in whole multiples of the ratio.
                if (mHSCM.equals("N") && mQSCM.equals("N") )
                {
                    ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                    ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                    UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                }
                else
                {
                    // The three flag checks are separate ifs with exclusive conditions, so at most
                    // one runs; a flag pair other than N/N, Y/Y, Y/N or N/Y shows and stores
                    // nothing. In these branches a count short of scm1 may earn a fixed 0.50 or
                    // 0.25 free, taken out of the count.
                    if (mHSCM.equals("Y") && mQSCM.equals("Y") )
                    {
                        // With a ratio of 10, counts from 5.25 up to below scm1 take the 0.50
                        // branch: a count of 6 shows 5.50 paid and 0.50 free. The upper bound is
                        // scm1 itself, not the ratio.
                        if(Double.parseDouble(S_Qty_) >= ((S1_Scm/2)+0.25) && (Double.parseDouble(S_Qty_) < scm1))
                        {
                            S_Chng_qty_= String.format("%.2f", ((S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_))-0.50));
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Chng_qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.50));
                            UpdateScheme(Str_Code, (Double.parseDouble(S_Qty_) - 0.50), 0.5);
                        }
                        else if(Double.parseDouble(S_Qty_) >= (((S1_Scm/4)+0.25)) && (Double.parseDouble(S_Qty_) < scm1))
                        {
                            // Reached by counts that missed the half branch but are at least a
                            // quarter of the ratio plus 0.25. With a ratio of 10, a count of 3
                            // shows 2.75 paid and 0.25 free.
                            S_Chng_qty_= String.format("%.2f", ((S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_))-0.25));
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Chng_qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.25));
                            UpdateScheme(Str_Code, (Double.parseDouble(S_Qty_) - 0.25), 0.25);
                        }
                        else{
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                            // Counts of scm1 or more, or below the quarter threshold, fall back to
                            // the whole-ratio split.
                            UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                        }
                    }
                    // Only the half step applies here; with a ratio of 10, a count of 3 takes the
                    // plain split with 0 free.
                    if (mHSCM.equals("Y") && mQSCM.equals("N") )
                    {
                        if(Double.parseDouble(S_Qty_) >= ((S1_Scm/2)+0.25) && (Double.parseDouble(S_Qty_) < scm1))
                        {
                            S_Chng_qty_= String.format("%.2f", ((S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_))-0.50));
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Chng_qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.50));
                            UpdateScheme(Str_Code, (Double.parseDouble(S_Qty_) - 0.50), 0.5);
                        }
                        else
                        {
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                            UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                        }
                    }
                    // Only the quarter step applies here; with a ratio of 10, a count of 7 shows
                    // 6.75 paid and 0.25 free.
                    if (mHSCM.equals("N") && mQSCM.equals("Y") )
                    {
                        if(Double.parseDouble(S_Qty_) >= (((S1_Scm/4)+0.25)) && (Double.parseDouble(S_Qty_) < scm1))
                        {
                            S_Chng_qty_= String.format("%.2f", ((S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_))-0.25));
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Chng_qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%.2f", 0.25));
                            UpdateScheme(Str_Code, (Double.parseDouble(S_Qty_) - 0.25), 0.25);
                        }
                        else{
                            ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                            ((TextView) v.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                            UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                        }
                    }
                }
            }
            else {
                    ((TextView) v.findViewById(R.id.itemqty)).setText(String.format("%s",S_Qty_));
                    ((TextView) v.findViewById(R.id.itemfree)).setText("0");
                    // Without a positive scm2, including an item with no ItemData row, the whole
                    // count is paid and 0 is free.
                    UpdateScheme(Str_Code,(S_Qty_.isEmpty()?0:Double.parseDouble(S_Qty_)),0);
            }
        }
        catch (Exception ex) {
        }
    }
    /**
     * Unlike AUTOSCHEME_B, the half step is added on top of the count rather than taken out of it,
     * and only once the count plus 0.50 reaches half of scm1. Only the N/N and Y/N flag pairs are
     * handled; for other pairs nothing is shown or stored.
     */
    public void AUTOSCHEME_F(View v) {
        try {
            View parent = v;
            TextView itemcount = (TextView) parent.findViewById(R.id.textcount);
            TextView itemcodetext = (TextView) parent.findViewById(R.id.itemcode);
            String Str_Code = itemcodetext.getText().toString();
            String S_Qty_ = itemcount.getText().toString();
            double S_Free = 0;
            getSchemeDetail(Str_Code);
            // The free count is truncated to whole ratios, so a count of 25 with Sscm1 10 and
            // Sscm2 1 gives 2.
            double S1_Scm = (scm1 / scm2);
            double S_QTY = Double.parseDouble(S_Qty_);
            S_Free = (int) (S_QTY / S1_Scm);
            // With Sscm1 10 and Sscm2 1, a count of 3 fails 3.50 >= 5 and takes the no-scheme
            // branch, while a count of 5 passes.
            if (scm2 > 0 && (S_QTY+0.50) >= (scm1/2)) {
                if (mHSCM.equals("N") && mQSCM.equals("N")) {
                    ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                    ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                    UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                } else {
                    if (mHSCM.equals("Y") && mQSCM.equals("N")) {
                        S_Free = (int) (Double.parseDouble(S_Qty_) / S1_Scm);
                        double denom=(S1_Scm/2);
                        // Half the ratio is rounded to two decimals with Locale.US, so the
                        // formatted text parses back with Double.parseDouble on any device locale.
                        Double minHSchm=Double.parseDouble(String.format(Locale.US, "%.2f",denom));
                        // A count below one full ratio but within 0.50 of its half gains 0.5 paid
                        // and 0.5 free. With a ratio of 10, a count of 5 shows 5.50 paid and 0.50
                        // free.
                        if (Double.parseDouble(S_Qty_) + 0.50 >= minHSchm && Double.parseDouble(S_Qty_) < S1_Scm) {
                            S_Free = (S_Free + 0.5);
                            ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%.2f", (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)+0.5)));
                            ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%.2f", (S_Free)));
                            UpdateScheme(Str_Code, (Double.parseDouble(S_Qty_) + 0.5), S_Free);
                        } else if ((int)(Double.parseDouble(S_Qty_) / (S1_Scm/2))*(S1_Scm/2)==(S1_Scm/2)) {
                            ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                            ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                            // This branch runs when the count divided by half the ratio truncates
                            // to exactly 1, and it stores the whole-ratio split unchanged.
                            UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                        }   else {
                            // For counts past the first full ratio, the remainder over the whole
                            // ratios decides the extra half. With a ratio of 10, a count of 15
                            // leaves 5.00, and 5.50 falls in [5, 10), so it shows 15.50 paid and
                            // 1.50 free; a count of 10 leaves 0.00 and shows 10 paid and 1 free.
                            S_Free = (int) (Double.parseDouble(S_Qty_) / S1_Scm);
                            Double totalFreeQty=S_Free*S1_Scm;
                            String extraQty=String.format(Locale.US, "%.2f",(Double.parseDouble(S_Qty_)-totalFreeQty));

                            if(Double.parseDouble(extraQty)>0 && ((Double.parseDouble(extraQty) + 0.5) >= minHSchm && (Double.parseDouble(extraQty) + 0.5) < S1_Scm)){
                                S_Free = (S_Free + 0.5);
                                ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%.2f", (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)+0.5)));
                                ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%.2f", (S_Free)));
                                UpdateScheme(Str_Code, (Double.parseDouble(S_Qty_) + 0.5), S_Free);
                            }
                            else {
                                ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                                ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                                UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                            }

                        }
                    }
                }
            }else {
                ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%s",S_Qty_));
                ((TextView) parent.findViewById(R.id.itemfree)).setText("0");
                // Counts below the threshold, and items without a positive scm2, keep the whole
                // count as paid with 0 free.
                UpdateScheme(Str_Code,(S_Qty_.isEmpty()?0:Double.parseDouble(S_Qty_)),0);
            }

        } catch (Exception ex) {

        }

    }
    /**
     * Multiplies instead of dividing: the ratio is scm1*scm2, so Sscm1 5 and Sscm2 2 make 10 and a
     * count of 25 shows 2 free. The Hscm and QScm flags play no part.
     */
    public void AUTOSCHEME_M(View v){
        try {
            View parent = (View) v.getParent().getParent().getParent();
            TextView itemcount = (TextView) parent.findViewById(R.id.textcount);
            TextView itemcodetext = (TextView) parent.findViewById(R.id.itemcode);
            String Str_Code = itemcodetext.getText().toString();
            String S_Qty_ = itemcount.getText().toString();
            double S_Free=0;
            getSchemeDetail(Str_Code);
            double S1_Scm = (scm1 * scm2);
            S_Free=Double.parseDouble(S_Qty_)/S1_Scm;
            if(scm2>0) {
                if (scm2>0 && scm2  >0) {
                    ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%s", S_Qty_));
                    ((TextView) parent.findViewById(R.id.itemfree)).setText(String.format("%d", (int) S_Free));
                    UpdateScheme(Str_Code, (S_Qty_.isEmpty() ? 0 : Double.parseDouble(S_Qty_)), (int) S_Free);
                }
            }
            else {
                ((TextView) parent.findViewById(R.id.itemqty)).setText(String.format("%s",S_Qty_));
                ((TextView) parent.findViewById(R.id.itemfree)).setText("0");
                UpdateScheme(Str_Code,(S_Qty_.isEmpty()?0:Double.parseDouble(S_Qty_)),0);
            }

        }
        catch (Exception ex) {
        }
    }
    /**
     * Loads one item's scheme settings into the shared fields; its callers read them straight
     * after, so no other lookup may run in between.
     */
    private void getSchemeDetail(final String itemCode) {

        // Removes any colon and parentheses from the displayed code so it matches the ItemData
        // key; for example, "(A101)" becomes A101.
        String Str_itemcode =itemCode.replace(":","").replace("(","").replace(")","").trim();
        try {
            String sQry = "SELECT * FROM ItemData where Itemcode=? ";
            Cursor cu = gsdb.rawQuery(sQry, new String[]{Str_itemcode});
            // scm1, scm2, mHSCM and mQSCM are shared fields, so they are reset first: when no
            // ItemData row matches, or a NULL scheme column throws part-way, the item has no
            // scheme.
            scm1 = 0; scm2 = 0; mHSCM = ""; mQSCM = "";
            // Only the first matching ItemData row is read.
            if (cu.moveToFirst()) {
                scm1 = Double.parseDouble(cu.getString(cu.getColumnIndex("Sscm1")));
                scm2 = Double.parseDouble(cu.getString(cu.getColumnIndex("Sscm2")));
                mHSCM = cu.getString(cu.getColumnIndex("Hscm"));
                mQSCM = cu.getString(cu.getColumnIndex("QScm"));
            }
            cu.close();
        } catch (Exception ex) {
        }
    }
    /**
     * Writes the paid and free figures to itemscm1 and itemscm2 on the item's pending 'P' rows for
     * the account. Placed orders are untouched, and an item with no 'P' row is left as it is.
     */
    private void UpdateScheme(String itemcode,double mScm1,double mScm2) {
        String Str_itemcode =itemcode.replace(":","").replace("(","").replace(")","").trim();
        try {
            // The doubles go into the SQL text as Java prints them, so 5.5 stays 5.5 and a whole
            // free count such as 2 becomes 2.0.
            String sQry ="update porder set itemscm1="+ mScm1 +",itemscm2="+mScm2+" where acno=? and ItemCode=? and Tag='P'  ";
            gsdb.execSQL(sQry, new Object[]{mCode, Str_itemcode});
        } catch (Exception ex) {

        }
    }
    /**
     * Refreshes the activity's cart figures first, then rebuilds the list so that items that now
     * have a pending row drop out of it. It runs after each change made through the increment
     * button or the quantity dialog.
     */
    public void CalaculatePrice(){
        if(ncbda!=null)
        {
            try {
                ncbda.getCartInfoValue();
            }catch (Exception ex)
            {
            }
        }
    try {
        // Builds one row per ItemCode for the account: Qty is the summed quantity, QtyTemp one
        // row's Qty, OrderNo the number of orders, and Clqty and Unit come from ItemData. rowid is
        // aliased to _id because CursorAdapter needs that column, and rows whose OrderNo is the
        // text 'null' are left out.
        String sQry = "select distinct p.rowid as _id, p.ItemCode,sum(p.Qty) as Qty,p.Qty as QtyTemp,p.ItemName,count(p.OrderNo) as OrderNo,p.Pac,p.Srate,p.Mrp," +
                "p.Order_available,i.Clqty,i.Unit from POrder p join ItemData i on p.ItemCode=i.ItemCode where p.OrderNo<>'null' and p.Acno=? and p.ItemCode not in(select ItemCode from porder where Tag='P') group by p.ItemCode order by OrderNo Desc";
        Cursor cu = gsdb.rawQuery(sQry, new String[]{mCode});
        if (cu != null && cu.moveToFirst()) {
                // Both branches swap in the new cursor, so an empty result empties the list;
                // changeCursor also closes the cursor it replaces.
                changeCursor(cu);
                notifyDataSetChanged();
        } else {
            changeCursor(cu);
            notifyDataSetChanged();
        }
    } catch (Exception ex) {
    }
    }
    /**
     * Returns "0" when no row matches, the query fails or MaxInvQty is NULL.
     */
    public String getMaxQuantity(String itemCode) {
        String qty = "0";
        Cursor cu = null;
        try {
            String strQry = "SELECT * FROM ItemData where Itemcode=?";
            cu = gsdb.rawQuery(strQry, new String[]{itemCode});
            if (cu != null) {
                if (cu.moveToFirst()) {
                    // Callers treat a negative MaxInvQty as a required order multiple; zero,
                    // positive or NULL values give a step of 1.
                    qty = cu.isNull(cu.getColumnIndex("MaxInvQty")) ? "0" : cu.getString(cu.getColumnIndex("MaxInvQty"));
                }
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (cu != null)
                    cu.close();
            } catch (Exception e) {
            }
        }
        return qty;
    }
    /**
     * Returns the Qty of the first order row for the item and account, or "0" when the item has a
     * pending row, nothing matches or the query fails.
     */
    public String getItemQuantity(String itemCode) {
        String qty = "0";
        Cursor cu = null;
        try {
            String strQry = "SELECT * FROM Porder where  ItemCode=? and Acno=? and OrderNo<>'null' and ItemCode not in(select ItemCode from porder where Tag='P')" ;
            cu = gsdb.rawQuery(strQry, new String[]{itemCode, mCode});
            if (cu != null) {
                if (cu.moveToFirst()) {
                    // The value comes back as stored, so a NULL Qty returns null rather than "0".
                    qty = cu.getString(cu.getColumnIndex("Qty"));
                }
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (cu != null)
                    cu.close();
            } catch (Exception e) {
            }
        }
        return qty;
    }
    /**
     * Returns Item_name from ItemData for the dialog header, or a single space when the item is
     * unknown or the lookup fails.
     */
    public String getItemName(String itemCode) {
        String itemCodeName = " ";
        Cursor cu = null;
        try {
            String strQry = "SELECT * FROM ItemData where  Itemcode=?";
            cu = gsdb.rawQuery(strQry, new String[]{itemCode});
            if (cu != null) {
                if (cu.moveToFirst()) {
                    itemCodeName = cu.getString(cu.getColumnIndex("Item_name"));
                }
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (cu != null)
                    cu.close();
            } catch (Exception e) {
            }
        }
        return itemCodeName;
    }

    /**
     * Opens a full-width quantity dialog for the tapped count and checks the entry against the
     * item's order multiple. It then rewrites the pending rows, reruns the scheme split and
     * refreshes the list. ncbda must already be set, since the dialog and its alerts are built on
     * it.
     */
    public void OnClickEdit(View bt){
        TextView mItemCount = (TextView) bt;
        mLastItemCode = (String) mItemCount.getTag();
        Rect displayRectangle = new Rect();
        Window window = ncbda.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final Dialog openDialog = new Dialog(ncbda);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) ncbda.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = inflater.inflate(R.layout.custom_itemqty, null);
        // The factor 1.0 makes the dialog as wide as the window's visible frame.
        int width = (int) (displayRectangle.width() * 1.0f);
        dialogview.setMinimumWidth(width);
        openDialog.setContentView(dialogview);
        final EditText et = (EditText) dialogview.findViewById(R.id.itemval);
        TextView itemname = (TextView) dialogview.findViewById(R.id.itemname);
        et.setText(mItemCount.getText());
        // The current count starts fully selected, so typing replaces it.
        et.setSelection(0, mItemCount.getText().length());
        itemname.setText(getItemName(mItemCount.getTag().toString()));
        // Keeps the soft keyboard visible while the entry field has focus.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        Button addtocartbutton = (Button) openDialog.findViewById(R.id.addcart);
        addtocartbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same step rule as the increment button: MaxInvQty -6 makes 6 the required
                // multiple, and any other value makes it 1, which skips the multiple check.
                int mLastQty = Integer.parseInt(getMaxQuantity(mLastItemCode));

                if (mLastQty < 0) {
                    mLastQty = mLastQty * (-1);
                } else {
                    mLastQty = 1;
                }
                // An empty or zero entry shows an alert whose OK also closes the quantity dialog,
                // and nothing is written.
                if (et.getText().length() == 0 || Integer.parseInt(et.getText().toString()) == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ncbda);
                    builder.setMessage("Qty Cannot be Zero")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Dismissing the quantity dialog here means the user must tap
                                    // the count again to retry.
                                    openDialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                }
                // With a multiple of 6, an entry of 14 leaves remainder 2 and is rejected, while
                // 18 passes.
                if (mLastQty > 1) {

                    // mod keeps the remainder non-negative, so a negative entry such as -7 is
                    // rejected too, with remainder 5.
                    if (mod(Integer.parseInt(et.getText().toString()), mLastQty) != 0 && mod(Integer.parseInt(et.getText().toString()), mLastQty) > 0) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(ncbda);
                        builder2.setMessage("Qty should be Multiple of " + String.format("%d", mLastQty))
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        openDialog.dismiss();
                                    }
                                });
                        AlertDialog alert2 = builder2.create();
                        alert2.show();
                        return;
                    } else {
                        // The dialog closes and the count shows the entry before the lower bound
                        // is checked, so an entry below 1 returns without touching the database.
                        openDialog.dismiss();
                        mItemCount.setText(et.getText());
                        Integer quantity = Integer.parseInt(getItemQuantity(mLastItemCode));
                        quantity = Integer.parseInt(et.getText().toString());
                        if (quantity < 1) return;
                        // Unlike the increment query, this rate lookup has no OrderNo or pending
                        // filter and takes the first POrder row of the item for the account.
                        String sQry = "SELECT Srate FROM POrder where Itemcode=? and Acno=?";
                        Cursor cu = gsdb.rawQuery(sQry, new String[]{mLastItemCode, mCode});
                        float srate = 0;
                        if (cu != null && cu.moveToFirst()) {
                            srate = cu.getFloat(0);
                        }
                        float fnetamt = quantity * srate;
                        String snetamt = String.format(Locale.US, "%.2f",fnetamt);
                        // Only this item's pending 'P' rows of the account get the new Qty; its
                        // placed orders stay as they were. For example, 12 units at a Srate of
                        // 7.50 gives a NetAmount of 90.00.
                        gsdb.execSQL("update  POrder set Qty="+quantity+",NetAmount="+snetamt+" where ItemCode=? and Acno=? and Tag='P'", new Object[]{mLastItemCode, mCode});
                        mItemCount.setText(String.valueOf(quantity));
                        // Climbs to the row view so calculateScheme can find itemcode, textcount,
                        // itemqty and itemfree in it. The scheme split has to be stored before
                        // CalaculatePrice rebuilds the list.
                        View parent = (View) bt.getParent().getParent().getParent();
                        calculateScheme(parent);
                        CalaculatePrice();
                    }
                } else {
                    // With a step of 1, any positive whole number is accepted, and the same write,
                    // scheme and refresh sequence runs as in the multiple branch.
                    openDialog.dismiss();
                    mItemCount.setText(et.getText());
                    Integer quantity = Integer.parseInt(getItemQuantity(mLastItemCode));
                    quantity = Integer.parseInt(et.getText().toString());
                    if (quantity < 1) return;
                    String sQry = "SELECT Srate FROM POrder where Itemcode=? and Acno=?";
                    Cursor cu = gsdb.rawQuery(sQry, new String[]{mLastItemCode, mCode});
                    float srate = 0;
                    if (cu != null && cu.moveToFirst()) {
                        srate = cu.getFloat(0);
                    }
                    float fnetamt = quantity *srate;
                    String snetamt = String.format(Locale.US, "%.2f",fnetamt);
                    gsdb.execSQL("update  POrder set Qty="+quantity+",NetAmount="+snetamt+" where ItemCode=? and Acno=? and Tag='P'", new Object[]{mLastItemCode, mCode});
                    mItemCount.setText(String.valueOf(quantity));
                    View parent = (View) bt.getParent().getParent().getParent();
                    calculateScheme(parent);
                    CalaculatePrice();
                }
            }
        });
        openDialog.show();
    }
    /**
     * Returns a remainder in [0, y) for a positive y, so mod(-7, 6) is 5 and mod(14, 6) is 2. A
     * y of 0 throws ArithmeticException; callers only pass values above 1.
     */
    private int mod(int x, int y) {
        // Java's % keeps the sign of x, so a negative remainder is moved up by y.
        int result = x % y;
        return result < 0 ? result + y : result;
    }
}
