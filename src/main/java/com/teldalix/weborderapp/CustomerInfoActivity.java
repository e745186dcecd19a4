/*
 * Shows one customer's account screen from the local SQLite database and launches report screens
 * for that customer. onCreate reads the customer code and name from the Intent, opens the database
 * and starts LoadCustomerTask. That task runs LoadData off the main thread to fill the shared
 * custInfo object, then SetData on the main thread copies custInfo into the views and builds the
 * order table. The click handlers each write a single encoded query row into the Report table,
 * after deleting the old rows, and open ReportViewer; the outstanding handler can instead open a
 * configured activity by class name.
 */
package com.teldalix.weborderapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.Classes.ReportCodeModel;
import com.teldalix.weborderapp.Util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomerInfoActivity extends AppCompatActivity {
    /**
     * Opened in onCreate before the load task starts, and shared by every query method and click
     * handler in this activity.
     */
    private SQLiteDatabase mgsdb = null;
    /**
     * Plain holder for the values shown on screen, all kept as the strings the cursor returns.
     * Several fields are filled in steps: mCrDays and mCrAmt first hold the assigned limits, then
     * later loaders rewrite them into combined actual/assigned text.
     */
    public class CustomerInfo
    {
        public String mCode;
        public String mName;
        public String mAlterCode;
        public String mAddress;
        public String mCity;
        public String mMobile;
        public String mEmail;
        public String mRoute;
        public String mArea;
        public String mExpiry;
        public String mGST;
        public String mMiscLock;
        public String mLockStatus;
        public String mCrDays;
        public String mCrAmt;
        public String mOsAmt;
        public String mPDCAmt;
        public String mSaleBill;
        public String mCustomerLock;

    }
    /**
     * Holds the four display values of one order row: date, number, amount and status.
     */
    public class CustomerOrder
    {
        public String mOrderDate;
        public String mOrderNo;
        public String mOrderAmount;
        public String mOrderStatus;

        public CustomerOrder(String Date,String OrderNo,String Amount,String Status)
        {
            mOrderDate=Date;
            mOrderNo=OrderNo;
            mOrderAmount=Amount;
            mOrderStatus=Status;

        }

    }
    private TableLayout mTableLayout;
    private ProgressDialog mprogressDialog;
    private CustomerInfo custInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        // Shown in onPreExecute and dismissed in onPostExecute, so it covers the whole background
        // load. Outside touches can't close it.
        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setMessage("Loading Please wait...");
        mprogressDialog.setIndeterminate(false);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // custInfo starts with only the code and name from the Intent. The code is the key for
        // every later query, so a missing "Code" extra leaves all lookups empty.
        custInfo = new CustomerInfo();
        Intent intent = getIntent();
        custInfo.mName = intent.getStringExtra("Name");
        custInfo.mCode = intent.getStringExtra("Code");
        mTableLayout = (TableLayout)findViewById(R.id.tableorder);
        mTableLayout.invalidate();
        mTableLayout.refreshDrawableState();


        // Opens the app database by file name, creating it if it is absent. The handle has to
        // exist before the task below runs, because LoadData uses it on the worker thread.
        mgsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        CustomerInfoActivity.LoadCustomerTask mWaitTask = new CustomerInfoActivity.LoadCustomerTask();
        mWaitTask.execute(0);



    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Runs on the background thread. Order matters: LoadCustomerInfo sets mMiscLock, mCrDays and
     * mCrAmt, which LoadCustomerFlag, LoadLastCRDays and LoadLastCRAmount then read and rewrite.
     * Running those three first would filter against, or append to, null values.
     */
    public void LoadData()
    {
        LoadCustomerInfo();
        LoadCustomerFlag();
        LoadOutstandingInfo();
        LoadPDCInfo();
        LoadSaleBillInfo();
        LoadLastCRDays();
        LoadLastCRAmount();
    }
    public void LoadCustomerInfo() {
        try
        {
            // Address joins three columns with single spaces. In SQLite, || yields NULL if any
            // part is NULL, so one NULL address column blanks the whole address. Route and Area
            // are resolved to names by subqueries on Master using the customer's code columns.
            // CrLimitLock and MaxOsAmt become the assigned credit days and amount.
            String query = "select C.Customer_name as Name, C.Acno as Code, C.Altercode as AlterCode, C.Address||' '||C.Address1||' '||C.Address2 as Address, C.CITY as City, C.Mobile as Mobile, C.Email as email, (select Name from Master where code =C.Route) as Route," +
                    "(select Name from Master where code =C.Area) as Area, C.DLExpiry, C.GSTNo, C.MiscSettings as MiscLock, C.LockStatus, C.CrLimitLock as CrDay, C.MaxOsAmt as CrAmt from CustomerData C where C.acno=? ";
            Cursor curinfo = mgsdb.rawQuery(query, new String[]{custInfo.mCode});
            // Only the first matching row is used. If no row matches, the fields keep their
            // earlier values: the name from the Intent, and null for the rest.
            if (curinfo != null && curinfo.moveToFirst()) {

                custInfo.mName = curinfo.getString(curinfo.getColumnIndex("Name"));
                custInfo.mAlterCode = curinfo.getString(curinfo.getColumnIndex("AlterCode"));
                custInfo.mAddress = curinfo.getString(curinfo.getColumnIndex("Address"));
                custInfo.mCity = curinfo.getString(curinfo.getColumnIndex("City"));
                custInfo.mMobile = curinfo.getString(curinfo.getColumnIndex("Mobile"));
                custInfo.mEmail = curinfo.getString(curinfo.getColumnIndex("email"));
                custInfo.mRoute = curinfo.getString(curinfo.getColumnIndex("Route"));
                custInfo.mArea = curinfo.getString(curinfo.getColumnIndex("Area"));
                custInfo.mExpiry = curinfo.getString(curinfo.getColumnIndex("DLExpiry"));
                custInfo.mGST = curinfo.getString(curinfo.getColumnIndex("GSTNo"));
                custInfo.mMiscLock = curinfo.getString(curinfo.getColumnIndex("MiscLock"));
                custInfo.mLockStatus = curinfo.getString(curinfo.getColumnIndex("LockStatus"));
                custInfo.mCrDays = curinfo.getString(curinfo.getColumnIndex("CrDay"));
                custInfo.mCrAmt = curinfo.getString(curinfo.getColumnIndex("CrAmt"));

            }

            curinfo.close();
        }
        catch (Exception ex)
        {

        }
    }
    public void LoadOutstandingInfo() {
        try
        {
            // Sums OsAmt only for the listed vtype values (SB, S0 to S9, DN, RQ); every other type
            // adds 0, so this is a gross figure. LoadLastCRAmount differs in two ways: it
            // subtracts the other types, and it applies the configured report condition. printf
            // rounds the sum to two decimals.
            String query = "SELECT printf('%.2f',SUM(CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')   OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.OsAmt ELSE 0 END)) as TotalAmount " +
                    "FROM OutStanding as b WHERE b.Acno=? ";
            Log.d("selected_query", query);
            Cursor curinfo = mgsdb.rawQuery(query, new String[]{custInfo.mCode});
            if (curinfo != null && curinfo.moveToFirst()) {
                custInfo.mOsAmt = curinfo.getString(curinfo.getColumnIndex("TotalAmount"));
                curinfo.close();
            }
        }
        catch (Exception ex)
        {

        }
    }
    public void LoadPDCInfo() {
        try
        {
            GlobalParameter global_info = (GlobalParameter) getApplicationContext();
            // Total PDC amount for this customer, rounded to two decimals. The result becomes
            // mPDCAmt, which OnClickPDC checks before opening its report.
            String query = "select printf('%.2f',SUM(b.Amount)) as Amount FROM PDC b where b.Acno=? ";
            Cursor curinfo = mgsdb.rawQuery(query, new String[]{custInfo.mCode});
            if (curinfo != null && curinfo.moveToFirst()) {
                custInfo.mPDCAmt = curinfo.getString(curinfo.getColumnIndex("Amount"));
                curinfo.close();
            }
        }
        catch (Exception ex)
        {

        }
    }
    public void LoadSaleBillInfo() {
        try
        {
            // count(*) always returns exactly one row, so mSaleBill becomes "0" when the customer
            // has no saledet rows of the listed types.
            String query="select count(*) as nob from saledet  where acno=? and vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')";
            Cursor curinfo = mgsdb.rawQuery(query, new String[]{custInfo.mCode});
            if (curinfo != null && curinfo.moveToFirst())
            {
                custInfo.mSaleBill=curinfo.getString(curinfo.getColumnIndex("nob"));
                curinfo.close();
            }
        }
        catch (Exception ex)
        {

        }
    }
    public void LoadLastCRDays() {
        try
        {
            // Finds the condition of the global_ReportCodeModel entry with code "1003". The loop
            // does not stop at the first match, so the last matching entry wins. A non-blank
            // condition is wrapped as " and <condition> " so it can be appended to the WHERE
            // clause.
            GlobalParameter global_info=(GlobalParameter)getApplicationContext();
            String condition="";
            if (!global_info.global_ReportCodeModel.isEmpty())
            {
                for (int i=0;i<global_info.global_ReportCodeModel.size();i++)
                {
                    ReportCodeModel rm=global_info.global_ReportCodeModel.get(i);
                    if (rm.getCode().equals("1003"))
                    {
                        condition=rm.getCondition();
                    }
                }
                if (!condition.trim().isEmpty())
                {
                    condition=" and "+condition+" ";
                }
            }
            else
            {
                condition="";
            }
            // Bill dates in vdt are text laid out as dd-Mon-yyyy. The day (chars 1-2), the month
            // text (chars 4-6, matched to Month.MonStr) and the year (chars 8-11) are rebuilt into
            // a date JulianDay can read. MIN picks the oldest bill, and 'now' minus that, cast to
            // integer, gives its age in whole days. For example, "05-Apr-2023" yields year "2023",
            // month text "Apr" and day "05".
            String query="select Cast ((JulianDay('now')-MIN(JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) ) As Integer)as Days,b.vdt FROM Outstanding as b LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr where b.Acno="+DatabaseUtils.sqlEscapeString(custInfo.mCode)+" "+condition;
            Cursor curinfo = mgsdb.rawQuery(query, null);
            // The query is an aggregate with no GROUP BY, so it returns one row even when nothing
            // matches; Days is then NULL and becomes "0" below.
            if (curinfo != null && curinfo.moveToFirst())
            {
                String actualDays=curinfo.getString(curinfo.getColumnIndex("Days"));
                if (actualDays==null)
                {
                    actualDays="0";
                }
                // Joins the measured age with the assigned limit from LoadCustomerInfo. For
                // example, an oldest bill aged 45 days and a limit of 30 gives "45 (Actual)/ 30
                // (Assigned)".
                custInfo.mCrDays=actualDays+" (Actual)/ "+custInfo.mCrDays+" (Assigned)";
                curinfo.close();
            }
        }
        catch (Exception ex)
        {

        }
    }
    public void LoadLastCRAmount() {
        try
        {
            GlobalParameter global_info=(GlobalParameter)getApplicationContext();
            String condition="";
            // Condition lookup for entry "1003", the same as in LoadLastCRDays: the last matching
            // entry wins, and a blank condition adds no filter.
            if (!global_info.global_ReportCodeModel.isEmpty())
            {
                for (int i=0;i<global_info.global_ReportCodeModel.size();i++)
                {
                    ReportCodeModel rm=global_info.global_ReportCodeModel.get(i);
                    if (rm.getCode().equals("1003"))
                    {
                        condition=rm.getCondition();
                    }
                }
                if (!condition.trim().isEmpty())
                {
                    condition=" and "+condition+" ";
                }
            }
            // Net balance: OsAmt of the listed vtype values counts as positive and every other
            // type is negated. For example, a listed bill with 1000 outstanding and another-type
            // row of 300 gives 700.00.
            String query="SELECT printf('%.2f', SUM(CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')   OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.OsAmt ELSE ((b.OsAmt) * - 1) END)) as TotalAmount"+
                    " FROM OutStanding as b WHERE b.Acno="+DatabaseUtils.sqlEscapeString(custInfo.mCode)+" "+condition+";";
            Cursor curinfo = mgsdb.rawQuery(query, null);
            if (curinfo != null && curinfo.moveToFirst())
            {
                String actualAmount=curinfo.getString(curinfo.getColumnIndex("TotalAmount"));
                if (actualAmount==null)
                {
                    actualAmount="0.00";
                }
               // The parse and reformat turn the SQL text into a fixed two-decimal string. The
               // NULL case (no rows) was already replaced by "0.00" above, so parseDouble always
               // receives a value. The result is then joined with the assigned amount, like
               // mCrDays.
               double amt=Double.parseDouble(actualAmount);
                actualAmount=String.format("%.2f",amt);
                custInfo.mCrAmt=actualAmount+" (Actual)/ "+custInfo.mCrAmt+" (Assigned)";
                curinfo.close();
            }
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Must run on the main thread because it creates and adds views; SetData calls it from
     * onPostExecute. Each call appends rows to mTableLayout without removing earlier ones.
     */
    public void LoadOrderInfo() {
        try
        {
            // Keeps only Tracking rows whose UID starts with "EsAnd" (LIKE with a trailing %).
            // They are sorted numerically by order number, so "10" comes after "9", with the
            // rebuilt bill date as the tiebreaker.
            String query="select CustOrdNo as OrderNo, Vdt as OrderDt, Amt as OrderAmt, Remarks as OrderStatus "+
                    "from Tracking b LEFT JOIN Month M ON substr(b.Vdt, 4, 3) LIKE M.MonStr "+
                    "where acno=? and UID like 'EsAnd%'  order by CAST(CustOrdNo AS INTEGER),JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))";
            Cursor curinfo = mgsdb.rawQuery(query, new String[]{custInfo.mCode});
            if (curinfo != null && curinfo.moveToFirst())
            {
                do
                {
                    TableRow tr = new TableRow(this);
                    String Ono=curinfo.getString(curinfo.getColumnIndex("OrderNo"));
                    String ODate=curinfo.getString(curinfo.getColumnIndex("OrderDt"));
                    String OAmt=curinfo.getString(curinfo.getColumnIndex("OrderAmt"));
                    String OStatus=curinfo.getString(curinfo.getColumnIndex("OrderStatus"));

                    TextView noview = new TextView(this);
                    noview.setText(Ono);
                    noview.setTextColor(Color.BLACK);
                    noview.setTextSize(12);
                    noview.setTypeface(null, Typeface.BOLD);
                    // Width 0 with weight 1.0 gives all four cells an equal share of the row
                    // width, whatever their text length.
                    noview.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    noview.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.palin_border));
                    noview.setGravity(Gravity.CENTER);
                    tr.addView(noview);

                    TextView dateview = new TextView(this);
                    dateview.setText(ODate);
                    dateview.setTextColor(Color.BLACK);
                    dateview.setTextSize(12);
                    dateview.setTypeface(null, Typeface.BOLD);
                    dateview.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    dateview.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.palin_border));
                    dateview.setGravity(Gravity.CENTER);
                    tr.addView(dateview);


                    TextView amtview = new TextView(this);
                    amtview.setText(OAmt);
                    amtview.setTextColor(Color.BLACK);
                    amtview.setTextSize(12);
                    amtview.setTypeface(null, Typeface.BOLD);
                    amtview.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    amtview.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.palin_border));
                    // Right gravity lines the amounts up in this column, while the other cells are
                    // centred.
                    amtview.setGravity(Gravity.RIGHT);
                    tr.addView(amtview);


                    TextView statview = new TextView(this);
                    statview.setText(OStatus);
                    statview.setTextColor(Color.BLACK);
                    statview.setTextSize(8);
                    statview.setTypeface(null, Typeface.BOLD);
                    // The status cell uses MATCH_PARENT height and a smaller text size. It
                    // stretches to the tallest cell in the row, so its border lines up with the
                    // other three cells.
                    statview.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    statview.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.palin_border));
                    statview.setGravity(Gravity.CENTER);
                    tr.addView(statview);

                    mTableLayout.addView(tr, new TableLayout.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

                } while (curinfo.moveToNext());

                curinfo.close();
            }
        }
        catch (Exception ex)
        {

        }
    }

    // Keeps only those of the customer's lock flags that appear in the configured flag list
    public void LoadCustomerFlag()
    {
        try
        {
            // Reads CustomerFlag from the first Setting row only. It is a '#'-separated list,
            // which the loop below matches against the customer's MiscLock text by substring
            // search.
            String query = "SELECT * FROM Setting  ";
            Cursor curinfo = mgsdb.rawQuery(query, null);

            if (curinfo != null && curinfo.moveToFirst())
            {
                String strFlag=curinfo.getString(curinfo.getColumnIndex("CustomerFlag"));
                custInfo.mCustomerLock = strFlag;
                if (!custInfo.mCustomerLock.trim().isEmpty())
                {
                    String[] arrLock= custInfo.mCustomerLock.split("#");
                    int i=0;
                    String strLock="";
                    for (int j=0;j<arrLock.length;j++)
                    {
                        ++i;
                        strFlag=arrLock[j];
                        // contains() is a substring test, so a configured flag also matches when
                        // it is only part of a longer flag in mMiscLock. A null mMiscLock throws
                        // here, and the exception is swallowed by the catch below, leaving the raw
                        // value in place.
                        if (custInfo.mMiscLock.contains(strFlag))
                        {
                            if (!strFlag.trim().isEmpty())
                            {
                                // Each kept flag gets a leading '#'. For example, CustomerFlag
                                // "A#B" with MiscLock "B" gives "#B".
                                strLock=strLock+"#"+strFlag;
                            }

                        }
                    }
                    // i rises once per element of arrLock, so it stays 0 only when the split
                    // yields no elements.
                    if (i==0)
                    {
                        custInfo.mMiscLock = "";
                    }
                    else
                    {
                        custInfo.mMiscLock = strLock;
                    }
                }
                else
                {
                    custInfo.mMiscLock = "";
                }


            }
            curinfo.close();
        }
        catch (Exception ex) {

        }
    }
    /**
     * Runs in onPostExecute after LoadData has finished. It copies every custInfo field into its
     * TextView; fields left null show as empty text. It then builds the order table last.
     */
    public void SetData()
    {
        TextView txtview=(TextView)findViewById(R.id.customername);
        txtview.setText(custInfo.mName);
        txtview=(TextView)findViewById(R.id.cistomeraltercode);
        txtview.setText(custInfo.mAlterCode);
        txtview=(TextView)findViewById(R.id.addresss);
        txtview.setText(custInfo.mAddress);
        txtview=(TextView)findViewById(R.id.city);
        txtview.setText(custInfo.mCity);
        txtview=(TextView)findViewById(R.id.mobilenumber);
        txtview.setText(custInfo.mMobile);
        txtview=(TextView)findViewById(R.id.email);
        txtview.setText(custInfo.mEmail);
        txtview=(TextView)findViewById(R.id.route);
        txtview.setText(custInfo.mRoute);
        txtview=(TextView)findViewById(R.id.area);
        txtview.setText(custInfo.mArea);
        txtview=(TextView)findViewById(R.id.dlexpiry);
        txtview.setText(custInfo.mExpiry);
        txtview=(TextView)findViewById(R.id.gstno);
        txtview.setText(custInfo.mGST);
        txtview=(TextView)findViewById(R.id.osamt);
        txtview.setText(custInfo.mOsAmt);
        txtview=(TextView)findViewById(R.id.pdcamt);
        txtview.setText(custInfo.mPDCAmt);
        txtview=(TextView)findViewById(R.id.salebill);
        txtview.setText(custInfo.mSaleBill);
        txtview=(TextView)findViewById(R.id.misclock);
        txtview.setText(custInfo.mMiscLock);
        txtview=(TextView)findViewById(R.id.lockstatus);
        txtview.setText(custInfo.mLockStatus);
        txtview=(TextView)findViewById(R.id.creditday);
        txtview.setText(custInfo.mCrDays);
        txtview=(TextView)findViewById(R.id.maxamt);
        txtview.setText(custInfo.mCrAmt);

        LoadOrderInfo();
    }
    /**
     * Click handler for the outstanding amount. It does nothing unless mOsAmt parses as a number,
     * which stops a report opening for a customer whose total could not be loaded.
     */
    public void OnOutstanding(View view)
    {

        String oamt=custInfo.mOsAmt;
        if (oamt.trim().isEmpty())
        {
            return;
        }
        if (!isNumeric(oamt))
        {
            return;
        }
        String Code=custInfo.mAlterCode;
        GlobalParameter global_info=(GlobalParameter)getApplicationContext();
        // The global from/to dates are stored in dd-MMM-yyyy for display. They cover a fixed early
        // start up to 31 March after the current fiscal year begins. CreateDueListReport reads
        // them back for the Report row's name and description.
        global_info.setpdl_fromDate(ConvertFromSQLDate("1900-04-01"));
        global_info.setpdl_toDate(ConvertFromSQLDate((Integer.toString(getFiscalYear()+1)+"-03-31")));
        global_info.setAlterCustomerName(custInfo.mName);
        global_info.setAlterCode(Code);
        // "0000" remains when no report codes are loaded, which sends control to the
        // custom-activity branch rather than the built-in report. The custom code of the last
        // "1003" entry replaces it when one exists.
        String reportCode="0000";
        if (!global_info.global_ReportCodeModel.isEmpty())
        {
            for (int i=0;i<global_info.global_ReportCodeModel.size();i++)
            {
                ReportCodeModel rm=global_info.global_ReportCodeModel.get(i);
                if (rm.getCode().equals("1003"))
                {
                    reportCode=rm.getCustomCode();
                }
            }
        }
        // A blank custom code means the built-in due list: the detail query is written to Report
        // and ReportViewer opens. Its "FALSE" amount is not numeric, so no age filter is added.
        if (reportCode.trim().isEmpty())
        {
            CreateDueListReport("1900-04-01",Integer.toString(getFiscalYear()+1)+"-03-31",Code,"DETAIL","FALSE","");
            Intent intent = new Intent(getApplicationContext(), ReportViewer.class);
            startActivity(intent);
        }
        else
        {
            // Any other code is mapped to a simple class name and loaded by reflection under the
            // app package. An empty name or a class that doesn't exist leaves the screen unchanged
            // without any message.
            String strClassName=global_info.GetActivityName(reportCode);
            if (!strClassName.isEmpty())
            {
                try {
                    strClassName="com.teldalix.weborderapp."+strClassName;
                    Class className = null;
                    try {
                        className = Class.forName(strClassName);
                        Intent intent = new Intent(this, className);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {

                    }
                }
                catch (Exception ex) {

                }
            }
        }
    }
    /**
     * Turns "yyyy-MM-dd" into "dd-MMM-yyyy", for example a year's "-04-01" becomes "01-Apr-" plus
     * the year when the default locale uses English month names. Unparsable input returns "".
     */
    private String ConvertFromSQLDate(String strDate)
    {
        String convertedDate="";
        try
        {
            SimpleDateFormat sdf_from = new SimpleDateFormat("yyyy-MM-dd");
            Date strtDate = sdf_from.parse(strDate);

            SimpleDateFormat sdf_to = new SimpleDateFormat("dd-MMM-yyyy");

            convertedDate=sdf_to.format(strtDate);
        }
        catch (Exception ex)
        {

        }
        return convertedDate;
    }
    /**
     * Builds the due-list SQL for either DETAIL or SUMMARY, based on a substring test of Details,
     * and replaces the Report table's content with it. FromDt and ToDt must be yyyy-MM-dd so
     * JulianDay can compare them. The return value is the customer and age filter that was built.
     */
    private String CreateDueListReport(String FromDt,String ToDt,String alterCode,String Details,String Amount,String SummaryFlag)
    {
        String mCustCode="";
        String query="";
        String additional_column="";
        GlobalParameter global_info = (GlobalParameter) getApplicationContext();
        if (Details.contains("DETAIL"))
        {
            String addition="";
            if (!global_info.global_ReportCodeModel.isEmpty())
            {
                for (int i=0;i<global_info.global_ReportCodeModel.size();i++)
                {
                    ReportCodeModel rm=global_info.global_ReportCodeModel.get(i);
                    if (rm.getCode().equals("1003"))
                    {
                        addition=rm.getCondition();
                    }
                }
                if (!addition.trim().isEmpty())
                {
                    addition=" and "+addition+" ";
                }
            }


            // Codes of two characters or fewer add no customer filter, so the report then covers
            // every customer of the salesman group.
            if (alterCode.length() > 2)
            {
                mCustCode = " and c.altercode ='" + alterCode + "'";
            }
            else
            {
                mCustCode = "";
            }
            // Amount is used as a day count only when it parses as a number. SummaryFlag then
            // picks a >, < or = comparison on bill age; any other flag adds nothing.
            if (isNumeric(Amount))
            {
                if (SummaryFlag.equals("GREATER"))
                {
                    mCustCode=mCustCode+" and Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) > "+Amount+" ";
                }
                if (SummaryFlag.equals("LESS"))
                {
                    mCustCode=mCustCode+" and Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) < "+Amount+" ";
                }
                if (SummaryFlag.equals("EQUAL"))
                {
                    mCustCode=mCustCode+" and Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) = "+Amount+" ";
                }
            }
            // Amount and Balance use the same sign rule as LoadLastCRAmount, and Age is whole days
            // since the rebuilt bill date. Rows are limited to salesmen (slcd 'SM') in Master
            // whose Altercode shares its first three characters with that of the current user's
            // salesman code. They are then limited to bills dated within FromDt..ToDt.
            query = "SELECT c.Altercode as Code,c.Customer_name  as [Customer Name] ," +
                    "(b.vtype || cast(b.vno AS TEXT)) AS Billno" +
                    " ,b.vdt AS [Bill Date] " +
                    ",printf('%.2f',CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.Acamt ELSE ((b.Acamt) * - 1) END) AS Amount" +
                    " ,printf('%.2f',CASE WHEN b.vtype IN ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')OR vtype = 'DN' OR b.vtype = 'RQ' THEN b.osamt ELSE ((b.osamt) * - 1) END) AS Balance " +
                    ",Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age " +
                    "FROM OutStanding b LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr " +
                    "INNER JOIN CustomerData c ON c.acno = b.acno " +
                    "WHERE b.sman IN ( SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master " +
                    "WHERE code = '" + GetSManCode(global_info.getUserID()) + "' ) AND slcd = 'SM' ) " +
                    "AND JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) BETWEEN JulianDay('" + FromDt + "') AND JulianDay('" + ToDt + "') " +
                    " " + mCustCode + " "+addition+" ORDER BY c.Customer_name ,JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)),b.vtype ,b.vno ";
            // Placed in the second '#' field of the Report name below, with "4,5" for the detail
            // layout and "0,1" for the summary.
            additional_column="4,5";

        }
        if (Details.contains("SUMMARY"))
        {
            if (alterCode.length() > 2)
            {
                mCustCode = " and c.altercode ='" + alterCode + "'";
            }
            else
            {
                mCustCode = "";
            }
            // The inner query signs each Acamt per bill and the outer one sums per customer name,
            // giving one line per customer. Customers with the same name fall into one group.
            query = "select A.AlterCode as Code,A.Customer_name as [Customer Name],printf('%.2f',sum(A.Amount)) as [Amount] from" +
                    " ( SELECT c.Customer_name, CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  " +
                    " OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.Acamt ELSE ((b.Acamt) * - 1) END AS Amount " +
                    "FROM OutStanding b LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr " +
                    "INNER JOIN CustomerData c ON c.acno = b.acno " +
                    "WHERE b.sman IN ( SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master " +
                    "\tWHERE code = '" + GetSManCode(global_info.getUserID()) + "' ) AND slcd = 'SM' ) " +
                    "AND JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) BETWEEN JulianDay('" + FromDt + "') AND JulianDay('" + ToDt + "') " +
                    "" + mCustCode + " ORDER BY c.Customer_name ) as A group by A.Customer_name";
            additional_column="0,1";
        }
         // Report is cleared first, so the table always holds only the report being launched.
         mgsdb.execSQL("delete from Report");

        String strScriptt= Utility.EncodeString(query);
        Utility.DecodeString(strScriptt);
        try {
            // The Report name packs the column list and the global display dates into '#'- and
            // '@@'-separated fields. The script is stored in its encoded form.
            mgsdb.execSQL("insert into Report (Name,Description,Script) Values('Y#" + additional_column + "#Customer Due List@@nav_CustomerDueList#FROM:" + global_info.getpdl_fromDate() + "@@TO:" + global_info.getpdl_toDate() + "#0,1#Y','Customer Due List   from " + global_info.getpdl_fromDate() + " TO: " + global_info.getpdl_toDate() + "','" + strScriptt + "')");
        }
        catch (Exception ex)
        {

        }

        return mCustCode;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. January to March belong to the fiscal year that
     * began the previous April. For example, month 2 of year Y returns Y-1, and Y-1+1 then gives
     * an end date of Y-03-31 in the callers.
     */
    public int getFiscalYear()
    {
        Calendar c = Calendar.getInstance();
        int Month = c.get(Calendar.MONTH);
        Month+=1;
        int FiscalYear;
        if(Month<=3)
            FiscalYear=c.get(Calendar.YEAR)-1;
        else FiscalYear=c.get(Calendar.YEAR);
        return FiscalYear;
    }
    /**
     * True for any text Double.parseDouble accepts, such as "12.50" or "-3". Null, empty text and
     * words such as "FALSE" return false.
     */
    public static boolean isNumeric(String str)
    {
        if(str == null)
        {return false;}
        try
        {
            double d = Double.parseDouble(str);
        }
        catch(Exception nfe)
        {
            return false;
        }
        return true;
    }

    /**
     * A user of type "SM" is taken to be the salesman, so their ID is used directly. Otherwise the
     * ID is looked up as a CustomerData account and its Sman column is used. "0" is returned when
     * no row matches; on a query error the app logs it and shows a toast.
     */
    public String GetSManCode(String acno)
    {
        String sman="0";
        GlobalParameter global_info=(GlobalParameter)getApplicationContext();
        if(global_info.getUserType().equals("SM"))
        {
            {
                sman=global_info.getUserID();
            }
        }
        else
        {
            String query = "SELECT * FROM CustomerData where Acno='"+acno+"' ";
            Cursor cursor=null;
            try
            {
                cursor = mgsdb.rawQuery(query, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    sman=cursor.getString(cursor.getColumnIndex("Sman"));
                }
            }
            catch(Exception ex)
            {
                global_info.appendLog(ex);
                Toast toast= Toast.makeText(getApplicationContext(),global_info.getErrorToastMessage(),Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        return sman;
    }
    /**
     * Guarded like OnOutstanding: a blank or non-numeric mPDCAmt opens nothing. The PDC dates are
     * kept in yyyy-MM-dd for the query and converted only for the description.
     */
    public void OnClickPDC(View view)
    {
        String oamt=custInfo.mPDCAmt;
        if (oamt.trim().isEmpty())
        {
            return;
        }
        if (!isNumeric(oamt))
        {
            return;
        }
        String Code=custInfo.mAlterCode;
        String Name=custInfo.mName;
        GlobalParameter global_info=(GlobalParameter)(getApplicationContext());
        global_info.global_PDCStartDate="1900-04-01";
        global_info.global_PDCEndDate=Integer.toString(getFiscalYear()+1)+"-03-31";
        global_info.setAlterCode(Code);
        global_info.setAlterCustomerName(Name);
        String strQuery1="";
        // An alter code of "00" drops the customer filter, so the PDC list then covers every
        // customer.
        if(!global_info.getAlterCode().equals("00"))
        {
            strQuery1=" and F.AlterCode='"+global_info.getAlterCode()+"'";
        }
        String Script= Utility.EncodeString("select F.AlterCode,F.Customer_name,F.Vno,F.Chqno,F.Chqdt,printf('%.2f',F.Amount) as Amount from Pdc F LEFT JOIN Month M ON substr(F.vdt, 4, 3) LIKE M.MonStr " +
                " where JulianDay(substr(F.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.vdt, 1, 2)) between JulianDay('"+global_info.global_PDCStartDate+"') and JulianDay('"+global_info.global_PDCEndDate+"') "+strQuery1+
                "  order by F.Customer_name,JulianDay(substr(F.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.vdt, 1, 2))");

        String strasa=Utility.DecodeString(Script);
        try {

            mgsdb.execSQL("delete from Report");
           mgsdb.execSQL("insert into Report (Name,Description,Script) Values('Y#5#Customer PDC List@@nav_CustomerPDCList# #0,1#Y','Customer PDC List from " + ConvertFromSQLDate(global_info.global_PDCStartDate) + " to " + ConvertFromSQLDate(global_info.global_PDCEndDate) + "','" + Script + "')");
        }
        catch (Exception ex)
        {

        }
        // ReportViewer opens even if the delete or insert above failed, in which case it finds
        // whatever Report holds.
        Intent intent = new Intent(getApplicationContext(), ReportViewer.class);
        startActivity(intent);
    }

    /**
     * Unlike the other two handlers, this has no guard: it always rebuilds Report with this
     * customer's sale rows of the listed vtype values, skipping customers whose status is '*', and
     * opens ReportViewer.
     */
    public void OnClickSale(View view)
    {
        mgsdb.execSQL("delete from Report");
        String Script=Utility.EncodeString("select c.altercode as Code,c.Customer_name as [Customer Name],c.Mobile,c.dis as CD,c.CrLimitLock as [CR Limit DAYS Lock],s.vdt,s.vno ,printf('%.2f',amt) as Val from saledet s LEFT JOIN Month M ON substr(s.vdt, 4, 3) LIKE M.MonStr"+
                " inner join CustomerData c on c.acno=s.acno where c.status <> '*' and s.acno ="+DatabaseUtils.sqlEscapeString(String.valueOf(custInfo.mCode))+"  and s.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  order by c.Customer_name,JulianDay(substr(s.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(s.vdt, 1, 2))");
        String strasa=Utility.DecodeString(Script);
        try {

                mgsdb.execSQL("insert into Report (Name,Description,Script) Values('Y#7#Customer Day Wise Sale@@nav_CustomerDayWiseSale#FROM:@@TO:#0,1,2,3,4#Y','Customer Day Wise Sales List','" + Script + "')");

        }
        catch (Exception ex)
        {

        }
        Intent intent = new Intent(getApplicationContext(), ReportViewer.class);
        startActivity(intent);
    }
    /**
     * Drives the load: the dialog is shown on the main thread, the database reads run on a worker
     * thread, then views are filled on the main thread.
     */
    class LoadCustomerTask extends AsyncTask
    {

        @Override
        protected void onPreExecute()
        {
            mprogressDialog.show();

        }

        @Override
        protected Object doInBackground(Object... objects)
        {
            try
            {

                // Exceptions are swallowed here, so onPostExecute still runs and shows whatever
                // custInfo holds.
                LoadData();
            }
            catch (Exception ex)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            // SetData touches views, so it has to stay here on the main thread, after LoadData has
            // finished.
            SetData();
            mprogressDialog.dismiss();
        }

    }
}
