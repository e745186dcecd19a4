/*
 * Builds a top-ten list of customers, ranked by how many distinct orders tagged 'X' each has, from
 * the local SQLite order data. onCreate opens the database, creates the scratch table TopCustomer
 * and gives the adapter customerList. It then calls getDataFromDatabase, which fills TopCustomer
 * with one aggregate row per account. Next it calls showCustomer, which reads the top rows joined
 * with customer details into customerList and drops the scratch table. Errors in either step are
 * logged through the application object and shown as a short toast.
 */
package com.teldalix.weborderapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.TopCustomerAdapter;
import com.teldalix.weborderapp.Classes.CustomerModel;

import java.util.ArrayList;
import java.util.List;

public class TopCustomerActivity extends AppCompatActivity {
    /**
     * Database handle opened in onCreate and used by every query in this class; no method checks
     * it for null.
     */
    private SQLiteDatabase gsdb = null;
    private ListView list;
    private TextView mnoplaceorderText;
    private TopCustomerAdapter customerListAdapter;
    /**
     * Account numbers as strings, collected by getDataFromDatabase and used only to drive its
     * per-account queries.
     */
    private List customerlist;
    private ProgressDialog mprogressDialog;
    /**
     * CustomerModel rows that showCustomer refills and that the list adapter is given.
     */
    public ArrayList<CustomerModel> customerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_customer);

        // Opens the database file in write-ahead logging mode, creating the file if it is absent.
        gsdb = openOrCreateDatabase("TeldaLixDatabase.db", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
        String createsql = "create table if not exists TopCustomer(Acno Integer,NoOrder varchar,Amount double,Customer varchar,Address varchar)";
        // "if not exists" lets this succeed when the table is still present because an earlier
        // showCustomer never reached its drop.
        gsdb.execSQL(createsql);


        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setMessage("Loading...");
        list = (ListView) findViewById(R.id.listview);
        mnoplaceorderText = (TextView) findViewById(R.id.Noplacedorder);

        customerlist = new ArrayList();

        customerList = new ArrayList<CustomerModel>();
        customerListAdapter = new TopCustomerAdapter(TopCustomerActivity.this, customerList);
        list.setAdapter(customerListAdapter);
        customerListAdapter.notifyDataSetChanged();

        // Must run before showCustomer, which reads only the TopCustomer rows inserted here.
        getDataFromDatabase();
        showCustomer();
    }

    /**
     * Shows the no-orders text when no tagged account exists, then rebuilds TopCustomer with one
     * row per account: its distinct order count, total net amount, name and address.
     */
    public void getDataFromDatabase() {
        Cursor cursor = null;
        try {
            customerlist.clear();
            customerListAdapter.notifyDataSetChanged();
            String sql = "select distinct(Acno),CustomerName from Porder where Tag='X'";
            cursor = gsdb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    cursor.getString(cursor.getColumnIndex("CustomerName"));
                    String acno = cursor.getString(cursor.getColumnIndex("Acno"));
                    customerlist.add(acno);
                } while (cursor.moveToNext());
                mnoplaceorderText.setVisibility(View.GONE);
            } else {
                mnoplaceorderText.setVisibility(View.VISIBLE);
            }
            // Empties the scratch table first so rows from an earlier fill are not counted twice;
            // this runs even when no account was found.
            gsdb.execSQL("Delete from TopCustomer");
            for (int k = 0; k < customerlist.size(); k++) {
                ContentValues contentValues = new ContentValues();
                // With no GROUP BY the aggregates fold into one row per account, e.g. tagged
                // orders A1, A1 and A2 worth 100 and 50 give a count of 2 and a sum of 150.
                String sql1 = "select count( distinct OrderNo),Acno,CustomerName,sum(NetAmount),OrderDate,Address from Porder where Acno=? and Tag='X' " + "order by count( distinct OrderNo) desc ";
                Cursor cursor1 = gsdb.rawQuery(sql1, new String[]{customerlist.get(k).toString()});
                if (cursor1 != null && cursor1.moveToFirst()) {
                    do {
                        String orderCount = cursor1.getString(cursor1.getColumnIndex("count( distinct OrderNo)"));
                        String acno = cursor1.getString(cursor1.getColumnIndex("Acno"));
                        String customername = cursor1.getString(cursor1.getColumnIndex("CustomerName"));
                        String amount = cursor1.getString(cursor1.getColumnIndex("sum(NetAmount)"));
                        String Address = cursor1.getString(cursor1.getColumnIndex("Address"));
                        // A null or non-numeric account throws here and jumps to the catch, so the
                        // remaining accounts are skipped; rows already inserted stay.
                        contentValues.put("Acno", Integer.parseInt(acno));
                        contentValues.put("NoOrder", orderCount);
                        contentValues.put("Amount", amount);
                        contentValues.put("Customer", customername);
                        contentValues.put("Address", Address);

                        // SQLiteDatabase.insert returns -1 instead of throwing when a row is
                        // rejected, so such a row is dropped silently.
                        gsdb.insert("TopCustomer", null, contentValues);

                        Log.d("Data1245", " " + customername + "   " + acno + "    " + orderCount);
                    } while (cursor1.moveToNext());
                }
            }
        } catch (Exception ex) {
            // Casts the application context, so the app's Application class must be
            // GlobalParameter for this handler to work.
            GlobalParameter globalParameter = ((GlobalParameter) getApplicationContext());
            globalParameter.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the account cursor whether the loop finished or an exception ended it.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the Altercode of the first Master row with Slcd 'SM' and the given Code, or an empty
     * string when no row matches.
     */
    public String getSManAlterCode(String smanCode) {
        String sql = "";
        Cursor cursor;
        sql = "SELECT * FROM Master where Slcd='SM' and Code=?";
        cursor = gsdb.rawQuery(sql, new String[]{smanCode});
        if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("Altercode"));
        }
        return "";
    }


    /**
     * Loads up to ten TopCustomer rows, highest order count first, into customerList as
     * CustomerModel entries, then drops TopCustomer whatever the outcome.
     */
    public void showCustomer() {
        Cursor cursor = null;
        try {
            customerList.clear();
            customerListAdapter.notifyDataSetChanged();

            // Only the ten rows with the highest NoOrder values are shown.
            // The customer's alter code, city and lock come from CustomerData; NoOrder is text,
            // so it is ordered as a number.
            String sql = "select t.NoOrder,t.Amount,t.Acno,t.Customer,t.Address,c.Altercode as AlterCode,ifnull(c.CITY,'') as CITY,c.LockStatus,c.LockReason from TopCustomer t left join CustomerData c on c.Acno=t.Acno order by cast(t.NoOrder as integer) desc limit 10;";
            // For example, counts '9' and '12' put 12 first; compared as text, '9' would come
            // first.
            cursor = gsdb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String orderCount = cursor.getString(cursor.getColumnIndex("NoOrder"));
                    String amount = cursor.getString(cursor.getColumnIndex("Amount"));
                    String acno = cursor.getString(cursor.getColumnIndex("Acno"));
                    String altercode = cursor.getString(cursor.getColumnIndex("AlterCode"));
                    String customername = cursor.getString(cursor.getColumnIndex("Customer"));
                    String Address = cursor.getString(cursor.getColumnIndex("Address")).trim();
                    // ifnull gives a customer with no CustomerData row an empty city, so trim
                    // always has a value here.
                    String CITY = cursor.getString(cursor.getColumnIndex("CITY")).trim();
                    cursor.getString(cursor.getColumnIndex("LockStatus"));
                    cursor.getString(cursor.getColumnIndex("LockReason"));

                    // Only the name, account, amount, order count, address, alter code and city
                    // come from the query; the other arguments are fixed literals.
                    customerList.add(new CustomerModel(customername, acno, amount, orderCount, "", "", "", Address,
                            "500", "", altercode, "-", CITY, false, false, "","","",""));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            GlobalParameter globalParameter = ((GlobalParameter) getApplicationContext());
            globalParameter.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs even after an error, so the table must be created again, as onCreate does,
            // before the next fill; otherwise the delete in getDataFromDatabase fails and ends in
            // its catch.
            gsdb.execSQL("DROP TABLE IF EXISTS TopCustomer");
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
