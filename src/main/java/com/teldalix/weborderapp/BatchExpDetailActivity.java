/*
 * Lets the user record expiry stock for one item at one customer and then upload it. onCreate
 * reads the item and customer codes from the launching intent, empties the local CustomerExpiry
 * table, reseeds it from Expiry with zero quantities, and lists those rows. Typing in the search
 * box filters the list by batch. When nothing matches, an add button opens a dialog that inserts a
 * new batch row named after the query. The upload menu item runs UploadExpiry, which sends the
 * nonzero-quantity rows as a JSON array and deletes them locally once the server replies with
 * serials.
 */
package com.teldalix.weborderapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.BatchExpAdapter;
import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.SendExpiry;
import com.google.gson.Gson;

import java.net.URL;

import org.json.JSONObject;

public class BatchExpDetailActivity extends AppCompatActivity{
    /**
     * Local database handle opened in onCreate; the search, the dialog, the list loading and the
     * background upload all query through it.
     */
    private  SQLiteDatabase mgsdb=null;
    private TextView mtvcustname,mtvitemname;
    private TextView mtvcustaddress,mtvcustcode;
    /**
     * Customer account code parsed from the CustCode extra; it is written as Acno on seeded, added
     * and uploaded rows.
     */
    private Integer mCustCode =0;
    private String mAddress="", mItemName="";
    private ListView mlist;
    /**
     * Item code parsed from the itemcode extra; every query in this activity is filtered to this
     * item.
     */
    private int mItemCode=0;
    private BatchExpAdapter mbatchexpadapter;

    /**
     * Add-batch button, shown when a search finds no matching batch and hidden again when a search
     * matches or the dialog closes.
     */
    private Button mbtnbatch;
    /**
     * One dialog reused for every add-batch click; its content view is replaced each time, so the
     * view fields below refer to the latest layout.
     */
    Dialog openDialog;

    /**
     * Views of the current dialog layout, looked up again on each add-batch click and read by the
     * confirm handler.
     */
    private TextView tvbatch,tvitem,tvMsg;
    private EditText etQty,etExpiry,etMrp;
    private SearchView meditsearch;

