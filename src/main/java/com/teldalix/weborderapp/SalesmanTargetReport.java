/*
 * Shows one salesman's monthly sales target against the amount achieved, plus a day-by-day sales
 * list for a chosen month, all read from a local SQLite database. onCreate binds the views and
 * starts LoadAsyncTask. Its onPreExecute turns mNowDate into a month label and a dd-MMM-yyyy date.
 * Its doInBackground stores an encoded day-wise query in the Report table and fills the name,
 * target and achieved fields, and its onPostExecute shows them and runs the stored query through
 * loadData and UpdateList. The arrow handlers move mNowDate by whole months from today and rerun
 * the task, while global_showallcustomer chooses between one salesman ("1", "2") and a group
 * sharing an Altercode prefix ("3").
 */
package com.teldalix.weborderapp;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.SalesmanTargetAdapter;
import com.teldalix.weborderapp.Classes.SalesmanTargetModel;
import com.teldalix.weborderapp.Util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SalesmanTargetReport extends AppCompatActivity {

    private ProgressDialog mprogressDialog;
    private TextView mTarget, mAchieved, mName, mDate;
    private ListView mList;
    /**
     * strCurrentDate is written in onPreExecute on the UI thread and read by every background
     * query, so it must be set before doInBackground starts.
     */
    private String strTarget, strAchieved, strName, strDate, strCurrentDate;
    /**
     * One handle opened in onCreate and shared by the background task and the UI-thread methods
     * for every query and write.
     */
    private SQLiteDatabase gsdb = null;
    /**
     * Backing list for the day rows; loadData clears and refills it, and each adapter built here
     * wraps this same list object.
     */
    private ArrayList<SalesmanTargetModel> mSalesmanArrayList = new ArrayList<SalesmanTargetModel>();
    private SalesmanTargetAdapter adapter;
    TableLayout report_table;
    /**
     * Month to report; only its month and year reach the queries, through strDate and
     * strCurrentDate.
     */
    Date mNowDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_target_report);

        // Opened before the task starts because doInBackground and loadData both query through
        // gsdb.
        gsdb = SalesmanTargetReport.this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // Defaults keep onPostExecute's Double.parseDouble working when the Master lookup finds no
        // row for the user.
        strTarget = "0.00";
        strAchieved = "0.00";

        // The first load shows the current month; currentmonth starts at 0 to match.
        mNowDate = Calendar.getInstance().getTime();

        report_table = (TableLayout) findViewById(R.id.reportTable);

        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setMessage("Loading Please wait...");
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setCancelable(true);

        mTarget = findViewById(R.id.target);
        mAchieved = findViewById(R.id.achieved);
        mName = findViewById(R.id.name);
        mDate = findViewById(R.id.date);
        mList = findViewById(R.id.list);

        // Attached with the still-empty list so the ListView has an adapter before the first load
        // finishes.
        adapter = new SalesmanTargetAdapter(SalesmanTargetReport.this, mSalesmanArrayList);
        mList.setAdapter(adapter);
        new LoadAsyncTask().execute("");

    }

    /**
     * Attaches a fresh adapter over mSalesmanArrayList so the ListView redraws with whatever
     * loadData just put in the list.
     */
    public void UpdateList() {
        try {
            adapter = new SalesmanTargetAdapter(SalesmanTargetReport.this, mSalesmanArrayList);
            mList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            GlobalParameter gbParam = (GlobalParameter) getApplicationContext();
            gbParam.appendLog(ex);
            Toast.makeText(getApplicationContext(), gbParam.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the background thread and fills strName and strTarget from the salesman row in
     * Master; if no row matches, both keep their previous values.
     */
    public void getSManDetail(String code) {
        GlobalParameter main2App = (GlobalParameter) getApplicationContext();
        try {
            String sql = "SELECT * FROM Master where Slcd='SM' and code=?";
            Cursor c1 = gsdb.rawQuery(sql, new String[]{code});
            if (c1 != null) {
                if (c1.moveToFirst()) {
                    // Builds a label such as "Name (Altercode) ", trailing space included.
                    strName = c1.getString(c1.getColumnIndex("Name")) + " (" + c1.getString(c1.getColumnIndex("Altercode")) + ") ";
                    strTarget = c1.getString(c1.getColumnIndex("MonthlyTarget"));
                    // Normalises the stored target to two decimals, e.g. "1500" becomes "1500.00",
                    // so onPostExecute can compare it numerically.
                    strTarget = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(strTarget));
                }
                c1.close();
            }
        } catch (Exception e) {
            main2App.appendLog(e);
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), main2App.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Computes net sales for the month of strCurrentDate into strAchieved, using the salesman set
     * chosen by global_showallcustomer.
     */
    public void getSManAchieved(String code) {
        // Reset on every call so a month with no qualifying sales, or a mode other than 1, 2 or 3,
        // shows 0.00 rather than the previous month's figure.
        strAchieved = "0.00";

        GlobalParameter main2App = (GlobalParameter) getApplicationContext();

        if (main2App.global_showallcustomer.equals("2") || main2App.global_showallcustomer.equals("1")) {
            try {

                // Sales less returns of this salesman for the selected month
                String sql = "select SUM((case when S.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  then S.Amt else 0 end)-(case when S.vtype in('SR','R1') then S.Amt else 0 end)) as Achieved from saledet S inner join Month M " +
                        "on substr(S.vdt,4,3) like M.MonStr where S.sman=" + main2App.getUserID() +
                        " \n and DATE(substr(S.vdt,8,4)||'-'||M.MonNo||'-'||substr(S.vdt,1,2))  between " +
                        "   DATE('" + convertDateToSQLLITE(strCurrentDate) + "','start of month','0 month','0 day') " +
                        "and DATE('" + convertDateToSQLLITE(strCurrentDate) + "','start of month','+1 month','-1 day')";
                // saledet.vdt is read as day in characters 1–2, month abbreviation in 4–6 (matched
                // to Month.MonStr to get MonNo) and year in 8–11. The DATE modifiers bound the
                // range to the first and last day of the month, e.g. the upper bound for a
                // leap-year February is day 29. Types SB and S0–S9 add their amount and SR and R1
                // subtract it.
                Cursor c1 = gsdb.rawQuery(sql, null);
                if (c1 != null) {
                    if (c1 != null && c1.moveToFirst()) {
                        String Achieved = c1.getString(c1.getColumnIndex("Achieved"));
                        try {
                            // SUM over no matching rows gives NULL, so parseDouble throws and the
                            // fallback "0.0" is used; it still parses in onPostExecute.
                            strAchieved = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(Achieved));
                        } catch (Exception ex) {
                            strAchieved = "0.0";
                        }
                    }
                    c1.close();
                }
            } catch (Exception e) {
                main2App.appendLog(e);
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), main2App.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            }
        }
        // Mode 3 totals every 'SM' salesman in Master whose Altercode shares its first three
        // characters with the current user's, using the same date window and sale types as above.
        if (main2App.global_showallcustomer.equals("3")) {
            try {

                // Sales less returns of all salesmen sharing the first three Altercode characters
                String sql = "select SUM((case when S.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  then S.Amt else 0 end)-(case when S.vtype in('SR','R1') then S.Amt else 0 end)) as Achieved from saledet S inner join Month M on substr(S.vdt,4,3) like M.MonStr where S.sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master\n" +
                        "WHERE code = " + main2App.getUserID() + " ) AND slcd = 'SM') \n" +
                        " and DATE(substr(S.vdt,8,4)||'-'||M.MonNo||'-'||substr(S.vdt,1,2))  between " +
                        "   DATE('" + convertDateToSQLLITE(strCurrentDate) + "','start of month','0 month','0 day') " +
                        "and DATE('" + convertDateToSQLLITE(strCurrentDate) + "','start of month','+1 month','-1 day')";
                Cursor c1 = gsdb.rawQuery(sql, null);
                if (c1 != null) {
                    if (c1 != null && c1.moveToFirst()) {
                        String Achieved = c1.getString(c1.getColumnIndex("Achieved"));
                        // Here a NULL sum is checked explicitly and shown as "0.00".
                        if (Achieved != null) {
                            strAchieved = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(Achieved));
                        } else {
                            strAchieved = "0.00";
                        }
                    }
                    c1.close();
                }
            } catch (Exception e) {
                main2App.appendLog(e);
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), main2App.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Turns the activity's dd-MMM-yyyy text into the yyyy-MM-dd form SQLite date functions accept,
     * e.g. 07-Mar-YYYY becomes YYYY-03-07; parse errors are logged and shown through runOnUiThread
     * because callers run on the background thread.
     */
    private String convertDateToSQLLITE(String date) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        Date d = null;
        GlobalParameter gbParam;

        try {
            d = df.parse(date);
        } catch (Exception e) {
            gbParam = (GlobalParameter) getApplicationContext();
            gbParam.appendLog(e);
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), gbParam.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
        }

        df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(d);
    }

    /**
     * Returns the Altercode of the first login row for UserID, or "0000" when the query yields no
     * row.
     */
    public String GetAlterCode(String UserID, String Type) {
        String AlterCode = "0000";

        String sql = "select * from login where userid=" + UserID;
        Cursor c1 = gsdb.rawQuery(sql, null);
        if (c1 != null) {
            if (c1.moveToFirst()) {
                AlterCode = c1.getString(c1.getColumnIndex("Altercode"));
            }
        }

        return AlterCode;
    }

    /**
     * Moves one month forward and reloads; addDate counts from today, not from the month on
     * screen, via the currentmonth offset.
     */
    public void OnRightClicked(View v) {
        mNowDate = addDate();
        new LoadAsyncTask().execute("");
        EnableDisableButton();
    }

    public void OnLeftClicked(View v) {
        mNowDate = lessDate();
        new LoadAsyncTask().execute("");
        EnableDisableButton();
    }

    /**
     * Runs on the UI thread after doInBackground: takes the first Report row, decodes its script
     * and turns each result row into a SalesmanTargetModel for the list.
     */
    public void loadData() {
        try {
            String sql = "SELECT * FROM Report  ";
            Cursor c1 = gsdb.rawQuery(sql, null);
            if (c1 != null) {
                if (c1.moveToFirst()) {
                    // Uses the third column (index 2) of the row, the one the task fills with the
                    // encoded Script value.
                    sql = Utility.DecodeString(c1.getString(2));
                    Cursor c2 = gsdb.rawQuery(sql, null);
                    // Cleared only once a Report row exists; if none does, the list keeps the
                    // previous month's rows.
                    mSalesmanArrayList.clear();
                    if (c2 != null) {
                        if (c2.moveToFirst()) {
                            do {
                                // The query's Date column has the form year-month-day and is
                                // converted back to dd-MMM-yyyy for display.
                                String dates = c2.getString(c2.getColumnIndex("Date"));
                                String Total = c2.getString(c2.getColumnIndex("Total"));
                                // A NULL Total means the per-day subquery found no sales that day;
                                // it is shown as 0.00.
                                if (Total == null)
                                    Total = "0.00";
                                else
                                    Total = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(Total));
                                String servdayofweek = c2.getString(c2.getColumnIndex("servdayofweek"));
                                SalesmanTargetModel report = new SalesmanTargetModel(ConvertFromSQLDate(dates), Total, servdayofweek);
                                mSalesmanArrayList.add(report);
                                // This adapter is not attached to the ListView; UpdateList
                                // attaches a new one afterwards.
                                adapter = new SalesmanTargetAdapter(SalesmanTargetReport.this, mSalesmanArrayList);
                                adapter.notifyDataSetChanged();

                            } while (c2.moveToNext());
                        }
                    }
                    c2.close();
                }
                c1.close();
            }
        } catch (Exception e) {
            GlobalParameter gbParam = (GlobalParameter) getApplicationContext();
            gbParam.appendLog(e);
            Toast.makeText(getApplicationContext(), gbParam.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void EnableDisableButton() {
    }

    /**
     * Month offset from today; 0 is the current month and two left taps from the start give -2.
     */
    int currentmonth = 0;

    public Date addDate() {
        currentmonth = currentmonth + 1;
        Date d = new Date(); //Current date
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add clamps the day to the target month's length, e.g. the 31st plus one month
        // in a 30-day month lands on the 30th; only month and year are used afterwards.
        c.add(Calendar.MONTH, currentmonth);
        d = c.getTime();
        return d;
    }

    public Date lessDate() {
        currentmonth = currentmonth - 1;
        Date d = new Date(); //Current date
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, currentmonth);
        d = c.getTime();
        return d;
    }

    /**
     * Reverses convertDateToSQLLITE for the list rows and returns an empty string when parsing
     * fails; it runs on the UI thread, so it can show the Toast directly.
     */
    private String ConvertFromSQLDate(String date) {
        String formateddate = "";
        try {
            SimpleDateFormat SQLdf = new SimpleDateFormat("yyyy-MM-dd");
            Date tmpdate = SQLdf.parse(date);
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            formateddate = df.format(tmpdate);

        } catch (Exception e) {
            GlobalParameter gbParam = (GlobalParameter) getApplicationContext();
            gbParam.appendLog(e);
            Toast.makeText(getApplicationContext(), gbParam.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        return formateddate;
    }

    /**
     * Does one load cycle: date labels on the UI thread, database work in the background, then UI
     * updates and the list rebuild back on the UI thread.
     */
    public class LoadAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Date d = mNowDate;

            SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
            // Month label such as "Mar-YYYY" shown in mDate.
            strDate = df.format(d);

            df = new SimpleDateFormat("dd-MMM-yyyy");
            // Full date handed to the SQL builders; only its month and year shape the queries.
            strCurrentDate = df.format(d);

            mprogressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            GlobalParameter main2App = (GlobalParameter) getApplicationContext();
            try {
                // Modes 1 and 2 store a query giving one row per Days.dayno up to the month's last
                // day, e.g. 30 rows for a 30-day month. Each row has a weekday name from
                // strftime('%w') (0 = Sun, 6 = Sat), the built date, and that salesman's net sales
                // on the day, matched by julianday equality.
                if (main2App.global_showallcustomer.equals("1") || main2App.global_showallcustomer.equals("2")) {

                    // Report is emptied first so the single row loadData reads is this month's
                    // script.
                    gsdb.execSQL("delete from Report");
                    // The day-wise script is stored encoded in Report and decoded again in loadData
                    String sql = Utility.EncodeString("select case cast (strftime('%w',(strftime('%Y','" + convertDateToSQLLITE(strCurrentDate) + "')||'-'||strftime('%m','" +

                            convertDateToSQLLITE(strCurrentDate) + "')||'-'||d.day)) as integer)  when 0 then 'Sun'" +
                            "  when 1 then 'Mon'  when 2 then 'Tue'  when 3 then 'Wed'  when 4 then 'Thu'  when 5 then 'Fri' " +
                            " else 'Sat' end as servdayofweek,(strftime('%Y','" + convertDateToSQLLITE(strCurrentDate) + "')||'-'||strftime('%m','" +

                            convertDateToSQLLITE(strCurrentDate) + "')||'-'||d.day) as Date,\n" +

                            "(select SUM((case when S.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  then S.Amt else 0 end)-\n" +
                            "(case when S.vtype in('SR','R1') then S.Amt else 0 end)) from saledet S\n" +
                            "inner join Month M on substr(S.vdt,4,3) like M.MonStr where S.sman = " + main2App.getUserID() + " and\n" +
                            " julianday(substr(S.vdt,8,4)||'-'||M.MonNo||'-'||substr(S.vdt,1,2)) = \n" +
                            " julianday((strftime('%Y','" + convertDateToSQLLITE(strCurrentDate) + "')||'-'||strftime('%m','" +

                            convertDateToSQLLITE(strCurrentDate) + "')||'-'||d.day))\n" +

                            ") as Total from  Days  D where D.dayno<=\n" +
                            " cast(strftime('%d',DATE('" + convertDateToSQLLITE(strCurrentDate) + "','start of month','+1 month','-1 day')) as integer) order by D.dayno" +

                            "");
                    Utility.DecodeString(sql);
                    try {
                        // If this insert fails, the error is logged and shown, Report stays empty
                        // and loadData leaves the list unchanged.
                        gsdb.execSQL("insert into Report (Name,Description,Script) Values('Y#-1#New Product List@@nav_NewProductList# #-1#N','New Product List  Last " + main2App.global_NewProductDays + " Days','" + sql + "')");
                    } catch (Exception e) {
                        main2App.appendLog(e);
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), main2App.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
                    }
                }
                if (main2App.global_showallcustomer.equals("3")) {
                    gsdb.execSQL("delete from Report");
                    // Same day-wise query as modes 1 and 2, but each day's Total sums the
                    // Altercode-prefix group, as in getSManAchieved.
                    String sql = Utility.EncodeString("select \n" +
                            "case cast (strftime('%w',(strftime('%Y','" + convertDateToSQLLITE(strCurrentDate) + "')||'-'||strftime('%m','" +

                            convertDateToSQLLITE(strCurrentDate) + "')||'-'||d.day)) as integer)\n" +
                            "  when 0 then 'Sun'   when 1 then 'Mon'   when 2 then 'Tue'   when 3 then 'Wed'   when 4 then 'Thu'   when 5 then 'Fri'   else 'Sat' end as servdayofweek," +
                            "(strftime('%Y','" + convertDateToSQLLITE(strCurrentDate) + "')||'-'||strftime('%m','" +

                            convertDateToSQLLITE(strCurrentDate) + "')||'-'||d.day) as Date,\n" +

                            "(select SUM((case when S.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  then S.Amt else 0 end)-\n" +
                            "(case when S.vtype in('SR','R1') then S.Amt else 0 end)) from saledet S\n" +
                            "inner join Month M on substr(S.vdt,4,3) like M.MonStr where S.sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master\n" +
                            " WHERE code = " + main2App.getUserID() + " ) AND slcd = 'SM') and\n" +
                            " julianday(substr(S.vdt,8,4)||'-'||M.MonNo||'-'||substr(S.vdt,1,2)) = \n" +
                            " julianday((strftime('%Y','" + convertDateToSQLLITE(strCurrentDate) + "')||'-'||strftime('%m','" +

                            convertDateToSQLLITE(strCurrentDate) + "')||'-'||d.day))\n" +

                            ") as Total from  Days  D where D.dayno<=\n" +
                            " cast(strftime('%d',DATE('" + convertDateToSQLLITE(strCurrentDate) + "','start of month','+1 month','-1 day')) as integer) order by D.dayno" +

                            "");
                    Utility.DecodeString(sql);
                    try {
                        gsdb.execSQL("insert into Report (Name,Description,Script) Values('Y#-1#New Product List@@nav_NewProductList# #-1#N','New Product List  Last " + main2App.global_NewProductDays + " Days','" + sql + "')");
                    } catch (Exception e) {
                        main2App.appendLog(e);
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), main2App.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
                    }
                }

                // These run after the Report row is written, because loadData (in onPostExecute,
                // on the UI thread that owns the list) reads it back.
                getSManDetail(main2App.getUserID());
                getSManAchieved(main2App.getUserID());
            } catch (Exception ex) {
                // Errors reaching this level are only logged; onPostExecute still runs with
                // whatever values were set.
                main2App.appendLog(ex);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String values) {

            // Either value may be null here, so each falls back to "0.00" before display and
            // comparison.
            if (strTarget == null)
                strTarget = "0.00";
            mTarget.setText(strTarget);

            if (strAchieved == null)
                strAchieved = "0.00";
            mAchieved.setText(strAchieved);

            mName.setText(strName);

            mDate.setText(strDate);

            // Green only when achieved is strictly above target, so 1000.00 against a target of
            // 1000.00 shows red.
            if (Double.parseDouble(strAchieved) > Double.parseDouble(strTarget))
                mAchieved.setTextColor(Color.parseColor("#0C740C"));
            else
                mAchieved.setTextColor(Color.parseColor("#ff0000"));

            // Reads the Report row written in doInBackground; it must run before UpdateList, which
            // attaches the refilled list.
            loadData();
            UpdateList();


            // Dismissed only after the list is rebuilt, so the dialog covers the whole load cycle.
            mprogressDialog.dismiss();
        }
    }
}
