/*
 * Lists distinct customers from CustomerDelivery whose Stage is 'DU', shows a total count, and
 * narrows the list by name or slip number as the user types. onCreate calls InitializeComponent,
 * then loads every pending customer, then attaches the search listener. That order matters because
 * LoadCustomer and the listener use the database, adapter and views that InitializeComponent sets
 * up. Tapping a row opens DeliveryManagementActivity with the row's customer code as the
 * "CustCode" extra.
 */
package com.teldalix.weborderapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.SearchCustomerAdapter;
import com.teldalix.weborderapp.Classes.CustomerModel;

import java.util.ArrayList;

public class DeliveryCustomersListActiviy extends AppCompatActivity
{
    /**
     * Backing list of the adapter, cleared and refilled in place by LoadCustomer.
     */
    public ArrayList<CustomerModel> customerList;
    private ListView list;
    private SearchCustomerAdapter customerListAdapter;
    private SQLiteDatabase gsdb = null;
    private SearchView editsearch;
    private TextView mtotalCustomerview;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //Calling the parent class Oncreate
        super.onCreate(savedInstanceState);

        //setting the layout file as the UI for this activity
        setContentView(R.layout.activity_delivery_customers);

        InitializeComponent();
        LoadCustomer("");
        SearchCustomer();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is taken from the adapter, so it is the row as currently listed after
                // any search.
                CustomerModel dataModel = (CustomerModel) list.getAdapter().getItem(position);
                Intent i=new Intent(DeliveryCustomersListActiviy.this,DeliveryManagementActivity.class);
                i.putExtra("CustCode",dataModel.getCustomercode());
                startActivity(i);
            }
        });
    }
    public void SearchCustomer() {
        editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // new Handler() binds to the looper of the calling thread, which here is the UI
                // thread. The reload therefore runs just after this callback returns, and each
                // keystroke posts its own reload.
                Handler handler = new Handler();
                handler.post(() -> {
                    customerList.clear();
                    customerListAdapter.clearAllData();
                    LoadCustomer(newText);
                });
                // Returning false lets the SearchView apply its default handling as well.
                return false;
            }
        });
    }
    /**
     * Opens the database, finds the views and binds an empty list to the adapter; it must run
     * before LoadCustomer or SearchCustomer touch these fields.
     */
    public void InitializeComponent(){
        gsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        list = (ListView) findViewById(R.id.listview);
        editsearch = (SearchView) findViewById(R.id.search);
        mtotalCustomerview=findViewById(R.id.totalcustomer);
        customerList = new ArrayList<>();
        customerListAdapter = new SearchCustomerAdapter(this, customerList);
        list.setAdapter(customerListAdapter);
        customerListAdapter.notifyDataSetChanged();
        customerList.clear();

    }
    public void LoadCustomer(String newText) {
        Cursor cursor = null;
        try {
            customerList.clear();
            customerListAdapter.notifyDataSetChanged();
            String Query="";
            String[] queryArgs = null;
            // Null or empty text loads all 'DU' customers. Otherwise Name or SlipNo must contain
            // the text, which is bound twice as %text%.
            if (newText!=null && !newText.equals(""))
            {
                 // DISTINCT applies to all the selected columns. SlipNo is not among them, so
                 // several slips for the same customer collapse into one row.
                 Query="SELECT distinct Acno,Name,Altercode,Address,Address1,Address2,Mobile,SAlterCode,City from CustomerDelivery " +
                         "where Stage='DU' and (Name like ? or SlipNo like ?) order by Name";
                 queryArgs = new String[]{"%" + newText + "%", "%" + newText + "%"};
            }
            else
            {
                 Query="SELECT distinct Acno,Name,Altercode,Address,Address1,Address2,Mobile,SAlterCode,City from CustomerDelivery " +
                         "where Stage='DU' order by Name";
            }
            cursor = gsdb.rawQuery(Query, queryArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The total comes from the cursor's row count, so it counts distinct
                        // customer rows rather than slips. It is only set when at least one row is
                        // returned, so an empty result leaves the previous total on screen.
                        mtotalCustomerview.setText("Total Customers = " + String.format("%d", cursor.getCount()));
                        String customerName = cursor.getString(cursor.getColumnIndex("Name"));
                        String Acno = cursor.getString(cursor.getColumnIndex("Acno"));
                        String Altercode = cursor.getString(cursor.getColumnIndex("Altercode"));
                        String address2 = cursor.getString(cursor.getColumnIndex("Address"));
                        String address3 = cursor.getString(cursor.getColumnIndex("Address1"));
                        String address4 = cursor.getString(cursor.getColumnIndex("Address2"));
                        String Phone = cursor.getString(cursor.getColumnIndex("Mobile"));
                        String SubAltercode = cursor.getString(cursor.getColumnIndex("SAlterCode"));
                        String City = cursor.getString(cursor.getColumnIndex("City"));
                        // Only the name, Acno, address lines, phone, Altercode, SAlterCode and
                        // City come from the row; the remaining arguments are fixed literals.
                        CustomerModel dataModell = new CustomerModel(customerName, Acno,address2,address3,address4,
                                "", "",Phone,"500","",Altercode,SubAltercode,
                                City, false,false,"","","","");
                        customerList.add(dataModell);

                    } while (cursor.moveToNext());
                }
            }
            customerListAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // Any failure is logged and shown as the generic error toast, and the finally block
            // closes the cursor.
            GlobalParameter applicationContext = ((GlobalParameter) getApplicationContext());
            applicationContext.appendLog(ex);
            Toast.makeText(getApplicationContext(), applicationContext.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
