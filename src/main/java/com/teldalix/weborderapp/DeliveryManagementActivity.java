/*
 * Records a delivery for one customer account against the local SQLite table CustomerDelivery. It
 * lists the account's bills at stage 'DU', takes an optional camera photo and four package counts,
 * and uploads the bills whose Tag is '1'. The account code comes from the launching intent and
 * scopes every query, so it must be read before any query runs. Uploading first writes the photo
 * and counts into every tagged row. PostDeliveryOrder then reads those rows back, posts them as
 * one JSON array and, on a "Success" status, moves them to stage 'DC' so they leave this screen's
 * list.
 */
package com.teldalix.weborderapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.AdapterCollection.DeliveryAdapter;
import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.PlacedDeliveryOrder;
import com.teldalix.weborderapp.NetworkConnection.DataCheckBroadcastReciver;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryManagementActivity extends AppCompatActivity {

    /**
     * Counts typed by the user; they are stored as text in the Box, PolyBag, IcePack and ICase
     * columns and prefilled from those columns on open.
     */
    private EditText etNoBoxes, etNoIcePacks, etNoPolyBag, etNoCases;
    private ImageView selectedImage;
    private Button photoButton;
    public DeliveryAdapter adapter;
    private TextView txtNodDataRecord, txtCustomerName, txtCustomerAddress;
    private  ProgressDialog mprogressDialog;
    private String mSqlQuery, mCustomerCode;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mLinearLayout;
    /**
     * Opened in InitialiseComponent and used both from UI callbacks and from the upload task's
     * background thread.
     */
    private SQLiteDatabase mgsdb = null;
    private ListView mList;
    private DataCheckBroadcastReciver mbroadcstreciver;
    /**
     * encodedImageString holds the Base64 JPEG of the latest photo. It is "" when no photo was
     * taken or the photo was deleted, and upload writes whatever it holds into the Image column.
     */
    public String mnetworkstatus,mSupplierName,encodedImageString="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_management);

        // Must run first: it opens the database and reads mCustomerCode, which every later call in
        // onCreate queries with.
        InitialiseComponent();

        SetCustomerDetail();

        TakePhotoClick();

        getDeliveryInfoValue();

         // Long-press offers to drop the photo. Confirming only hides the view and empties the
         // string; the rows keep their stored Image until upload overwrites it with "".
         selectedImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(DeliveryManagementActivity.this);
                builder1.setTitle("Notification");
                builder1.setIcon(R.drawable.teldalix_icon);
                builder1.setMessage("Are you sure to delete image ?");
                builder1.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                selectedImage.setVisibility(View.GONE);
                                encodedImageString="";
                            }
                        });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                return true;
            }
        });
    }

    /**
     * Binds views and state. The progress dialog is indeterminate, can be cancelled with back but
     * not by touching outside, and is shown by PostDeliveryOrder.
     */
    public void InitialiseComponent() {
        mprogressDialog=new ProgressDialog(DeliveryManagementActivity.this);
        mprogressDialog.setCancelable(true);
        mprogressDialog.setMessage("Uploading Please wait...");
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setCancelable(true);
        mbroadcstreciver = new DataCheckBroadcastReciver();
        // Opens the app's local database file, creating it if it does not exist yet.
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        photoButton = (Button) findViewById(R.id.btn_take_photo);
        selectedImage = (ImageView) findViewById(R.id.displayImageView);
        txtNodDataRecord = (TextView) findViewById(R.id.empty_message);
        txtCustomerName = (TextView) findViewById(R.id.cust_name);
        txtCustomerAddress = (TextView) findViewById(R.id.cust_address);
        etNoBoxes = (EditText) findViewById(R.id.et_no_boxes);
        etNoIcePacks = (EditText) findViewById(R.id.et_no_packs);
        etNoCases = (EditText) findViewById(R.id.et_no_cases);
        etNoPolyBag = (EditText) findViewById(R.id.et_no_polybag);

        // Account code that every CustomerDelivery query in this screen binds as its Acno
        // argument.
        mCustomerCode = getIntent().getStringExtra("CustCode");
        mList = (ListView) findViewById(R.id.listview);
        // The adapter starts without a cursor; LoadBills hands it one, which happens on each
        // onResume.
        adapter = new DeliveryAdapter(this,null);
        mList.setAdapter(adapter);
    }

    public void TakePhotoClick(){
        try {
            // A photo is allowed only once some bill is tagged, so the image update in
            // onActivityResult has rows to write into.
            photoButton.setOnClickListener(view ->  {
                if (!CheckTagBills()){
                    Toast.makeText(getApplicationContext(), "Please Tag Atleast one Bill", Toast.LENGTH_SHORT).show();
                }else {
                    AppPermission();
                 }
            });
        }catch (Exception ex){
            GlobalParameter mglobalParameter = ((GlobalParameter) getApplicationContext());
            mglobalParameter.appendLog(ex);
            Toast.makeText(getApplicationContext(),mglobalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
         }
    }

    public void OpenCamera(){
        Intent camera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 123 is matched in onActivityResult. With no output file given, the camera
        // returns a small bitmap in the "data" extra.
        startActivityForResult(camera,123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 123) {
            try {
                // A cancelled capture gives no data, so this line throws and the empty catch
                // leaves the screen unchanged.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if(bitmap.equals(null)&& bitmap.equals("")){
                    selectedImage.setVisibility(View.GONE);
                }else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 25 of 100 keeps the Base64 text small. The DEFAULT flag breaks
                    // the encoded text into lines.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
                    byte[] imageBytes = baos.toByteArray();
                    encodedImageString = android.util.Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    String DeliveryImageUpdate = "update  CustomerDelivery set Image=? where Acno=? and Tag='1' and Stage='DU'";
                    // Stores the photo in the tagged pending rows right away; upload later writes
                    // the same string again with the counts.
                    mgsdb.execSQL(DeliveryImageUpdate, new Object[]{encodedImageString, mCustomerCode});
                    selectedImage.setVisibility(View.VISIBLE);
                    selectedImage.setImageBitmap(bitmap);
                }
            }catch (Exception ex){
            }
        }
    }

    /**
     * Three paths: with permission already granted the camera opens at once; after an earlier
     * denial a dialog explains before asking; otherwise it asks directly. The answer arrives in
     * onRequestPermissionsResult under code 123.
     */
    public void AppPermission(){
        if (ContextCompat.checkSelfPermission(DeliveryManagementActivity.this , android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryManagementActivity.this);
                builder.setTitle("Grant Those Permission");
                builder.setMessage(" Read Storage");
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    //Request Permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
                });
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }else{
                //Request Permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
            }
        }else{
            OpenCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Rechecks the permission before launching, so the camera opens only when access
                // is actually held.
                if (ContextCompat.checkSelfPermission(DeliveryManagementActivity.this , android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                    OpenCamera();
                }
            }else{
                Toast.makeText(getApplicationContext(),"Camera Permission is Required to Use Camera.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the header from the first CustomerDelivery row for the account, whatever its stage.
     * Failures are logged and shown as the app's standard error toast.
     */
    public void SetCustomerDetail() {
        GlobalParameter mglobalParameter = ((GlobalParameter) getApplicationContext());
        try {
            mSqlQuery = "SELECT * FROM CustomerDelivery where Acno =? ";
            Cursor mgetCursorResult = mgsdb.rawQuery(mSqlQuery, new String[]{mCustomerCode});
            if (mgetCursorResult != null && mgetCursorResult.moveToFirst()) {
                String mCustomerName = mgetCursorResult.getString(mgetCursorResult.getColumnIndex("Name"));
                // This local hides the field: it holds the Altercode column, shown in parentheses
                // after the name, while the field keeps the account code.
                String mCustomerCode = mgetCursorResult.getString(mgetCursorResult.getColumnIndex("Altercode"));
                String mAddressField1 = mgetCursorResult.getString(mgetCursorResult.getColumnIndex("Address"));
                String mAddressField2 = mgetCursorResult.getString(mgetCursorResult.getColumnIndex("Address1"));
                String mAddressField3 = mgetCursorResult.getString(mgetCursorResult.getColumnIndex("Address2"));
                String customerNameWithAddress = "";
                // Joins the non-empty address parts with ", ". For example "A1", "" and "A3" gives
                // "A1, A3". An empty first part with a filled second starts the text with ", ".
                if (mAddressField1.isEmpty() == false) {
                    customerNameWithAddress = customerNameWithAddress + mAddressField1;
                }
                if (mAddressField2.isEmpty() == false) {
                    customerNameWithAddress = customerNameWithAddress + ", " + mAddressField2;
                }
                if (mAddressField3.isEmpty() == false) {
                    customerNameWithAddress = customerNameWithAddress + ", " + mAddressField3;
                }
                txtCustomerName.setText(mCustomerName +" "+"("+ mCustomerCode +")");
                txtCustomerAddress.setText(customerNameWithAddress);
            }
            mgetCursorResult.close();
        }catch (Exception ex){
            mglobalParameter.appendLog(ex);
            Toast.makeText(getApplicationContext(),mglobalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the list is filled on first open as well as after returning
        // from other screens.
        LoadBills(); // Reload bills whenever activity resumes
    }

    public void LoadBills() {
        try {
            // Detaches the previous cursor before requerying, so a stale list is not left showing
            // if the new query fails.
            adapter.changeCursor(null);
            // Aliases rowid as _id, the column name Android's cursor adapters require; only stage
            // 'DU' bills are listed, tagged or not.
            mSqlQuery = "select rowid as _id,* from CustomerDelivery where Acno=? and Stage='DU'";
            Cursor mgetBillCursor = mgsdb.rawQuery(mSqlQuery, new String[]{mCustomerCode});
            if (mgetBillCursor != null && mgetBillCursor.moveToFirst()) {
                adapter.changeCursor(mgetBillCursor);
                // The adapter is given the account code and this activity along with the cursor.
                adapter.mCustomerCode = mCustomerCode;
                adapter.mActivityDelivery = DeliveryManagementActivity.this;
                mList.deferNotifyDataSetChanged();
                txtNodDataRecord.setVisibility(View.GONE);

            } else {
                // With no pending bills, both content layouts are hidden, leaving the
                // empty-message view as it is.
                mLinearLayout.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            GlobalParameter mglobalParameter = ((GlobalParameter) getApplicationContext());
            mglobalParameter.appendLog(ex);
            Toast.makeText(getApplicationContext(), mglobalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //-------------UPLOAD ORDER METHOD------------------
    public void uploadrecord(View view) {
        try{
            mnetworkstatus= mbroadcstreciver.getConnectivityStatusString(getApplicationContext());
            // Uploads only when the receiver reports one of these two status strings; any other
            // status string is itself shown as the toast.
            if (mnetworkstatus.equals("Wifi enabled") || mnetworkstatus.equals("Mobile data enabled")) {
                // Validation blocks only when all four count fields are empty; one filled field is
                // enough, e.g. boxes "2" with the rest blank uploads "" for the blanks.
                if (CheckTagBills() ==false){
                    Toast.makeText(getApplicationContext(), "Please Tag Atleast one Bill", Toast.LENGTH_SHORT).show();
                }else if ((etNoBoxes.getText().toString().isEmpty())  && (etNoPolyBag.getText().toString().isEmpty()) && (etNoIcePacks.getText().toString().isEmpty())
                      && (etNoCases.getText().toString().isEmpty())){
                    Toast.makeText(getApplicationContext(), "Empty field not allowed!", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setTitle("Notification");
                    builder1.setIcon(R.drawable.teldalix_icon);
                    builder1.setMessage("Are you sure to upload delivery ?");
                    builder1.setPositiveButton("Yes", (dialogInterface, i) -> {
                        // Entered counts are bound as arguments, not concatenated into the SQL
                        String DeliveryImageUpdate = "update  CustomerDelivery set Image=?,Box=?, PolyBag=?,IcePack=?,ICase=? where Acno=? and Tag='1' and Stage='DU'";
                        // Writes the photo and counts to every tagged pending row before the task
                        // starts, because the task reads its payload from these rows.
                        mgsdb.execSQL(DeliveryImageUpdate, new Object[]{encodedImageString, etNoBoxes.getText().toString(),
                                etNoPolyBag.getText().toString(), etNoIcePacks.getText().toString(), etNoCases.getText().toString(), mCustomerCode});
                        PostDeliveryOrder postDeliveryOrder = new PostDeliveryOrder();
                        postDeliveryOrder.execute();
                    });
                    builder1.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }else{
                Toast.makeText(getApplicationContext(),mnetworkstatus, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            GlobalParameter mglobalParameter = ((GlobalParameter) getApplicationContext());
            mglobalParameter.appendLog(ex);
            Toast.makeText(getApplicationContext(),mglobalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefills the four count fields from the tagged pending rows. With nothing stored yet, each
     * field shows "0".
     */
    public void getDeliveryInfoValue() {
        try{
            // Upload writes the same counts to every tagged row, so MAX reads them back once. MAX
            // over no matching rows still returns one row of NULLs, which become "0".
            String gettaggdBillQuery = "SELECT Max(Box) as Box,Max(PolyBag) as PolyBag,Max(IcePack) as IcePack ,Max(ICase) as ICase FROM CustomerDelivery where Acno=? And Tag='1' and Stage='DU' ";
            Cursor vCursorValue = mgsdb.rawQuery(gettaggdBillQuery, new String[]{mCustomerCode});
            if (vCursorValue!=null && vCursorValue.moveToFirst()){
               String box = vCursorValue.getString(vCursorValue.getColumnIndex("Box"));
               String  polyBag = vCursorValue.getString(vCursorValue.getColumnIndex("PolyBag"));
               String icePack = vCursorValue.getString(vCursorValue.getColumnIndex("IcePack"));
               String iCase = vCursorValue.getString(vCursorValue.getColumnIndex("ICase"));
               // A NULL aggregate, from no matching rows or an unset column, is shown as "0".
               if (box != null){
                   etNoBoxes.setText(box);
               }else{
                   etNoBoxes.setText("0");
               }

               if (polyBag != null){
                   etNoPolyBag.setText(polyBag);
               }else{
                   etNoPolyBag.setText("0");
               }

               if (iCase != null){
                   etNoCases.setText(iCase);
               }else{
                   etNoCases.setText("0");
               }

               if (icePack!=null){
                   etNoIcePacks.setText(icePack);
               }else {
                   etNoIcePacks.setText("0");
               }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Returns true when at least one pending row of this account is tagged. Both taking a photo
     * and uploading depend on this check.
     */
    private boolean CheckTagBills() {
        String mBillCheckQuery = "select * FROM CustomerDelivery where Acno=? And Tag='1' and Stage='DU'";
        Cursor mcursorResult = mgsdb.rawQuery(mBillCheckQuery, new String[]{mCustomerCode});

        if (mcursorResult.getCount() == 0) {
            return  false;
        }else  {
            mcursorResult.close();
            return true;
        }
    }

    /**
     * AsyncTask flow: onPreExecute and onPostExecute run on the UI thread, doInBackground on a
     * worker. The background step returns the status on success and null on any failure.
     */
    public class PostDeliveryOrder extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            mprogressDialog.show();
            // Keeps the UserId of the last 'SL' login row the loop reaches. With no such row,
            // mSupplierName keeps its earlier value, null at first.
            Cursor mgetsupplier = mgsdb.rawQuery("SELECT * FROM Login where UserType='SL' ",null);
            if (mgetsupplier != null && mgetsupplier.moveToFirst()) {
                do {
                    mSupplierName = mgetsupplier.getString(mgetsupplier.getColumnIndex("UserId"));
                } while (mgetsupplier.moveToNext());
            }
            mgetsupplier.close();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String mDeliveryJson = "";
                String mEorderJSONDataString = "";
                String mJsonString = "";
                GlobalParameter mglobalparam = ((GlobalParameter) getApplicationContext());
                // Same filter as the update in uploadrecord, so each row read here carries the
                // photo and counts written there.
                String mPlacedBillQuery = "SELECT * FROM CustomerDelivery where Acno=? and Tag='1' and Stage='DU'";
                Cursor mgetBillCursor = mgsdb.rawQuery(mPlacedBillQuery,new String[]{mCustomerCode});
                if (mgetBillCursor != null && mgetBillCursor.moveToFirst()) {
                    do {
                        String VDt = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("Vdt"));
                        String VType = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("Vtype"));
                        String VNo = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("Vno"));
                        String Ano = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("Acno"));
                        String Image = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("Image"));
                        String no_Box = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("Box"));
                        String noPolyBag = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("PolyBag"));
                        String no_IcePack = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("IcePack"));
                        String no_ICase = mgetBillCursor.getString(mgetBillCursor.getColumnIndex("ICase"));

                        // Each bill becomes one object with the supplier id and the stage value
                        // "DC".
                        PlacedDeliveryOrder deliveryOrder = new PlacedDeliveryOrder(mSupplierName, VDt, VType, VNo, Ano, Image, "DC",no_Box,noPolyBag,no_IcePack,no_ICase);
                        Gson mgsonString = new Gson();
                        mEorderJSONDataString = mgsonString.toJson(deliveryOrder);
                        // Each object is put in front of the previous ones. For rows A then B the
                        // text becomes "B,A,", so the array lists bills in reverse cursor order.
                        mJsonString = mEorderJSONDataString + "," + mJsonString;
                        mDeliveryJson = mJsonString;
                    } while (mgetBillCursor.moveToNext());
                }
                URL mWebURL = mglobalparam.getActiveURL("uploaddelivery_android");
                // Drops the trailing comma and wraps in brackets, "B,A," giving "[B,A]". This
                // relies on at least one row, which uploadrecord checks before starting the task.
                mDeliveryJson = "[" + mDeliveryJson.substring(0, mDeliveryJson.length() - 1) + "]";
                Log.d("delivery_json",mDeliveryJson);
                String mJsonPostResponse = GetUrl.post(mWebURL.toString(), mDeliveryJson);
                JSONObject mjsonObject = new JSONObject(mJsonPostResponse);
                // A response without "Statuscode" throws here and takes the catch path below.
                String mReturnOrderStatus = mjsonObject.getString("Statuscode");
                if (mReturnOrderStatus.length() > 0 && mReturnOrderStatus.equals("Success")) {
                    // Moving the rows to 'DC' removes them from the 'DU' queries this screen uses,
                    // so they are not posted twice.
                    String mChangeStage = "update  CustomerDelivery set Stage='DC' where Acno=? and Tag='1' and Stage='DU'";
                    mgsdb.execSQL(mChangeStage, new Object[]{mCustomerCode});
                    return mReturnOrderStatus;
                }
                // Any status other than "Success" is routed through the same catch as network and
                // parse failures, and is logged there.
                throw new JSONException("Statuscode " + mReturnOrderStatus);
           }catch (Exception ex){
                mprogressDialog.dismiss();
                GlobalParameter mglobalParameter = ((GlobalParameter) getApplicationContext());
                mglobalParameter.appendLog(ex);
                // Toasts must be shown from the UI thread
                runOnUiThread(() -> Toast.makeText(getApplicationContext(),mglobalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show());
            }
            // null: nothing was accepted, the error was shown and the bills stay listed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
           mprogressDialog.dismiss();
           // Null means the upload failed; the dialog is already dismissed and the error toast
           // queued, so the bills stay listed.
           if (result == null) {
               return;
           }
           AlertDialog.Builder builder1 = new AlertDialog.Builder(DeliveryManagementActivity.this);
            // The user cannot dismiss this dialog; only "Ok" leaves. It opens the customer list
            // and finishes this screen so back does not return to it.
            builder1.setCancelable(false);
            builder1.setTitle("Notification");
            builder1.setIcon(R.drawable.teldalix_icon);
            builder1.setMessage("Delivery Placed Successfully !");
            builder1.setPositiveButton("Ok", (dialogInterface, i) -> {
                Intent intent = new Intent(DeliveryManagementActivity.this, DeliveryCustomersListActiviy.class);
                startActivity(intent); // Open the new activity
                finish(); // Close the current activity
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        }
    }

}
