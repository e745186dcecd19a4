/*
 * Runs the salesman login screen for a supplier already saved in the local SQLite database. It
 * logs in online through the server's login endpoint, or offline against the stored salesman row.
 * onCreate calls initilizeComponent first because it opens gsdb, and the three Login-table readers
 * that follow fill static fields such as the supplier user id and the stored salesman id and
 * password. loginAction checks connectivity and input, then starts SendPostRequest. On its
 * background thread SendPostRequest posts the credentials, rewrites the salesman Login row and
 * calls DownloadSetting, which stores settings and decides whether to open the dashboard. Much of
 * this hand-off goes through public static fields, so the order of these calls matters.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.SendSettingDetail;
import com.teldalix.weborderapp.Classes.SupplierLogin;
import com.teldalix.weborderapp.NetworkConnection.DataCheckBroadcastReciver;
import com.google.gson.Gson;

import java.net.URL;

import org.json.JSONObject;

/**
 * Activity behind the salesman login layout; its button handlers are loginAction and
 * resetSupplierAction.
 */
public class SalesmanLoginActivity extends AppCompatActivity {
    private TextView msupplytextview, gheadingtextview;
    private CheckBox mremberSalesManPasschkbox;
    private EditText etMultiGodownNo;
    private EditText muserId, mPassword, etDeviceId;
    private GetUrl mServerResponce;
    /**
     * These are static, so they outlive this instance and carry values between the UI thread and
     * the AsyncTask thread. For example, mtypeuser is set to "SM" by loginAction and then
     * overwritten with the server's Slcd during login.
     */
    public static String gsupplier, gsalesmanname, gsalesmanId, gsalesmanPassword, msalesmanPass, mrememberPassword, mtypeuser, msalesmanandroidID, mlcode, mUserType, mreturnJsonString, mnetworkstatus, mgodownno, msalesmanUserId, mCode, mApiuserData, mSupplieruserid, msalesmanName;
    private DataCheckBroadcastReciver mbroadcstreciver;
    private ProgressDialog progressDialog;
    private SQLiteDatabase gsdb = null;
    String mAlterCode;
    /**
     * A server DeviceID equal to this value, ignoring case, passes the device check in
     * DownloadSetting on any device.
     */
    private String mUniversalId = "UNIVERSAL";
    private SupplierLogin obj;
    private String mDeviceId;
    /**
     * Set to 1 by initilizeComponent only when GlobalParameter.multi_godown is "Y"; loginAction
     * then saves or copies the godown number.
     */
    int multi_godown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_login);
        mServerResponce = new GetUrl();
        // A fresh SupplierLogin built with the context and empty user id and password;
        // onBackPressed repeats the same steps.
        obj = new SupplierLogin(SalesmanLoginActivity.this);
        obj.setUserId("");
        obj.setPassword("");
        // Must come before the readers below, since gsdb is only opened inside initilizeComponent.
        initilizeComponent();
        getUserInformation();
        getSalesManInformation();
        gerUserType();
        // Set on every create; while it is non-null, SendPostRequest takes the branch that inserts
        // the Login row.
        mrememberPassword = "true";
    }

    /**
     * Takes only the first SM or CL row into mUserType and mlcode; with no such row both keep
     * their previous static values.
     */
    public void gerUserType() {
        String check = "SELECT * FROM Login where UserType='SM' or  UserType='CL'";
        Cursor mcheckcursor = gsdb.rawQuery(check, null);
        if (mcheckcursor != null && mcheckcursor.moveToFirst()) {
            mUserType = mcheckcursor.getString(mcheckcursor.getColumnIndex("UserType"));
            mlcode = mcheckcursor.getString(mcheckcursor.getColumnIndex("SuppId"));
        }
    }

    /**
     * Called from SendPostRequest.doInBackground, so it runs off the UI thread. It posts a
     * SendSettingDetail built from mSupplieruserid, mAlterCode and mUserType to the getSetting
     * endpoint. It stores the result as the Setting row, copies chosen flags into GlobalParameter,
     * and then opens the dashboard or rejects the device. Any exception is logged, and a toast is
     * shown with the dialog dismissed.
     */
    private void DownloadSetting() {
        GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
        try {
            URL url = globalVariable.getActiveURL("getSetting");

            SendSettingDetail obj = new SendSettingDetail(mSupplieruserid, mAlterCode, mUserType, "10.2");

            Gson gson = new Gson();
            String json = gson.toJson(obj);
            Log.d("saledfdf", json);
            String results = GetUrl.post(url.toString(), json);
            JSONObject response = new JSONObject(results);
            // getJSONObject throws when getSettingResult is absent or not an object, so a
            // malformed reply ends in the catch block.
            JSONObject obj1 = response.getJSONObject("getSettingResult");

            if (obj1 != null) {
                // Each getString throws if its key is missing, so the server must send every field
                // below. Some keys are renamed on the way in: ShowReports is stored as ReportCode,
                // and ShowDM as AllowDM.
                ContentValues cv = new ContentValues();
                globalVariable.global_itemsch = obj1.getString("ItemScm");
                cv.put("BalQtyType", obj1.getString("BalQtyType"));
                cv.put("ItemScm", obj1.getString("ItemScm"));
                cv.put("OfflineMaxOrdno", obj1.getString("OfflineMaxOrdno"));
                cv.put("ShowInactiveCustomer", obj1.getString("ShowInactiveCustomer"));
                cv.put("ShowInactiveItem", obj1.getString("ShowInactiveItem"));
                cv.put("ShowAllCustomer", obj1.getString("ShowAllCustomer"));
                cv.put("ReportCode", obj1.getString("ShowReports"));
                cv.put("AllowFreeQty", obj1.getString("AllowFreeQty"));
                cv.put("NoOrder", obj1.getString("NoOrder"));
                globalVariable.global_showfree = obj1.getString("AllowFreeQty");
                cv.put("DlExpiryAllow", obj1.getString("DlExpiryAllow"));
                cv.put("LockDetailAllow", obj1.getString("LockDetailAllow"));
                cv.put("AndroidVersion", obj1.getString("AndroidVersion"));
                cv.put("OptionCode", obj1.getString("OptionCode"));
                cv.put("Validity", obj1.getString("Validity"));
                cv.put("ReturnMessage", obj1.getString("ReturnMessage"));
                cv.put("StatusMessage", obj1.getString("StatusMessage"));
                cv.put("Allowed", obj1.getString("Allowed"));
                cv.put("NearExpiry", obj1.getString("NearExpiry"));
                cv.put("ReportOther", obj1.getString("ReportOther"));
                cv.put("ChangeCustomer", obj1.getString("ChangeCustomer"));
                cv.put("VisitDays", obj1.getString("VisitDays"));
                cv.put("CheckDeviceId", obj1.getString("CheckDeviceId"));
                cv.put("ShowCollection", obj1.getString("ShowCollection"));
                cv.put("ShowExpiry", obj1.getString("ShowExpiry"));
                cv.put("AllowSMS", obj1.getString("AllowSMS"));
                cv.put("SMSBody", obj1.getString("SMSBody"));
                cv.put("AllowDM", obj1.getString("ShowDM"));
                cv.put("Contact", obj1.getString("Contact"));
                cv.put("MfgType", obj1.getString("MfgType"));
                cv.put("ShowAllDue", obj1.getString("ShowAllDue"));

                globalVariable.global_visitdays = obj1.getString("VisitDays");
                globalVariable.global_Allowed = obj1.getString("Allowed");
                globalVariable.AndroidVersion = obj1.getString("AndroidVersion");
                globalVariable.DlExpiryAllow = obj1.getString("DlExpiryAllow");
                globalVariable.LockDetailAllow = obj1.getString("LockDetailAllow");
                globalVariable.global_CheckDeviceId = obj1.getString("CheckDeviceId");

                globalVariable.global_ShowCollection = obj1.getString("ShowCollection");
                globalVariable.global_ShowExpiry = obj1.getString("ShowExpiry");
                globalVariable.global_AllowSMS = obj1.getString("AllowSMS");
                globalVariable.global_AllowDM = obj1.getString("ShowDM");
                globalVariable.global_ManufactureType = obj1.getString("MfgType");
                globalVariable.global_showalldue = obj1.getString("ShowAllDue");

                // Deleting first leaves Setting holding at most one row, the latest download.
                gsdb.execSQL("Delete FROM Setting");
                gsdb.insert("Setting", null, cv);

                // The device check applies only when CheckDeviceId is "Y" and the Slcd returned by
                // login is "SM". For example, "Y" with Slcd "CL" skips the check and goes straight
                // to the dashboard.
                if (obj1.getString("CheckDeviceId").equals("Y") && mtypeuser.equals("SM")) {
                    // Compares the derived mDeviceId, which has no leading space, with the
                    // server's DeviceID, ignoring case.
                    if ((mDeviceId.equalsIgnoreCase(msalesmanandroidID)) || (msalesmanandroidID.equalsIgnoreCase(mUniversalId))) {
                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                        // Re-reads the Login row that SendPostRequest just inserted, so
                        // gsalesmanId, msalesmanPass and the GlobalParameter user id and type
                        // match it. finishAffinity then closes this activity and those below it in
                        // the task.
                        getSalesManInformation();
                        finishAffinity();
                        progressDialog.dismiss();
                    } else {
                        // On rejection the SM/CL Login rows and user_Login are emptied, so a later
                        // offline login has no stored row to match; the Setting row just written
                        // stays.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Your Device ID is not authorized !", Toast.LENGTH_SHORT).show();
                                gsdb.execSQL("DELETE FROM Login where UserType='SM' or UserType='CL'  ");
                                gsdb.execSQL("Delete from user_Login");
                                progressDialog.dismiss();
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    getSalesManInformation();
                    finishAffinity();
                    progressDialog.dismiss();
                }

            }
        } catch (Exception ex) {
            globalVariable.appendLog(ex);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });

        }
    }

    /**
     * Handles the login button. Only the status strings "Wifi enabled" and "Mobile data enabled"
     * count as online. When online, the required inputs depend on GlobalParameter.multi_godown:
     * "Y" also needs a godown number, while "N" or any other value needs only user id and
     * password. When offline, the typed values are compared with the stored salesman row.
     */
    public void loginAction(View view) {
        GlobalParameter obj = ((GlobalParameter) getApplicationContext());
        mnetworkstatus = mbroadcstreciver.getConnectivityStatusString(getApplicationContext());
        mtypeuser = "SM";
        // Copied into static fields, because SendPostRequest reads them from its background
        // thread.
        msalesmanUserId = muserId.getText().toString();
        gsalesmanPassword = mPassword.getText().toString();
        mgodownno = etMultiGodownNo.getText().toString();
        Log.d("multi_godown", obj.MultiGodownValue + "," + obj.multi_godown);
        if (mnetworkstatus.equals("Wifi enabled") || mnetworkstatus.equals("Mobile data enabled")) {
            if (obj.multi_godown.equals("Y")) {
                // getText().toString() returns an empty string for a blank field, so the ""
                // comparisons are what reject missing input.
                if (msalesmanUserId.equals(null) || msalesmanUserId.equals("") || gsalesmanPassword.equals(null) || gsalesmanPassword.equals("") || mgodownno.equals("") || mgodownno.equals(null)) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Credential", Toast.LENGTH_SHORT).show();
                } else {
                    // Applies a permit-all StrictMode thread policy to the calling UI thread
                    // before the request starts.
                    enable_strict_mode();
                    try {
                        // The godown number is saved under "multi_godown" in MySharedPref with a
                        // synchronous commit, and copied to GlobalParameter.MultiGodownValue
                        // before the request.
                        if (multi_godown == 1) {
                            SharedPreferences.Editor editor = getSharedPreferences("MySharedPref", MODE_PRIVATE).edit();
                            editor.putString("multi_godown", etMultiGodownNo.getText().toString());
                            editor.commit();
                            obj.MultiGodownValue = etMultiGodownNo.getText().toString();
                        }
                        // The task reports back only through static fields, the dialog and
                        // DownloadSetting; nothing here waits for it.
                        new SendPostRequest().execute("SalesLogin");
                    } catch (Exception e) {
                        obj.appendLog(e);
                        Toast.makeText(getApplicationContext(), obj.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (obj.multi_godown.equals("N")) {
                if (msalesmanUserId.equals(null) || msalesmanUserId.equals("") || gsalesmanPassword.equals(null) || gsalesmanPassword.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter UserId and Password", Toast.LENGTH_SHORT).show();
                } else {
                    enable_strict_mode();
                    try {
                        // multi_godown is 1 only if the flag was "Y" when initilizeComponent ran.
                        // Here the value reaches GlobalParameter but not shared preferences.
                        if (multi_godown == 1)
                            obj.MultiGodownValue = etMultiGodownNo.getText().toString();
                        new SendPostRequest().execute("SalesLogin");
                    } catch (Exception e) {
                        obj.appendLog(e);
                        Toast.makeText(getApplicationContext(), obj.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (msalesmanUserId.equals(null) || msalesmanUserId.equals("") || gsalesmanPassword.equals(null) || gsalesmanPassword.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter UserId and Password", Toast.LENGTH_SHORT).show();
                } else {
                    enable_strict_mode();
                    try {

                        new SendPostRequest().execute("SalesLogin");
                    } catch (Exception e) {
                        obj.appendLog(e);
                        Toast.makeText(getApplicationContext(), obj.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Offline login is allowed only when a supplier row (UserType 'SL') exists; otherwise
            // the toast shows the connectivity status.
            String chack = "SELECT * FROM Login where UserType='SL' ";
            Cursor mcheckcursor = gsdb.rawQuery(chack, null);
            if (mcheckcursor.getCount() == 0) {
                Toast.makeText(getApplicationContext(), mnetworkstatus, Toast.LENGTH_SHORT).show();
            } else {
                if (msalesmanUserId.equals(null) || msalesmanUserId.equals("") || gsalesmanPassword.equals(null) || gsalesmanPassword.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter UserId And Password", Toast.LENGTH_SHORT).show();
                } else {
                    // gsalesmanId and msalesmanPass come from getSalesManInformation. After an
                    // online login the stored UserId is the server's Code, so the typed id must
                    // equal that Code. For example, a stored "S12"/"p" matches input "S12"/"p".
                    if ((msalesmanUserId.equals(gsalesmanId)) && (gsalesmanPassword.equals(msalesmanPass))) {
                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                        // finishActivity only calls finish, so just this activity closes, unlike
                        // the finishAffinity used after an online login.
                        finishActivity();
                    } else {
                        Toast.makeText(getApplicationContext(), mnetworkstatus, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Needs connectivity and asks for confirmation. On Yes it clears the supplier name, the global
     * supplier and user ids and every MySharedPref entry, and resets the godown globals to "0" and
     * "N". It then empties the local tables and opens SetSupplierActivity with extra reset "0",
     * closing the task's activities.
     */
    public void resetSupplierAction(View view) {
        mnetworkstatus = mbroadcstreciver.getConnectivityStatusString(getApplicationContext());
        if (mnetworkstatus.equals("Wifi enabled") || mnetworkstatus.equals("Mobile data enabled")) {
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Do you want to reset Supplier ?");
                builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        msupplytextview.setText("");
                        GlobalParameter obj = ((GlobalParameter) getApplicationContext());
                        obj.setSupplierID("");
                        obj.setUserID("");
                        SharedPreferences.Editor editor = getSharedPreferences("MySharedPref", MODE_PRIVATE).edit();
                        editor.clear().apply();
                        obj.MultiGodownValue = "0";
                        obj.multi_godown = "N";
                        // Runs after the preferences are cleared; if a statement fails,
                        // DeleteAllTable logs it and the reset still continues to
                        // SetSupplierActivity.
                        DeleteAllTable();
                        Intent mintent = new Intent(getApplicationContext(), SetSupplierActivity.class);
                        mintent.putExtra("reset", "0");
                        startActivity(mintent);
                        finishAffinity();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception e) {
                GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
                globalVariable.appendLog(e);
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), mnetworkstatus, Toast.LENGTH_SHORT).show();
        }
    }

    private void finishActivity() {

        finish();
    }

    /**
     * Binds views, shows the godown field only when GlobalParameter.multi_godown is "Y", derives
     * mDeviceId, then opens the database and prepares the progress dialog. It is called once from
     * onCreate.
     */
    public void initilizeComponent() {
        GlobalParameter obj = ((GlobalParameter) getApplicationContext());
        mbroadcstreciver = new DataCheckBroadcastReciver();
        gheadingtextview = (TextView) findViewById(R.id.loginpageheading);
        msupplytextview = (TextView) findViewById(R.id.suppliername);
        mremberSalesManPasschkbox = (CheckBox) findViewById(R.id.passwordecheck);
        etDeviceId = (EditText) findViewById(R.id.etDeviceid);
        etMultiGodownNo = (EditText) findViewById(R.id.MultiGodownNo);
        muserId = (EditText) findViewById(R.id.userid);
        mPassword = (EditText) findViewById(R.id.password);

        if (obj.multi_godown.equals("Y")) {
            etMultiGodownNo.setVisibility(View.VISIBLE);
            multi_godown = 1;
        }
        // Device id built from the last digit of each Build field's length
        mDeviceId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length()
                % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) + (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        // The result is "35" plus twelve digits, fourteen characters in all. For example, a BOARD
        // of seven characters adds "7", and a twelve-character USER adds "2". The leading space is
        // only in the displayed text; comparisons use mDeviceId.
        etDeviceId.setText(" " + mDeviceId);

        try {
            // openOrCreateDatabase creates the file if it is absent; every query in this class
            // goes through this gsdb.
            gsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", MODE_PRIVATE, null);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/rounded_line_7.ttf");
            gheadingtextview.setTypeface(typeFace);
            progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Authenticating...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception ex) {
            obj.appendLog(ex);
            Toast.makeText(getApplicationContext(), obj.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread. doInBackground does the login and then
     * DownloadSetting synchronously on a worker thread, and onPostExecute shows GetUrl.message
     * when it is set. The returned string is not used by onPostExecute.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        protected String doInBackground(String... arg0) {
            try {
                // Only "SalesLogin" does any work; any other argument falls through and returns
                // mreturnJsonString as it stands.
                mApiuserData = arg0[0];
                if (mApiuserData.equals("SalesLogin")) {
                    GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
                    URL url = globalVariable.getActiveURL("login");
                    //Converting Dll Object to Json String
                    SupplierLogin obj = new SupplierLogin(mSupplieruserid.trim(), msalesmanUserId.trim(), gsalesmanPassword.trim());
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);

                    String results = GetUrl.post(url.toString(), json);
                    // This holds the request JSON, not the server reply, and it is what
                    // doInBackground returns on success.
                    mreturnJsonString = json;
                    JSONObject response = new JSONObject(results);

                    // Code is required because getString throws without it; the other fields use
                    // optString and become "" when absent.
                    JSONObject obj1 = response.getJSONObject("loginResult");
                    mCode = obj1.getString("Code");
                    msalesmanName = obj1.optString("Name");
                    mtypeuser = obj1.optString("Slcd");
                    msalesmanandroidID = obj1.optString("DeviceID");
                    globalVariable.mobile_number = obj1.optString("Mobile");
                    String AlterCode = "";
                    // A missing Altercode is logged and toasted, but login continues with an empty
                    // AlterCode.
                    try {
                        AlterCode = obj1.getString("Altercode");
                    } catch (Exception e) {
                        globalVariable.appendLog(e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    gsalesmanname = mCode;
                    globalVariable.setUserID(mCode);
                    globalVariable.setUserType(mtypeuser);

                    // A Code of "0" means the credentials were rejected. That path shows "Check
                    // Your UserId & Password" and dismisses the dialog without touching the
                    // database; any other Code is stored as the user id.
                    if (!gsalesmanname.equals("0")) {
                        // Old SM/CL rows and user_Login are removed first, so one salesman row is
                        // left after the insert.
                        gsdb.execSQL("DELETE FROM Login where UserType='SM' or UserType='CL'  ");
                        gsdb.execSQL("Delete from user_Login");
                        if (mrememberPassword != null) {
                            try {
//------------Inserting into Login Table -----------------------
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("Name", msalesmanName);
                                contentValues.put("UserId", mCode);
                                contentValues.put("Password", gsalesmanPassword);
                                contentValues.put("SuppId", mCode);
                                contentValues.put("UserType", mtypeuser);
                                contentValues.put("Status", "true");
                                contentValues.put("Altercode", AlterCode);
                                // insertOrThrow sends a failed insert into the catch below, which
                                // dismisses the dialog, and DownloadSetting is then not called.
                                gsdb.insertOrThrow("Login", null, contentValues);
                                mUserType = mtypeuser;
                                // DownloadSetting sends this typed user id as its alter code, not
                                // the Altercode value returned by the server.
                                mAlterCode = msalesmanUserId;
                                DownloadSetting();
                            } catch (Exception e) {
                                globalVariable.appendLog(e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            // Reached only while mrememberPassword is null. No Login row is
                            // written, so the typed id is kept in gsalesmanId directly.
                            gsalesmanId = msalesmanUserId;
                            mUserType = mtypeuser;
                            mAlterCode = msalesmanUserId;
                            DownloadSetting();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Check Your UserId & Password", Toast.LENGTH_SHORT).show();
                                EmptyEditTextAfterDataInsert();
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            } catch (final Exception e) {
                GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
                globalVariable.appendLog(e);
                Log.d("excpetion", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
                return "Exception: " + e.getMessage();
            }
            return mreturnJsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            // GetUrl.message is a static field of GetUrl; when it is non-null the dialog is
            // dismissed and the message is shown as a long toast.
            if (GetUrl.message != null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), GetUrl.message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces the current thread's policy with one that permits everything; loginAction calls it
     * on the UI thread.
     */
    public void enable_strict_mode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Despite its name, this only dismisses the progress dialog; it is called from the
     * rejected-credentials path.
     */
    public void EmptyEditTextAfterDataInsert() {
        progressDialog.dismiss();
    }

    //----------------------Get Saved Data From Login Table-----------------------------------------------------------------------------------------------
    public void getSalesManInformation() {
        // Walks every SM or CL row, so with several rows the last one sets the static fields and
        // the GlobalParameter user id and type. With no rows they keep their old values.
        try {
            String chack = "SELECT * FROM Login where UserType='SM' or UserType='CL' ";
            Cursor cursor = gsdb.rawQuery(chack, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    gsalesmanId = cursor.getString(cursor.getColumnIndex("UserId"));
                    msalesmanPass = cursor.getString(cursor.getColumnIndex("Password"));
                    gsalesmanname = cursor.getString(cursor.getColumnIndex("Name"));
                    GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
                    globalVariable.setUserID(cursor.getString(cursor.getColumnIndex("UserId")));
                    globalVariable.setUserType(cursor.getString(cursor.getColumnIndex("UserType")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    //----------------------Get Saved Data From Login Table-----------------------------------------------------------------------------------------------
    public void getUserInformation() {
        // Walks every supplier ('SL') row; the last one sets mSupplieruserid, gsupplier and the
        // supplier name text. With no rows the static fields are left as they were.
        try {
            String chack = "SELECT * FROM Login where UserType='SL' ";
            Cursor mcheckcursor = gsdb.rawQuery(chack, null);
            if (mcheckcursor != null && mcheckcursor.moveToFirst()) {
                do {
                    mSupplieruserid = mcheckcursor.getString(mcheckcursor.getColumnIndex("UserId"));
                    gsupplier = mcheckcursor.getString(mcheckcursor.getColumnIndex("Name"));
                    msupplytextview.setText(mcheckcursor.getString(mcheckcursor.getColumnIndex("Name")));
                } while (mcheckcursor.moveToNext());
            }
        } catch (Exception e) {
            GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so only Yes or Cancel dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
// Set the alert dialog title
        builder.setTitle("Application Will Be Closed");
        // Display a message on alert dialog
        builder.setMessage("Do you really want to exit from application?");
// Set the positive button
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and those below it in the task. A new
                // SupplierLogin is then made with empty credentials, and the task moves to the
                // background.
                finishAffinity();
                obj = new SupplierLogin(getApplicationContext());
                obj.setUserId("");
                obj.setPassword("");
                moveTaskToBack(true);
            }
        });
// Set the Negative button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
// Finally, make the alert dialog using builder
        AlertDialog dialog = builder.create();
// Display the alert dialog on app interface
        dialog.show();

    }

    public void DeleteAllTable() {
        // The statements run in order with no transaction. The first one that throws stops the
        // rest, tables already emptied stay empty, and the error is logged and toasted.
        try {
            gsdb.execSQL("DELETE FROM Login ");
            gsdb.execSQL("DELETE FROM POrder ");
            gsdb.execSQL("DELETE FROM POrderHistory ");
            gsdb.execSQL("DELETE FROM CustomerData");
            gsdb.execSQL("DELETE FROM UpdateCustomerItem");
            gsdb.execSQL("DELETE FROM CustomerOnClick");
            gsdb.execSQL("DELETE FROM ItemData");
            gsdb.execSQL("DELETE FROM OutStanding");
            gsdb.execSQL("DELETE FROM PDC");
            gsdb.execSQL("DELETE FROM SaleDet");
            gsdb.execSQL("DELETE FROM Master");
            gsdb.execSQL("DELETE FROM Setting");
            gsdb.execSQL("DELETE FROM Report");
            // The two extra tables are dropped, not emptied, and IF EXISTS keeps a missing table
            // from raising an error.
            gsdb.execSQL("DROP TABLE IF EXISTS 'CustomerDataNew'");
            gsdb.execSQL("DROP TABLE IF EXISTS 'ItemDataNew'");
        } catch (Exception e) {
            GlobalParameter globalVariable = ((GlobalParameter) getApplicationContext());
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
