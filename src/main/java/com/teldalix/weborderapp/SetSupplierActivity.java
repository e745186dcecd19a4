/*
 * Registers the supplier account on the device. A click first checks connectivity and non-empty
 * credentials, then a background task posts them as JSON to the login endpoint. If the reply's
 * status is a success, the stored supplier row in the local Login table is replaced and the
 * salesman login screen opens. initilizeComponent must run before the click handler is attached,
 * because it binds the views, creates the Login table, fills the supplier label from any stored
 * row and builds the progress dialog that the handler and the task both use. The click handler
 * copies the typed values into fields, which the task reads later; the response travels through
 * static fields.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.LoginDetail;
import com.teldalix.weborderapp.NetworkConnection.DataCheckBroadcastReciver;
import com.google.gson.Gson;

import java.net.URL;

import org.json.JSONObject;

public class SetSupplierActivity extends AppCompatActivity {
    private Button gbtn_login;
    /**
     * Raw response body from the last post; being static, it outlives this activity instance and
     * is what doInBackground returns even when the post fails.
     */
    private static String mreturnJsonString;
    private static String mJsonStr;
    private EditText txtuserid, txtpass;
    /**
     * Action name passed to the task: doInBackground stores it and onPostExecute checks it, so
     * both steps act only for "ResetSuppLog".
     */
    private static String mApiuserData;
    private LinearLayout loginlayout;
    private String mDeviceId, gsalesmanPassword, msalesmanUserId;
    private static String gsuppliername;
    private DataCheckBroadcastReciver mbroadcstreciver;
    private TextView gheading, gsupply;
    private static String supp;
    private String gtypeuser, mtypeuser, mnetworkstatus;
    private EditText etDeviceId;
    private ProgressDialog progressDialog;
    private String mMergeDbName = "";
    private String dbName;
    private Button gResetSupp;
    private SQLiteDatabase gsdb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_supplier);
        Intent intent = getIntent();
        initilizeComponent();
        gsupply.setText("");
        // A "reset" extra hides the reset button and clears the supplier label.
        if (intent.getStringExtra("reset") != null) {
            gResetSupp.setVisibility(View.GONE);
            gsupply.setText("");
        }

        gbtn_login.setOnClickListener(view -> {
            // The receiver's status text is compared with two exact strings; any other text counts
            // as offline and is shown to the user as it is.
            mnetworkstatus = mbroadcstreciver.getConnectivityStatusString(getApplicationContext());
            gtypeuser = "Salesman";
            supp = gsupply.getText().toString();
            msalesmanUserId = txtuserid.getText().toString();
            gsalesmanPassword = txtpass.getText().toString();
            if (mnetworkstatus.equals("Wifi enabled") || mnetworkstatus.equals("Mobile data enabled")) {
                // Only empty strings are rejected here, so whitespace-only input passes; the
                // values are trimmed later, before sending and storing.
                if (!msalesmanUserId.equals("") && !gsalesmanPassword.equals("")) {
                    progressDialog.show();
                    enable_strict_mode();
                    SendPostRequest sendPostReqAsyncTask = new SendPostRequest();
                    // The argument selects the request doInBackground makes; "ResetSuppLog" is the
                    // only one it handles.
                    sendPostReqAsyncTask.execute("ResetSuppLog");
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Supplier Name And Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), mnetworkstatus, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void initilizeComponent() {
        mbroadcstreciver = new DataCheckBroadcastReciver();
        txtuserid = (EditText) findViewById(R.id.userid);
        txtpass = (EditText) findViewById(R.id.password);
        gbtn_login = (Button) findViewById(R.id.loginbutton);
        gResetSupp = (Button) findViewById(R.id.accountcreate);
        gheading = (TextView) findViewById(R.id.loginpageheading);
        gsupply = (TextView) findViewById(R.id.suppliername);
        etDeviceId = (EditText) findViewById(R.id.etDeviceid);
        // Builds "35" followed by one digit for each of twelve Build fields, each digit being that
        // field's length modulo 10, for 14 characters in all; for example, a BRAND of "google" (6
        // characters) contributes 6.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() %
                10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER
                .length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE
                .length()
                % 10) + (Build.USER.length() % 10);
        mDeviceId = m_szDevIDShort;
        // Displayed with a leading space; mDeviceId itself has none.
        etDeviceId.setText(" " + mDeviceId);
        try {
            gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            // All six columns are varchar; the success path writes the Name, UserId, Password,
            // SuppId, UserType and Status columns.
            String Login = "create table if not exists "
                    + "Login"
                    + "(Name varchar(30)," + "UserId varchar(30)," + "Password varchar(30)," + "SuppId varchar(30)," + "UserType varchar(30)," +
                    "Status varchar(50))";
            gsdb.execSQL(Login);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/rounded_line_7.ttf");
            gheading.setTypeface(typeFace);
            loginlayout = (LinearLayout) findViewById(R.id.loginlinrar);
            // Must follow the table creation and the gsupply lookup, since it queries Login and
            // writes into that label.
            getUserInformation();
            // One dialog is shared by the click handler and SendPostRequest, which show it and
            // dismiss it.
            progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Authenticating...");
        } catch (Exception e) {
            // A failure anywhere in setup is logged through the application object and reported
            // with a toast instead of being thrown.
            GlobalParameter appGlobal = ((GlobalParameter) getApplicationContext());
            appGlobal.appendLog(e);
            Toast.makeText(getApplicationContext(), appGlobal.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void finishActivity() {
        finish();
    }

    public void enable_strict_mode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Clears both credential fields and dismisses the shared progress dialog.
     */
    public void EmptyEditTextAfterDataInsert() {
        txtuserid.getText().clear();
        txtpass.getText().clear();
        progressDialog.dismiss();
    }

    // Shows the name of the stored supplier login

    public void getUserInformation() {
        Cursor cursor = null;
        try {
            // 'SL' is the UserType written after a successful supplier login. Each matching row
            // overwrites the label, so the last row's Name is shown; with no rows the label keeps
            // its current text.
            cursor = gsdb.rawQuery("SELECT * FROM " + "Login" + " where UserType='SL'", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        gsupply.setText(cursor.getString(cursor.getColumnIndex("Name")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            GlobalParameter appGlobal = ((GlobalParameter) getApplicationContext());
            appGlobal.appendLog(e);
            Toast.makeText(getApplicationContext(), appGlobal.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by touching outside it. Yes finishes every activity in
        // the task and moves it to the background; Cancel only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle("Application Will Be Closed");
        alert.setMessage("Do you really want to exit from application?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetSupplierActivity.this.finishAffinity();
                moveTaskToBack(true);
            }
        });

        alert.setNegativeButton("Cancel", (dialog, whichButton) -> {
            dialog.cancel();
        });
        alert.create().show();

    }

    ///Post Async task

    public class SendPostRequest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Stored in a static field so onPostExecute can read the same action.
                mApiuserData = arg0[0];
                if (mApiuserData.equals("ResetSuppLog")) {
                    // The endpoint comes from the application object under the key "userlogin".
                    URL gurl = ((GlobalParameter) getApplicationContext()).getActiveURL("userlogin");
                    // The credentials are trimmed, then serialized by Gson into the JSON request
                    // body.
                    LoginDetail loginDetail = new LoginDetail(msalesmanUserId.trim(), gsalesmanPassword.trim());
                    Gson gson = new Gson();
                    String jsonstring = gson.toJson(loginDetail);
                    mreturnJsonString = GetUrl.post(gurl.toString(), jsonstring);
                    Log.d("returnjson", mreturnJsonString);
                }
            } catch (Exception e) {
                GlobalParameter objApp = ((GlobalParameter) getApplicationContext());
                objApp.appendLog(e);
                // doInBackground runs off the main thread, so dismissing the dialog and showing
                // the toast are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), objApp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
            return mreturnJsonString;
        }


        @Override
        protected void onPostExecute(String result) {
            // A non-null GetUrl.message is treated as the request's error text and shown instead
            // of parsing the result.
            if (GetUrl.message != null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), GetUrl.message, Toast.LENGTH_LONG).show();
            } else {
                try {
                    if (mApiuserData.equals("ResetSuppLog")) {
                        GlobalParameter gApp = ((GlobalParameter) getApplicationContext());
                        mtypeuser = "SL";
                        // The reply must hold a "LoginResult" object with Status, MergeDBName,
                        // SuppName, MultiGodown, DbName and SMSBody. A missing key throws into the
                        // catch below. The application-wide values are assigned before the status
                        // is checked.
                        JSONObject jsonObject1 = new JSONObject(result);
                        JSONObject json = jsonObject1.getJSONObject("LoginResult");
                        String mstatusdata = json.getString("Status");
                        mMergeDbName = json.getString("MergeDBName");
                        gsuppliername = json.getString("SuppName");
                        gApp.multi_godown = json.getString("MultiGodown");
                        gApp.global_dbname = json.getString("DbName");
                        dbName = json.getString("DbName");

                        gApp.sms_body = json.getString("SMSBody");

                        // The status is matched as exact text.
                        if (mstatusdata.equals("Login Successfully.")) {
                            gsupply.setText(gsuppliername);
                            ContentValues cv = new ContentValues();
                            gApp.setSupplierID(msalesmanUserId);
                            cv.put("Name", gsuppliername.trim());
                            cv.put("UserId", msalesmanUserId.trim());
                            cv.put("Password", gsalesmanPassword);
                            cv.put("SuppId", dbName);
                            cv.put("UserType", mtypeuser);
                            cv.put("Status", "true");
                            cv.put("MergeDBName", mMergeDbName);
                            // The delete comes first so that, after the insert, the stored
                            // supplier is this one. Status is written as the literal 'true' and
                            // SuppId receives the server's DbName.
                            gsdb.execSQL("Delete FROM " + "Login" + " where usertype='SL'");
                            gsdb.execSQL("insert into " + "Login" + "(Name,UserId,Password,SuppId,UserType,Status)values(?,?,?,?,?,'true')",
                                    new Object[]{gsuppliername.trim(), msalesmanUserId.trim(), gsalesmanPassword, dbName, mtypeuser});
                            // This activity stays on the back stack below the salesman login
                            // screen.
                            Intent intent = new Intent(SetSupplierActivity.this, SalesmanLoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "Supplier Set Successfully", Toast.LENGTH_SHORT).show();
                        }
                        // Rejected credentials show a toast and dismiss the dialog.
                        if (mstatusdata.equals("Invalid UserId & Password.")) {
                            Toast.makeText(getApplicationContext(), "Supplier Not Verified", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }
                } catch (Exception e) {
                    // A JSON or database error is logged, the dialog is dismissed and the generic
                    // error toast is shown.
                    GlobalParameter objglobal = ((GlobalParameter) getApplicationContext());
                    objglobal.appendLog(e);
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), objglobal.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
