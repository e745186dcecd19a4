/*
 * Shows customers with pending cart rows in a RecyclerView. onCreate opens the local database and
 * attaches a linear list adapter over mcartItemDetailList. It then calls loadCartCustomers, which
 * fills that list from a query and notifies the adapter.
 */
package com.teldalix.weborderapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.weborderapp.AdapterCollection.CartItemCustomerAdapter;
import com.teldalix.weborderapp.Classes.CartItemDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each customer name that has pending cart rows in POrder, once per distinct name.
 */
public class CartItemCustomerActivity extends AppCompatActivity {

    /**
     * Backing list handed to the adapter in onCreate; loadCartCustomers appends to it and then
     * notifies the adapter.
     */
    private List<CartItemDetail> mcartItemDetailList = new ArrayList<>();
    private SQLiteDatabase mgsdb = null;
    private RecyclerView mrecyclerView;
    private CartItemCustomerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_item_customer);

        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        mrecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new CartItemCustomerAdapter(mcartItemDetailList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mrecyclerView.setLayoutManager(mLayoutManager);
        mrecyclerView.setItemAnimator(new DefaultItemAnimator());
        mrecyclerView.setAdapter(mAdapter);

        loadCartCustomers();

    }

    /**
     * Fills mcartItemDetailList from the join of CustomerData and the pending POrder rows on Acno. Any exception
     * is logged, and the list keeps whatever was added before it.
     */
    private void loadCartCustomers() {

        Cursor cursor = null;

        try
        {

            // Only POrder rows tagged P are joined to their customer by Acno. Because the rows are
            // grouped by name, itemscm1 and itemscm2 come from one row of each group, as SQLite
            // picks it.
            String sSql=
                    "SELECT distinct(CustomerData.Customer_name),POrder.itemscm1,POrder.itemscm2 " +
                            "FROM CustomerData ,POrder " +
                            "WHERE  CustomerData.Acno =POrder.Acno and POrder.Tag='P' group by CustomerData.Customer_name ";

            cursor = mgsdb.rawQuery(sSql,null);

            // The join can repeat a customer once per cart row, so the grouping keeps one entry per
            // name.
            if( (cursor!=null)&&(cursor.moveToFirst()) ) {
                do {
                    // Builds the count text from the two columns, so values 3 and 1 give " (3+1)"
                    // with a leading space.
                    String iItems = " (" + cursor.getString(cursor.getColumnIndex("itemscm1")) + "+" +  cursor.getString(cursor.getColumnIndex("itemscm2")) + ")";

                    // Only the name and the item text vary per row; the other constructor
                    // arguments are fixed strings.
                    CartItemDetail cartCustomer = new CartItemDetail(cursor.getString(cursor.getColumnIndex("Customer_name")), "Action & Adventure", "2015","","","","","",iItems );
                    cartCustomer.fullScheme = "";
                    mcartItemDetailList.add(cartCustomer);

                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            GlobalParameter globalParameter = (GlobalParameter)getApplicationContext();
            globalParameter.appendLog(e);
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }

        // Runs once per load after the cursor is closed, on both the success path and the
        // exception path.
        mAdapter.notifyDataSetChanged();
    }

}
