/*
 * Shows the local customer table as a searchable list and sends a tapped customer on to order
 * tracking, CustomItemList, a change of customer for pending orders, or the order checks. onCreate
 * first reads the logged-in user from Login into gsales and guserId. It then loads the rows; when
 * started with a CustomerLogin extra and CustomerData has nothing for the scope, it first fetches
 * the customers from the API. getDataFromDatabase fills the shared customerList on the main
 * thread, using the scope, inactive and visit-day settings held in GlobalParameter, while the
 * search box rebuilds the list from SQL on each keystroke and the day filter dialog rewrites
 * getcustomerdaysval before reloading. A normal tap stores the customer in CustomerOnClick and the
 * static fields, sums its PDC and outstanding amounts, and runs CheckDlExpiryCondition and
 * CheckCustomerCondition, whose dialogs decide whether ItemDetailActivity opens with those sums.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.AdapterCollection.SearchCustomerAdapter;
import com.teldalix.weborderapp.Classes.CustomerDetail;
import com.teldalix.weborderapp.Classes.CustomerModel;
import com.teldalix.weborderapp.Classes.ReportCodeModel;
import com.teldalix.weborderapp.RetrofitImplementation.APIService;
import com.teldalix.weborderapp.RetrofitImplementation.ApiUtils;
import com.teldalix.weborderapp.RetrofitImplementation.CustomerData.CustomerList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCustomerListActivity extends AppCompatActivity
{
    /**
     * Backing list handed by reference to the adapter in onCreate; getDataFromDatabase clears and
     * refills it on the main thread and then notifies the adapter, while the search listener
     * changes the adapter through clearAllData and addNew instead of touching this list.
     */
    public ArrayList< CustomerModel> customerList;
    private SearchCustomerAdapter customerListAdapter;
    private ListView list;
    private SearchView editsearch;
    private TextView mtotalCustomerview;
    /**
     * Check boxes of the day filter dialog, looked up again on each CallCustomerFilter because
     * that call sets the dialog's layout anew; checkalldays and SetcurrentDay use them, so they
     * are bound only once the dialog has been opened.
     */
    CheckBox chkmonday,chktuesday,chkwednesday,chkthursday,chkfriday,chksaturday,chksunday,chkalldays;

    private LinearLayout searchCustomer;
    private APIService mAPIService;
    /**
     * Customers returned by the API in the customer-login start; replaced by each successful
     * response and copied row by row into CustomerData.
     */
    private ArrayList<CustomerList> contactList2;
    /**
     * Chosen visit days as a string of digits, Monday 1 through Sunday 7, in weekday order;
     * ticking Monday, Wednesday and Friday gives "135", which getDataFromDatabase turns into one
     * VisitDays LIKE clause per digit.
     */
    private String getcustomerdaysval="";
    /**
     * SQL fragment starting with " and " that limits rows by visit day; getDataFromDatabase
     * rebuilds it on each load and the search listener appends it as it stands when visit days are
     * on, so a search uses the filter of the most recent load.
     */
    String lVisitdaysfilter="";
    /**
     * Selected customer, kept in static fields alongside the single CustomerOnClick row; the tap
     * handlers set all three just before the insert that reads them, and in the customer-change
     * flow that insert runs later, inside the confirmation dialog.
     */
    public static String gname, gcustomerAddress;
    public static Integer gcustomercode;
    /**
     * When 1, a tap opens order tracking instead of any ordering step; this class only reads the
     * static flag.
     */
    public static int order_tracking ;
    /**
     * Day filter dialog, created once in onCreate without a title bar and given its layout afresh
     * by each CallCustomerFilter.
     */
    private Dialog openDialogFilter;
    /**
     * Views of the lock dialog built in CheckCustomerCondition, bound again every time that dialog
     * is created.
     */
    private TextView mActualDays, mActualLimit, mAssignDays, mAssignLimit,mCustomerDiscount,mLockReasom;
    /**
     * Discount, lock flag and lock reason read from CustomerData for the tapped customer by
     * CheckCustomerCondition and shown in its dialog.
     */
    private String sCustomerDiscount,sLockStatus,sLockReasom;
    /**
     * DlExpiry text of the tapped customer, set by CheckDlExpiryCondition and shown again by the
     * near-expiry alert in CheckCustomerCondition's OK handler.
     */
    String mExpDate;
    /**
     * Age in days of the oldest outstanding entry against the allowed days (CrLimitLock), and the
     * signed outstanding total against the allowed amount (MaxOsAmt); CheckCustomerCondition fills
     * them, its OK handler compares them later, and each is overwritten only when its query
     * returns a row.
     */
    int actualDays,assignDays;
    double actualLimit,assignLimit;
    /**
     * Local database opened in onCreate; every query and write in this class goes through it.
     */
    private SQLiteDatabase gsdb = null;
    /**
     * guserId is the UserId of the Login row with UserType 'SL' and is sent with the API request;
     * mcustomerlogin is the CustomerLogin intent extra whose presence selects the customer-login
     * start.
     */
    private String guserId,mcustomerlogin;
    /**
     * Salesman code from Login, or from the login screen's value, concatenated into each scope
     * query as Sman= and into the area subquery.
     */
    private int gsales;
    /**
     * Days between today and the DL expiry from the last CheckDlExpiryCondition; made positive for
     * an expired licence before it is shown, and compared with global_NearExpiry in the lock
     * dialog's OK handler.
     */
    int nodays;
    /**
     * Indeterminate progress dialog configured in onCreate and dismissed in onPause.
     */
    private ProgressDialog mprogressDialog;
    /**
     * Sets up the screen: reads the login rows into gsales and guserId before any query needs
     * them, binds customerList to the adapter, loads the list by one of two starts chosen by the
     * CustomerLogin extra, and installs the search, tap and long-press listeners. The
     * CheckBillUpDate and Customercode extras are captured here and read later by the tap handler.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_search_customer_list );

        searchCustomer = (LinearLayout) findViewById( R.id.searchcustomerlinear );
        final Intent intent = getIntent();
        mAPIService = ApiUtils.getAPIService();
        contactList2 = new ArrayList< CustomerList >();

        mprogressDialog = new ProgressDialog(SearchCustomerListActivity.this);
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setMessage("Loading...");

        openDialogFilter = new Dialog(this);
        openDialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Opens the app's local SQLite file, creating it if absent; the tables queried below
        // (CustomerData, Login, Porder, Master, OutStanding, PDC, Month, Setting, CustomerOnClick,
        // user_Login) must already exist in it or the queries throw into their catch blocks.
        gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // Today's day number, as the filter dialog numbers days (Monday 1 through Sunday 7; Sunday
        // is 0 in Date.getDay()), seeds the visit-day filter until days are chosen in the dialog.
        Date cal = new Date();
        getcustomerdaysval = String.valueOf(cal.getDay() == 0 ? 7 : cal.getDay());

        // Order matters: getSalesInformation sets gsales, which every scope query below
        // concatenates, and guserId is sent with the API call in the customer-login start.
        getUserInformation();
        getSalesInformation();

        list = (ListView) findViewById( R.id.listview );

        mtotalCustomerview = ( TextView ) findViewById( R.id.totalcustomer );
        customerList = new ArrayList<>();

        // The adapter keeps this same list object, so later clear and add calls on customerList
        // show up after notifyDataSetChanged without replacing the adapter.
        customerListAdapter = new SearchCustomerAdapter( SearchCustomerListActivity.this, customerList );
        list.setAdapter( customerListAdapter );

        customerListAdapter.notifyDataSetChanged();
        customerList.clear();

        // CheckBillUpDate equal to "ResetCustomer" switches taps into the change-customer flow,
        // and Customercode is the account whose pending orders are moved; both are captured by the
        // tap listener.
        String resetcustomer=intent.getStringExtra( "CheckBillUpDate" );
        String resetcustomercode=intent.getStringExtra( "Customercode" );

        // With a CustomerLogin extra the search box is hidden and the table is checked first: if
        // the scoped query finds no customer, rows are fetched from the API and stored before the
        // list is built.
        mcustomerlogin = intent.getStringExtra( "CustomerLogin" );
        if ( mcustomerlogin != null )
        {
            searchCustomer.setVisibility( View.GONE );
            Cursor c = null;
            try
            {
                String selectQuery="";
                GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();

                // The six checks pair global_showallcustomer "1", "2" or "3" with
                // global_showinactivecustomer "Y" or "N", so at most one sets selectQuery; if none
                // matches, the statement is only the ORDER BY clause, rawQuery fails and the catch
                // below logs it and shows the error toast.
                if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                {
                    selectQuery = "SELECT  * FROM CustomerData"; // Load All Customers Include Inactive
                }

                if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                {
                    selectQuery = "SELECT  * FROM CustomerData where Status !=\'*\'"; // Load All Customers Exclude Inactive
                }

                if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                {
                    selectQuery = "SELECT  * FROM CustomerData where Sman="+gsales; // Load Login Salesman Customers Include Inactive
                }

                if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                {
                    // Load Login Salesman Customers Exclude Inactive
                    selectQuery = "SELECT  * FROM CustomerData where Sman="+gsales+" and Status !=\'*\'";
                }

                // Area scope: customers whose Sman is any Master code whose Altercode shares its
                // first three characters with the Altercode of the Master row for gsales; a
                // salesman with Altercode ABC01 brings in every code whose Altercode starts with
                // ABC.
                if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                {
                    selectQuery = "SELECT  * FROM CustomerData where Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " + gsales + "))"; // Load Login Area/Taluka Customers Include Inactive
                }

                // Load Login Area/Taluka Customers Exclude Inactive
                if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                {
                    selectQuery = "SELECT  * FROM CustomerData where Status !=\'*\' and Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " + gsales + "))";
                }

                selectQuery = selectQuery + " Order by Customer_name";
                // Only the row count is used here; the displayed list comes from
                // getDataFromDatabase, which runs its own query.
                c = gsdb.rawQuery( selectQuery, null );

                // Nothing in scope yet: show a zero total and ask the API for the customers of
                // guserId and gsales, inserting them when the response arrives.
                if ( c.getCount() == 0 )
                {
                    mtotalCustomerview.setText( "Total Customers = 0" );

                    CustomerDetail customerDetail = new CustomerDetail( guserId, String.valueOf( gsales ) );
                    // enqueue runs the request off the main thread and Retrofit delivers
                    // onResponse and onFailure on the main thread on Android, so inserting rows
                    // and touching views there is allowed.
                    mAPIService.savePost( customerDetail ).enqueue( new Callback< CustomerDetail >()
                    {
                        @Override
                        public void onResponse( Call< CustomerDetail > call, Response< CustomerDetail > response )
                        {
                            Log.d( "response===outstanding", "response code====" + response.code() );
                            CustomerDetail CustomerDetails = response.body();

                            // A non-successful response is only logged above; nothing is stored
                            // and the list stays empty.
                            if ( response.isSuccessful() )
                            {
                                // contactList2 is replaced on every successful response. Only the
                                // fields put below are stored; Status and MiscSettings, which the
                                // list reads, are stored empty and other CustomerData columns stay
                                // null.
                                contactList2 = new ArrayList<>( CustomerDetails.getContacts2() );
                                try
                                {
                                    // Each contact becomes one insert; SQLiteDatabase.insert
                                    // returns -1 for a row it could not store and the loop carries
                                    // on, so part of the list may be stored.
                                    for ( int i = 0; i < contactList2.size(); i++ )
                                    {
                                        ContentValues values = new ContentValues();
                                        values.put( "Customer_name", contactList2.get( i ).getName() );
                                        values.put( "Acno", contactList2.get( i ).getCode() );
                                        values.put( "Sman", contactList2.get( i ).getSman() );
                                        values.put( "Address", contactList2.get( i ).getAddress() );
                                        values.put( "Address1", contactList2.get( i ).getAddress1() );
                                        values.put( "Address2", contactList2.get( i ).getAddress2() );
                                        values.put( "Telephone", contactList2.get( i ).getTelephone() );
                                        values.put( "Telephone1", contactList2.get( i ).getTelephone1() );
                                        values.put( "Mobile", contactList2.get( i ).getMobile() );
                                        values.put( "Status", "" );
                                        values.put( "MiscSettings", "" );
                                        gsdb.insert( "CustomerData", null, values );

                                    }
                                    // The load starts only after all inserts, so the new rows are
                                    // in the table it queries; getDataFromDatabase moves itself to
                                    // the main thread.
                                    new Thread( new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            getDataFromDatabase();
                                        }
                                    } ).start();

                                } catch ( Exception e )
                                {
                                    // A failure while copying keeps the rows inserted so far and
                                    // skips the reload.
                                    GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                                    globalVariable.appendLog( e );
                                    Log.d( "customerdata_exception", e.toString() );
                                    Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

                                }

                            }
                        }

                        @Override
                        public void onFailure( Call< CustomerDetail > call, Throwable t )
                        {
                            // A network failure is only logged; the total stays at zero and no
                            // retry is made.
                            Log.d( "Error", "Unable to submit post to API." + t );
                        }
                    } );
                } else
                {
                    // Rows already exist for this scope, so the list loads straight from the
                    // table.
                    new Thread( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getDataFromDatabase();
                        }
                    } ).start();
                }

            } catch ( Exception e )
            {
                GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                globalVariable.appendLog( e );
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

            } finally
            {
                if ( c != null )
                {
                    c.close();
                }
            }

        } else
        {
            // Without the CustomerLogin extra the list always loads from the table, and the search
            // box is hidden only when the first user_Login row's first column reads
            // "customerlogin".
            new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    getDataFromDatabase();
                }
            } ).start();

            Cursor c = null;
            try
            {
                c = gsdb.rawQuery( "SELECT * FROM user_Login ", null );
                if ( c != null && c.moveToFirst() )
                {
                    String UserID = c.getString( 0 );

                    if ( UserID.equals( "customerlogin" ) )
                    {
                        searchCustomer.setVisibility( View.GONE );
                    }
                }
            } catch ( Exception e )
            {
                GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                globalVariable.appendLog( e );
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

            } finally
            {
                if ( c != null )
                    c.close();
            }
        }



        editsearch = (SearchView) findViewById( R.id.search );
        // Rebuilds the list from SQL on every change of the text, bypassing customerList: the
        // adapter is cleared, a WHERE clause is built from the words typed, the scope and the
        // visit days, and each matching row is added through addNew.
        editsearch.setOnQueryTextListener( new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextChange( String newText )
            {

                GlobalParameter globalVariable = (GlobalParameter)getApplicationContext();
                customerListAdapter.clearAllData();
                String filteredValues = newText;
                // Text is uppercased and split on single spaces. The first word may match
                // Altercode or TrimName, each later word must also appear in TrimName, and the
                // whole text may instead prefix Acno or Mobile. SQL gives AND priority over OR, so
                // "ram med" with inactive shown builds (Altercode like '%RAM%' or TrimName like
                // 'RAM%' and TrimName like '%MED%' or Acno like 'RAM MED%' or Mobile like 'RAM
                // MED%').
                String[] parts = filteredValues.split(" ");
                String selectQuery="";
                // An empty box skips the word clauses and falls to the else branch, which lists
                // the whole scope.
                if ( parts.length > 0 && !newText.isEmpty() )
                {
                    for ( int i = 0; i < parts.length; i++ )
                    {
                        // Quotes are doubled so the typed text stays inside the SQL literal
                        String part = parts[ i ].toUpperCase().replace( "'", "''" );
                        if ( i == 0 )
                        {
                            // When inactive customers are hidden the Status test sits outside the
                            // parenthesis opened here, so it applies to every alternative, the
                            // Acno and Mobile matches included.
                            if ( globalVariable.global_showinactivecustomer.equals( "N" ) )
                            {
                                selectQuery += "where Status !=\'*\' and   (Altercode  like '%" + part + "'" + "  or TrimName like '%" + part + "%'";
                            } else
                            {
                                selectQuery += "where  (Altercode  like '%" + part + "%'" + "  or TrimName like '" + part + "%'";
                            }

                        } else
                        {

                            selectQuery += " and TrimName like '%" + part + "%'";

                        }
                    }

                    String searchText = newText.toUpperCase().replace( "'", "''" );
                    // The Acno and Mobile tests use the whole text, not the words, and the Mobile
                    // test closes the parenthesis opened with the first word.
                    selectQuery += " or Acno like '" + searchText +"%'";
                    selectQuery += " or Mobile like '" + searchText +"%') ";


                    // Scope clauses are appended after the closed parenthesis, so they restrict
                    // every match; scope "1" adds nothing.
                    if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        //Load All Customers Include Inactive
                    }

                    if ( globalVariable.global_showallcustomer.equals( "1" ) &&  globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        // Load All Customers Exclude Inactive
                        selectQuery += " ";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        // Load Login Salesman Customers Include Inactive
                        selectQuery += "and Sman=" + gsales;
                    }

                    if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        // Load Login Salesman Customers Exclude Inactive
                        selectQuery += "and  Sman=" + gsales + " ";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        // Load Login Area/Taluka Customers Include Inactive
                        selectQuery +=" and Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = "+gsales+"))";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        // Load Login Area/Taluka Customers Exclude Inactive
                        selectQuery +=" and Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = "+gsales+"))";
                    }

                    // lVisitdaysfilter is whatever the last getDataFromDatabase built; before the
                    // first load has run it is empty and no day limit applies.
                    if ( globalVariable.global_visitdays.equals( "Y" )  )
                    {
                        selectQuery+=lVisitdaysfilter;
                    }

                }
                else
                {

                    // Empty text: only the scope clause remains, so every customer in scope is
                    // listed.
                    if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        //If search text field is empty
                    }

                    if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        selectQuery = " where Status !=\'*\'";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        selectQuery += "Where Sman=" + gsales;
                    }

                    if ( globalVariable.global_showallcustomer.equals( "2" ) &&  globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        selectQuery += " where Status !=\'*\' and  Sman=" + gsales + " ";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "3" ) &&  globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        selectQuery += " Where Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = "+gsales+"))";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "N" ))
                    {
                        selectQuery +=" where Status !=\'*\' and Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = "+gsales+"))";
                    }

                    if ( globalVariable.global_visitdays.equals( "Y" )  )
                    {
                        selectQuery+=lVisitdaysfilter;
                    }
                }

                Cursor cWrite = null;
                try
                {
                    // Today in dd/MM/yyyy is compared as text with Porder.OrderDate, so OrderTaken
                    // counts only Tag 'X' orders stored under today's date in that same form.
                    Date cal = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    String dateAsString = df.format(cal);

                    // Besides every CustomerData column, each row carries OrderTaken,
                    // OrderAvailable (the count of Porder rows with Tag 'P') and SAlterCode, the
                    // Altercode of the Master row with Slcd 'SM' whose code is the customer's
                    // sman; the search list is sorted by name descending, the full list ascending.
                    String selectWriteQuery = "SELECT  (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode, * FROM CustomerData "+selectQuery+" order by Customer_name desc ";
                    cWrite = gsdb.rawQuery( selectWriteQuery, null );
                    // Columns are read by name, so the aliases OrderTaken, OrderAvailable and
                    // SAlterCode must stay spelled as in the query or getColumnIndex gives -1 and
                    // the read throws into the catch.
                    if ( cWrite != null && cWrite.moveToFirst() )
                    {
                        do
                        {
                            String customerName = cWrite.getString( cWrite.getColumnIndex( "Customer_name" ) );

                            String Customercode = cWrite.getString( cWrite.getColumnIndex( "Acno" ) );
                            String Customeralterrcode = cWrite.getString( cWrite.getColumnIndex( "Altercode" ) );
                            String address = cWrite.getString( cWrite.getColumnIndex( "Address" ) );

                            String address1 = cWrite.getString( cWrite.getColumnIndex( "Address1" ) );
                            String address2 = cWrite.getString( cWrite.getColumnIndex( "Address2" ) );
                            String telephone = cWrite.getString( cWrite.getColumnIndex( "Telephone" ) );
                            String telephone2 = cWrite.getString( cWrite.getColumnIndex( "Telephone1" ) );
                            String mobile = cWrite.getString( cWrite.getColumnIndex( "Mobile" ) );
                            String Status = cWrite.getString( cWrite.getColumnIndex( "Status" ) );
                            String smanAlterCode = cWrite.getString( cWrite.getColumnIndex( "SAlterCode" ) );
                            String City = cWrite.getString( cWrite.getColumnIndex( "CITY" ) );
                            String order_available = cWrite.getString(cWrite.getColumnIndex("OrderAvailable"));
                            String sLockStatus,sLockReasom;
                            sLockStatus = cWrite.getString( cWrite.getColumnIndex( "LockStatus" ) );
                            sLockReasom= cWrite.getString( cWrite.getColumnIndex( "LockReason" ) );

                            String MiscSettings= cWrite.getString(cWrite.getColumnIndex("MiscSettings"));
                            String MiscFlag = GetMiscFlag();
                            Boolean orderflagavailable;

                            // Counts come back as text, so any value other than "0" sets the flag;
                            // two Tag 'P' orders give "2" and true.
                            if(!order_available.equals("0"))
                            {
                                orderflagavailable = true;
                            }else
                            {
                                orderflagavailable = false;
                            }



                            String order_taken = cWrite.getString(cWrite.getColumnIndex("OrderTaken"));
                            Boolean ordertakenflag;

                            if(!order_taken.equals("0"))
                            {
                                ordertakenflag = true;
                            }else
                            {
                                ordertakenflag = false;
                            }

                            CustomerModel customer = new CustomerModel( customerName, Customercode, address, address1, address2, telephone, telephone2, mobile, "500", Status, Customeralterrcode, smanAlterCode, City,orderflagavailable,ordertakenflag ,sLockStatus,sLockReasom ,MiscSettings,MiscFlag);

                            customerListAdapter.addNew( customer );
                        } while ( cWrite.moveToNext() );
                    } else
                    {
                        // No match yields one placeholder row; the tap handler recognises it by
                        // name and ignores it.
                        customerListAdapter.addNew( new CustomerModel( "Customer not found" ) );
                    }
                } catch ( Exception e )
                {
                    globalVariable.appendLog( e );
                    Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

                } finally
                {
                    if ( cWrite != null )
                    {
                        cWrite.close();
                    }
                }

                // Returning false leaves SearchView's default handling of the text change in
                // place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit( String query )
            {
                // Submitting adds nothing: the list already follows each keystroke.
                return false;
            }
        } );

        // Taps go one of four ways, tested in order: order tracking when order_tracking is 1,
        // CustomItemList when global_BatchExpiry is 1, the change-customer flow when
        // CheckBillUpDate was given, or the ordering checks for the tapped customer.
        list.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            // Listener fields rather than locals, so the customer-change dialog's Yes handler
            // reads the values set by the tap that opened it; each tap in that flow overwrites
            // them.
            String selectQuery;
            String code = "";
            final String tag = "P";
            String Combineaddress = "", oldCustomer = "",customer = "";

            @Override
            public void onItemClick( AdapterView<?> adapter, View v, int position, long id )
            {
                v.setBackgroundColor( Color.parseColor( "#f5dfe1" ) );
                GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                if ( order_tracking == 1 )
                {
                    CustomerModel customerData = ( CustomerModel ) adapter.getAdapter().getItem( position );
                    String message = customerData.getCustomername();
                    String custalterrcode = customerData.getCustomeralterrcode();
                    String custcode = customerData.getCustomercode();

                    Intent i = new Intent( getApplicationContext(), OrderTrackingActivity.class );
                    i.putExtra( "CustName", message );
                    i.putExtra( "CustAlterCode", custalterrcode );
                    i.putExtra( "CustCode", custcode );

                    startActivity( i );

                } else
                {
                    if ( globalVariable.global_BatchExpiry == 1 )
                    {
                        CustomerModel customerData = ( CustomerModel ) adapter.getAdapter().getItem( position );
                        String message = customerData.getCustomername();
                        String custalterrcode = customerData.getCustomeralterrcode();
                        String custcode = customerData.getCustomercode();

                        Intent i = new Intent( SearchCustomerListActivity.this, CustomItemList.class);
                        i.putExtra( "CustName", message );
                        i.putExtra( "CustAlterCode", custalterrcode );
                        i.putExtra( "CustCode", custcode );

                        startActivity( i );
                    } else
                    {
                        Cursor s = null;
                        String outstandingamount = null, pdcamount = null;
                        // When CheckBillUpDate is present but not "ResetCustomer", a tap does
                        // nothing past the colour change.
                        if ( resetcustomer != null )
                        {
                            if ( resetcustomer.equals( "ResetCustomer" ) )
                            {
                                try
                                {
                                    CustomerModel customerData = ( CustomerModel ) adapter.getAdapter().getItem( position );
                                    customer = customerData.getCustomername();
                                    code = customerData.getCustomercode();
                                    String address = customerData.getAddress();
                                    String address1 = customerData.getAddress1();
                                    String address2 = customerData.getAddress2();

                                    // Address parts are joined with no separator, so "A", "B" and
                                    // "" become "AB"; the same joined text is stored in
                                    // CustomerOnClick and written to POrder.
                                    Combineaddress = address + address1 + address2;
                                    // Looks up the name of the account being replaced for the
                                    // confirmation text; with several rows the last one's name is
                                    // kept, and with none oldCustomer keeps its previous value.
                                    String selectQuery1 = "select Customer_name from CustomerData where Acno=?";
                                    Cursor d = gsdb.rawQuery(selectQuery1,new String[]{ resetcustomercode });
                                    if(d!= null && d.moveToFirst()) {
                                        do {
                                            oldCustomer = d.getString(d.getColumnIndex("Customer_name"));

                                        }while(d.moveToNext());
                                    }

                                        // CustomerOnClick holds only the current customer: it is
                                        // emptied first, so the count check below passes; in this
                                        // flow the new row is inserted only when Yes is pressed,
                                        // so Cancel leaves the table empty.
                                        gsdb.execSQL( "Delete FROM CustomerOnClick" );
                                        selectQuery = "SELECT * FROM CustomerOnClick " ;
                                        Cursor k = gsdb.rawQuery( selectQuery, null );
                                        if ( k.getCount() == 0 )
                                        {
                                            ContentValues values = new ContentValues();
                                            values.put( "customername", customer );
                                            values.put( "Acno", code );
                                            values.put( "Address", Combineaddress );

                                            int CID;
                                            // Integer.parseInt throws for a non-numeric Acno,
                                            // which drops to the catch below before any dialog is
                                            // shown.
                                            CID = Integer.parseInt( code );
                                            gcustomercode = CID;
                                            gname = customer;
                                            gcustomerAddress = Combineaddress;
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( SearchCustomerListActivity.this );

                                            alertDialogBuilder.setCancelable( false );
                                            alertDialogBuilder.setTitle( "Customer Change !" );
                                            alertDialogBuilder.setIcon(R.drawable.teldalix_icon);
                                            alertDialogBuilder.setMessage( "Old customer Name :- \n" + oldCustomer + "\n\nNew customer name :- \n" + customer + "\n\n\nDo you really want to change customer ?" );
                                            // Yes moves every Tag 'P' order of the old account to
                                            // the chosen customer: Acno, name, joined address,
                                            // Slcd and Sman_id are rewritten from this customer's
                                            // CustomerData row, then the order history screen
                                            // opens.
                                            alertDialogBuilder.setPositiveButton( "Yes", new DialogInterface.OnClickListener()
                                            {
                                                public void onClick( DialogInterface dialog, int id )
                                                {
                                                    gsdb.execSQL( "insert into CustomerOnClick(customername,Acno,Address) values (?,?,?)", new Object[]{ gname, gcustomercode, gcustomerAddress } );
                                                    String slcd = getSlcd(code);
                                                    String smanID = getSMID(code);
                                                    gsdb.execSQL(" update  POrder set Acno=?," +
                                                            "CustomerName=?," +
                                                            "Address=?," +
                                                            "slcd=?," +
                                                            "Sman_id="+smanID+" " +
                                                            "where Acno=? and Tag='P'", new Object[]{ code, customer, Combineaddress, slcd, resetcustomercode });

                                                    // finish() removes this list, so going back from the
                                                    // history screen does not return here.
                                                    Intent i = new Intent( getApplicationContext(), CompleteOrderHistoryDetailsActivity.class );
                                                    startActivity( i );
                                                    finish();

                                                }
                                            } );
                                            alertDialogBuilder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
                                            {
                                                public void onClick( DialogInterface dialog, int id )
                                                {
                                                    dialog.cancel();
                                                }
                                            } );

                                            AlertDialog alertD = alertDialogBuilder.create();
                                            alertD.show();


                                        }

                                } catch ( Exception e )
                                {
                                    globalVariable.appendLog( e );
                                    Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else
                        {
                            // Normal ordering: the placeholder row is skipped, a customer whose
                            // Status contains '*' needs confirmation, and any other goes straight
                            // to the amount queries.
                            CustomerModel customerData = ( CustomerModel ) adapter.getAdapter().getItem( position );
                            String name = customerData.getCustomername();

                            if ( !name.equalsIgnoreCase( "Customer Not Found" ) )
                            {

                                if ( customerData.getStatus().contains( "*" ) )
                                {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( SearchCustomerListActivity.this );

                                    alertDialogBuilder.setTitle(Html.fromHtml("<font color='#FF7F27'> This customer in not Active, want to create Order..?</font>"));
                                    alertDialogBuilder.setPositiveButton( "yes", new DialogInterface.OnClickListener()
                                    {
                                        // Confirming an inactive customer records it as current,
                                        // sums its PDC and outstanding amounts under the report
                                        // condition, and then skips the DL expiry check, going
                                        // straight to CheckCustomerCondition unless the
                                        // outstanding report flag is set.
                                        public void onClick( DialogInterface dialog, int id )
                                        {
                                            Cursor k = null;
                                            String outstandingamount = null, pdcamount = null;
                                            try
                                            {
                                                String customer = customerData.getCustomername();
                                                String code = customerData.getCustomercode();
                                                String address = customerData.getAddress();
                                                String address2 = customerData.getAddress2();
                                                String Combineaddress = address + customerData.getAddress1() + address2;

                                                gsdb.execSQL( "Delete FROM CustomerOnClick" );
                                                k = gsdb.rawQuery( "SELECT * FROM CustomerOnClick ", null );
                                                if ( k.getCount() == 0 )
                                                {
                                                    ContentValues values = new ContentValues();
                                                    values.put( "customername", customer );
                                                    values.put( "Acno", code );
                                                    values.put( "Address", Combineaddress );

                                                    int CID;
                                                    CID = Integer.parseInt( code );
                                                    gcustomercode = CID;
                                                    gname = customer;
                                                    gcustomerAddress = Combineaddress;

                                                    gsdb.execSQL( "insert into CustomerOnClick(customername,Acno,Address) values (?,?,?)", new Object[]{ gname, gcustomercode, gcustomerAddress } );

                                                }

                                                GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                                                String pdfcondition = "";
                                                String conditionMessage = "";
                                                // The Condition of the last global_ReportCodeModel
                                                // entry with code "1003" is appended as SQL after "
                                                // and "; a blank or absent entry adds nothing.
                                                if ( globalVariable.global_ReportCodeModel.isEmpty() == false )
                                                {
                                                    for ( int i = 0; i < globalVariable.global_ReportCodeModel.size(); i++ )
                                                    {
                                                        ReportCodeModel reportCodeDetails = globalVariable.global_ReportCodeModel.get( i );
                                                        if ( reportCodeDetails.getCode().equals( "1003" ) )
                                                        {
                                                            pdfcondition = reportCodeDetails.getCondition();
                                                        }
                                                    }

                                                    if ( !pdfcondition.trim().isEmpty() )
                                                    {
                                                        conditionMessage = " and " + pdfcondition + " ";
                                                    }
                                                }

                                                // printf('%.2f', ...) returns the sum as text with
                                                // two decimals, passed on unchanged as the PdcAmt
                                                // extra.
                                                String query = "select printf('%.2f',SUM(b.Amount)) as Amount FROM PDC b where b.Acno=? " + conditionMessage;
                                                Cursor cTax = gsdb.rawQuery( query, new String[]{ code } );

                                                if ( cTax != null && cTax.moveToFirst() )
                                                {
                                                    pdcamount = cTax.getString( cTax.getColumnIndex( "Amount" ) );
                                                }

                                                String OutStandingAbstractcondition = "";
                                                String outstandingConditionMessage = "";
                                                // The same report condition is looked up again for
                                                // the outstanding query.
                                                if ( globalVariable.global_ReportCodeModel.isEmpty() == false )
                                                {
                                                    for ( int i = 0; i < globalVariable.global_ReportCodeModel.size(); i++ )
                                                    {
                                                        ReportCodeModel reportCodeDetails = globalVariable.global_ReportCodeModel.get( i );
                                                        if ( reportCodeDetails.getCode().equals( "1003" ) )
                                                        {
                                                            OutStandingAbstractcondition = reportCodeDetails.getCondition();
                                                        }
                                                    }

                                                    if ( !OutStandingAbstractcondition.trim().isEmpty() )
                                                    {
                                                        outstandingConditionMessage = " and " + OutStandingAbstractcondition + " ";
                                                    }
                                                }

                                                // Rows whose vtype is SB, S0 to S9, DN or RQ add
                                                // their OsAmt and all others subtract it: one SB row
                                                // of 1000 and one row of another type with 300 give
                                                // "700.00".
                                                String outstandingQuery = "SELECT printf('%.2f',SUM(CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')   OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.OsAmt ELSE ((b.OsAmt) * - 1) END)) as TotalAmount\n" +
                                                        "FROM OutStanding as b \n" +
                                                        "WHERE b.Acno=? " + outstandingConditionMessage;

                                                Cursor cOutstanding = gsdb.rawQuery( outstandingQuery, new String[]{ code } );
                                                if ( cOutstanding != null && cOutstanding.moveToFirst() )
                                                {
                                                    outstandingamount = cOutstanding.getString( cOutstanding.getColumnIndex( "TotalAmount" ) );
                                                }

                                                // A non-zero rpt_flagOutstanding opens the
                                                // outstanding report instead of the order checks,
                                                // and the sums computed above are not passed on.
                                                if ( globalVariable.rpt_flagOutstanding != 0 )
                                                {
                                                    Intent intent = new Intent( getApplicationContext(), OutsatndingReport.class );
                                                    startActivity( intent );

                                                } else
                                                {
                                                    //Checking For Customer Credit Limit
                                                    if (CheckCustomerCondition(code, pdcamount, outstandingamount));
                                                }

                                            } catch ( Exception e )
                                            {
                                                globalVariable.appendLog( e );
                                                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

                                            } finally
                                            {
                                                if ( k != null )
                                                {
                                                    k.close();
                                                }
                                            }
                                        }
                                    } );
                                    alertDialogBuilder.setNegativeButton( "No", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick( DialogInterface dialog, int id )
                                        {
                                            dialog.cancel();
                                        }
                                    } );

                                    AlertDialog alertD = alertDialogBuilder.create();
                                    alertD.show();
                                } else
                                {
                                    // Active customer: the same recording in CustomerOnClick and
                                    // the static fields, then the amounts, then the DL expiry
                                    // check, which leads on to CheckCustomerCondition.
                                    try
                                    {
                                            String customer = customerData.getCustomername();
                                            String code = customerData.getCustomercode();
                                            String address = customerData.getAddress();
                                            String address2 = customerData.getAddress2();
                                            String Combineaddress = address + customerData.getAddress1() + address2;

                                            gsdb.execSQL( "Delete FROM CustomerOnClick" );
                                            s = gsdb.rawQuery( "SELECT * FROM CustomerOnClick ", null );

                                            if ( s.getCount() == 0 )
                                            {
                                                ContentValues values = new ContentValues();
                                                values.put( "customername", customer );
                                                values.put( "Acno", code );
                                                values.put( "Address", Combineaddress );

                                                int CID;
                                                CID = Integer.parseInt( code );
                                                gcustomercode = CID;
                                                gname = customer;
                                                gcustomerAddress = Combineaddress;

                                                gsdb.execSQL( "insert into CustomerOnClick(customername,Acno,Address) values (?,?,?)", new Object[]{ gname, gcustomercode, gcustomerAddress } );

                                            }


                                            // Unlike the inactive path, the PDC sum here takes no
                                            // report condition; only the outstanding sum below
                                            // uses it.
                                            String PDCAmount = "select printf('%.2f', SUM(Amount)) as Amount FROM PDC where Acno=?";
                                            Log.d( "selectedpdc",PDCAmount );
                                            Cursor PDCAmountcursor = gsdb.rawQuery( PDCAmount, new String[]{ code } );
                                            if ( PDCAmountcursor != null && PDCAmountcursor.moveToFirst() )
                                            {
                                                pdcamount = PDCAmountcursor.getString( PDCAmountcursor.getColumnIndex( "Amount" ) );
                                            }

                                            String condition1 = "";
                                            if ( globalVariable.global_ReportCodeModel.isEmpty() == false )
                                            {
                                                for ( int i = 0; i < globalVariable.global_ReportCodeModel.size(); i++ )
                                                {
                                                    ReportCodeModel reportCodeDetails = globalVariable.global_ReportCodeModel.get( i );
                                                    if ( reportCodeDetails.getCode().equals( "1003" ) )
                                                    {
                                                        condition1 = reportCodeDetails.getCondition();
                                                    }
                                                }

                                                if ( !condition1.trim().isEmpty() )
                                                {
                                                    condition1 = " and " + condition1 + " ";
                                                }
                                            }

                                            // Same signed outstanding sum as in the inactive path,
                                            // with the report condition added when one is set.
                                            String OSAmount = "SELECT printf('%.2f', SUM(CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')   OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.OsAmt ELSE ((b.OsAmt) * - 1) END)) as TotalAmount\n" +
                                                    "FROM OutStanding as b \n" +
                                                    "WHERE b.Acno=? " + condition1 + ";";

                                            Cursor OSAmountcursor = gsdb.rawQuery( OSAmount, new String[]{ code } );

                                            if ( OSAmountcursor != null && OSAmountcursor.moveToFirst() )
                                            {
                                                outstandingamount = OSAmountcursor.getString( OSAmountcursor.getColumnIndex( "TotalAmount" ) );
                                            }

                                            if ( globalVariable.rpt_flagOutstanding != 0 )
                                            {
                                                Intent intent = new Intent( getApplicationContext(), OutsatndingReport.class );
                                                startActivity( intent );
                                            } else
                                            {
                                                v.setBackgroundColor( Color.parseColor( "#d5f2d9" ) );

                                                //Checking For Dl Expiry Date
                                                if (CheckDlExpiryCondition( code, pdcamount, outstandingamount ));
                                            }

                                        }catch ( Exception e )
                                        {
                                            globalVariable.appendLog( e );
                                            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                                        } finally
                                        {
                                            if ( s != null )
                                            {
                                                s.close();
                                            }
                                        }

                                }
                            }
                        }
                    }
                }

            }
        } );

        // A long press opens the customer's details with Name and Code extras and returns true,
        // which consumes the long click so the tap listener does not also run.
        list.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick( AdapterView< ? > adapterView, View view, int i, long l )
            {
                view.setBackgroundColor( Color.parseColor( "#fdffc2" ) );
                CustomerModel customerData = ( CustomerModel ) adapterView.getAdapter().getItem( i );
                String customername = customerData.getCustomername();
                String customercode = customerData.getCustomercode();

                Intent intent = new Intent( getApplicationContext(), CustomerInfoActivity.class );
                intent.putExtra( "Name", customername );
                intent.putExtra( "Code", customercode );

                startActivity(intent);

                view.setBackgroundColor(Color.parseColor("#ffffff"));

                return true;
            }
        } );

    }
    /**
     * Only asks the adapter to redraw the current rows; nothing is requeried, so order counts stay
     * as they were at the last load.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        customerListAdapter.notifyDataSetChanged();

    }
    /**
     * Reads the customer's DlExpiry and its distance from today, then decides by DlExpiryAllow:
     * "A" with an expired licence asks before continuing to CheckCustomerCondition, "Y" with an
     * expired licence shows an alert and stops there, and a current licence or any other setting
     * goes straight to CheckCustomerCondition. It always returns false.
     */
    public Boolean CheckDlExpiryCondition(String code, String pdcamount, String outstandingamount)
    {
        final GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
        //Checking For Dl Expiry Date
        String selectQuery1 = "select acno,Cast ((JulianDay(substr(F.DlExpiry, 8, 4) || '-' || M.MonNo || '-' || substr(F.DlExpiry, 1, 2))-JulianDay('now') ) As Integer)as Days,F.DlExpiry FROM CustomerData as F LEFT JOIN Month M ON substr(F.DlExpiry, 4, 3) LIKE M.MonStr where F.Acno=?";

        Cursor g = gsdb.rawQuery( selectQuery1, new String[]{ code } );
        // With no matching row nodays and mExpDate keep the values of the previous tap.
        if ( g != null && g.moveToFirst() )
        {
            nodays = g.getInt( g.getColumnIndex( "Days" ) );
            mExpDate = g.getString( g.getColumnIndex( "DLExpiry" ) );

        }

        if(globalVariable.DlExpiryAllow.equals("Y") || globalVariable.DlExpiryAllow.equals("A")  ){
            // An expired licence gives a negative count, flipped so the alert reads "Dl Expired 12
            // Days ago" for -12.
            if(nodays < 0) {
                nodays = nodays * -1;

                if ( globalVariable.DlExpiryAllow.equals( "Y" ) )
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(Html.fromHtml("<font color='#FF7F27'>Alert</font>"));
                    alert.setTitle( "Alert" );
                    alert.setInverseBackgroundForced( true );
                    alert.setMessage( "Dl Expired " + nodays + " Days ago\n" + "Dl Expiry Date " + mExpDate );
                    alert.setPositiveButton( "OK", null );
                    alert.show();

                }
                if ( globalVariable.DlExpiryAllow.equals( "A" ) )
                {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface Dialog, int which )
                        {
                            // Only Continue proceeds to the credit check; No just closes the
                            // alert.
                            if ( which == Dialog.BUTTON_POSITIVE )
                            {
                                    CheckCustomerCondition(code, pdcamount, outstandingamount);

                            }
                        }

                    };
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                    alertbox.setTitle(Html.fromHtml("<font color='#FF7F27'>Alert</font>"));
                    alertbox.setMessage( "Dl Expired " + nodays + " Days ago\n" + "Dl Expiry Date " + mExpDate ).setPositiveButton( "Continue", listener ).setNegativeButton( "No", listener ).show();

                }

            }else
            {
                //Checking For Customer Credit Limit
                CheckCustomerCondition(code, pdcamount, outstandingamount);
            }
        } else
        {
            //Checking For Customer Credit Limit
            CheckCustomerCondition(code, pdcamount, outstandingamount);
        }

        return false;
    }
    /**
     * When LockDetailAllow is "Y" or "A", gathers the customer's credit figures and shows the lock
     * dialog whose OK decides whether ItemDetailActivity opens, returning false once it is shown.
     * Otherwise, or when building the dialog throws, it opens ItemDetailActivity at once with the
     * PDC and outstanding text and returns true.
     */
    public Boolean CheckCustomerCondition(String code, String pdcamount, String outstandingamount)
    {
        final GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
        if ( globalVariable.LockDetailAllow.equals( "Y" ) || globalVariable.LockDetailAllow.equals( "A" ) )
        {


            try
            {
                String outstandingcondition = "";
                String conditionMessage = "";
                // The last report condition with code "1003" again, added to both Outstanding
                // queries below.
                if ( globalVariable.global_ReportCodeModel.isEmpty() == false )
                {
                    for ( int i = 0; i < globalVariable.global_ReportCodeModel.size(); i++ )
                    {
                        ReportCodeModel reportCodeDetails = globalVariable.global_ReportCodeModel.get( i );
                        if ( reportCodeDetails.getCode().equals( "1003" ) )
                        {
                            outstandingcondition = reportCodeDetails.getCondition();
                        }
                    }

                    if ( !outstandingcondition.trim().isEmpty() )
                    {
                        conditionMessage = " and " + outstandingcondition + " ";
                    }
                }

                // Same signed rule as the displayed outstanding, but over Acamt and read as a
                // number: one SB row with Acamt 1000 and a row of another type with 400 give 600.0
                // for actualLimit.
                String query = "select sum(CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')  OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.Acamt ELSE ((b.Acamt) * - 1) END) as amt,* FROM Outstanding as b where b.Acno=? " + conditionMessage;

                Cursor g = gsdb.rawQuery( query, new String[]{ code } );
                if ( g != null && g.moveToFirst() )
                {

                    actualLimit = g.getDouble( g.getColumnIndex( "amt" ) );
                }

                // Age of the oldest entry: today minus the earliest vdt, with vdt parsed as
                // dd-Mon-yyyy through the Month table like DlExpiry; an oldest entry 45 days back
                // gives 45.
                String selectQuery = "select Cast ((JulianDay('now')-MIN(JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) ) As Integer)as Days,b.vdt FROM Outstanding as b LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr where b.Acno=? " + conditionMessage;

                Cursor h = gsdb.rawQuery( selectQuery, new String[]{ code } );
                if ( h != null && h.moveToFirst() )
                {
                    actualDays = h.getInt( h.getColumnIndex( "Days" ) );
                }

                // The customer's allowed days (CrLimitLock) and amount (MaxOsAmt), discount, lock
                // flag and reason; a zero allowance turns that check off in the dialog.
                String selectQuery1 = "select CrLimitLock,MaxOsAmt,Dis,LockStatus,LockReason FROM CustomerData where Acno=?";

                Cursor k = gsdb.rawQuery( selectQuery1, new String[]{ code } );
                if ( k != null && k.moveToFirst() )
                {
                    assignLimit = k.getDouble( k.getColumnIndex( "MaxOsAmt" ) );
                    assignDays = k.getInt( k.getColumnIndex( "CrLimitLock" ) );
                    sCustomerDiscount = k.getString( k.getColumnIndex( "Dis" ) );
                    sLockStatus = k.getString( k.getColumnIndex( "LockStatus" ) );
                    sLockReasom = k.getString( k.getColumnIndex( "LockReason" ) );
                }

            } catch ( Exception e )
            {
                globalVariable.appendLog( e );
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            }

            // The dialog cannot be cancelled by back or an outside touch, so OK is the only way
            // on.
            try
            {

                //Create Lock Layout.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_lock_dialog);
                mActualDays = dialog.findViewById(R.id.ActualDays);
                mActualDays.setText(Integer.toString(actualDays));

                mAssignDays = dialog.findViewById(R.id.AssignDays);
                mAssignDays.setText(Integer.toString(assignDays));

                mActualLimit = dialog.findViewById(R.id.ActualLimit);
                mActualLimit.setText(String.format("%.2f",  actualLimit));

                mAssignLimit = dialog.findViewById(R.id.AssignLimit);
                mAssignLimit.setText(String.format("%.2f",  assignLimit));

                LinearLayout mDiscount = dialog.findViewById(R.id.discountlayout);
                LinearLayout mLock = dialog.findViewById(R.id.locklayout);

                //Display Customer Discount If Activated.
                if(sCustomerDiscount != null){
                    if ( Double.parseDouble( sCustomerDiscount ) >0 ){
                        if(globalVariable.global_ALLOWDIS.equals("Y")){
                            mDiscount.setVisibility(View.VISIBLE);
                        }else{
                            mDiscount.setVisibility(View.GONE);
                        }
                    }else{
                        mDiscount.setVisibility(View.GONE);
                    }
                }else{
                    mDiscount.setVisibility(View.GONE);
                }

                //Display Customer Lock If Activated.
                if(sLockStatus != null) {
                    if (sLockStatus.equals("Y")) {
                        mLock.setVisibility(View.VISIBLE);
                    } else
                    {
                        mLock.setVisibility(View.GONE);
                    }
                }else{
                    mLock.setVisibility(View.GONE);
                }

                mCustomerDiscount = dialog.findViewById(R.id.discountvalue);
                mCustomerDiscount.setText(sCustomerDiscount);

                mLockReasom = dialog.findViewById(R.id.lockvalue);
                mLockReasom.setText( sLockReasom );

                // A limit is checked only when set above zero; with assignDays 30 and actualDays
                // 45 both day boxes get the lock background.
                if ( assignDays>0 ) {
                    if ( actualDays > assignDays )
                    {
                        mActualDays.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_backlock));
                        mAssignDays.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_backlock));
                    }
                }

                if (assignLimit > 0 ) {
                    if ( actualLimit > assignLimit ) {
                        mActualLimit.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_backlock));
                        mAssignLimit.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_backlock));
                    }
                }

                // OK reads the fields rather than locals, so it compares the figures gathered in
                // this call.
                Button dialogOK = (Button) dialog.findViewById( R.id.Ok );
                dialogOK.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        // && binds tighter than ||, so this holds when either the amount or the
                        // days exceed a positive allowance: assignLimit 50000 with actualLimit
                        // 62000 locks even when the days are within range.
                        if( assignLimit > 0 && ( actualLimit > assignLimit ) || assignDays > 0 && (actualDays > assignDays) ) {

                            // "Y" blocks, and OK only closes the dialog; "A" asks whether to
                            // continue despite the lock.
                            if (globalVariable.LockDetailAllow.equals("Y")) {
                                dialog.dismiss();
                            }
                            else if ( globalVariable.LockDetailAllow.equals( "A" ) ) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface Dialog, int which)
                                    {

                                        if (which == Dialog.BUTTON_NEGATIVE)
                                        {
                                            dialog.dismiss();
                                            return;
                                        }

                                        if (which == Dialog.BUTTON_POSITIVE)
                                        {
                                            // Yes opens the item screen with the PDC and
                                            // outstanding text captured when
                                            // CheckCustomerCondition was called.
                                            dialog.dismiss();
                                            Intent i1 = new Intent(getApplicationContext(), ItemDetailActivity.class);
                                            i1.putExtra("PdcAmt", pdcamount);
                                            i1.putExtra("OutStanding", outstandingamount);
                                            startActivity(i1);
                                        }

                                    }
                                };
                                AlertDialog.Builder alertbox = new AlertDialog.Builder(SearchCustomerListActivity.this);
                                alertbox.setMessage("Customer Locked. Want to Continue with Order")
                                        .setPositiveButton("Yes", listener)
                                        .setNegativeButton("No", listener)
                                        .show();
                            } else {

                                dialog.dismiss();
                                Intent i1 = new Intent(getApplicationContext(), ItemDetailActivity.class);
                                i1.putExtra("PdcAmt", pdcamount);
                                i1.putExtra("OutStanding", outstandingamount);
                                startActivity(i1);
                            }

                        }
                        else{

                            // Within limits: with DlExpiryAllow "Y", a licence due within
                            // global_NearExpiry days triggers a warning whose OK continues;
                            // otherwise the item screen opens directly.
                            dialog.dismiss();
                            if(globalVariable.DlExpiryAllow.equals("Y"))
                            {
                                // nodays comes from CheckDlExpiryCondition on this tap: with
                                // global_NearExpiry "30", an expiry 10 days ahead shows the
                                // near-expiry message before the item screen opens.
                                if(nodays< Integer.parseInt(globalVariable.global_NearExpiry)){

                                    AlertDialog.Builder alert = new AlertDialog.Builder(SearchCustomerListActivity.this);
                                    alert.setMessage("Dl Expiry Near " +" "+ nodays + " Days ahead\n" +
                                            "Dl Expiry Date " + mExpDate);
                                    alert.setCancelable(false);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            Intent i1 = new Intent(getApplicationContext(), ItemDetailActivity.class);
                                            i1.putExtra("PdcAmt", pdcamount);
                                            i1.putExtra("OutStanding", outstandingamount);
                                            startActivity(i1);

                                        }
                                    });
                                    alert.create();
                                    alert.show();
                                }
                                else {

                                    Intent i1 = new Intent(getApplicationContext(), ItemDetailActivity.class);
                                    i1.putExtra("PdcAmt", pdcamount);
                                    i1.putExtra("OutStanding", outstandingamount);
                                    startActivity(i1);
                                }
                            }
                            else
                            {
                                Intent i1 = new Intent(getApplicationContext(), ItemDetailActivity.class);
                                i1.putExtra("PdcAmt", pdcamount);
                                i1.putExtra("OutStanding", outstandingamount);
                                startActivity(i1);
                            }
                        }

                    }
                } );

                dialog.show();
                return false;
            } catch ( Exception e )
            {
                globalVariable.appendLog( e );
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Reached when lock details are off or the dialog could not be built.
        Intent i1 = new Intent(getApplicationContext(), ItemDetailActivity.class);
        i1.putExtra("PdcAmt", pdcamount);
        i1.putExtra("OutStanding", outstandingamount);
        startActivity(i1);
        return true;
    }

    /**
     * Builds the customer list for the current scope and visit-day filter, and writes the total
     * count. It is called on worker threads from onCreate and from the day filter, and hands
     * itself to the main thread, the only one that may touch the list and its views.
     */
    public void getDataFromDatabase()
    {
        // On a worker thread the call re-posts itself with runOnUiThread and returns, so the rest
        // of the method runs on the main thread; a call already on the main thread runs at once.
        if ( Looper.myLooper() != Looper.getMainLooper() ) { runOnUiThread( this::getDataFromDatabase ); return; }
        Cursor c = null;
        try
        {

            Date cal = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String dateAsString = df.format(cal);
            if ( String.valueOf(gsales).equals( null ) )
            {
            } else
            {
                String selectQuery="";
                // The list is emptied and the adapter told before the query, so a failing query
                // leaves an empty list rather than stale rows.
                customerList.clear();
                customerListAdapter.notifyDataSetChanged();
                Date cal1 = new Date();
                GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();

                lVisitdaysfilter="";
                // With visit days on, a blank day string falls back to today's day number, listing
                // customers visited today or with no VisitDays at all.
                if ( globalVariable.global_visitdays.equals( "Y" ) )
                {
                    if ( getcustomerdaysval.trim() == "" || getcustomerdaysval.trim() == null )
                    {
                        lVisitdaysfilter = " and (VisitDays like '%" + (cal1.getDay() == 0 ? 7 : cal1.getDay()) + "%' OR VisitDays is null or VisitDays = '')";
                    } else
                    {
                        String filteredValues = getcustomerdaysval;
                        // split("") breaks the digit string into single characters and the empty
                        // check drops any empty piece, so "135" becomes " and (VisitDays is null
                        // OR VisitDays = ''  OR VisitDays like '%1%' OR VisitDays like '%3%' OR
                        // VisitDays like '%5%' )".
                        String[] parts = filteredValues.split( "" );
                        String visitDayClauses = "";
                        for ( int i = 0; i < parts.length; i++ )
                        {
                            if ( !parts[ i ].equals( "" ) )
                            {
                                visitDayClauses += " OR VisitDays like '%" + parts[ i ] + "%'";
                            }
                        }
                        lVisitdaysfilter = " and (VisitDays is null OR VisitDays = '' " + visitDayClauses + " )";
                    }
                }

                // The six scope queries differ only in the WHERE clause; scope "1" with inactive
                // shown uses the test Acno > '0' in place of a Status test and selects named
                // columns where the others select every column.
                if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                {
                    // Load All Customers Include Inactive
                    selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,Customer_name,Acno,Altercode,Address,Address1,Address2,Telephone,Telephone1,Mobile,Status,CITY,LockStatus,LockReason,MiscSettings FROM CustomerData where Acno > '0' "+lVisitdaysfilter+" order by Customer_name ";
                }

                if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                {
                    // Load All Customers Exclude Inactive
                    selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Status !=\'*\' "+lVisitdaysfilter+" order by Customer_name ";
                }

                if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                {
                    // Load Login Salesman Customers Include Inactive
                    selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Sman=" + gsales + " " + lVisitdaysfilter + " order by Customer_name ";
                }

                if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "N" ))
                {
                    // Load Login Salesman Customers Exclude Inactive
                    selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Sman=" + gsales + " and Status !=\'*\' " + lVisitdaysfilter + " order by Customer_name ";
                }

                // Load Login Area/Taluka Customers Include Inactive
                if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                {
                    selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " + gsales + ")) "+lVisitdaysfilter+" order by Customer_name ";
                }

                // Load Login Area/Taluka Customers Exclude Inactive
                if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "N" ))
                {
                    // Here the visit-day filter comes before the Sman test; both are joined by
                    // AND, so their order does not change which rows match.
                    selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Status !=\'*\' "+lVisitdaysfilter+" and Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " + gsales + ")) order by Customer_name ";
                }

                c = gsdb.rawQuery( selectQuery, null );

                // No rows: rebuild the visit-day filter and query once more
                if ( c == null || !c.moveToFirst() )
                {
                    customerList.clear();
                    customerListAdapter.notifyDataSetChanged();

                    if ( globalVariable.global_visitdays.equals( "Y" )  )
                    {

                        if ( getcustomerdaysval.trim() != "" && getcustomerdaysval.trim() !=  null)
                        {
                            String filteredValues = getcustomerdaysval;
                            String[] parts = filteredValues.split( "" );
                            String visitDayClauses = "";
                            for ( int i = 0; i < parts.length; i++ )
                            {
                                if ( !parts[ i ].isEmpty() )
                                {
                                    visitDayClauses += " OR VisitDays like '%" + parts[ i ] + "%'";
                                }
                            }
                            lVisitdaysfilter = " and (VisitDays is null OR VisitDays = '' " + visitDayClauses + " )";
                        } else
                        {
                            lVisitdaysfilter = " and (VisitDays like '%" + (cal1.getDay() == 0 ? 7 : cal1.getDay()) + "%' OR VisitDays is null or VisitDays = '')";
                        }
                    } else
                    {
                        lVisitdaysfilter = "";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        // Load All Customers Include Inactive
                        selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Acno > '0' " + lVisitdaysfilter + " order by Customer_name ";
                    }
                    if ( globalVariable.global_showallcustomer.equals( "1" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        // Load All Customers Exclude Inactive
                        selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Status !=\'*\' " + lVisitdaysfilter + "  order by Customer_name ";
                    }
                    if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        // Load Login Salesman Customers Include Inactive
                        selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Sman=" + gsales + " " + lVisitdaysfilter + "  order by Customer_name ";
                    }
                    if ( globalVariable.global_showallcustomer.equals( "2" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        // Load Login Salesman Customers Exclude Inactive
                        selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Sman=" + gsales + " and Status !=\'*\' " + lVisitdaysfilter + "  order by Customer_name ";
                    }
                    if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "Y" ) )
                    {
                        // Load Login Area/Taluka Customers Include Inactive
                        selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " + gsales + ")) " + lVisitdaysfilter + " order by Customer_name ";
                    }

                    if ( globalVariable.global_showallcustomer.equals( "3" ) && globalVariable.global_showinactivecustomer.equals( "N" ) )
                    {
                        // Load Login Area/Taluka Customers Exclude Inactive
                        selectQuery = "SELECT (select count(*) from Porder where  Acno =CustomerData.Acno and Tag='X' and OrderDate ='"+dateAsString+"') as OrderTaken,(select count(*) from Porder where  Acno =CustomerData.Acno and Tag='P') as OrderAvailable,(select Altercode from Master where Slcd='SM' and  code =CustomerData.sman) as SAlterCode,* FROM CustomerData where Status !=\'*\' " + lVisitdaysfilter + "  and Sman in (SELECT code FROM Master WHERE substr(Altercode, 1, 3) IN ( SELECT substr(Altercode, 1, 3) FROM master WHERE code = " + gsales + ")) order by Customer_name ";
                    }

                    c = gsdb.rawQuery( selectQuery, null );
                }

                // Only a query with rows updates the total; with no rows the list stays empty and
                // the total text keeps its previous value.
                if ( c != null && c.moveToFirst() )
                {
                    mtotalCustomerview.setText( "Total Customers = " + String.format( "%d", c.getCount() ) );
                    do
                    {
                        String customerName = c.getString( c.getColumnIndex( "Customer_name" ) );

                        String Customercode = c.getString( c.getColumnIndex( "Acno" ) );

                        String Customeralterrcode = c.getString( c.getColumnIndex( "Altercode" ) );

                        String address = c.getString( c.getColumnIndex( "Address" ) );

                        String address1 = c.getString( c.getColumnIndex( "Address1" ) );
                        String address2 = c.getString( c.getColumnIndex( "Address2" ) );
                        String telephone = c.getString( c.getColumnIndex( "Telephone" ) );
                        String telephone2 = c.getString( c.getColumnIndex( "Telephone1" ) );
                        String mobile = c.getString( c.getColumnIndex( "Mobile" ) );
                        String Status = c.getString( c.getColumnIndex( "Status" ) );
                        String smanAlterCode = c.getString( c.getColumnIndex( "SAlterCode" ) );
                        String City = c.getString( c.getColumnIndex( "CITY" ) );
                        String sLockStatus,sLockReasom;
                        sLockStatus = c.getString( c.getColumnIndex( "LockStatus" ) );
                        sLockReasom= c.getString( c.getColumnIndex( "LockReason" ) );


                        String order_available = c.getString(c.getColumnIndex("OrderAvailable"));
                        String MiscSettings= c.getString(c.getColumnIndex("MiscSettings"));
                        // GetMiscFlag queries Setting once for every row, giving each
                        // CustomerModel the same flag.
                        String MiscFlag = GetMiscFlag();

                        Boolean orderflagavailable;
                        if(!order_available.equals("0"))
                        {
                            orderflagavailable = true;
                        }else
                        {
                            orderflagavailable = false;
                        }


                        String order_taken = c.getString(c.getColumnIndex("OrderTaken"));
                        Boolean ordertakenflag;

                        if(!order_taken.equals("0"))
                        {
                            ordertakenflag = true;
                        }else
                        {
                            ordertakenflag = false;
                        }


                        CustomerModel customer = new CustomerModel( customerName, Customercode, address, address1, address2, telephone, telephone2, mobile, "500", Status, Customeralterrcode, smanAlterCode, City,orderflagavailable,ordertakenflag ,sLockStatus,sLockReasom,MiscSettings,MiscFlag);
                        // Rows go into customerList, the adapter's own list, and one notify after
                        // the loop redraws them all.
                        customerList.add( customer );
                    } while ( c.moveToNext() );

                    customerListAdapter.notifyDataSetChanged();
                }
            }
        } catch ( Exception e )
        {
            final GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
            globalVariable.appendLog( e );
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            Log.d( "exception",e.toString() );
        } finally
        {
            if ( c != null )
            {
                c.close();
            }
        }
    }
    /**
     * Sets guserId from the Login rows with UserType 'SL'; with several rows the last one read
     * wins, and with none guserId stays null.
     */
    public void getUserInformation() {
        Cursor c = null;
        try {
            String selectQuery = "SELECT * FROM Login where UserType='SL'";
            c = gsdb.rawQuery(selectQuery, null);

            if (c != null && c.moveToFirst()) {
                do {
                    guserId = c.getString(c.getColumnIndex("UserId"));


                } while (c.moveToNext());

            }

        } catch (Exception e) {
            GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(),globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }
    /**
     * Takes the first Login row of type 'SM' or 'CL' as the logged-in user: gsales is its UserId
     * as a number, and the same id and type are copied into GlobalParameter. Without such a row
     * gsales comes from SalesmanLoginActivity.msalesmanUserId; a non-numeric value there throws
     * into the catch, leaving gsales at 0.
     */
    public void getSalesInformation() {
        Cursor c = null;
        try
        {
            String selectQuery = "SELECT * FROM Login where UserType='SM' or UserType='CL' ";
            c = gsdb.rawQuery(selectQuery, null);

            if (c != null && c.moveToFirst())
            {
                gsales = c.getInt( c.getColumnIndex( "UserId" ) );
                final GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                globalVariable.setUserID(c.getString(c.getColumnIndex("UserId")));
                globalVariable.setUserType(c.getString(c.getColumnIndex("UserType")));

            } else
            {
                gsales = Integer.parseInt(SalesmanLoginActivity.msalesmanUserId);

            }

        } catch (Exception e) {
            final GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Back always leads to the dashboard: it is started and this screen finished before the
     * default handling runs.
     */
    @Override
    public void onBackPressed()
    {
        Intent listIntent = new Intent( this, DashboardActivity.class );
        startActivity( listIntent );
        finish();
        super.onBackPressed();

    }

    /**
     * The visit-day filter item and the settings item are shown alternately, depending on
     * global_visitdays.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();
        getMenuInflater().inflate( R.menu.customeractionbar, menu );
        MenuItem customerFilter = menu.findItem(R.id.customer_filter);
        MenuItem settings = menu.findItem(R.id.setting);

        if ( globalVariable.global_visitdays.equals("Y") )
        {
            customerFilter.setVisible(true);
            settings.setVisible(false);
        }else
        {
            customerFilter.setVisible(false);
            settings.setVisible(true);
        }
        return true;
    }




    /**
     * Logout asks first; Yes marks the 'SM' and 'CL' Login rows with Status 'false', clears
     * CustomerOnClick and the stored user id and type, then opens the login screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if ( itemId == R.id.logout )
        {
            AlertDialog.Builder alertDialogBuilderWrite = new AlertDialog.Builder( this );

            alertDialogBuilderWrite.setCancelable( false );

            // A TextView replaces the plain message so the text can be red, centred and 17 dip.
            TextView myMsg = new TextView(getApplicationContext());
            myMsg.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            myMsg.setTextColor(Color.RED);
            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
            myMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            myMsg.setPadding(15, 25, 15, 15);
            myMsg.setText("Do you really want to logout?");

            alertDialogBuilderWrite.setView(myMsg);
            alertDialogBuilderWrite.setPositiveButton( "Yes", new DialogInterface.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int id )
                {
                    try
                    {

                        gsdb.execSQL( "update Login set Status=\'false\' where UserType='SM' or UserType='CL'" );
                        gsdb.execSQL( "DELETE FROM CustomerOnClick " );

                        GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();

                        globalVariable.setUserID( "" );
                        globalVariable.setUserType( "" );

                        Intent i = new Intent( getApplicationContext(), SalesmanLoginActivity.class );
                        startActivity( i );

                    } catch ( Exception ev )
                    {

                        GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                        globalVariable.appendLog( ev );
                        Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            } );
            alertDialogBuilderWrite.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int id )
                {
                    dialog.cancel();
                }
            } );
            AlertDialog alertDWrite = alertDialogBuilderWrite.create();
            alertDWrite.show();


            return true;
        }

        if ( itemId == R.id.customer_filter )
        {
            CallCustomerFilter();
            return true;
        }

        if ( itemId == R.id.setting )
        {
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * Opens the day filter: setting the layout again gives fresh check boxes, today's box is
     * ticked, and Set turns the ticked boxes into getcustomerdaysval and reloads the list; the
     * choice lasts only as long as this activity.
     */
    public void CallCustomerFilter()
    {       try
            {
                openDialogFilter.setContentView(R.layout.customer_day_filter);

                chkmonday = (CheckBox) openDialogFilter.findViewById(R.id.chkmon);
                chktuesday = (CheckBox) openDialogFilter.findViewById(R.id.chktue);
                chkwednesday = (CheckBox) openDialogFilter.findViewById(R.id.chkwed);
                chkthursday = (CheckBox) openDialogFilter.findViewById(R.id.chkthu);
                chkfriday = (CheckBox) openDialogFilter.findViewById(R.id.chkfri);
                chksaturday = (CheckBox) openDialogFilter.findViewById(R.id.chksat);
                chksunday = (CheckBox) openDialogFilter.findViewById(R.id.chksun);
                chkalldays = (CheckBox) openDialogFilter.findViewById(R.id.chkselectall);

                SetcurrentDay();

                Button btnset = (Button) openDialogFilter.findViewById(R.id.btnset);
                btnset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Digits are appended in weekday order, not in the order the boxes were
                        // ticked, so Friday then Monday gives "15"; nothing ticked gives an empty
                        // string.
                        getcustomerdaysval="";
                        if (chkmonday.isChecked()) {
                            getcustomerdaysval += "1";
                        }
                        if (chktuesday.isChecked()) {
                            getcustomerdaysval += "2";
                        }
                        if (chkwednesday.isChecked()) {
                            getcustomerdaysval += "3";
                        }
                        if (chkthursday.isChecked()) {
                            getcustomerdaysval += "4";
                        }
                        if (chkfriday.isChecked()) {
                            getcustomerdaysval += "5";
                        }
                        if (chksaturday.isChecked()) {
                            getcustomerdaysval += "6";
                        }
                        if (chksunday.isChecked()) {
                            getcustomerdaysval += "7";
                        }
                        // The reload starts on a worker thread, but getDataFromDatabase posts
                        // itself to the main thread and runs after this click handler returns and
                        // the dialog is dismissed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getDataFromDatabase();
                            }
                        }).start();

                        openDialogFilter.dismiss();
                    }
                });
                openDialogFilter.show();
            } catch ( Exception e )
            {
                final GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
                globalVariable.appendLog( e );
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

            }

    }

    /**
     * Checks the box for today, numbered Monday 1 through Sunday 7 (Date.getDay() gives 0 for
     * Sunday).
     */
    public void SetcurrentDay()
    {
        Date cal = new Date();
        switch (cal.getDay() == 0 ? 7 : cal.getDay()) {
            case 1:
                chkmonday.setChecked(true);
                break;
            case 2:
                chktuesday.setChecked(true);
                break;
            case 3:
                chkwednesday.setChecked(true);
                break;
            case 4:
                chkthursday.setChecked(true);
                break;
            case 5:
                chkfriday.setChecked(true);
                break;
            case 6:
                chksaturday.setChecked(true);
                break;
            case 7:
                chksunday.setChecked(true);
                break;
        }
    }

    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();

        if ((view.getId() == R.id.chkmon) || (view.getId() == R.id.chktue) || (view.getId() == R.id.chkwed) || (view.getId() == R.id.chkthu) || (view.getId() == R.id.chkfri) || (view.getId() == R.id.chksat)) {

        } else if ((view.getId() == R.id.chksun)) {
        }

    }
    /**
     * Ticks or clears all seven day boxes to match the Select All box and swaps its label between
     * "Un-Check All" and "Select All"; getcustomerdaysval changes only when Set is pressed.
     */
    public void checkalldays(View view) {
        if (chkalldays.isChecked()) {
            chkmonday.setChecked(true);
            chktuesday.setChecked(true);
            chkwednesday.setChecked(true);
            chkthursday.setChecked(true);
            chkfriday.setChecked(true);
            chksaturday.setChecked(true);
            chksunday.setChecked(true);
            chkalldays.setText("Un-Check All");
        } else {
            chkmonday.setChecked(false);
            chktuesday.setChecked(false);
            chkwednesday.setChecked(false);
            chkthursday.setChecked(false);
            chkfriday.setChecked(false);
            chksaturday.setChecked(false);
            chksunday.setChecked(false);
            chkalldays.setText("Select All");
        }
    }

    @Override
    protected void onPause() {
        mprogressDialog.dismiss();
        super.onPause();
    }


    /**
     * Returns Slcd of the first CustomerData row with this Acno, or "" when there is none or the
     * query fails after logging and a toast; the change-customer flow writes it to the moved
     * orders.
     */
    public String getSlcd(String code)
    {
        String slcd = "";
        Cursor c =null;
        try
        {
            String query = "SELECT * FROM CustomerData where Acno=?";
            c=gsdb.rawQuery(query,new String[]{ code });
            if(c!=null && c.moveToFirst()){
                slcd = c.getString(c.getColumnIndex("Slcd"));
            }

        }
        catch (Exception e) {
            GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
            globalVariable.appendLog(e);
            Log.d( "slcd_exception", e.toString() );
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        finally {
            if (c != null) {
                c.close();


            }
        }
        return slcd;
    }
    /**
     * Same lookup for the Sman column; the change-customer flow concatenates the result into the
     * POrder update as Sman_id.
     */
    public String getSMID(String code)
    {
        String smid = "";
        Cursor c =null;
        try
        {
            String query = "SELECT * FROM CustomerData where Acno=?";
            c=gsdb.rawQuery(query,new String[]{ code });
            if(c!=null && c.moveToFirst()){
                smid = c.getString(c.getColumnIndex("Sman"));
            }

        }
        catch (Exception e) {
            GlobalParameter globalVariable = ( GlobalParameter ) getApplicationContext();
            globalVariable.appendLog(e);
            Log.d( "smid_exception", e.toString() );
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        finally {
            if (c != null) {
                c.close();


            }
        }
        return smid;
    }

    /**
     * Returns the TrnId of the first Tag 'P' order for the account, or "" when there is none; the
     * do-while returns on its first pass.
     */
    public String getTrnID(String code)
    {
        String selectQuery1 = "SELECT * FROM POrder where Tag='P' and Acno=?";

        Cursor g = gsdb.rawQuery(selectQuery1, new String[]{ code });
        if (g != null && g.moveToFirst()) {
            do {
                return g.getString(g.getColumnIndex("TrnId"));

            } while (g.moveToNext());
        }

        return "";

    }

    /**
     * Altercode of the Master row with Slcd 'SM' and this Code, or "" when none matches or the
     * query fails.
     */
    public String getSManAlterCode(String code)
    {   String smanAlterCode="";
        GlobalParameter globalVariable = (GlobalParameter)getApplicationContext();
        String selectQuery = "SELECT * FROM Master where Slcd='SM' and Code=?";
        try {
            Cursor c = gsdb.rawQuery( selectQuery, new String[]{ code } );

            if ( c != null && c.moveToFirst() )
            {
                smanAlterCode = c.getString(c.getColumnIndex("Altercode"));

                c.close();
            }

        }catch( Exception e) {
            globalVariable.appendLog( e );
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

        return smanAlterCode;
    }


    /**
     * Returns CustomerFlag from the first Setting row, or "" when the table is empty, the value is
     * null or the query throws; errors are only printed, not shown to the user.
     */
    public String GetMiscFlag()
    {
        String MiscFlag = "";
        try
        {
            String query = "SELECT * FROM Setting  ";
            Cursor cursor = gsdb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                String flag = cursor.getString(cursor.getColumnIndex("CustomerFlag"));
                if (flag != null) {
                    MiscFlag = flag;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MiscFlag;
    }
}
