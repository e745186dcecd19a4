/*
 * Runs the supplier login screen. It builds a device code from build properties, shows the saved
 * supplier name from the local Login table, and posts the entered id and password as JSON to the
 * "userlogin" endpoint. resetSuppCall checks connectivity and the fields, then starts
 * SendPostRequest: its background step does the HTTP call, and its UI-thread step parses
 * LoginResult, fills static fields and the application object, records the login in SQLite and
 * opens SalesmanLoginActivity. initilizeComponent must run before any login, because it opens the
 * database, creates the Login table and builds the progress dialog the task uses.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.LoginDetail;
import com.teldalix.weborderapp.NetworkConnection.DataCheckBroadcastReciver;
import com.google.gson.Gson;

import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "";
    private GetUrl mServerResponce;

    private EditText etDeviceId;
    private TextView gheading,gsupplytextview;
    /**
     * Static, so these values outlive this activity instance. gsuppliername takes its Name from
     * the last SL row getUserInformation reads; the id, password and type are set from the form on
     * each login attempt.
     */
    public static String gsuppliername;
    public static String msupplieruserid;
    public static String  msupplierpassword;
    public static String mtypeuser;
    public String msuppliername;

    public String mApiuserData;
    /**
     * Raw body of the last post. doInBackground returns it even when the post throws, so a failed
     * call hands back whatever an earlier call left here, or null.
     */
    public String mreturnJsonString;

    public String mMergeDbName = "";


    private DataCheckBroadcastReciver mbroadcstreciver;
    public static String mnetworkstatus;
    private SQLiteDatabase gsdb = null;


    public static String dbName;

    //.edittext declaration
    private EditText muserId,mPassword;

    private ProgressDialog progressDialog;
    private String mDeviceId;


    GlobalParameter globalVariable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mServerResponce = new GetUrl();
        globalVariable = (GlobalParameter) getApplicationContext();

        initilizeComponent();
    }

    /**
     * Click handler for the login button. The type and credentials are copied into the static
     * fields before execute, because the background task reads them from there.
     */
    public void resetSuppCall( View v){
        mnetworkstatus = mbroadcstreciver.getConnectivityStatusString(getApplicationContext());
        mtypeuser = "SL";
        msupplieruserid = muserId.getText().toString();
        msupplierpassword = mPassword.getText().toString();

        // Only these two exact status strings allow a request; any other status text is shown as
        // the toast.
        if(mnetworkstatus.equals("Wifi enabled")
                || mnetworkstatus.equals("Mobile data enabled")){
            if(!msupplieruserid.equals("")
                    && !msupplieruserid.equals(null)
                    && !msupplierpassword.equals("")
                    && !msupplierpassword.equals(null)){
                enable_strict_mode();
                new SendPostRequest().execute("SuppLogin");
            }
            else{
                Toast.makeText(getApplicationContext(), "Enter Supplier Name And Password", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(getApplicationContext(), mnetworkstatus, Toast.LENGTH_SHORT).show();
        }

    }//end resetsuppCall

    private void finishActivity(){
        finish();
    }

    /**
     * Replaces the calling thread's StrictMode policy with one that permits every operation, so
     * StrictMode raises no violations for work on that thread.
     */
    public void enable_strict_mode(){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    public void initilizeComponent(){
        mbroadcstreciver = new DataCheckBroadcastReciver();
        gheading = (TextView) findViewById(R.id.loginpageheading);
        gsupplytextview = (TextView)findViewById(R.id.suppliername);

        etDeviceId = findViewById(R.id.etDeviceid);
        muserId = findViewById(R.id.userid);
        mPassword = findViewById(R.id.password);


        // Builds a 14-character code: the fixed prefix "35" and then twelve digits, each one the
        // length modulo 10 of a Build string, in the order listed. For example, a BOARD of 8
        // characters adds 8 and a BRAND of 12 characters adds 2. Different devices can produce the
        // same code.
        mDeviceId = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 + Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 + Build.USER.length() % 10;
        etDeviceId.setText(" "+mDeviceId);

        try {
            // Opens the app database file with write-ahead logging; the other screens open the
            // same file name.
            gsdb = openOrCreateDatabase("TeldaLixDatabase.db", MODE_ENABLE_WRITE_AHEAD_LOGGING ,null);
            gsdb.execSQL("create table if not exists Login(Name varchar(30),UserId varchar(30),Password varchar(30),SuppId varchar(30),UserType varchar(30),Status varchar(50))");

            getUserInformation();

            // The dialog is created only after the database steps succeed. onPreExecute shows it,
            // and each outcome of a SuppLogin request dismisses it.
            progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Authenticating...");

        } catch (Exception e) {
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. The dialog cannot be cancelled by touch, so only its buttons
        // close it. Yes finishes the activity and moves the task to the background.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Application Will Be Closed");
        builder.setMessage("Do you really want to exit from application?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //it will finish the context of the application.
                finish();
                //activity goes to back ground.
                moveTaskToBack(true);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Reads every SL row and overwrites gsuppliername and the label for each one, so the last row
     * returned wins. With no rows, both keep their earlier values. Each successful login inserts a
     * new row rather than replacing the old one.
     */
    public void getUserInformation() {
        Cursor csrUser = null;
        String suppName;
        try {
            String queryUser = "SELECT * FROM Login where UserType='SL'";
            csrUser = gsdb.rawQuery(queryUser, null);
            if (csrUser != null) {
                if (csrUser.moveToFirst()) {
                    do {
                        suppName = csrUser.getString(csrUser.getColumnIndex("Name"));
                        gsuppliername = suppName;
                        gsupplytextview.setText(suppName);
                    } while (csrUser.moveToNext());
                }
            }
        } catch (Exception e) {
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        finally {
            csrUser.close();
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs the post off it.
     * All three share the outer activity's fields, so a new task overwrites whatever an earlier
     * one left.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                mApiuserData = arg0[0];


                // Only "SuppLogin" sends a request; any other argument returns the previous
                // response unchanged.
                if (mApiuserData.equals("SuppLogin")) {

                    URL url = globalVariable.getActiveURL("userlogin");

                    LoginDetail logindetail = new LoginDetail(msupplieruserid, msupplierpassword);
                    Gson gson = new Gson();
                    String jsonRequest = gson.toJson(logindetail);

                    mreturnJsonString = GetUrl.post(url.toString(), jsonRequest);

                }//end if for suppcall

            } //end try
            catch (Exception e) {
                globalVariable.appendLog(e);
                // The error is reported through the UI thread because this method runs off it.
                // onPostExecute still runs afterwards with whatever mreturnJsonString holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return mreturnJsonString;
        }

        @Override
        protected void onPostExecute(String result) {

            // A non-null static GetUrl.message is treated as an error from the post: it is shown,
            // and the response is not parsed.
            if (GetUrl.message != null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), GetUrl.message, Toast.LENGTH_LONG).show();
            }

            else {

                try {
                    if (mApiuserData.equals("SuppLogin")) {

                        // Expects a LoginResult object holding MultiGodown, Status, MergeDBName,
                        // SuppName and DbName. A missing key or an unparsable body throws into the
                        // catch below, which dismisses the dialog.
                        JSONObject jsonResponse = new JSONObject(result);
                        JSONObject jsonChildNode = jsonResponse.getJSONObject("LoginResult");

                        // These values are stored before Status is checked, so they change even
                        // when the login is rejected.
                        globalVariable.multi_godown = jsonChildNode.getString("MultiGodown");

                        String mstatus = jsonChildNode.getString("Status");
                        mMergeDbName = jsonChildNode.getString("MergeDBName");
                        msuppliername = jsonChildNode.getString("SuppName");
                        globalVariable.setSupplierName(jsonChildNode.getString("SuppName"));
                        globalVariable.setSupplierID(msupplieruserid);
                        dbName = jsonChildNode.getString("DbName");

                        // Only this exact status text counts as success; any other text shows "Try
                        // Again".
                        if (mstatus.equals("Login Successfully.")) {

                            //after login dispaly suppliername.
                             gsupplytextview.setText(msuppliername);


                            //insert the data into login table and update the table.
                            /*Excetuing query to insert data into the Login table.*/
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("Name",msuppliername.trim());
                            contentValues.put("UserId",msupplieruserid.trim());
                            contentValues.put("Password",msupplierpassword);
                            contentValues.put("SuppId",dbName);
                            contentValues.put("UserType",mtypeuser);
                            contentValues.put("Status","true");
                            contentValues.put("MergeDBName",mMergeDbName);

                            String queryLogin = "insert into Login(Name,UserId,Password,SuppId,UserType,Status)" +
                                    "values(?,?,?,?,?,'true')";

                            // Bound values fill the five placeholders in order, and Status is the
                            // literal 'true'. The name and user id are trimmed, but the password
                            // is stored as typed. The call that follows rereads the table, so
                            // gsuppliername matches the new row.
                            gsdb.execSQL(queryLogin, new Object[]{msuppliername.trim(), msupplieruserid.trim(), msupplierpassword, dbName, mtypeuser});

                            //get suppliers information
                            getUserInformation();

                            //calling the salesman login activity.
                            progressDialog.dismiss();
                            // The dialog is dismissed before leaving. Finishing removes the login
                            // screen from the back stack.
                            Intent intent = new Intent(MainActivity.this, SalesmanLoginActivity.class);
                            startActivity(intent);
                            finishActivity();
                        } //end status equals login successfully.

                        else{
                            Toast.makeText(MainActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    } //end if for supplogin
                }
                catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            } // end inner else


        }
    }
}
