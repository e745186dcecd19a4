/*
 * Binds the tracking screen's views and fills the header with the customer's name, alternate code
 * and an address built from three CustomerData columns, then calls GetOrderTracking to load the
 * list. One database handle, mgsdb, serves both the address lookup and the tracking query, so
 * onCreate opens it before either runs. The adapter is set with no cursor and receives rows only
 * when the query returns at least one. Going back clears a static flag on the customer list screen
 * and reopens that screen.
 */
package com.teldalix.weborderapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.OrderTrackingAdapter;

/**
 * Shows up to ten tracking rows for the customer passed in by intent extras, read from the local
 * TeldaLixDatabase.db.
 */
public class OrderTrackingActivity extends AppCompatActivity {

    TextView empty_message_order_tracking;
    ListView order_tracking_listview;
    LinearLayout customer_info_layout;
    TextView Customername_order_tracking,codecustomer_order_tracking,customeraddress_order_tracking;
    OrderTrackingAdapter orderTrackingAdapter;
    String CustCode,CustName,CustAlterCode;
    private SQLiteDatabase mgsdb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);

        empty_message_order_tracking = (TextView) findViewById(R.id.empty_message_order_tracking);
        order_tracking_listview = (ListView) findViewById(R.id.order_tracking_listview);
        Customername_order_tracking = (TextView)findViewById(R.id.Customername_order_tracking);
        codecustomer_order_tracking = (TextView)findViewById(R.id.codecustomer_order_tracking);
        customeraddress_order_tracking = (TextView)findViewById(R.id.customeraddress_order_tracking);
        customer_info_layout = (LinearLayout)findViewById(R.id.customer_info_layout);
        mgsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        Intent callIntent = getIntent();
        CustName = callIntent.getStringExtra("CustName");
        CustAlterCode = callIntent.getStringExtra("CustAlterCode");
        CustCode = callIntent.getStringExtra("CustCode");
        Customername_order_tracking.setText(CustName);
        codecustomer_order_tracking.setText(CustAlterCode);


        // Acno is matched against the CustCode extra, and only the first matching row is read; if
        // none matches, combinedAddress stays null and the address view gets null text.
        String AddressSelect = "SELECT * FROM CustomerData where Acno = ? ";
        Cursor cursor_cust = mgsdb.rawQuery(AddressSelect, new String[]{String.valueOf(CustCode)});
        String combinedAddress = null;
        if (cursor_cust != null)
        {
            if (cursor_cust.moveToFirst()) {

                String  CustAddress   = cursor_cust != null ? cursor_cust.getString(cursor_cust.getColumnIndex("Address")) : null;
                String  CustAddress1  = cursor_cust != null ? cursor_cust.getString(cursor_cust.getColumnIndex("Address1")) : null;
                String  CustAddress2  = cursor_cust != null ? cursor_cust.getString(cursor_cust.getColumnIndex("Address2")) : null;
                // The address is joined from non-empty parts with ", " between them: Address "A",
                // Address1 empty, Address2 "C" gives "A, C"; Address empty and Address1 "B" gives
                // just "B".
                combinedAddress = CustAddress;
                // An empty first part resets the result to null, so the next non-empty part starts
                // the text instead of following a leading ", ".
                if (CustAddress.length() <= 0)
                {
                   combinedAddress = null;
                }

                if (CustAddress1.length() > 0)
                {
                    combinedAddress = combinedAddress == null ? CustAddress1 : combinedAddress+  ", " + CustAddress1;
                }

                if (CustAddress2.length() > 0)
                {
                    combinedAddress = combinedAddress == null ? CustAddress2 : combinedAddress+  ", " + CustAddress2;
                }

            }
        }
        customeraddress_order_tracking.setText(combinedAddress);

        Log.d("cursor_custcode",CustCode);

        // The adapter starts with no cursor; GetOrderTracking later hands it the query result
        // through changeCursor, which also closes any cursor it held before.
        orderTrackingAdapter = new OrderTrackingAdapter(this, null);
        order_tracking_listview.setAdapter(orderTrackingAdapter);

        GetOrderTracking();
    }

    /**
     * rowid is aliased to _id because a CursorAdapter needs that column. Vdt is read by fixed
     * positions: characters 1-2 are the day, 4-6 the month name and 8-11 the year.
     * The converted Vdt comes after * so that the adapter's lookup by name finds it, and the rows
     * are ordered by the stored date's year, month and day, latest first.
     */
    public void GetOrderTracking()
    {
        // Converts Vdt from dd-Mon-yyyy to dd/MM/yyyy for display
        String query ="select rowid as _id,*,substr(Vdt,1,2) || '/' || case substr(Vdt,4,3) " +
        "when 'Jan' then '01' when 'Feb' then '02' when 'Mar' then '03' " +
        "when 'Apr' then '04' when 'May' then '05' when 'Jun' then '06' " +
        "when 'Jul' then '07' when 'Aug' then '08' when 'Sep' then '09' " +
        "when 'Oct' then '10' when 'Nov' then '11' when 'Dec' then '12' else '' end  || '/' || substr(Vdt,8,4) as Vdt from Tracking  " +
        " where Acno=? order by substr(Vdt,8,4) Desc,instr('JanFebMarAprMayJunJulAugSepOctNovDec',substr(Vdt,4,3)) Desc,substr(Vdt,1,2) Desc Limit 10";

        // The month sort key is the position of the month name in the packed string (Jan 1, Feb 4,
        // Mar 7, up to Dec 34), so descending order puts later months first, and a month name not
        // found gives 0 and sorts last within its year. Days compare as two-character text, which
        // matches numeric order because the field is fixed width.
        Cursor trackingCursor = mgsdb.rawQuery(query, new String[]{String.valueOf(CustCode)});
        // With no rows, moveToFirst is false, so the adapter keeps no cursor, the empty message
        // appears and the customer header is hidden.
        if (trackingCursor != null && trackingCursor.moveToFirst()) {
            orderTrackingAdapter.changeCursor(trackingCursor);
        }
        else
        {
            empty_message_order_tracking.setVisibility(View.VISIBLE);
            customer_info_layout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static flag on SearchCustomerListActivity is cleared before that screen is started
        // again, after super has already handled the back press.
        SearchCustomerListActivity.order_tracking = 0;
        Intent intent = new Intent(getApplicationContext(), SearchCustomerListActivity.class);
        startActivity(intent);
    }
}
