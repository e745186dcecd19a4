/*
 * Lists the current user's customers from CustomerData with their area and route names, and
 * filters them as the user types. onResume rebuilds mCustomerList from the database and creates a
 * fresh adapter each time the activity comes to the foreground. The text watcher set in onCreate
 * sends each change to that adapter's filter. Back returns RESULT_OK without data.
 */
package com.teldalix.weborderapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.parameterCustomerAdapter;
import com.teldalix.weborderapp.Classes.CustomerParameter;

import java.util.ArrayList;

public class CustomerSearch extends AppCompatActivity {

    private ListView lvCustomers;
    private parameterCustomerAdapter adapter;
    private SQLiteDatabase gsdb = null;
    private EditText etSearch;
    /**
     * Reused across resumes and cleared before each reload.
     */
    private ArrayList<CustomerParameter> mCustomerList = new ArrayList<>();
    private String guserId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_search);

        getSupportActionBar().setTitle("Customer Search");

        // Same database file that the other activities in this package open by name; it is created
        // empty if absent.
        gsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        etSearch = (EditText) findViewById(R.id.searchCustomrer);

        lvCustomers = (ListView) findViewById(R.id.listviewSearchCustomer);

        ((GlobalParameter)getApplicationContext()).setAlterCode("00");

        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // adapter is created in onResume, which always runs after onCreate and before any
                // typing, so it is set by the time this fires.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {}
        });
    }

    /**
     * Back always reports RESULT_OK with no data Intent and finishes this activity directly,
     * without calling the superclass handler.
     */
    @Override
    public void onBackPressed()
    {
        GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());

        setResult(RESULT_OK, null);

        finish();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Cleared first so that returning to this screen does not append a second copy of every
        // customer.
        mCustomerList.clear();

        Cursor cCustomer;
        // Area and route names come from Master entries with slcd 'AR' and 'RT', and a missing
        // entry gives NULL. Customers are limited to salesmen (slcd 'SM') whose Altercode shares
        // its first three characters with the current user's Master row, sorted by name.
        String query="SELECT C.Status,C.TrimName,C.Customer_name ,C.Acno,C.Altercode " +
                ",( SELECT A.Name FROM Master A WHERE A.Code = C.Area AND A.slcd = 'AR' ) AS AreaName " +
                ",( SELECT A.Name FROM Master A WHERE A.Code = C.Route AND A.slcd = 'RT' ) AS RouteName " +
                "FROM CustomerData C " +
                "WHERE C.sman IN ( SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " +
                "'"+((GlobalParameter)getApplicationContext()).getUserID()+"' ) AND slcd = 'SM' )  order by C.Customer_name";

        cCustomer = gsdb.rawQuery(query, null);

        if (cCustomer != null)
        {

            if (cCustomer.moveToFirst()) {
                do {
                    String customerName = cCustomer.getString(cCustomer.getColumnIndex("Customer_name"));
                    String customerCode = cCustomer.getString(cCustomer.getColumnIndex("Altercode"));
                    String Acno = cCustomer.getString(cCustomer.getColumnIndex("Acno"));
                    String Area_Name = cCustomer.getString(cCustomer.getColumnIndex("AreaName"));
                    String Route_Name = cCustomer.getString(cCustomer.getColumnIndex("RouteName"));
                    String TrimName = cCustomer.getString(cCustomer.getColumnIndex("TrimName"));
                    String Status = cCustomer.getString(cCustomer.getColumnIndex("Status"));

                    // NULL area or route names become empty strings before they reach the model.
                    if (Area_Name==null)
                    {
                        Area_Name="";
                    }
                    if (Route_Name==null)
                    {
                        Route_Name="";
                    }

                            // The Altercode value is passed both as the customer code and as the
                            // last argument.
                            CustomerParameter customerInformationModel = new CustomerParameter(customerName, customerCode, Area_Name,
                                    Route_Name, TrimName, Status, customerCode);

                    mCustomerList.add(customerInformationModel);
                }while (cCustomer.moveToNext());
            }
            cCustomer.close();
        }
            // A new adapter on every resume drops any filter set on the previous one. The text
            // watcher still reaches the newest adapter, because it reads the field each time it
            // fires.
            adapter = new parameterCustomerAdapter(this, mCustomerList);
            lvCustomers.setAdapter(adapter);
}

    // Get the user id of the salesman login
    //============================================================================================
    public void getUserInformation()
    {
        // Reads every Login row of type 'SL'. guserId ends up with the UserId of the last row, and
        // is left unchanged when there are none.
        Cursor cursor = null;
        try
        {
            //GET USER NAME FROM LOGIN TABLE
            cursor = gsdb.rawQuery("SELECT * FROM Login where UserType='SL'", null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        guserId= cursor.getString(cursor.getColumnIndex("UserId"));
                    }
                    while (cursor.moveToNext());
                }
            }

        }
        catch (Exception ex)
        {
            // A query failure is logged and shown as the generic error toast; the finally block
            // still closes the cursor.
            GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());
            applicationContext.appendLog(ex);
            Toast.makeText(getApplicationContext(), applicationContext.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
    //============================================================================================
}
