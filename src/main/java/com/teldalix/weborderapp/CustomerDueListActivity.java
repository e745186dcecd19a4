/*
 * Shows the current user's customers with outstanding bills, one row per customer, and lets the
 * user search them and open an outstanding report for one. On start a background task runs
 * LoadList. LoadList rebuilds the CustomerDueList table from OutStanding, CustomerData, Month and
 * Master, then copies its rows into mProductArrayList, the list the adapter was built on.
 * LoadSearch later queries that same table, so it relies on LoadList having created it at least
 * once. Tapping a row stores that customer in CustomerOnClick before the report activity starts.
 */
package com.teldalix.weborderapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.CustomerDueListAdapter;
import com.teldalix.weborderapp.Classes.CustomerDueModel;
import com.teldalix.weborderapp.Classes.ReportCodeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomerDueListActivity extends AppCompatActivity
{
    /**
     * Backing list shared with the adapter. It is refilled in place with clear, addAll and add and
     * is never reassigned, so the adapter keeps seeing the same object.
     */
    private ArrayList<CustomerDueModel> mProductArrayList = new ArrayList<>();
    /**
     * Opened in onCreate and used by every query in this activity, including LoadList on the
     * background thread.
     */
    private SQLiteDatabase gsdb = null;
    private ListView mList;
    private SearchView editsearch;
    private CustomerDueListAdapter adapter;
    private ProgressDialog mprogressDialog;
    private String gsales;

    /**
     * This method triggers when we call this Activity*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //Calling the super class
        super.onCreate(savedInstanceState);
        //Now set the UI from the layout
        setContentView(R.layout.activity_customer_due_list);

        // Same database file that the other activities in this package open by name; it is created
        // empty if it does not exist yet.
        gsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        mList = (ListView) findViewById(R.id.table);
        adapter = new CustomerDueListAdapter(this, mProductArrayList);
        mList.setAdapter(adapter);

        // The dialog is shown right after the load task starts and is dismissed in the task's
        // onPostExecute. Back can cancel it, but a touch outside cannot.
        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setCancelable(true);
        mprogressDialog.setMessage("Loading Please wait...");
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setCancelable(true);

        gsales=((GlobalParameter)getApplicationContext()).getUserID();
        // doInBackground ignores the argument 0. show() comes after execute() here, but
        // onPostExecute can only run on this thread once onCreate returns, so the dismiss always
        // follows the show.
        new loadingListTask().execute(0);
        mprogressDialog.show();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());
                CustomerDueModel item = (CustomerDueModel) mList.getItemAtPosition(position);
                // Whatever getCustomeralterrcode returns is written into the Acno column of
                // CustomerOnClick, next to the customer name.
                String code = item.getCustomeralterrcode();

                try
                {
                    // The table is emptied first so it holds at most one row, the tapped customer,
                    // when the report activity starts. Both values are bound as arguments rather
                    // than joined into the SQL.
                    gsdb.execSQL("delete from CustomerOnClick");
                    gsdb.execSQL("insert into CustomerOnClick (Acno,customername) VALUES(?,?)",
                            new Object[]{code, String.valueOf(item.getCustomername())});

                    startActivity(new Intent(getApplicationContext(), OutsatndingReport.class));
                }
                catch (Exception ex)
                {
                    // A failure in either statement or in starting the activity is logged and
                    // shown as the app's generic error toast; the list is left as it was.
                    applicationContext.appendLog(ex);
                    Toast.makeText(getApplicationContext(), applicationContext.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        editsearch = (SearchView) findViewById(R.id.search);
        editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    // Returning false leaves submit to the SearchView's default handling, since
                    // searching already happens on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text)
                {
                    // Each change to non-empty text runs LoadSearch synchronously on the UI thread
                    // against CustomerDueList. An empty box calls clearAllData instead of
                    // reloading the list.
                    if (!text.isEmpty())
                    {
                        LoadSearch(text);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        adapter.clearAllData();
                        adapter.notifyDataSetChanged();
                    }
                    // Returning true marks the change as handled by this listener.
                    return true;
                }
        });
    }

    //==============================================================================================
    public void LoadList()
    {
        // Rows are collected here on the worker thread and handed to the list on the UI thread.
        ArrayList<CustomerDueModel> loaded = new ArrayList<>();

        GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());
        String gsReportOnCondition="";
        // From the shared global_ReportCodeModel list, the condition of the entry whose code is
        // "1003" becomes an extra SQL filter. The loop does not stop at a match, so when there are
        // duplicates the last one wins.
        if (!applicationContext.global_ReportCodeModel.isEmpty())
        {
            for (int i = 0; i < applicationContext.global_ReportCodeModel.size(); i++)
            {
                ReportCodeModel lm = applicationContext.global_ReportCodeModel.get(i);
                if (lm.getCode().equals("1003"))
                {
                    gsReportOnCondition = lm.getCondition();
                }
            }
            // A blank condition adds nothing. Otherwise it is wrapped so it can follow the
            // salesman test in the WHERE clause; for example, "x > 0" becomes " and x > 0 ".
            if (!gsReportOnCondition.trim().isEmpty())
            {
                gsReportOnCondition=" and "+ gsReportOnCondition +" ";
            }
        }
        // Get the salesman user id from the login table
        String gsLoginUserId="";
        // Only the first Login row of type 'SL' is read. With none, gsLoginUserId stays "" and the
        // b.sman branch below is used.
        Cursor loginCursor = gsdb.rawQuery("select UserId from Login where UserType='SL'", null);
        if (loginCursor != null) {
            if (loginCursor.moveToFirst()) {

                gsLoginUserId= loginCursor.getString(loginCursor.getColumnIndex("UserId"));}}


        // Vdt is read as a day in characters 1-2, a three-letter month in 4-6 and a year in 8-11.
        // The month is matched against Month.MonStr to get MonNo, and the parts are joined as
        // year-MonNo-day for JulianDay. MonNo must therefore be two digits, or JulianDay yields
        // NULL. Age is the number of whole days from that date to now, truncated by the integer
        // cast. The salesman filter keeps salesmen (slcd 'SM') whose Altercode shares its first
        // three characters with the current user's Master row.
        String query="CREATE TABLE CustomerDueList AS "+
        " SELECT c.acno as Code ,MIN(JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))),c.Address ||' ' || c.Address1 ||' ' || c.Address2 as Address " +
        " ,c.Mobile as Mobile " +
        " ,(Select Altercode from Master where Code=C.Sman) as Smancode " +
                " ,C.City as City,c.Customer_name as Customer_name " +
        " ,(b.vtype || cast(b.vno AS TEXT)) AS [Billno] " +
        " ,b.vdt as Vdt " +
        " ,printf('%.2f',CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9', 'BC')  "+
        " OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.Acamt ELSE ((b.Acamt) * - 1) END) AS Amount " +
        " ,printf('%.2f',CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9', 'BC') " +
        " OR vtype = 'DN' OR b.vtype = 'RQ' THEN b.osamt ELSE ((b.osamt) * - 1) END) AS Balance " +
        " ,Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age " +
        " FROM OutStanding b " +
        " LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr " +
        " INNER JOIN CustomerData c ON c.acno = b.acno " +
        " WHERE "+

        (gsLoginUserId.toUpperCase().contains("MEHER") ? "c.sman" : "b.sman") + " IN ( SELECT code FROM " +
        " Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code ='"+applicationContext.getUserID()+"' ) AND slcd = 'SM' )  "+
        gsReportOnCondition +
        " group by c.Customer_name ORDER BY JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)),b.vtype ,b.vno ";

            // Grouping by Customer_name leaves one row per name, so two customers with the same
            // name share one row. Because the row also selects MIN(JulianDay(...)), SQLite takes
            // bare columns such as Vdt, Billno and Age from that name's earliest-dated bill.
            // Amount and Balance keep their sign for the listed sales types, DN and RQ, and are
            // negated for any other vtype; for example, Acamt 250 on another type becomes
            // "-250.00".
            try
            {
                // The table is dropped and rebuilt on every load so it reflects OutStanding as it
                // is now. CREATE TABLE AS takes its column names from the aliases, and both the
                // read loop below and LoadSearch look columns up by those names.
                gsdb.execSQL("DROP TABLE IF EXISTS 'CustomerDueList'");
                gsdb.execSQL(query);

                Cursor cursor = gsdb.rawQuery("select * from CustomerDueList", null);
                if (cursor != null)
                {

                    if (cursor.moveToFirst()) {
                        do {
                            String lsCustomer_name = cursor.getString(cursor.getColumnIndex("Customer_name"));
                            String lsCode = cursor.getString(cursor.getColumnIndex("Code"));
                            String lsAddress = cursor.getString(cursor.getColumnIndex("Address"));
                            String lsMobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                            String lsCity = cursor.getString(cursor.getColumnIndex("City"));
                            String lsSMancode = cursor.getString(cursor.getColumnIndex("Smancode"));
                            String lsVdt = cursor.getString(cursor.getColumnIndex("Vdt"));
                            String lsAge = cursor.getString(cursor.getColumnIndex("Age"));

                            // Age is stored as an integer; getString returns it as its decimal
                            // text.
                            CustomerDueModel customerInformationModel = new CustomerDueModel(lsCustomer_name, lsAddress, lsMobile, lsCode, lsSMancode, lsCity, lsVdt, lsAge);
                            loaded.add(customerInformationModel);


                        } while (cursor.moveToNext());
                        cursor.close();
                    }
                }
                // Clear and refill happen together in one UI-thread step, so the adapter is never
                // notified while the list is half built.
                runOnUiThread(() -> {
                    mProductArrayList.clear();
                    mProductArrayList.addAll(loaded);
                    adapter.notifyDataSetChanged();
                });

            }
            catch (Exception ex)
            {
                // Any SQL or read failure skips the refresh, so the list keeps whatever it held.
                // The toast is posted because this code runs on the worker thread.
                applicationContext.appendLog(ex);
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), applicationContext.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            }
   }

    /**
     * Returns the Acno of the first CustomerData row whose Altercode equals the argument, or ""
     * when none matches. String.valueOf turns a null argument into the text "null", which is then
     * looked up like any other value.
     */
    public String getCustomerCode(String Altercode) {
        Cursor cursor = null;
        String ccode = "";

        String query = "SELECT * FROM CustomerData where  Altercode=?";

        cursor = gsdb.rawQuery(query, new String[]{String.valueOf(Altercode)});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ccode = cursor.getString(cursor.getColumnIndex("Acno"));
                cursor.close();
            }
        }

        return ccode;
    }

    //==============================================================================================
    public void LoadSearch(String text)
    {
        // Filters rows of the CustomerDueList table built by LoadList. If that table does not
        // exist yet, the query throws and the error toast is shown.
        GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());
        adapter.clearAllData();

        String gsSearchCondition="";
        String query="";
        ArrayList<String> searchArgs = new ArrayList<>();
        String[] SearchData=text.split(" ");

        if ((SearchData.length>0)) {
            if ((text != null) && (!text.equals(""))) {
                // The text is split on single spaces, and each word must occur in Customer_name;
                // otherwise the whole text may match Code or Mobile. AND binds tighter than OR, so
                // "ab cd" gives "Customer_name like ? and Customer_name like ? or Code like ? or
                // Mobile like ?" with %AB%, %CD%, %AB CD%, %AB CD%. Two spaces in a row produce an
                // empty word, whose pattern %% matches any non-null name.
                for (int i = 0; i < SearchData.length; i++) {
                    if (i == 0) {
                        gsSearchCondition = gsSearchCondition + "  Customer_name like ?";
                    } else {
                        gsSearchCondition = gsSearchCondition + " and Customer_name like ?";
                    }
                    // Uppercasing does not narrow the match for ASCII letters, because SQLite's
                    // LIKE ignores ASCII case by default.
                    searchArgs.add("%" + SearchData[i].toUpperCase() + "%");
                }

                gsSearchCondition = gsSearchCondition + " or Code like ?";
                searchArgs.add("%" + text.toUpperCase() + "%");
                gsSearchCondition = gsSearchCondition + " or Mobile like ? ";
                searchArgs.add("%" + text.toUpperCase() + "%");
            }
        }

        String gsWhereClause= gsSearchCondition;

        gsWhereClause=gsWhereClause.trim();

        // A text made only of spaces splits into an empty array, so no condition is built and the
        // query returns every row.
        if (!gsWhereClause.isEmpty())
        {
            gsWhereClause=" where "+ gsWhereClause;
        }

        Cursor cursor = null;
        try
        {
            Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            SimpleDateFormat df;
            df = new SimpleDateFormat("dd/MM/yyyy");
            String todayEnteredDate = df.format(date);

            query = "SELECT Code ,Customer_name,Address,Mobile,City,Smancode,Vdt,Age from CustomerDueList   " + gsWhereClause ;

            // The bound values are added in the same order as the ? markers appear in the
            // condition.
            cursor = gsdb.rawQuery(query, searchArgs.toArray(new String[0]));

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String lsCustomer_name = cursor.getString(cursor.getColumnIndex("Customer_name"));
                    String lsCode = cursor.getString(cursor.getColumnIndex("Code"));
                    String lsAddress = cursor.getString(cursor.getColumnIndex("Address"));
                    String lsMobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                    String lsCity = cursor.getString(cursor.getColumnIndex("City"));
                    String lsSMancode = cursor.getString(cursor.getColumnIndex("Smancode"));
                    String lsVdt = cursor.getString(cursor.getColumnIndex("Vdt"));
                    String lsAge = cursor.getString(cursor.getColumnIndex("Age"));
                    CustomerDueModel customerInformationModel = new CustomerDueModel(lsCustomer_name, lsAddress, lsMobile, lsCode, lsSMancode, lsCity, lsVdt, lsAge);
                    // Matches are appended to mProductArrayList, the adapter's backing list; the
                    // caller notifies the adapter afterwards.
                    mProductArrayList.add(customerInformationModel);

                } while (cursor.moveToNext());
            } else {
                // When nothing matches, the list is emptied so no earlier rows remain on screen.
                mProductArrayList.clear();
            }
        }
        catch (Exception ex)
        {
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

    //ASYNC TASK TO LOAD TABLE ===================================================================
    class loadingListTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] objects)
        {
            // LoadList catches its own SQL errors. This catch covers what is thrown before its try
            // block, such as the Login query or the report-condition loop.
            try
            {
                LoadList();
            }
            catch (Exception ex)
            {
                GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());
                applicationContext.appendLog(ex);
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), applicationContext.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object aVoid)
        {
            // Runs on the UI thread after LoadList has returned, so the progress dialog closes
            // only once loading has finished.
            adapter.notifyDataSetChanged();
            mprogressDialog.dismiss();
        }
    }

    /**
     * Runs LoadSearch off the UI thread between showing and dismissing the progress dialog. The
     * search text is the first execute argument and is passed back to onPostExecute.
     */
    class SearchListTask extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {
            mprogressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // execute must be given at least one string, or this index throws.
            String text=strings[0];
            try
            {
                LoadSearch(text);
            }
            catch (Exception ex)
            {
                GlobalParameter applicationContext = ((GlobalParameter)getApplicationContext());
                applicationContext.appendLog(ex);
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), applicationContext.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            }
            return text;
        }

        @Override
        protected void onPostExecute(String s)
        {
            adapter.notifyDataSetChanged();
            mprogressDialog.dismiss();
        }
    }
    //============================================================================================
}
