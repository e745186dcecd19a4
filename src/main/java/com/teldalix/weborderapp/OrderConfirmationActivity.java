/*
 * Shows pending orders grouped per customer and decides how the screen closes. LoadData fills the
 * list from POrder joined with the item and customer tables. OnConfirm starts getOrderAmount on a
 * worker thread and checks for unconfirmed lines; onBackPressed compares today's order total with
 * the customer minimum. Either path opens AlertConfirm when unconfirmed lines remain. mAmount,
 * MinOrdAmt and strOrderAmount are shared by these methods and hold whatever LoadData and
 * getOrderAmount last wrote.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.OrderConfirmationAdapter;
import com.teldalix.weborderapp.Classes.OrderConfirmationModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderConfirmationActivity extends AppCompatActivity {
    private ListView mList;
    public SQLiteDatabase gsdb = null;
    private OrderConfirmationAdapter adapter;
    private ArrayList<OrderConfirmationModel> mArrayList = new ArrayList<>();
    /**
     * mAmount and MinOrdAmt keep the last row LoadData reads, and stay "" and null when no row is
     * read. strOrderAmount stays null until getOrderAmount has run.
     */
    String mAmount = "", strOrderAmount, MinOrdAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_confirmation);
        super.onCreate(savedInstanceState);

        gsdb = openOrCreateDatabase("TeldaLixDatabase.db", MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
        mList = findViewById(R.id.list);
        LoadData();
        GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
        // Discount editing is enabled in the adapter only when the global flag is exactly "Y".
        Boolean allowDiscount = false;
        if(globalParameter.global_ALLOWDIS.equals("Y"))
            allowDiscount = true;
        adapter = new OrderConfirmationAdapter(this, mArrayList, this,allowDiscount);
        mList.setAdapter(adapter);


    }

    void LoadData() {
        try {
            // Returns one row per customer account. Only pending lines (Tag 'P') whose item has
            // non-zero Clqty count. Amount sums Qty times Srate and ItemCount counts item codes.
            // Non-aggregated columns such as OrderDate, Confirm and remark come from a single line
            // of each group, as SQLite picks it.
            Cursor cursor = gsdb.rawQuery("SELECT C.altdis as aDis,C.Dis as oDis,O.Dis,O.remark,C.Altercode,C.Acno,C.Customer_Name as CName,O.OrderDate,O.OrderTime," +
                    "SUM(O.Qty*O.Srate) as Amount,Count(O.ItemCode) as ItemCount,O.Confirm,C.MinOrdAmt FROM POrder O  \n" +
                    "inner join ItemDataPOrder i on i.Itemcode =O.ItemCode inner join CustomerData C on C.Acno=O.Acno where  O.Tag='P' and i.Clqty<>0 group by O.Acno",null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String Altercode = cursor.getString(cursor.getColumnIndex("Altercode"));
                        String Acno = cursor.getString(cursor.getColumnIndex("Acno"));
                        String CName = cursor.getString(cursor.getColumnIndex("CName"));
                        String OrderDate = cursor.getString(cursor.getColumnIndex("OrderDate"));
                        String OrderTime = cursor.getString(cursor.getColumnIndex("OrderTime"));
                        mAmount = cursor.getString(cursor.getColumnIndex("Amount"));
                        String ItemCount = cursor.getString(cursor.getColumnIndex("ItemCount"));
                        String Confirm = cursor.getString(cursor.getColumnIndex("Confirm"));
                        String remark = cursor.getString(cursor.getColumnIndex("remark"));
                        String dis = cursor.getString(cursor.getColumnIndex("Dis"));
                        Double odis = cursor.getDouble(cursor.getColumnIndex("oDis"));
                        Double adis = cursor.getDouble(cursor.getColumnIndex("aDis"));
                        String minordamt = MinOrdAmt = cursor.getString(cursor.getColumnIndex("MinOrdAmt"));
                        // The customer's alternate discount wins when it is positive; otherwise
                        // the order discount is used. Example: aDis 0 with oDis 5 gives 5, and
                        // aDis 2 with oDis 5 gives 2.
                        double adisnew = 0d;
                        if(adis > 0)
                            adisnew = adis;
                        else
                            adisnew = odis;

                        OrderConfirmationModel oc = new OrderConfirmationModel(CName, Altercode, Acno, OrderDate, OrderTime, ItemCount, mAmount,remark,dis,adisnew,minordamt);
                        // The tick follows the group's Confirm value: "C" ticks the row, anything
                        // else leaves it unticked.
                        if(Confirm.equals("C"))
                            oc.setChecked(true);
                        else
                            oc.setChecked(false);

                        mArrayList.add(oc);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception E) {
            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
            globalParameter.appendLog(E);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * With no loaded order (empty mAmount), or no computed total (OnConfirm has not filled
     * strOrderAmount), the screen simply closes. Otherwise the total is cut to an integer, so
     * "1499.75" becomes 1499.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mAmount.equals(null) || mAmount.equals("")) {
                finish();
            } else {
                if (strOrderAmount != null) {
                    int tempAmount = Double.valueOf(Double.parseDouble(strOrderAmount)).intValue();
                    // MinOrdAmt must parse as a whole number; a null or decimal value throws, and
                    // the catch keeps the screen open. Below the minimum, the toast names both
                    // amounts and the screen closes without setting a result.
                    if (tempAmount < Integer.parseInt(MinOrdAmt)) {
                        Toast.makeText(OrderConfirmationActivity.this, "Minimum Order Amount is " + MinOrdAmt + " Your Order Amount is " + mAmount + ", Please Add some more item.",Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // At or above the minimum, unconfirmed lines open the dialog; with none
                        // left, the screen returns RESULT_OK.
                        if (GetUnConfirmation() > 0)
                            AlertConfirm();
                        else {
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                }
                else
                    finish();
            }
        } catch (Exception e) {
            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
            globalParameter.appendLog(e);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * getOrderAmount runs on a new single-thread executor that is not awaited, so strOrderAmount
     * is filled whenever that query ends and is read later by onBackPressed. With no unconfirmed
     * lines, the screen finishes without setting a result.
     */
    public void OnConfirm(View view) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            getOrderAmount();
        });



        if (GetUnConfirmation() > 0) {
            AlertConfirm();
        }
        else {
            finish();
        }
    }




    /**
     * COUNT yields one row, so the loop returns on its first pass. 0 comes back only when the
     * query fails or no row is returned.
     */
    public int GetUnConfirmation() {
        try {
            Cursor cursor = gsdb.rawQuery("SELECT Count(*) as ItemCount FROM POrder  where Tag='P' and Confirm='N'", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String ItemCount = cursor.getString(cursor.getColumnIndex("ItemCount"));
                        return Integer.parseInt(ItemCount);
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception E) {
            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
            globalParameter.appendLog(E);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            E.printStackTrace();
        }
        return 0;
    }

    /**
     * Both buttons finish with RESULT_OK, so the caller cannot tell confirm from cancel by the
     * result code.
     */
    public void AlertConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Want to Confirm Selected Order!");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Only unconfirmed pending lines whose own MinOrdAmt is NULL or '0' become
                    // 'C'; lines with a non-zero minimum stay 'N'.
                    String query = "update POrder set Confirm='C'  where Tag='P' and Confirm='N'" +
                            " and (MinOrdAmt isnull or MinOrdAmt = '0')";
                    gsdb.execSQL(query);
                    Thread.sleep(100);
                    setResult(RESULT_OK);
                    finish();


                } catch (Exception E) {
                    GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
                    globalParameter.appendLog(E);
                    Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });

        builder.show();


    }




    /**
     * Computes today's order value into strOrderAmount. A failing query is ignored and leaves the
     * previous value in place.
     */
    public void getOrderAmount() {
        Cursor csrOrder = null;
        try {
            Log.d("Thread", "getOrderAmount: "+Thread.currentThread().getName());
            // Sums Qty times Srate over lines of any Tag whose item has non-zero Clqty. "Today" is
            // SQLite's current UTC date formatted as day/month/four-digit year, so only orderdate
            // strings stored in that exact form match.
            String query = "SELECT count(*) as Item,SUM(P.Qty*P.Srate) as value,SUM(P.qty+P.fqty) as totalqty " +
                    "FROM POrder P inner join ItemDataPOrder I on I.Itemcode =P.ItemCode " +
                    "where I.Clqty<>0 and orderdate=STRFTIME('%d/%m/%Y', date('now'))";
            csrOrder = gsdb.rawQuery(query, null);
            if (csrOrder != null) {
                if (csrOrder.moveToFirst()) {
                    String value = csrOrder.getString(csrOrder.getColumnIndex("value"));
                    // SUM over no matching lines is NULL, which is stored as "0".
                    if (value != null) {
                        strOrderAmount = value;
                    } else
                        strOrderAmount = "0";
                Log.d("@@", "getOrderAmount:->> "+strOrderAmount);
                }
            }
        } catch (Exception e) {
        }

    }
}
