/*
 * Lists the items found in past POrder rows for the customer recorded in the CustomerOnClick
 * table, with the most often ordered items first and running totals shown above them. onCreate
 * opens the local SQLite database. LoadCustomerCode then reads the customer's account number into
 * gcode and fills the header. getCartInfoValue fills the item-count, value and quantity totals,
 * and LoadItemData hands the per-item cursor to a SuggestionItemAdapter. gcode is the state these
 * steps share, so the database must be opened and LoadCustomerCode run before the two queries.
 * change_customer opens the customer search screen and closes this one.
 */
package com.teldalix.weborderapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.SuggestionItemAdapter;

public class SuggestionOrderActivity extends AppCompatActivity {
    private SQLiteDatabase mgsdb = null;
    public ListView mlist;
    private TextView mcustomerAddressText,mCustomernameresetText;
    private TextView mCustomernameSelected,mcustomercodeText;
    private ProgressDialog mprogressDialog;
    /**
     * Account number of the selected customer. It stays 0 until LoadCustomerCode reads it, and
     * every POrder query and the adapter's mCode use it.
     */
    private Integer gcode = 0;
    private String gName="", gAddress="";
    private SuggestionItemAdapter mcartitemadapter;
    private TextView mHistordetaillayout;
    private String mreorderCustomercode,mreordercustomername,mbookshow,mpendingcode,mpendingstatus,mstatus;
    Button suggested_order_button;
    private int mCustomercode;
    private String mCustomername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_order);
        mcustomerAddressText=(TextView) findViewById(R.id.customeraddress);
        mcustomercodeText=(TextView) findViewById(R.id.codecustomer);
        mCustomernameresetText=(TextView) findViewById(R.id.Customernamereset);
        mCustomernameSelected = (TextView) findViewById(R.id.Customername);
        String mCustomerchange=getIntent().getStringExtra("customerchange");

        // The reset text is shown only when the caller passes customerchange=ischange. A missing
        // extra leaves the visibility set by the layout.
        if(mCustomerchange != null && mCustomerchange.equals("ischange")){
            mCustomernameresetText.setVisibility(View.VISIBLE);
        }
        GlobalParameter gparam = (GlobalParameter) getApplicationContext();
        // Name and address come from SearchCustomerListActivity's static fields, not from this
        // activity's own database lookup.
        mCustomernameSelected.setText(SearchCustomerListActivity.gname);
        // This runs before mgsdb is opened and while gcode is still 0. LoadCustomerCode below
        // overwrites this text with the Altercode when it finds the customer row.
        mcustomercodeText.setText(getAlterCode(String.valueOf(gcode)));
        mcustomerAddressText.setText(SearchCustomerListActivity.gcustomerAddress);
        // The database must be open before LoadCustomerCode and getCartInfoValue run.
        // LoadCustomerCode must run first because it sets gcode, which the totals query, the
        // adapter's mCode and LoadItemData all read.
        mgsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        LoadCustomerCode();
        getCartInfoValue();
        mlist = (ListView) findViewById(R.id.listview);
        // The adapter is created with no cursor. LoadItemData supplies one through changeCursor
        // once the query returns rows.
        mcartitemadapter=new SuggestionItemAdapter(this,null);
        // Formats gcode as a plain decimal string, so account 1024 becomes "1024".
        mcartitemadapter.mCode = String.format("%d",gcode);
        mcartitemadapter.global_AUTOSCHEME=gparam.global_AUTOSCHEME;
        mcartitemadapter.global_ShowQty = gparam.global_BalQtyType;
        mcartitemadapter.ncbda = this;
        mlist.setAdapter(mcartitemadapter);
        // The progress dialog is only configured here, not shown.
        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setMessage("Order In Process...");
        LoadItemData();
    }

    public void LoadItemData()
    {
        String query="";
        GlobalParameter gparam = (GlobalParameter) getApplicationContext();
        try
        {

            // Groups the customer's POrder rows by ItemCode. Qty becomes the summed quantity and
            // OrderNo becomes the count of orders, and rows are sorted by that count, so an item
            // in three rows lists above one ordered once. rowid is aliased _id, the column name
            // Android's CursorAdapter requires. Rows whose OrderNo is the text 'null' are skipped.
            // So is any item with a POrder row tagged 'P' for any customer, since the subquery
            // does not filter by Acno.
            query="select distinct p.rowid as _id, p.ItemCode,sum(p.Qty) as Qty,p.Qty as QtyTemp,p.ItemName,count(p.OrderNo) as OrderNo,p.Pac,p.Srate,p.Mrp," +
                    "\np.Order_available,i.Clqty,i.Unit from POrder p join ItemData i on p.ItemCode=i.ItemCode where p.OrderNo<>'null' and p.Acno="+gcode+" and " +
                    "\np.ItemCode not in(select ItemCode from POrder where Tag='P') group by p.ItemCode order by OrderNo Desc";

            Cursor cursor = mgsdb.rawQuery(query, null);
            // With no rows, the adapter keeps its current cursor, which is null on first load. Any
            // exception leaves the list as it was.
            if(cursor!=null && cursor.moveToFirst())
            {
                mcartitemadapter.changeCursor(cursor);
                mcartitemadapter.mItemScm = gparam.global_itemsch;
                mcartitemadapter.multi_godown = gparam.MultiGodownValue;

                mlist.deferNotifyDataSetChanged();
            }
            else
            {
                mlist.deferNotifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Each time the menu is prepared, this sets the icon on the home item and then hides it, along
     * with place_order and suggested_order. Every one of these ids must exist in the clearcart
     * menu, or findItem returns null.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem mitem;
        int itemid = R.id.home;
        mitem=menu.findItem(itemid);
        mitem.setIcon(R.drawable.add_suggestion_order);
        HideDashboradDrawerMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.clearcart, menu);
        return true;
    }
    public void HideDashboradDrawerMenu(Menu menu)
    {
        menu.findItem(R.id.place_order).setVisible(false);
        menu.findItem(R.id.home).setVisible(false);
        menu.findItem(R.id.suggested_order).setVisible(false);
    }
    /**
     * No item is handled here; every selection goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the Altercode of the first CustomerData row for acno, which is bound as a query
     * argument. It returns an empty string when no row matches or the query fails, and the cursor
     * is closed in every case.
     */
    public String getAlterCode(String acno)
    {
        String alt = "";
        Cursor cursor = null;
        try
        {
            String sqry = "SELECT * FROM CustomerData where Acno=?";
            cursor = mgsdb.rawQuery(sqry, new String[]{acno});
            if (cursor != null && cursor.moveToFirst())
            {
                alt = cursor.getString(cursor.getColumnIndex("Altercode"));
            }

        }
        catch(Exception e)
        {

        }
        finally
        {
            if (cursor != null) cursor.close();
        }
        return alt;
    }

    public void LoadCustomerCode()
    {
        try
        {
            String oQry = "SELECT * FROM CustomerOnClick ";
            Cursor cursor = mgsdb.rawQuery(oQry, null);
            if (cursor != null)
            {

                if (cursor.moveToFirst())
                {
                    // Only the first CustomerOnClick row counts. A non-numeric Acno throws
                    // NumberFormatException, which is logged and shown as a toast, and gcode then
                    // stays 0.
                    gcode = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Acno")));
                    cursor.close();
                    String query2 = "SELECT * FROM CustomerData where Acno ='" + gcode + "' ";
                    Cursor cursor2 = mgsdb.rawQuery(query2, null);
                    if (cursor2 != null)
                    {
                        if (cursor2.moveToFirst())
                        {
                            gName = cursor2.getString(cursor2.getColumnIndex("Customer_name"));
                            String addr1 = cursor2.getString(cursor2.getColumnIndex("Address"));
                            String addr2 = cursor2.getString(cursor2.getColumnIndex("Address1"));
                            String addr3 = cursor2.getString(cursor2.getColumnIndex("Address2"));
                            String altercode=cursor2.getString(cursor2.getColumnIndex("Altercode"));

                            mcustomercodeText.setText(altercode);
                            // Address parts are joined with ", " and empty parts are skipped. For
                            // example, Address "12 Main St", Address1 "" and Address2 "Eastside"
                            // give "12 Main St, Eastside". A null part throws at length() and
                            // lands in the catch below.
                            if (addr1.length() > 0) {
                                gAddress = addr1;
                            }
                            if(addr2.length()> 0)
                            {
                                gAddress = gAddress + ", " + addr2;
                            }
                            if(addr3.length()> 0)
                            {
                                gAddress = gAddress + ", " + addr3;
                            }

                            cursor2.close();
                            query2 = "SELECT * FROM CustomerData where Acno ='" + gcode + "' ";
                            cursor2 = mgsdb.rawQuery(query2, null);
                            if (cursor2 != null)
                            {
                                cursor2.moveToFirst();

                            }
                        }
                    }
                }

            }

        }
        catch(Exception e)
        {
            GlobalParameter gparam = (GlobalParameter) getApplicationContext();
            gparam.appendLog(e);
            Toast.makeText(getApplicationContext(), gparam.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    public void getCartInfoValue() {
        try {
            final TextView cItem = (TextView) findViewById(R.id.noitem);
            final TextView cvalue = (TextView) findViewById(R.id.value);
            final TextView cqty = (TextView) findViewById(R.id.totalqty);
            // Applies the same filters as LoadItemData but counts POrder rows rather than distinct
            // items, so an item ordered twice adds 2 to Item. SQLite matches column and table
            // names without regard to case, so qty and porder refer to Qty and POrder.
            String scqry="SELECT count(*) as Item,SUM(Qty*Srate) as value,SUM(qty+fqty) as totalqty FROM POrder where Acno="+gcode+" and OrderNo<>'null' and ItemCode not in(select ItemCode from porder where Tag='P')";
            Cursor c = mgsdb.rawQuery(scqry, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    String Item = c.getString(c.getColumnIndex("Item"));
                    String value = c.getString(c.getColumnIndex("value"));
                    String Totalqty = c.getString(c.getColumnIndex("totalqty"));
                    // With no matching rows, count(*) gives 0 but both SUMs give NULL. getString
                    // returns NULL as null, so the fallbacks show 0 and 0.00.
                    if (Totalqty != null)
                        cqty.setText("Item Qty : " + Totalqty);
                    else
                        cqty.setText("Item Qty : " + "0");

                    if (Item != null)
                        cItem.setText("No Item : " + Item);
                    else
                        cItem.setText("No Item : " + "0");

                    if (value != null)
                        cvalue.setText("Value : " + value);
                    else
                        cvalue.setText("Value : " + "0.00");
                }
            }
        } catch (Exception e) {
        }

    }
    public void finishActivity()
    {
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Takes a View so it can be wired as a layout onClick handler. It reads the Acno of the first
     * CustomerOnClick row and confirms it in CustomerData. When either lookup finds nothing, scode
     * stays empty and is still sent.
     */
    public void change_customer(View view) {
        try {
            String scode = "";
            String oQry = "SELECT * FROM CustomerOnClick ";
            Cursor cursor = mgsdb.rawQuery(oQry, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    int acno = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Acno")));
                    cursor.close();
                    String query2 = "SELECT * FROM CustomerData where Acno ='" + String.valueOf(acno) + "' ";
                    Cursor cursor2 = mgsdb.rawQuery(query2, null);
                    if (cursor2 != null) {
                        if (cursor2.moveToFirst()) {
                            scode=cursor2.getString(cursor2.getColumnIndex("Acno"));
                            cursor2.close();
                        }
                    }
                }
            }
            Intent intent = new Intent(getApplicationContext(), SearchCustomerListActivity.class);
            intent.putExtra("CheckBillUpDate", "ResetCustomer");
            intent.putExtra("Customercode",scode);
            startActivity(intent);
            // finish() removes this screen, so going back from the search screen does not return
            // here.
            finish();
        } catch (Exception e) {
            GlobalParameter gparam = (GlobalParameter) getApplicationContext();
            gparam.appendLog(e);
            Toast.makeText(getApplicationContext(), gparam.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
