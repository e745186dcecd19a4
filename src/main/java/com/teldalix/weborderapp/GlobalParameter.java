/*
 * Application-wide state holder: one instance lives for the whole process, and callers read and
 * write its public fields and getter/setter pairs for session values such as user, supplier and
 * date range. The constructor fills a table mapping five report IDs to screen names for
 * GetActivityName and installs a process-wide crash handler. onCreate then applies the host
 * override and registers the notification channel. getActiveURL joins the current host and an
 * action name into the service URL. appendLog and the crash handler both write one-line records
 * through Logger that carry the supplier and user set earlier.
 */
package com.teldalix.weborderapp;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.teldalix.weborderapp.Classes.ActivityModel;
import com.teldalix.weborderapp.Classes.ReportCodeModel;
import com.teldalix.weborderapp.Util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GlobalParameter extends Application {
    public ArrayList<ReportCodeModel> global_ReportCodeModel = new ArrayList<ReportCodeModel>();
    /**
     * Filled once by the constructor; GetActivityName searches it in insertion order.
     */
    public ArrayList<ActivityModel> global_ActivityList = new ArrayList<>();
    public int i=0;
    public String global_AUTOSCHEME = "B";
    public String global_dbname = "";
    public String mobile_number = "";
    public String sms_body = "";
    public String global_ALLOWDIS = "N";
    public String global_ReportCode = "";
    public Boolean mShowUpdateDialog = true;
    public int rpt_flagOutstanding = 0;
    public int global_BatchExpiry = 0;
    public String MultiGodownValue = "";
    public String multi_godown = "N";
    public String global_NearExpiry = "0";
    public String global_ConfirmOrder = "N";
    public String global_Allowed = "0";
    public String global_itemsearchVariable = "0";
    public String global_BalQtyType = "1";
    public String global_PDCStartDate = "2000-01-01";
    public String global_PDCEndDate = "2020-12-31";
    public String global_showOrdTrackWebLogins = "N";
    public String global_showOrdTrackWebAccess = "N";
    public String global_MaxNewProductDays = "200";
    public String global_MaxDlExpiryDays = "100";
    public String global_NewProductDays = "7";
    public String DlExpiryAllow = "N";
    public String LockDetailAllow = "N";
    public String AndroidVersion = "10.2";
    public String global_showfree = "N";
    public String global_itemsch = "N";
    public String global_visitdays = "N";
    public String global_ShowCollection = "N";
    public String global_ShowExpiry= "N";
    public String global_AllowSMS = "N";
    public String global_AllowDM = "N";
    public String global_ManufactureType = "C";
    public String global_CheckDeviceId = "N";
    public Boolean showOrder = false;
    public String global_showinactiveitem = "N";
    public String global_showinactivecustomer = "N";
    public String global_showalldue = "N";
    public String global_showallcustomer = "1";
    /**
     * ID of the channel that createNotification registers; notifications meant for that channel
     * must pass the same string.
     */
    public static final String CHANNEL_ID = "exampleServiceChannel";

    public ItemDetailActivity ida = null;
    private Logger logger;
    private URL mActiveURL;
    private String mUserID;
    private String mUserType;
    private String mSupplierName;
    private String mSupplierID;
    private String muserName;

    private String pdl_fromDate = "";
    private String pdl_toDate = "";
    private String mAlterCode = "00";
    private String mAlterCustomerName = "";

    /**
     * Returned by getErrorToastMessage; LogViewer shows it in a toast after it logs a failed log
     * read.
     */
    private String merrorToastMessage = "Something went wrong Please Check Log..";

    private String mActiveIP = "orders-api.example";
    /**
     * The system property that points the app at its server (host or host:port); when it is not
     * set, the host above is used.
     */
    public static final String HOST_SETTING = "weborderapp.host";
    public DashboardActivity da;

    /**
     * Runs when the process creates the Application object, before any activity starts, so the
     * report table and the crash handler already exist for the first screen.
     */
    public GlobalParameter(){
        ActivityModel activityModel =  new ActivityModel("2000","SalesmanTargetReport");
        ActivityModel activityModel_2 =  new ActivityModel("2001","OutsatndingReport");
        ActivityModel activityModel_3 =  new ActivityModel("2002","CustomerDueListActivity");
        ActivityModel activityModel_4 =  new ActivityModel("2003","ShowItemSchemeActivity");
        ActivityModel activityModel_5 =  new ActivityModel("2004","TodayCollectionActivity");
        global_ActivityList.add(activityModel);
        global_ActivityList.add(activityModel_2);
        global_ActivityList.add(activityModel_3);
        global_ActivityList.add(activityModel_4);
        global_ActivityList.add(activityModel_5);

        // This replaces the process-wide default handler, so every thread's uncaught exception
        // ends up in the log file. It builds the same kind of record as appendLog, then hands the
        // exception to the prior handler, which ends the process.
        final Thread.UncaughtExceptionHandler priorHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
            // Reads supplier and user at crash time, so the record names whoever was set last; a
            // user ID that was never set prints as null.
            final String userInfo = "<" + getSupplierName() + " (" + getUserID() + ")>";
            final String dateTimeStamp = sdf.format(new Date());
            String stackTrace = "";
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            stackTrace = result.toString();
            // replaceAll takes a regular expression, and the line separator holds no special regex
            // characters, so each line break becomes two tabs and the whole trace stays on one log
            // line.
            stackTrace = stackTrace.replaceAll(System.getProperty("line.separator"), "\t\t");
            final String errorMessage = "|" + dateTimeStamp + "|" + userInfo + "| " + e.getMessage() + "|" + stackTrace + "";
            Logger.addRecordToLog(errorMessage);
            if (priorHandler != null) priorHandler.uncaughtException(t, e);

        });
    }
    /**
     * Scans the whole list without stopping, so with duplicate IDs the last match wins. Returns ""
     * when no ID matches or id is null.
     */
    public String GetActivityName(String id){
        String activityName = "";
        for(int i=0;i<global_ActivityList.size();i++){
            ActivityModel activityModel = global_ActivityList.get(i);
            if(activityModel.getID().equals(id)){
                activityName = activityModel.getActivity();
            }
        }
        return activityName;
    }

    public void setIP(String ip)
    {
        this.mActiveIP = ip;

    }

    public URL getActiveURL(String actionName)
    {
        try {

            mActiveURL = new URL("https://"+this.mActiveIP+"/ESAndroidCloudAPI/ESAndroidCloudAPI.svc/"+actionName);
        }
        catch (Exception e)
        {

            // If the URL constructor throws, callers get null, while mActiveURL keeps the value
            // from the previous successful call.
            return null;
        }

        return mActiveURL;
    }

    public String getErrorToastMessage(){
        return merrorToastMessage;
    }

    /**
     * Null reads as an empty string, so log records and the crash handler always get text here.
     */
    public String getSupplierName() {
        if (mSupplierName == null)
            return "";
        else
            return mSupplierName.trim();
    }

    /**
     * Trims on the way in; trim is called on the argument, so a null argument throws
     * NullPointerException and callers must pass a string.
     */
    public void setSupplierName(String SupplierName) {
        this.mSupplierName = SupplierName.trim();
    }

    public String getUserName() {
        return muserName;
    }

    public void setUserName(String userName) {
        this.muserName = userName;
    }

    public String getUserType(){
        return mUserType;
    }

    public void setUserType(String userType){
        mUserType = userType;
    }


    public String getUserID()
    {
        return mUserID;
    }

    public void setUserID(String UserID)
    {
        mUserID = UserID;
    }

    public String getAlterCode() {
        return mAlterCode;
    }

    public void setAlterCode(String alterCode) {
        this.mAlterCode = alterCode;
    }

    public String getAlterCustomerName() {
        return mAlterCustomerName;
    }

    public void setAlterCustomerName(String alterCustomerName) {
        this.mAlterCustomerName = alterCustomerName;
    }

    public void setpdl_fromDate(String pdl_fromDate) {
        this.pdl_fromDate = pdl_fromDate;
    }

    public String getpdl_fromDate() {
        return pdl_fromDate;
    }

    public void setpdl_toDate(String pdl_toDate) {
        this.pdl_toDate = pdl_toDate;
    }

    public String getpdl_toDate() {
        return pdl_toDate;
    }

    public String getSupplierID(){
        return mSupplierID;
    }

    public void setSupplierID(String supplierId){
        mSupplierID = supplierId;
    }

    /**
     * Writes one record per exception: |timestamp|<supplier (userID)>|message|stack trace, with
     * each line break in the trace turned into two tabs. Example: for supplier North and user 42
     * the user part reads <North (42)>. A null exception message prints as null.
     */
    public void appendLog(final Exception ex) {
        // hh is the 12-hour hour field, and the pattern carries no AM/PM marker.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
        final String userInfo = "<" + getSupplierName() + " (" + getUserID() + ")>";
        final String dateTimeStamp = sdf.format(new Date());
        String stackTrace = "";
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        stackTrace = result.toString();
        stackTrace = stackTrace.replaceAll(System.getProperty("line.separator"), "\t\t");

        final String errorMessage = "|" + dateTimeStamp + "|" + userInfo + "|" + ex.getMessage() + "|" + stackTrace + "";
        Logger.addRecordToLog(errorMessage);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The system property wins when it is set; otherwise the current host, including one set
        // through setIP before this runs, is kept.
        setIP(System.getProperty(HOST_SETTING, mActiveIP));
        createNotification();
    }

    private void createNotification() {
        // Notification channels exist only from Android 8.0 (API 26), so earlier versions register
        // nothing. Creating a channel whose ID already exists only updates its name, so running
        // this on every start is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