    /**
     * Indeterminate and not dismissed by an outside touch; shown while UploadExpiry runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_exp_detail);

        progressDialog = new ProgressDialog(BatchExpDetailActivity.this,R.style.MyAlertDialogStyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Uploading data...");

        mtvcustname= (TextView) findViewById(R.id.Customername);
        mtvcustcode=(TextView)findViewById(R.id.codecustomer);
        mtvcustaddress=(TextView)findViewById(R.id.customeraddress);
        mtvitemname=(TextView)findViewById(R.id.Itemname);
        mlist=(ListView)findViewById(R.id.BatchExp_lvw);
        mbtnbatch=(Button)findViewById(R.id.btnaddbatch);

        openDialog = new Dialog(this);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // The itemcode and CustCode extras must be numeric strings; otherwise parseInt throws and
        // onCreate fails.
        mItemCode=Integer.parseInt(intent.getStringExtra("itemcode"));
        mItemName=intent.getStringExtra("itemname");
        mtvitemname.setText(mItemName);

        // Opened once here and created on first use if the file does not exist.
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        mtvcustname.setText(intent.getStringExtra("CustName"));
        mtvcustaddress.setText(mAddress);
        mtvcustcode.setText(intent.getStringExtra("CustAlterCode"));

        mCustCode =Integer.parseInt(intent.getStringExtra("CustCode"));

        // Starts with no cursor; LoadItemBatches and the search handler swap cursors in later.
        mbatchexpadapter=new BatchExpAdapter(BatchExpDetailActivity.this,null);
        mlist.setAdapter(mbatchexpadapter);

        mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hides the soft keyboard whenever the list's scroll state changes, so scrolling
                // frees the space taken by the search keyboard.
                if (absListView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(BatchExpDetailActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(absListView.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Must run before the add-batch button can be clicked, because that handler reads
        // meditsearch.
        SetEditSearch();
        // Empties the whole CustomerExpiry table, not only this item's rows. It then copies this
        // item's Expiry batches in with Qty 0 and this customer as Acno. The upload sends only Qty
        // <> 0 rows, so seeded batches stay local until a quantity is set.
        mgsdb.execSQL("delete from CustomerExpiry");
        mgsdb.execSQL("insert into CustomerExpiry (Acno,Itemc,Qty,Batch,Expiry,Mrp) select " + mCustCode + ",Itemc,0,Batch,Expiry,Mrp from Expiry where Itemc= " + mItemCode + " order by Batch");

        LoadItemBatches();

        // The user fills quantity, expiry and MRP for the batch named by the search text;
        // confirming inserts a row and reloads the list.
        mbtnbatch.setOnClickListener(view ->{
            try{

                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                //inflate and adjust layout
                View layout = inflater.inflate(R.layout.newbatch_dialog, null);
                // Stretches the dialog to the full width of the visible window frame (factor 1.0).
                layout.setMinimumWidth((int)(displayRectangle.width()*1.0f));
                openDialog.setContentView(layout);

                tvbatch = (TextView) openDialog.findViewById(R.id.tvbatchname);
                // The new batch is named after the search query that found no match; the name is
                // captured here because the query is cleared at the end of this handler.
                tvbatch.setText(meditsearch.getQuery());

                tvitem = (TextView) openDialog.findViewById(R.id.itemname);
                tvitem.setText(mItemName);

                etQty = (EditText) openDialog.findViewById(R.id.itemQty);
                etQty.requestFocus();
                // Opens the keyboard with the dialog so the focused Qty field can be typed into at
                // once.
                openDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                etExpiry = (EditText) openDialog.findViewById(R.id.itemexpiry);

                etExpiry.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Inserts a slash at the cursor once two characters are present, so typing
                        // 0 then 5 gives 05/. The insert raises the length to 3, so the same
                        // keystroke does not fire it again.
                        if (s.length() == 2) {
                            int lastIndex = etExpiry.getSelectionStart();
                            etExpiry.getText().insert(lastIndex, "/");
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etMrp = (EditText) openDialog.findViewById(R.id.itemmrp);
                tvMsg = (TextView) openDialog.findViewById(R.id.quantitymessage);
                etQty.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clears the quantity message whenever the field is emptied.
                        if( s.length() == 0 ) {
                            tvMsg.setText("");
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                Button btnConfirm = (Button) openDialog.findViewById(R.id.addbatch);

                LinearLayout dismisslayout = (LinearLayout) openDialog.findViewById(R.id.dismissdialog);
                // Tapping the dismiss area closes the dialog without inserting anything and hides
                // the add button.
                dismisslayout.setOnClickListener(dismissView -> {
                    openDialog.dismiss();
                    mbtnbatch.setVisibility(View.GONE);
                });

                btnConfirm.setOnClickListener(confirmView -> {

                    // Fields are checked in the order quantity, expiry, MRP; the first empty one
                    // gets a toast and focus, and nothing is saved.
                    if( etQty.getText().toString().isEmpty() ) {
                        Toast.makeText(getApplicationContext(), "Please Enter Qty", Toast.LENGTH_SHORT).show();
                        etQty.requestFocus();
                        return;
                    }

                    if( etExpiry.getText().toString().isEmpty() ) {
                        Toast.makeText(getApplicationContext(), "Please Enter Expiry", Toast.LENGTH_SHORT).show();
                        etExpiry.requestFocus();
                        return;
                    }

                    if( etMrp.getText().toString().isEmpty() ) {
                        Toast.makeText(getApplicationContext(), "Please Enter Mrp", Toast.LENGTH_SHORT).show();
                        etMrp.requestFocus();
                        return;
                    }

                    // Mrp may carry decimals, e.g. "12.5"; negative values are rejected.
                    if( Double.parseDouble( etMrp.getText().toString() ) < 0 ) {
                        Toast.makeText(getApplicationContext(), "Please Enter Mrp", Toast.LENGTH_SHORT).show();
                        etMrp.requestFocus();
                        return;
                    }

                    // Qty, batch, expiry and mrp come from the dialog, so they are bound rather than written into the statement
                    mgsdb.execSQL("insert into CustomerExpiry (Acno,Itemc,Qty,Batch,Expiry,Mrp) values (" + mCustCode + "," + mItemCode + ",?,?,?,?)",
                            new Object[]{etQty.getText().toString(), tvbatch.getText().toString(), etExpiry.getText().toString(), etMrp.getText().toString()});
                    // Reloads this item's rows so the inserted batch appears in Batch order.
                    LoadItemBatches();

                    openDialog.dismiss();
                    mbtnbatch.setVisibility(View.GONE);
                });
                openDialog.show();
            }catch (Exception e) {
                // Any failure while building the dialog is logged through the application object
                // and shown as its generic error toast.
                GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
                globalParameter.appendLog(e);
                Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            }
            // Runs right after show(), so the search box empties while the dialog is open. The
            // resulting empty-query change reloads the full batch list behind the dialog.
            meditsearch.setQuery("", false);
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.uploadbar,menu);
        return true;
    }

    /**
     * Queries this item's CustomerExpiry rows sorted by Batch, exposing rowid as _id for the
     * cursor adapter. The adapter's cursor is replaced only when at least one row comes back, so
     * an empty result leaves the previous cursor showing. Errors are logged and shown as a toast.
     */
    private void LoadItemBatches(){
        try{
            String ssql="select rowid as _id,Qty,Batch,Mrp,Expiry,Itemc,Acno from CustomerExpiry where Itemc="+mItemCode+" order by Batch";
            Cursor cursor = mgsdb.rawQuery(ssql, null);
            if((cursor!=null)&&(cursor.moveToFirst())){
                mbatchexpadapter.changeCursor(cursor);
                mlist.deferNotifyDataSetChanged();
            }
        }
        catch(Exception e){
            GlobalParameter globalParameter = (GlobalParameter)getApplicationContext();
            globalParameter.appendLog(e);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void SetEditSearch(){
        meditsearch=(SearchView)findViewById(R.id.search);

        // Closing the search empties the list; returning false keeps the SearchView's own close
        // behaviour.
        meditsearch.setOnCloseListener(() -> {
            mbatchexpadapter.changeCursor(null);
            return false;
        });

        meditsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is posted to the handler rather than run inline, so it runs on a later
                // pass of this thread's message loop, after the text change has been delivered.
                Handler mHandler = new Handler();
                mHandler.post(() -> {
                    String whcls ="";
                    // An empty query restores the unfiltered list for this item.
                    if ((newText.equals(""))) {
                        LoadItemBatches();
                    } else {
                        Log.d("query", "" + newText);
                        mbatchexpadapter.changeCursor(null);
                        // Each space-separated word adds one Batch LIKE clause, and the clauses
                        // are ANDed together. Each word is upper-cased and wrapped in wildcards:
                        // the text ab 12 gives two clauses bound to %AB% and %12%, so a batch must
                        // contain both.
                        String[] words = newText.split(" ");
                        String[] likeArgs = new String[words.length];
                        if (words.length > 0) {
                            for (int i = 0; i < words.length; i++) {
                                whcls = whcls + " and (Batch like ?)";
                                likeArgs[i] = "%" + words[i].toUpperCase() + "%";
                            }
                        }
                        try {
                            // whcls holds only placeholders; the words travel as bound arguments
                            // in likeArgs, matched to them one-to-one by position.
                            String ssql = "SELECT rowid as _id,Qty,Batch,Mrp,Expiry,Itemc,Acno from CustomerExpiry where Itemc="+ mItemCode + whcls+"  order by Batch  ";
                            Cursor cursor = mgsdb.rawQuery(ssql, likeArgs);

                            // A match hides the add button. No match clears the list and shows the
                            // button, so the typed text can be added as a new batch.
                            if (((cursor != null)) && (cursor.moveToFirst())) {
                                mbatchexpadapter.changeCursor(cursor);
                                mbtnbatch.setVisibility(View.GONE);
                            } else {
                                mbatchexpadapter.changeCursor(null);
                                mbtnbatch.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
                            globalParameter.appendLog(e);
                            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()== android.R.id.home){
            onBackPressed();
        } else if(item.getItemId()== R.id.upload){
            // Runs the upload on the shared thread pool instead of the default serial executor.
            new UploadExpiry().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return true;

    }

    /**
     * doInBackground returns true only when the server's Serials value is non-empty; every other
     * path, including exceptions, returns false.
     */
    class UploadExpiry extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
            // The endpoint comes from the application object under the key UploadCustExpiry.
            URL url = globalParameter.getActiveURL("UploadCustExpiry");
            Cursor cursor = null;

            try
            {
                String result = "";
                // Only rows with a nonzero Qty are sent, so seeded batches left at 0 are skipped.
                String sql = "select Acno,Itemc,Qty,Batch,Expiry,Mrp from CustomerExpiry where Qty <> 0 and Itemc = " + mItemCode + " and Acno =" + mCustCode;
                cursor = mgsdb.rawQuery(sql, null);

                if( cursor != null && cursor.moveToFirst() ){
                    do {

                        String Acno = cursor.getString(cursor.getColumnIndex("Acno"));
                        String Itemc = cursor.getString(cursor.getColumnIndex("Itemc"));
                        String Qty = cursor.getString(cursor.getColumnIndex("Qty"));
                        String Batch = cursor.getString(cursor.getColumnIndex("Batch"));
                        String Expiry = cursor.getString(cursor.getColumnIndex("Expiry"));
                        String Mrp = cursor.getString(cursor.getColumnIndex("Mrp"));

                        // Each row is wrapped with the supplier and user IDs from the application
                        // object and serialised with Gson.
                        SendExpiry send = new SendExpiry(Acno, Itemc, Qty, Batch, Expiry, Mrp, globalParameter.getSupplierID(), globalParameter.getUserID());

                        Gson gson = new Gson();
                        String expiry = gson.toJson(send);
                        // Each object is prepended with a trailing comma, so rows come out in
                        // reverse cursor order. Rows A then B give B,A, and stripping the last
                        // comma below gives [B,A].
                        result = expiry + "," + result;

                    } while (cursor.moveToNext());
                }

                // With no qualifying rows, result is empty and substring(0, -1) throws. The catch
                // logs it, nothing is posted, and false is returned.
                result = "[" + result.substring(0 ,result.length() - 1) + "]";
                String response = GetUrl.post(url.toString(),result);
                Log.d("result)json",result);
                // The response must parse as a JSON object holding a Serials string; a missing key
                // or an unparseable body throws and ends in false.
                JSONObject jsonObject = new JSONObject(response);
                String serial= jsonObject.getString("Serials");

                // A non-empty Serials value counts as acceptance. Only the uploaded nonzero rows
                // are deleted locally, and rows with Qty 0 stay.
                if(serial.length()>0)
                {
                   mgsdb.execSQL("delete from CustomerExpiry where Itemc = "+ mItemCode + " and Acno="+mCustCode+" And Qty<>0 ");
                   return true;
                }

            } catch (Exception e) {
                globalParameter.appendLog(e);
            } finally {
                // The cursor is closed on every path, including after an exception.
                if( cursor != null ) {
                    cursor.close();
                }
                progressDialog.dismiss();
            }
            // Reached only when nothing was accepted: onPostExecute then shows the error and
            // keeps the screen open.
            return false;
        }

        @Override
        protected void onPostExecute(Object response) {
            progressDialog.dismiss();
            // The result is the Boolean from doInBackground; true shows a confirmation and closes
            // the activity.
            if (!(Boolean) response) {
                Toast.makeText(getApplicationContext(), ((GlobalParameter) getApplicationContext()).getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Expiry Uploaded.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
