/*
 * Shows the outstanding dues of the customer recorded in CustomerOnClick. getCustomerNameDetail
 * loads that customer's code, name and limits into fields, LoadData fills mArrayList with invoice
 * rows, and GetOutstandingAmount sums the open balance shown in the header. onCreate must call
 * them in this order, because both later queries filter by the mCustomerCode set in the first
 * step. Tapping a row toggles its selected flag, then the total due and the average age are
 * recomputed over every selected row. Database errors in the loaders are written to the log
 * through GlobalParameter and shown as a short toast.
 */
package com.teldalix.weborderapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.OutsatandingAdapter;
import com.teldalix.weborderapp.Classes.OutsatandingModel;
import com.teldalix.weborderapp.Classes.ReportCodeModel;

import java.util.ArrayList;

public class OutsatndingReport extends AppCompatActivity
{
    private SQLiteDatabase gsdb = null;

    TextView CustomerName, MaxOutstanding,MaxLimit,averageDays;
    private ListView mList;
    private OutsatandingAdapter adapter;
    private ArrayList<OutsatandingModel> mArrayList = new ArrayList<OutsatandingModel>();
    public String selectQueryitem;
    public int mCustomerCode;
    public String mCustomerName;
    public String mCustomerAlterCode;
    public Integer mMaxOutstanding;
    public String mCrLockLimit;
    TextView TotalAmount;
    /**
     * Counts the rows currently flagged as selected; each tap adds or removes one, and it is the
     * divisor for the average age.
     */
    int selectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outsatnding_report);

        gsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        mList = (ListView) findViewById(R.id.list);
        // If CustomerOnClick has no row, the fields keep their defaults: mCustomerCode 0, and null
        // names and limit, which then appear as the text "null" in the header.
        getCustomerNameDetail();
        CustomerName = (TextView) findViewById(R.id.CustomerNameCode);
        MaxOutstanding = (TextView) findViewById(R.id.maxamount);
        TotalAmount = (TextView) findViewById(R.id.totalamount);
        averageDays = (TextView) findViewById(R.id.averageDays);
        MaxLimit = (TextView) findViewById(R.id.maxlimit);
        CustomerName.setText(mCustomerName + " (" + mCustomerAlterCode + ")");
        MaxOutstanding.setText("Limit Amount :" + mMaxOutstanding);
        MaxLimit.setText("Day Limit :" + mCrLockLimit);
        TextView Outstanding = (TextView) findViewById(R.id.outstandingamt);

        LoadData();

        String Pending = GetOutstandingAmount();
        // GetOutstandingAmount returns null only when the summed column itself is SQL NULL, and
        // then the bare "0.00" is shown without the Outstanding label.
        if (Pending != null)
        {
            Outstanding.setText("Outstanding :" + Pending);
        }
        else
        {
            Outstanding.setText("0.00");
        }


        adapter = new OutsatandingAdapter(this, mArrayList);
        mList.setAdapter(adapter);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OutsatandingModel dto = (OutsatandingModel) mList.getAdapter().getItem(position);
                int ageTotal=0;
                // Selection lives in each model's mSelected flag, so tapping a row flips it and
                // moves selectedCount the same way.
                if (dto.getmSelected() == false) {
                    dto.setmSelected(true);
                    selectedCount+=1;
                } else {
                    dto.setmSelected(false);
                    selectedCount-=1;
                }
                double sum = 0;
                // Both totals are rebuilt from scratch over every row on each tap;
                // InvoiceDueAmount is parsed as a double and Age as an int, so a non-numeric value
                // throws out of the listener.
                for (int i=0; i < adapter.getCount(); i++) {
                    OutsatandingModel dto1 = (OutsatandingModel) mList.getAdapter().getItem(i);
                    if (dto1.getmSelected()) {
                        sum += Double.parseDouble(dto1.getInvoicedueamount());
                        ageTotal +=Integer.parseInt(dto1.getAge());
                    }
                }

                // The total label is shown only for a positive sum, but its text is updated in
                // every case.
                if (sum > 0)
                {
                    TotalAmount.setVisibility(View.VISIBLE);
                }else {
                    TotalAmount.setVisibility(View.GONE);
                }
                TotalAmount.setText("Total Amount :" + String.format("%.2f", sum));
                // The average uses integer division: two selected rows aged 10 and 15 days give 25
                // / 2 = 12.
                if (selectedCount == 0)
                {
                    averageDays.setText("Average Days :"+" "+ 0);
                }else  if (selectedCount == 1){
                    averageDays.setText("Average Days :"+" "+ ageTotal);
                }  else {
                    averageDays.setText("Average Days :"+" "+ageTotal/ selectedCount);
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    void LoadData()
    {
        try {

            GlobalParameter global = ((GlobalParameter) getApplicationContext());

//region Report Code Condition
            String ReportConditionQry = "";
            // If several entries carry code 1003, the last one in the list wins; its condition is
            // appended to the WHERE clause as " and <condition> ", and a blank condition adds
            // nothing.
            if (global.global_ReportCodeModel.size() > 0)
            {
                for (int x = 0; x < global.global_ReportCodeModel.size(); x++)
                {
                    ReportCodeModel reportCodeModel = global.global_ReportCodeModel.get(x);
                    if (reportCodeModel.getCode().equals("1003")) {
                        ReportConditionQry = reportCodeModel.getCondition();
                    }
                }

                if (ReportConditionQry.trim().length() > 0)
                {
                    ReportConditionQry = " and " + ReportConditionQry + " ";
                }
            }
//endregion Report Code Condition
//region Selection Criteria
            if (global.global_showalldue.equals("N"))
            {
                selectQueryitem = "select UserId from Login where UserType='SL'";
                String LoginUserId = "";
                Cursor cursor = gsdb.rawQuery(selectQueryitem, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    LoginUserId = cursor.getString(cursor.getColumnIndex("UserId"));
                }
                String SmanCondition = "b.sman = " + global.getUserID();
                if (LoginUserId.toUpperCase().contains("MEHER"))
                {
                    SmanCondition = "c.sman = " + global.getUserID();
                }

                selectQueryitem = "select c.CrLimitLock, c.Customer_name as [CustomerName],c.Altercode as [CustomerCode],b.vno as [InvoiceNumber],b.vdt as [InvoiceDate],b.Duedate as [InvoiceDueDate],AcAmt as [InvoiceAmount],b.OsAmt as [InvoiceDueAmount],"
                        + "Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' ||M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age from OutStanding b inner join CustomerData c on c.Acno=b.Acno "
                        + "LEFT JOIN Month M "
                        + "ON substr(b.vdt, 4, 3) LIKE M.MonStr "
                        + "where b.OsAmt >=10 and  " + SmanCondition
                        + " and b.Acno=" + mCustomerCode + " " + ReportConditionQry + " order by JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) ,b.vno "
                        + "";
            }
            else if (global.global_showalldue.equals("Y"))
            {
                selectQueryitem = "select c.CrLimitLock, c.Customer_name as [CustomerName],c.Altercode as [CustomerCode],b.vno as [InvoiceNumber],b.vdt as [InvoiceDate],b.Duedate as [InvoiceDueDate],AcAmt as [InvoiceAmount],b.OsAmt as [InvoiceDueAmount],"
                        + "Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' ||M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age from OutStanding b inner join CustomerData c on c.Acno=b.Acno "
                        + "LEFT JOIN Month M "
                        + "ON substr(b.vdt, 4, 3) LIKE M.MonStr "
                        + "where b.OsAmt >=10 and b.Acno=" + mCustomerCode + " " + ReportConditionQry + " order by JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) ,b.vno "
                        + "";
            }
            //endregion Selection Criteria

//region Select Outstanding data from OutStanding table
            // The listed query covers all dues of the customer, whatever the selection above
            selectQueryitem = "select c.CrLimitLock, c.Customer_name as [CustomerName],c.Altercode as [CustomerCode],b.vno as [InvoiceNumber],b.vdt as [InvoiceDate],b.Duedate as [InvoiceDueDate],AcAmt as [InvoiceAmount],b.OsAmt as [InvoiceDueAmount],"
                    + "Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' ||M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age from OutStanding b inner join CustomerData c on c.Acno=b.Acno "
                    + "LEFT JOIN Month M "
                    + "ON substr(b.vdt, 4, 3) LIKE M.MonStr "
                    + "where b.OsAmt >=10 and b.Acno=" + mCustomerCode + " " + ReportConditionQry + " order by JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) ,b.vno "
                    + "";
            // The query rebuilds each invoice date as year-month-day from fixed positions in
            // b.vdt, taking the month number from the Month row whose MonStr matches the
            // three-letter month. Age is the whole number of days from that date to now, truncated
            // by the CAST. Invoices with OsAmt below 10 are left out, and the rest are listed
            // oldest first, then by vno. When no Month row matches, the date is null, so Age is
            // null.
            Cursor csr = gsdb.rawQuery(selectQueryitem, null);

            if (csr != null && csr.moveToFirst())
            {
                OutsatandingModel outstandingModel;
                // Each row becomes one OutsatandingModel appended to mArrayList; the list is never
                // cleared here, so rows accumulate across calls.
                do
                {
                    String invoiceno = csr.getString(csr.getColumnIndex("InvoiceNumber"));
                    String invoicedate = csr.getString(csr.getColumnIndex("InvoiceDate"));
                    String invoicedueday = csr.getString(csr.getColumnIndex("InvoiceDueDate"));
                    String invoiceamount = csr.getString(csr.getColumnIndex("InvoiceAmount"));
                    String invoicedueamount = csr.getString(csr.getColumnIndex("InvoiceDueAmount"));
                    String age = csr.getString(csr.getColumnIndex("Age"));
                    String MaxDays= csr.getString(csr.getColumnIndex("CrLimitLock"));

                    outstandingModel = new OutsatandingModel(invoiceamount,invoicedate,invoicedueday,invoiceno,invoicedueamount,age,MaxDays);
                    mArrayList.add(outstandingModel);
                } while (csr.moveToNext());
            }
//endregion
        } catch (Exception ex) {
            // Errors from building or running the query end here: the exception is logged and a
            // toast is shown, and any rows already added stay in the list.
            GlobalParameter global = ((GlobalParameter) getApplicationContext());
            global.appendLog(ex);

            Toast.makeText(getApplicationContext(),global.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    public void getCustomerNameDetail()
    {
        try {
            // There is no WHERE clause, so the first row of CustomerOnClick joined to its
            // CustomerData row gives the customer for this screen.
            selectQueryitem = "select cd.CrLimitLock,cd.MaxOsAmt,co.customername as [CustomerName],cd.Altercode as [CustomerAlterCode],co.acno as [CustomerCode] from CustomerOnClick co inner join CustomerData cd on cd.acno=co.acno";

            Cursor cursor = gsdb.rawQuery(selectQueryitem, null);
            if (cursor != null && cursor.moveToFirst()) {
                mCustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
                mCustomerAlterCode = cursor.getString(cursor.getColumnIndex("CustomerAlterCode"));
                mCustomerCode = cursor.getInt(cursor.getColumnIndex("CustomerCode"));
                // MaxOsAmt is read with getInt, so any fractional part of the stored limit is
                // dropped before it is shown.
                mMaxOutstanding = cursor.getInt(cursor.getColumnIndex("MaxOsAmt"));
                mCrLockLimit = cursor.getString(cursor.getColumnIndex("CrLimitLock"));
            }
        } catch (Exception ex) {
            GlobalParameter global = ((GlobalParameter) getApplicationContext());
            global.appendLog(ex);

            Toast.makeText(getApplicationContext(),global.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public String GetOutstandingAmount()
    {
        String OsAmount = "0.00";
        String Selection = "";

        GlobalParameter global = ((GlobalParameter) getApplicationContext());
        if (global.global_showalldue.equals("N"))
        {
            selectQueryitem = "select UserId from Login where UserType='SL'";
            String LoginUserId = "";
            Cursor cursor = gsdb.rawQuery(selectQueryitem, null);
            if (cursor != null && cursor.moveToFirst())
            {
                LoginUserId = cursor.getString(cursor.getColumnIndex("UserId"));
            }


            if (!LoginUserId.toUpperCase().contains("MEHER"))
            {
                Selection = " and b.sman = "+global.getUserID();
            }
        }

        // Only OsAmt of voucher types SB, S0 to S9, DN and RQ is summed; every other type adds 0.
        // printf gives two decimals, so a sum of 1234.5 becomes "1234.50".
        String TotalOsAmtQuery = "SELECT printf('%.2f',"
                                 + "SUM(CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')   OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.OsAmt ELSE 0 END)) as TotalAmount\n"
                                 + "FROM OutStanding as b \n"
                                 + "WHERE b.Acno=" + mCustomerCode;
        // Any exception leaves the default "0.00" to be returned.
        try {
            Cursor Totalcursor = gsdb.rawQuery(TotalOsAmtQuery, null);

            if (Totalcursor != null && Totalcursor.moveToFirst()) {
                OsAmount = Totalcursor.getString(Totalcursor.getColumnIndex("TotalAmount"));
                Totalcursor.close();
            }
        }
        catch (Exception ex)
        {
        }
        return OsAmount;
    }

   }
