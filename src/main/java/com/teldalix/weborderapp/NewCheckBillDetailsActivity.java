/*
 * Shows the cart of POrder rows for the customer whose account number sits in the CustomerOnClick
 * table, with its totals, and lets the user clear that cart or place it as an order.
 * LoadCustomerCode sets gcode and MinOrdAmt. LoadItemData, getCartInfoValue and getOrderAmount
 * then read the cart through the ItemDataPOrder table that LoadItemData rebuilds, so gcode has to
 * be loaded before any of them runs. Placing an order moves rows through Confirm 'N' (UpdateFlag)
 * and then 'C' (AlertConfirm). ExportAsyncTask then posts each customer's 'C' rows as JSON to the
 * UploadAppOrder service and retags accepted rows 'X'. All of them share the single SQLite handle
 * mgsdb and the activity's fields, and the export reads and writes those fields on a background
 * thread.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.CartItemAdapter;
import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.PlaceOrderDetail;
import com.google.gson.Gson;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * POrder rows carry two flags used here: Tag 'P' marks an open cart line and 'X' a line the server
 * accepted. Confirm 'N' marks a line chosen for placing, 'C' a line due for export, and 'P' a line
 * sent back to the cart after the minimum-amount check failed.
 */
public class NewCheckBillDetailsActivity extends AppCompatActivity {
    private TextView mCustomernameSelected, mcustomerAddressText, mcustomercodeText, mCustomernameresetText, mHistorydetailText;
    private CartItemAdapter mcartitemadapter;
    /**
     * Opened in onCreate before any loader runs; every query and update in this class goes through
     * this one handle.
     */
    private SQLiteDatabase mgsdb = null;
    /**
     * Account number (Acno) of the customer on screen; it is 0 until LoadCustomerCode reads
     * CustomerOnClick, and it is pasted straight into most SQL strings here.
     */
    private Integer gcode = 0;
    public ListView mlist;
    /**
     * Read from the last 'SL' Login row by GetMergeDBName and copied into every exported order
     * line.
     */
    String mMergeDBName = "";
    /**
     * Set by the export's onPostExecute; once true, the place-order dialog is built with only a No
     * button, so this activity instance offers no further positive action.
     */
    boolean place_order_boolean;
    private String mpendingcode, mpendingstatus;
    private String gAddress = "";
    /**
     * mtotalcost holds the value of the line being exported (rate × quantity), while
     * mbooktotalcost adds every exported line and is not reset by the export.
     */
    private float mtotalcost = 0, mbooktotalcost = 0;
    private ProgressDialog mprogressDialog, mprogressDialogcircular;
    /**
     * mcustomerlist and mcustomerNamelist are cleared at the start of each export; mitemquantity
     * and mprice keep growing across exports in the same instance.
     */
    private ArrayList<String> mitemquantity = new ArrayList<>(), mprice = new ArrayList<>(), mcustomerlist = new ArrayList<>(), mcustomerNamelist = new ArrayList<>();
    /**
     * Incremented in onPreExecute and decremented in onPostExecute, so it counts exports that have
     * started and not yet finished.
     */
    private int mExport = 0;
    /**
     * Loaded from CustomerData.MinOrdAmt; the place-order path reads it with Integer.parseInt, so
     * an empty or decimal value makes that path throw NumberFormatException.
     */
    String MinOrdAmt = "";
    /**
     * Today's order value as text from getOrderAmount; it stays "0" when the SUM comes back NULL,
     * for example for a cart with no rows.
     */
    String strOrderAmount = "0";
    /**
     * Raw text from getCartInfoValue's aggregate query; each may be null when the cart is empty,
     * and the place-order toast shows strValue as it is.
     */
    String strNoItem, strValue, strItemQty;
    /**
     * Last "Status" value returned by UploadAppOrder; only the exact text "True" counts as
     * success.
     */
    String Status = "False";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_bill_details);

        mCustomernameSelected = findViewById(R.id.Customername);
        mcustomerAddressText = findViewById(R.id.customeraddress);
        mcustomercodeText = findViewById(R.id.codecustomer);

        mCustomernameresetText = findViewById(R.id.Customernamereset);
        mHistorydetailText = findViewById(R.id.historydetail);

        Intent mIntent = getIntent();
        // The "customerchange" extra only decides whether the reset-customer label is shown; any
        // other value or no extra leaves it as the layout sets it.
        String mCustomerChange = mIntent.getStringExtra("customerchange");
        if (mCustomerChange != null) {
            if (mCustomerChange.equals("ischange")) {
                mCustomernameresetText.setVisibility(View.VISIBLE);
            }
        }

        GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
        // Name and address come from static fields of SearchCustomerListActivity, while the code
        // comes from the database, so the two sources must point at the same customer.
        mCustomernameSelected.setText(SearchCustomerListActivity.gname);
        // gcode is still 0 here, so this lookup usually finds nothing; LoadCustomerCode below sets
        // the code text again from CustomerData.
        mcustomercodeText.setText(getAlterCode(String.valueOf(gcode)));
        mcustomerAddressText.setText(SearchCustomerListActivity.gcustomerAddress);

        // Creates the database file if needed; the loaders below expect its tables
        // (CustomerOnClick, CustomerData, POrder, ItemData, Login) to exist, and most of them
        // swallow the error when a table is missing.
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // LoadCustomerCode must come first because the other three calls build their SQL from
        // gcode.
        LoadCustomerCode();
        getCartInfoValue();
        getOrderAmount();
        GetMergeDBName();

        mprogressDialogcircular = new ProgressDialog(this);
        mprogressDialogcircular.setMessage("Placing Order Please Wait...");
        mprogressDialogcircular.setIndeterminate(false);
        mprogressDialogcircular.setCanceledOnTouchOutside(false);
        mprogressDialogcircular.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mlist = this.findViewById(R.id.listview);
        // Starts with no cursor; LoadItemData later hands it the cart cursor through changeCursor.
        mcartitemadapter = new CartItemAdapter(this, null);
        // The adapter gets the customer code as a decimal string, e.g. gcode 1045 gives "1045";
        // onResume sets it again after reloading gcode.
        mcartitemadapter.mCode = String.format("%d", gcode);
        mcartitemadapter.global_AUTOSCHEME = globalParameter.global_AUTOSCHEME;
        mcartitemadapter.global_ShowQty = globalParameter.global_BalQtyType;
        mlist.setAdapter(mcartitemadapter);

        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setMessage("Order In Process...");

        // Asks for confirmation before opening the full order history; No only dismisses the
        // dialog.
        mHistorydetailText.setOnClickListener(v -> {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(NewCheckBillDetailsActivity.this);
            dlgAlert.setCancelable(false);
            TextView myMsg = new TextView(getApplicationContext());
            myMsg.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            myMsg.setTextColor(Color.RED);
            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
            myMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            myMsg.setPadding(15, 25, 15, 15);
            myMsg.setText("Do you really want to see OrderHistory details?");

            dlgAlert.setView(myMsg);
            dlgAlert.setPositiveButton("Yes", (dialog, which) -> {
                Intent mIntent1 = new Intent(NewCheckBillDetailsActivity.this, CompleteOrderHistoryDetailsActivity.class);
                startActivity(mIntent1);
            });
            dlgAlert.setNegativeButton("No", (dialog, which) -> dialog.cancel());
            dlgAlert.create().show();
        });
        // Runs after the adapter is attached because LoadItemData calls changeCursor on it.
        LoadItemData();
        Log.d("multi_godown_new_check", globalParameter.MultiGodownValue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads everything in the same order as onCreate, so a customer or cart changed on
        // another screen appears when the user comes back; on first start onResume repeats the
        // loads onCreate just did.
        LoadCustomerCode();
        mcartitemadapter.mCode = String.format("%d", gcode);
        LoadItemData();
        getCartInfoValue();
        GetMergeDBName();
    }

    /**
     * Rebuilds ItemDataPOrder and shows this customer's open cart lines, newest first; any SQL
     * error is swallowed and leaves the list as it was.
     */
    public void LoadItemData() {
        String q = "";

        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        try {
            // ItemDataPOrder is a working copy that getCartInfoValue and getOrderAmount also join
            // against, so it is dropped and rebuilt on every load.
            mgsdb.execSQL("DROP TABLE IF EXISTS 'ItemDataPOrder'");
            // CREATE TABLE AS with a filter that matches no ordinary item code copies ItemData's
            // columns without rows; the next statement fills it with only the items that appear in
            // PORder.
            mgsdb.execSQL("CREATE TABLE ItemDataPOrder AS  SELECT * FROM ItemData  where Itemcode=-999999");
            mgsdb.execSQL("insert into ItemDataPOrder select *  from ItemData where Itemcode in(select ItemCode from PORder)");

            // The POrder rowid is exposed as _id, the column name that Android cursor adapters use
            // as the row id; only Tag 'P' rows of this customer are listed.
            q = "select P.rowid as _id,P.ItemName,I.Salt,I.ItemCode,P.Qty,P.Pac,I.Item_mrp,I.Srate,I.Clqty,I.Unit,I.Scheme,I.MaxInvQty,I.Item_pack,I.sscm1,I.sscm2,I.HSCM,I.QSCM,P.itemscm1,P.itemscm2 from POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode  where P.Acno=" + gcode + " and P.Tag='P' order by P.rowid desc ";

            Cursor cursor = mgsdb.rawQuery(q, null);
            // The adapter is only updated when the query returns at least one row.
            if (cursor != null && cursor.moveToFirst()) {
                mcartitemadapter.changeCursor(cursor);
                mcartitemadapter.mItemScm = gp.global_itemsch;
                mcartitemadapter.multi_godown_value = gp.MultiGodownValue;
                mcartitemadapter.ncbda = this;
                mlist.deferNotifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clearcart, menu);
        MenuItem item = menu.findItem(R.id.home);
        Drawable d = item.getIcon();
        if (d != null) {
            // Wraps each icon with 20 px of inset on the left and right to space the two action
            // icons apart.
            item.setIcon(new InsetDrawable(d, 20, 0, 20, 0));
        }

        MenuItem item1 = menu.findItem(R.id.place_order);
        Drawable d1 = item1.getIcon();
        if (d1 != null) {
            item1.setIcon(new InsetDrawable(d1, 20, 0, 20, 0));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.home) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(NewCheckBillDetailsActivity.this);
            dlgAlert.setCancelable(false);
            dlgAlert.setTitle("Are you sure?");
            dlgAlert.setMessage("This will clear your cart");
            dlgAlert.setPositiveButton("Clear", (dialog, which) -> {
                // mpendingstatus is not set anywhere in this class, so as the code stands the else
                // branch handles the clear.
                if (mpendingstatus != null) {
                    runOnUiThread(() -> {
                        try {
                            // Deletes every POrder row of mpendingcode, whatever its Tag, then
                            // refreshes the dashboard's order counter from getOrder.
                            mgsdb.execSQL("delete from  POrder  where Acno=" + mpendingcode);
                            DashboardActivity.mordertakenview.setText(String.valueOf(getOrder()));
                            GlobalParameter gp = (GlobalParameter) getApplicationContext();

                            // gp.ida is an optional screen held on the application object; when
                            // present, its cart data and badge are refreshed so they match the
                            // deleted rows.
                            if (gp.ida != null) {
                                gp.ida.getCartItemData();
                                gp.ida.UpdatBadge();
                            }
                            finish();
                        } catch (Exception e) {
                            GlobalParameter globalvariable = (GlobalParameter) getApplicationContext();
                            globalvariable.appendLog(e);
                        }
                    });
                } else {
                    try {
                        // Removes only open cart lines ('P') of this customer, so orders already
                        // placed ('X') stay in POrder.
                        mgsdb.execSQL("delete from  POrder  where Acno=" + gcode + " And Tag='P'");
                        GlobalParameter gp = (GlobalParameter) getApplicationContext();
                        if (gp.ida != null) {
                            gp.ida.getCartItemData();
                            gp.ida.UpdatBadge();
                        }
                        finish();
                    } catch (Exception e) {
                        GlobalParameter globalvariable = (GlobalParameter) getApplicationContext();
                        globalvariable.appendLog(e);
                    }
                }
            });
            dlgAlert.setNegativeButton("No", (dialog, which) -> dialog.cancel());
            dlgAlert.create().show();
            return true;
        } else if (itemId == R.id.place_order) {
            if (place_order_boolean) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(NewCheckBillDetailsActivity.this);
                dlgAlert.setCancelable(false);
                dlgAlert.setTitle("Are you sure?");
                dlgAlert.setMessage("Are you sure want to place order");
                dlgAlert.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                dlgAlert.create().show();
            } else {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(NewCheckBillDetailsActivity.this);
                dlgAlert.setCancelable(false);
                dlgAlert.setTitle("Are you sure?");
                dlgAlert.setMessage("Are you sure want to place order");
                dlgAlert.setPositiveButton("Place Order", (dialog, which) -> {
                    // Recomputes strOrderAmount from the database before checking it against the
                    // minimum.
                    getOrderAmount();
                    // The amount is cut down to whole units before the comparison, e.g. "1499.80"
                    // becomes 1499, which is below a minimum of "1500".
                    int orderAmount = (int) Double.parseDouble(strOrderAmount);
                    String Username = "";

                    // When several 'SL' login rows exist, the loop leaves Username set to the last
                    // one read.
                    Cursor login = mgsdb.rawQuery("SELECT * FROM Login where UserType='SL'", null);
                    if (login != null && login.moveToFirst()) {
                        do {
                            Username = login.getString(login.getColumnIndex("UserId"));
                        } while (login.moveToNext());
                    }

                    // For user ids containing either checked substring, a below-minimum order is
                    // always blocked. For other users, the rows are flagged first, and a
                    // below-minimum order is still confirmed and exported when MinOrderCheck
                    // already has a row for this customer; otherwise its rows go back to 'P', so
                    // no later confirm sends it.
                    if (Username.toLowerCase().contains("vardhman") || Username.toLowerCase().contains("focus")) {
                        // Here nothing is flagged when the amount is short, so the rows stay
                        // Confirm as they were and the user only sees the toast.
                        if (orderAmount < Integer.parseInt(MinOrdAmt)) {
                            Toast.makeText(NewCheckBillDetailsActivity.this, "Minimum Order Amount is " + MinOrdAmt + " Your Order Amount is " + orderAmount + ", Please Add some more item.", Toast.LENGTH_LONG).show();
                        } else {
                            // Rows are flagged 'N' before AlertConfirm so that its update, which
                            // only changes 'N' rows, picks them up.
                            UpdateFlag(String.valueOf(gcode));
                            AlertConfirm();
                            ExportAsyncTask exp = new ExportAsyncTask();
                            exp.execute();
                        }
                    } else {
                        UpdateFlag(String.valueOf(gcode));
                        // For these users the rows are already flagged 'N' at this point, so the
                        // minimum check decides whether they go on to 'C' or back to 'P'.
                        if (orderAmount < Integer.parseInt(MinOrdAmt)) {
                            String q = "select * from MinOrderCheck where Acno=" + gcode;
                            Cursor vCurMin = mgsdb.rawQuery(q, null);
                            if (vCurMin != null && vCurMin.moveToFirst()) {
                                AlertConfirm();
                                ExportAsyncTask exp = new ExportAsyncTask();
                                exp.execute();
                            } else {
                                // Uses a bound argument for gcode, unlike the other statements in
                                // this class.
                                mgsdb.execSQL("update POrder set Confirm='P' where Acno=? And Tag='P'", new Object[]{gcode});
                                Toast.makeText(NewCheckBillDetailsActivity.this, "Minimum Order Amount is " + MinOrdAmt + " Your Order Amount is " + strValue + ", Please Add some more item.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Export starts only if AlertConfirm's update succeeded; on failure
                            // AlertConfirm has already logged the error and shown a toast.
                            if (AlertConfirm()) {
                                ExportAsyncTask ex = new ExportAsyncTask();
                                ex.execute();
                            }
                        }
                    }
                });
                dlgAlert.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                dlgAlert.create().show();
            }
            return true;
        } else if (itemId == R.id.suggested_order) {
            Intent intent = new Intent(getApplicationContext(), SuggestionOrderActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks this customer's open lines as chosen for placing; a failing update is ignored.
     */
    private void UpdateFlag(String code) {
        try {
            mgsdb.execSQL("update POrder set Confirm='N' where Acno=" + code + " And Tag='P'");
        } catch (Exception e) {
        }
    }

    /**
     * Turns every 'N' line of any customer into 'C' and closes the activity; finish only schedules
     * the close, so callers still start the export task after it returns.
     */
    public boolean AlertConfirm() {

        try {
            mgsdb.execSQL("update POrder set Confirm='C'  where Tag='P' and Confirm='N'");
            finish();
            return true;
        } catch (Exception e) {
            GlobalParameter globalvariable = (GlobalParameter) getApplicationContext();
            globalvariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalvariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads MergeDBName from the 'SL' login rows; ifnull turns NULL into "", and with several rows
     * the last one wins.
     */
    public void GetMergeDBName() {

        Cursor mergedbnamecur = null;
        try {
            mergedbnamecur = mgsdb.rawQuery("SELECT ifnull(MergeDBName, '') as MergeDBName FROM Login where UserType='SL' ", null);
            if (mergedbnamecur != null && mergedbnamecur.moveToFirst()) {
                do {
                    mMergeDBName = mergedbnamecur.getString(mergedbnamecur.getColumnIndex("MergeDBName"));
                } while (mergedbnamecur.moveToNext());
            }
        } catch (Exception e) {
            GlobalParameter gp = (GlobalParameter) getApplicationContext();
            gp.appendLog(e);
        } finally {
            if (mergedbnamecur != null) {
                mergedbnamecur.close();
            }
        }
    }

    /**
     * Builds the dashboard count: distinct OrderNo values among placed lines plus distinct
     * customers with open lines, e.g. 3 placed orders and 2 open carts give 5. It returns 0 when
     * the first query throws.
     */
    public int getOrder() {
        int order = 0;
        try {
            int placedOrders = 0;
            // The first cursor is replaced at the second query without a close call.
            Cursor getorder = mgsdb.rawQuery("select Count(distinct(OrderNo)) from POrder where  Tag='X'", null);

            if (getorder != null && getorder.moveToFirst()) {
                placedOrders = getorder.getInt(0);
            }
            getorder = mgsdb.rawQuery("select Count(distinct(Acno)) from POrder where Tag='P'", null);
            if (getorder != null && getorder.moveToFirst()) {
                order = getorder.getInt(0) + placedOrders;
            }
        } catch (Exception e) {
            GlobalParameter gp = (GlobalParameter) getApplicationContext();
            gp.appendLog(e);
        }
        return order;
    }

    /**
     * Looks up CustomerData.Altercode for an account number; it returns "" when no row matches or
     * the query fails.
     */
    public String getAlterCode(String Code) {
        String myalterCode = "";
        Cursor getaltercode = null;

        try {
            String q = "SELECT * FROM CustomerData where Acno='" + Code + "'";

            getaltercode = mgsdb.rawQuery(q, null);

            if (getaltercode != null && getaltercode.moveToFirst()) {
                myalterCode = getaltercode.getString(getaltercode.getColumnIndex("Altercode"));
            }
        } catch (Exception e) {

        }
        finally {
            if (getaltercode != null)
                getaltercode.close();
        }

        return myalterCode;
    }

    /**
     * Takes the first CustomerOnClick row as the current customer and reads its code, minimum
     * order amount and address from CustomerData. A failure is logged and shown as the generic
     * error toast.
     */
    public void LoadCustomerCode() {

        try {

            Cursor customerOnClick = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);
            if (customerOnClick != null && customerOnClick.moveToFirst()) {
                // Acno is stored as text and parsed, so a non-numeric value jumps to the catch
                // block and leaves gcode as it was.
                gcode = Integer.parseInt(customerOnClick.getString(customerOnClick.getColumnIndex("Acno")));
                customerOnClick.close();
                String q = "SELECT * FROM CustomerData where Acno ='" + gcode + "' ";
                customerOnClick = mgsdb.rawQuery(q, null);

                if (customerOnClick != null && customerOnClick.moveToFirst()) {
                    String Address, Address1, Address2;
                    Address = customerOnClick.getString(customerOnClick.getColumnIndex("Address"));
                    Address1 = customerOnClick.getString(customerOnClick.getColumnIndex("Address1"));
                    Address2 = customerOnClick.getString(customerOnClick.getColumnIndex("Address2"));
                    String alterCode = customerOnClick.getString(customerOnClick.getColumnIndex("Altercode"));
                    MinOrdAmt = customerOnClick.getString(customerOnClick.getColumnIndex("MinOrdAmt"));
                    mcustomercodeText.setText(alterCode);

                    // The non-empty address parts are joined with ", ", e.g. "A", "B" and "C" give
                    // "A, B, C"; a null part throws and ends in the catch block.
                    if (Address.length() > 0) {
                        gAddress = Address;
                    }
                    if (Address1.length() > 0) {
                        gAddress += ", " + Address1;
                    }
                    if (Address2.length() > 0) {
                        gAddress += ", " + Address2;
                    }
                    customerOnClick.close();
                }
            }

        } catch (Exception e) {
            GlobalParameter globalvariable = (GlobalParameter) getApplicationContext();
            globalvariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalvariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sums rate × quantity of this customer's lines dated today, for items whose Clqty is not 0,
     * into strOrderAmount; errors are ignored and leave the previous value.
     */
    public void getOrderAmount() {

        String query = "";
        String UserName = "";
        try {

            // Only the last 'SL' login row's UserId is used to choose between the two queries.
            Cursor login = mgsdb.rawQuery("SELECT * FROM Login where UserType='SL'", null);
            if (login != null && login.moveToFirst()) {
                do {
                    UserName = login.getString(login.getColumnIndex("UserId"));
                } while (login.moveToNext());
            }

            // The two queries differ only in the p.tag='P' filter: for these users only open lines
            // count, for the others today's lines of any Tag count.
            if (UserName.toLowerCase().contains("vardhman") || UserName.toLowerCase().contains("focus")) {
                query = "SELECT count(*) as Item,SUM(P.Qty*P.Srate) as value,SUM(P.qty+P.fqty) as " +
                        "totalqty FROM POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode where P.Acno=" + gcode
                        + "   and I.Clqty<>0 and orderdate=STRFTIME('%d/%m/%Y', date('now') ) and p.tag='P'";
            } else {
                query = "SELECT count(*) as Item,SUM(P.Qty*P.Srate) as value,SUM(P.qty+P.fqty) as " +
                        "totalqty FROM POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode where P.Acno=" + gcode
                        + "   and I.Clqty<>0 and orderdate=STRFTIME('%d/%m/%Y', date('now'))";
            }
            Cursor cartinformationcursor = mgsdb.rawQuery(query, null);
            if (cartinformationcursor != null && cartinformationcursor.moveToFirst()) {
                String value = cartinformationcursor.getString(cartinformationcursor.getColumnIndex("value"));
                if (value != null) {
                    strOrderAmount = value;
                } else {
                    strOrderAmount = "0";
                }
                Log.d("@@", "getOrderAmount:->> " + strOrderAmount);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Fills the three summary labels from one aggregate query over this customer's open lines
     * whose item Clqty is not 0, with no date filter. NULL results show as 0 or 0.00.
     */
    public void getCartInfoValue() {
        try {
            String q = "";
            TextView no_item = findViewById(R.id.noitem);
            TextView value = findViewById(R.id.value);
            TextView noofitemqty = findViewById(R.id.totalqty);

            // count(*) always gives a row, but the SUM columns are NULL when no line matches,
            // which the checks below turn into zero labels.
            q = "SELECT count(*) as Item,SUM(P.Qty*P.Srate) as value,SUM(P.qty+P.fqty) as " +
                    "totalqty FROM POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode where P.Acno=" + gcode
                    + " And P.Tag='P'  and I.Clqty<>0 ";

            Cursor cartinformationcursor = mgsdb.rawQuery(q, null);
            if (cartinformationcursor != null && cartinformationcursor.moveToFirst()) {
                strNoItem = cartinformationcursor.getString(cartinformationcursor.getColumnIndex("Item"));//item
                strValue = cartinformationcursor.getString(cartinformationcursor.getColumnIndex("value"));// value
                strItemQty = cartinformationcursor.getString(cartinformationcursor.getColumnIndex("totalqty"));

                if (strItemQty != null) {
                    noofitemqty.setText("Item Qty : " + strItemQty);
                } else {
                    noofitemqty.setText("Item Qty : 0");
                }

                if (strNoItem != null) {
                    no_item.setText("No Item : " + strNoItem);
                } else {
                    no_item.setText("No Item : 0");
                }

                if (strValue != null) {
                    value.setText("Value : " + strValue);
                } else {
                    value.setText("Value : 0.00");
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passes the current customer's Acno to SearchCustomerListActivity in reset mode and closes
     * this screen; customercode is "" when either lookup finds no row.
     */
    public void change_customer(View view) {
        String customercode="";
        try {

            Cursor customerOnClick = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);

                if (customerOnClick != null && customerOnClick.moveToFirst()) {
                    int customerCode = Integer.parseInt(customerOnClick.getString(customerOnClick.getColumnIndex("Acno")));
                    customerOnClick.close();
                    String q = "SELECT * FROM CustomerData where Acno ='" + customerCode + "' ";
                    customerOnClick = mgsdb.rawQuery(q, null);

                    if (customerOnClick != null && customerOnClick.moveToFirst()) {
                        customercode = customerOnClick.getString(customerOnClick.getColumnIndex("Acno"));
                        customerOnClick.close();
                    }
                }
                // The search screen is started even when no customer was found, with an empty
                // "Customercode" extra.
                Intent i = new Intent(getApplicationContext(), SearchCustomerListActivity.class);
                i.putExtra("CheckBillUpDate","ResetCustomer");
                i.putExtra("Customercode", customercode);
                startActivity(i);
                finish();

        } catch (Exception e) {
            GlobalParameter globalvariable = (GlobalParameter) getApplicationContext();
            globalvariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalvariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Empty type used only to fill the AsyncTask type parameters.
     */
    public class SyncClass {
    }

    /**
     * Sends every confirmed open order to the server, one HTTP post per customer row found, and
     * records the result in POrder. It runs on a background thread but shares the activity's
     * fields and mgsdb handle.
     */
    public class ExportAsyncTask extends AsyncTask<SyncClass, SyncClass, SyncClass> {
        @Override
        protected void onPreExecute() {
            mExport++;
        }

        @Override
        protected SyncClass doInBackground(SyncClass... values) {
            mtotalcost = 0;
            mcustomerlist.clear();
            mcustomerNamelist.clear();
            String query = "";
            String q = "";
            GlobalParameter gp = (GlobalParameter) getApplicationContext();
            // The upload endpoint is resolved once, before the loop over customers.
            URL aURL = gp.getActiveURL("UploadAppOrder");

            Cursor customers = null;
            Cursor cur = null;
            try {
                // A customer whose 'C' lines carry two different OrderNo values produces two rows
                // here and is exported in two passes.
                q = "SELECT distinct Acno,CustomerName,OrderNo FROM POrder where Tag='P' and Confirm ='C'";
                customers = mgsdb.rawQuery(q, null);
                if (customers != null && customers.moveToFirst()) {
                    long ui = 0;
                    String dbname = "";
                    int code = 0;

                    do {
                        StringBuilder jsonStringBuilder = new StringBuilder();
                        mcustomerlist.add(customers.getString(customers.getColumnIndex("Acno")));
                        mcustomerNamelist.add(customers.getString(customers.getColumnIndex("CustomerName")));

                        long localui = customers.getLong(customers.getColumnIndex("OrderNo"));
                        // SuppId becomes dbname and Password is parsed as the integer code; a
                        // non-numeric value throws and ends the whole export in the catch block.
                        Cursor userData = mgsdb.rawQuery("select * from Login where UserType='SL'",null);
                        if(userData!=null&&userData.moveToFirst()){
                            dbname = userData.getString(userData.getColumnIndex("SuppId"));
                            code = Integer.parseInt(userData.getString(userData.getColumnIndex("Password")));
                        }

                        // OrderNo 0 means the lines have no server order number yet. One is
                        // requested from getOfflineOrder with a body such as {"dbName":"X",
                        // "code":5} and written onto all of this customer's open lines so a later
                        // retry reuses it.
                        if (localui == 0) {
                            String aStringURL = gp.getActiveURL("getOfflineOrder").toString();
                            String jsonString = "{\"dbName\":\"" + dbname + "\", \"code\":" + code + "}";

                            String finalString = GetUrl.post(aStringURL, jsonString);

                            JSONObject myJSONObject = new JSONObject(finalString);
                            // The "getofflineorderResult" field must be an integer string;
                            // anything else throws and stops the export.
                            ui = Integer.parseInt(myJSONObject.getString("getofflineorderResult"));

                            mgsdb.execSQL("update POrder set OrderNo=" + ui + " where Acno=" + customers.getString(customers.getColumnIndex("Acno")) + " And Tag='P'");
                        } else {
                            ui = localui;
                        }

                        // Reads every POrder line carrying this order number, which becomes the
                        // body of this customer's upload.
                        query = "SELECT * FROM POrder where OrderNo= " + ui;
                        cur = mgsdb.rawQuery(query, null);
                        if (cur != null && cur.moveToFirst() && userData != null) {
                            do {
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                Date date = new Date();
                                SimpleDateFormat d = new SimpleDateFormat("MMM", Locale.ENGLISH);

                                String[] str = dateFormat.format(date).split("/");
                                int day = Integer.parseInt(str[0]);
                                int year = Integer.parseInt(str[2]);

                                // The result has the shape d-MMM-yyyy, with no leading zero on the
                                // day. The month abbreviation is English whatever the device's locale.
                                String orderDate = day + "-" + d.format(new Date()).substring(0, 3) + "-" + year;

                                String Itemcode = cur.getString(cur.getColumnIndex("ItemCode"));
                                String Pac = cur.getString(cur.getColumnIndex("Pac"));
                                String Srate = cur.getString(cur.getColumnIndex("Srate"));
                                String mrp = cur.getString(cur.getColumnIndex("Mrp"));
                                String Userid = cur.getString(cur.getColumnIndex("Sman_id"));
                                String salesId = cur.getString(cur.getColumnIndex("Slcd"));
                                String uid = cur.getString(cur.getColumnIndex("Uid"));
                                mitemquantity.add(cur.getString(cur.getColumnIndex("Qty")));
                                String chemistFreeQty = cur.getString(cur.getColumnIndex("Fqty"));
                                String srNo = cur.getString(cur.getColumnIndex("TrnId"));
                                String longitude = cur.getString(cur.getColumnIndex("longitude"));
                                String latitude = cur.getString(cur.getColumnIndex("latitude"));
                                String remark = cur.getString(cur.getColumnIndex("remark"));
                                String discount = cur.getString(cur.getColumnIndex("Dis"));
                                String alterCode = cur.getString(cur.getColumnIndex("AlterCode"));
                                String dbNames = cur.getString(cur.getColumnIndex("DBName"));
                                if (remark == null) remark = "";
                                if (longitude == null || longitude.isEmpty()) {
                                    longitude = "0.0";
                                }
                                if (latitude == null || latitude.isEmpty()) {
                                    latitude = "0.0";
                                }
                                // Srate and Qty are parsed as floats; null or non-numeric text
                                // throws and stops the export.
                                mbooktotalcost = mbooktotalcost + (Float.parseFloat(cur.getString(cur.getColumnIndex("Srate"))) * Float.parseFloat(cur.getString(cur.getColumnIndex("Qty"))));
                                mtotalcost = Float.parseFloat(Srate) * Float.parseFloat(cur.getString(cur.getColumnIndex("Qty")));
                                // Qty is parsed as an int here, so a fractional quantity such as
                                // "2.5" throws even though the float parse above accepted it.
                                float Value = Float.parseFloat(Srate) * Integer.parseInt(cur.getString(cur.getColumnIndex("Qty")));
                                mprice.add(String.valueOf(Value));

                                // Each line becomes a PlaceOrderDetail whose document type is "SO"
                                // and whose order number is ui.
                                PlaceOrderDetail placeOrderDetail = new PlaceOrderDetail(orderDate, String.valueOf(ui), "SO", salesId,
                                        customers.getString(customers.getColumnIndex("Acno")), Itemcode, Pac, cur.getString(cur.getColumnIndex("Qty"))
                                        , chemistFreeQty, mrp, Srate, String.valueOf(mtotalcost), Userid, uid, dbname, srNo, longitude,
                                        latitude, remark, discount, alterCode, dbNames, mMergeDBName);
                                Gson gson = new Gson();

                                String converted_obj = gson.toJson(placeOrderDetail);
                                // Inserting at the front reverses the order, so the JSON array
                                // lists the lines in the reverse of cursor order.
                                jsonStringBuilder.insert(0, converted_obj + ",");
                            }while (cur.moveToNext());
                        }
                        // A pass that found no rows sends nothing. The trailing comma is dropped,
                        // e.g. "b,a," is sent as "[b,a]".
                        if (jsonStringBuilder.length() == 0) continue;
                        String jsonString = "[" + jsonStringBuilder.substring(0, jsonStringBuilder.length() - 1) + "]";
                        // GetUrl.post sends the JSON array; its text result is parsed below.
                        String finalString = GetUrl.post(aURL.toString(), jsonString);
                        // On an empty response the rows keep Tag 'P', Confirm 'C' and their
                        // OrderNo, so the next export sends them again; the user is told it failed.
                        if(!finalString.isEmpty()) {
                            JSONObject myJSONObject = new JSONObject(finalString);
                            // Serials is read before Status; if either key is missing, getString
                            // throws and ends the export.
                            String serials = myJSONObject.getString("Serials");
                            Status = myJSONObject.getString("Status");
                            if (Status.equals("True")) {
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                Date date = new Date();
                                SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm a");

                                // Accepted lines become Tag 'X' with today's date as dd/MM/yyyy
                                // and a 12-hour time such as 03:45 PM; the date format matches
                                // what getOrderAmount compares against.
                                mgsdb.execSQL("update POrder set OrderNo=" + ui + ",Tag='X',OrderTime='" + currentTime.format(date) + "',OrderDate='" + dateFormat.format(date) + "' where Acno=" + customers.getString(customers.getColumnIndex("Acno")) + " And Tag='P'");
                                // MinOrderCheck gets one 'Y' row per gcode after the first
                                // accepted order; the place-order path later lets a below-minimum
                                // order through when this row exists.
                                q = "SELECT * FROM MinOrderCheck where Acno=" + gcode;

                                cur = mgsdb.rawQuery(q, null);
                                if (cur == null || !cur.moveToFirst() || userData == null) {
                                    mgsdb.execSQL("insert into MinOrderCheck(Acno,IsMinOrder,Updated_at) values(" + gcode + ",'Y','"+dateFormat.format(date)+"' )");
                                }
                                // Toasts are posted to the UI thread because doInBackground runs
                                // on a worker thread.
                                runOnUiThread(() -> Toast.makeText(NewCheckBillDetailsActivity.this,"Order Placed Successfully",Toast.LENGTH_SHORT).show());

                            } else {
                                // When Status is not "True", the lines keep Tag 'P' and Confirm
                                // 'C', so the next export sends them again.
                                Log.d("data", serials);
                            }
                        } else {
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
                        }

                    } while (customers.moveToNext());
                }
            } catch (Exception e) {
                GlobalParameter globalvariable = (GlobalParameter) getApplicationContext();
                globalvariable.appendLog(e);

                runOnUiThread(() -> Toast.makeText(getApplicationContext(), globalvariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            } finally {
                if (customers != null) {
                    customers.close();
                }
                if (cur != null) {
                    cur.close();
                }
            }
            mlist.deferNotifyDataSetChanged();
            return null;
        }

        @Override
        protected void onPostExecute(SyncClass result) {
            // Runs on the main thread after doInBackground returns, even when the export failed,
            // so the place-order flag is set either way.
            mExport--;
            place_order_boolean = true;
        }
    }
}
