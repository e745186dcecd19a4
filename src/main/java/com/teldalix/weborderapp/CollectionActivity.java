/*
 * Lets a user pick a customer, lists that customer's unpaid bills from a local SQLite database,
 * keeps a running entered amount, total and balance as bills are tagged, and uploads the tagged
 * bills as one payment. Picking a customer goes through getCustomerName, which sets mAcno,
 * CustomerName and mCustmobile. Every later query depends on those fields, so a customer must be
 * chosen before LoadData or an upload. Bills are copied from OutStanding into Rcpt, edited through
 * the list adapter and the public amount helpers, and saved into the tagged rows by
 * UpdateFinalAmt. UploadCollection posts those rows as JSON and, once the server returns serials,
 * marks them synced. It then writes the new balances back to OutStanding, records a
 * TodayCollection row and requests an SMS built from a template.
 */
package com.teldalix.weborderapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.weborderapp.AdapterCollection.CollectionAdapter;
import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.SendCollectionDetail;
import com.google.gson.Gson;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one database handle, mgsdb, opened in onCreate and shared by every query here and by the
 * upload task. The adapter reads and changes the amount views through the public methods below.
 */
public class CollectionActivity extends AppCompatActivity{

    private ImageView ivCalendar;
    private TextView tvName,tvDate,tvBalance,tvTotal,average_days;
    private RadioGroup radioGroup;
    private RelativeLayout chequeLayout;
    private EditText etAmountEntered,etChequeNo,etBank;
    private RadioButton chequeRadio,cashRadio;
    /**
     * Account number of the last customer found by getCustomerName. It is used in almost every
     * Rcpt query and copied into the adapter by LoadData.
     */
    public int mAcno;
    public ListView mlist;
    /**
     * When true, tagging or untagging a bill changes only the total and leaves the typed amount
     * fixed. SetAmt sets it once the typed amount exceeds the total, and clears it when the amount
     * is empty or zero.
     */
    public boolean ManualChange = false;
    private ProgressDialog mprogressDialog ;
    /**
     * Reset in onPreExecute, set by doInBackground when the server rejects the upload or any step
     * throws, and read by onPostExecute to decide between an error toast and closing the screen.
     */
    public boolean mCollectionUploadErr = false;
    Button btnSearch;
    EditText txtCode;
    private CollectionAdapter adapter;
    private SQLiteDatabase mgsdb=null;
    ClickInterface clickInterface;
    /**
     * The cheque fields are cached from the first loaded Rcpt row or taken from the views when
     * switching to cheque. msmsmsg holds the SMS template after its placeholders are filled, and
     * mCustmobile comes from getCustomerName.
     */
    private String mChqno = "",mChqdt = "",mBank = "",msmsmsg = "",mCustmobile = "";
    /**
     * The balance text with its "Balance :" prefix removed, filled by CheckBillAdjustedAmount and
     * shown in the upload warning.
     */
    private String mBalanceValue = "";
    /**
     * ChqAmt of the last tagged row read during upload. It fills the paid amount in
     * TodayCollection, the summary total and the #RAMT placeholder.
     */
    public String cheque_amount;
    /**
     * mode is "Cash" or "Cheque" and follows the radio buttons. CustomerName is set by
     * getCustomerName and fills the #CUST placeholder.
     */
    String mode,CustomerName;


    /**
     * Builds a Date at local midnight. monthOfYear is zero-based, as Calendar.MONTH expects, so 0
     * means January.
     */
    public static Date getDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // CREATE_IF_NECESSARY creates the file if it is absent, but the Rcpt, OutStanding and
        // other tables are expected to exist already.
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // Built once and reused by each upload: shown in onPreExecute and dismissed when the
        // background work ends.
        mprogressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        mprogressDialog.setIndeterminate(true);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setMessage("Uploading data...");
        tvName = (TextView)findViewById(R.id.tvName);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        cashRadio = (RadioButton)findViewById(R.id.cashRadioButton);
        chequeRadio = (RadioButton)findViewById(R.id.chequeRadioButton);
        tvDate = (TextView)findViewById(R.id.tvDate);
        ivCalendar = (ImageView)findViewById(R.id.ivCalendar);
        chequeLayout = (RelativeLayout)findViewById(R.id.chequeLayout);
        etAmountEntered = (EditText)findViewById(R.id.etAmountEntered);
        tvBalance = (TextView)findViewById(R.id.tvRBalance);
        // LoadData and CalculateAmt later write this text as "Balance :" followed by the number,
        // with no space. UpdateFinalAmt and CheckBillAdjustedAmount rely on that form.
        tvBalance.setText("Balance : 0");
        tvTotal = (TextView)findViewById(R.id.tvTotal);
        average_days = (TextView)findViewById(R.id.average_days);
        etChequeNo = (EditText)findViewById(R.id.etChequeNo);
        etBank = (EditText)findViewById(R.id.etBank);
        mlist = (ListView)findViewById(R.id.lvlist) ;
        // The change listener is attached only further down, so this call does not fire it. The
        // branch below sets mode and the cheque panel by hand instead.
        cashRadio.setChecked(true);
        // The adapter starts with no cursor; LoadData swaps one in after a customer is chosen.
        adapter = new CollectionAdapter(this,null);
        mlist.setAdapter(adapter);

        if (cashRadio.isChecked())
        {
            mode = "Cash";
            chequeLayout.setVisibility(View.GONE);
        }
        else
        {
            mode = "Cheque";
            chequeLayout.setVisibility(View.VISIBLE);
        }

        // Shows the clicked list position as a short toast.
        clickInterface= new ClickInterface()
        {
            @Override
            public void click(int position) {
                Toast.makeText(CollectionActivity.this, ""+ position, Toast.LENGTH_SHORT).show();

            }
        };

        // Switching to cheque shows the cheque panel and fills each cached cheque field from its
        // view only if it is still empty, so values restored by LoadData are kept. Either branch
        // refreshes the list after changing mode.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() != R.id.cashRadioButton) {
                    chequeLayout.setVisibility(View.VISIBLE);
                    mode = "Cheque";

                    if (mChqno.isEmpty())
                    {
                        mChqno = etChequeNo.getText().toString();
                    }
                    if (mChqdt.isEmpty())
                    {
                        mChqdt = tvDate.getText().toString();
                    }
                    if (mBank.isEmpty())
                    {
                        mBank = etBank.getText().toString();
                    }

                    adapter.notifyDataSetChanged();
                }
                else
                {
                    chequeLayout.setVisibility(View.GONE);
                    mode = "Cash";
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Re-enables the amount field when its text becomes exactly "0". SetAmt and LoadData lock
        // the field once an amount is in place.
        etAmountEntered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.toString().equals("0")) {
                    etAmountEntered.setEnabled(true);

                }
            }
        });

        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker returns a range, but only the start day is shown in tvDate. That text
                // becomes the cheque date checked by ChequeDetailValidation and saved by
                // UpdateFinalAmt.
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // Only the start date of the range is used
                                Date date = getDate(yearStart,monthStart,dayStart);
                                // Gives a two-digit day, the month's short name and a four-digit
                                // year joined by hyphens. This is the same layout LoadData slices
                                // by position when it reads bill dates.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                String formatedDate = (dateFormat.format(date));
                                tvDate.setText(formatedDate);
                            }
                        });
                smoothDateRangePickerFragment.show(getSupportFragmentManager(), "smoothDateRangePicker");
            }
        });

        // On API 23 and above, SEND_SMS must be granted at run time, so it is requested with
        // request code 10 as the screen opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 10);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu files are inflated into the same menu. The report menu's parameter item is
        // renamed to act as the customer picker, and its refresh and share items are hidden.
        MenuInflater uploadbar = getMenuInflater();
        uploadbar.inflate(R.menu.uploadbar,menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_report,menu);
        menu.findItem(R.id.reportParameter).setTitle("Select Customer");
        menu.findItem(R.id.reportRefresh).setVisible(false);
        menu.findItem(R.id.reportShare).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so tagged amounts are saved to Rcpt before the screen
        // closes.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
        }else if (item.getItemId() == R.id.reportParameter) {
            // The application object, GlobalParameter, holds the chosen customer's code and name
            // across this dialog and the CustomerSearch screen.
            final GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(CollectionActivity.this);
            LayoutInflater inflater = CollectionActivity.this.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.parameter_common, null);
            TextView title = (TextView) dialogLayout.findViewById(R.id.alertTitle);
            RelativeLayout countlayout = (RelativeLayout) dialogLayout.findViewById(R.id.count);
            countlayout.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#FFFFFF"));
            (dialogLayout.findViewById(R.id.titleDivider)).setBackgroundColor(Color.parseColor("#FF7F27"));
            TextView message = (TextView) dialogLayout.findViewById(R.id.message);
            ViewStub stub = (ViewStub) dialogLayout.findViewById(R.id.layout_stub);
            stub.setLayoutResource(R.layout.parameter_due_list);
            View inflated = stub.inflate();
            title.setText("Collection Summary");

            message.setText("Select Customer");

            TableLayout tab = (TableLayout) inflated.findViewById(R.id.tabPara);
            // Of the shared parameter table, only rows 3 and 4 stay visible, together with the
            // customer button and the code field read below.
            tab.getChildAt(0).setVisibility(View.GONE);
            tab.getChildAt(1).setVisibility(View.GONE);
            tab.getChildAt(2).setVisibility(View.GONE);
            tab.getChildAt(5).setVisibility(View.GONE);
            tab.getChildAt(6).setVisibility(View.GONE);
            tab.getChildAt(7).setVisibility(View.GONE);
            tab.getChildAt(8).setVisibility(View.GONE);
            tab.getChildAt(9).setVisibility(View.GONE);

            btnSearch = (Button) inflated.findViewById(R.id.btnCustomer);
            // Any name shown here is cleared a few steps later along with the stored code, so
            // every opening of the dialog starts with no customer chosen.
            if (globalVariable.getAlterCode().length() > 2) {
                btnSearch.setText(globalVariable.getAlterCustomerName());
            }
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onActivityResult copies the chosen code into txtCode, which fires the
                    // watcher below and loads the customer's details.
                    Intent mainintent = new Intent(CollectionActivity.this, CustomerSearch.class);
                    startActivityForResult(mainintent, 0);
                }
            });

            txtCode = (EditText) inflated.findViewById(R.id.txtAlterCode);
            txtCode.setText("");
            btnSearch.setText("");
            globalVariable.setAlterCode("");
            globalVariable.setAlterCustomerName("");
            txtCode.setText(globalVariable.getAlterCode());



            // On each edit, the code is stored only when the field is not empty, so clearing the
            // field keeps the earlier code. The lookup also sets mAcno and the mobile number as a
            // side effect. An unknown code gives an empty name while mAcno keeps its old value.
            txtCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (s.length() !=0)
                        globalVariable.setAlterCode(txtCode.getText().toString());
                    String CustomerName =getCustomerName(globalVariable.getAlterCode());
                    globalVariable.setAlterCustomerName(CustomerName);
                    btnSearch.setText(CustomerName);
                    tvName.setText(CustomerName);

                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            builder.setView(dialogLayout);

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.dismiss();
                }
            });

            // Loads bills for whichever account the last successful lookup set in mAcno.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    LoadData();
                    dialog.dismiss();
                }
            });

            builder.show();
        }
        else if (item.getItemId() == R.id.upload)
        {
            // Checks run in order. There must be at least one tagged, unsynced bill. The cheque
            // number and date must be present in cheque mode. A non-zero balance then asks for
            // confirmation, while a zero balance uploads at once.
            if (!CheckTagBills())
            {
                Toast.makeText(getApplicationContext(),"Please Tag Atleast one Bill",Toast.LENGTH_SHORT).show();
            }
            else if (!ChequeDetailValidation())
                Toast.makeText(getApplicationContext(),"Enter Cheque Details !",Toast.LENGTH_SHORT).show();
            else if (CheckBillAdjustedAmount())
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CollectionActivity.this);
                alertDialogBuilder.setTitle("Warning message !");
                alertDialogBuilder.setIcon(R.drawable.teldalix_icon);
                // mBalanceValue was filled by CheckBillAdjustedAmount in the condition above.
                alertDialogBuilder.setMessage("Rs " + mBalanceValue + " need to adjusted !");
                        alertDialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // Runs on the thread pool, so the upload does not wait behind
                                // other AsyncTasks on the default serial executor.
                                new UploadCollection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        });

                        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                            AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();



            }
            else
                new UploadCollection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        return true;
    }

    /**
     * Reads the first Customerdata row whose altercode matches, with the code passed as a bound
     * argument. It returns "" when no row matches, and mAcno, CustomerName and mCustmobile then
     * keep their previous values.
     */
    private String getCustomerName(String cusid)
    {
        String qury = "select * from Customerdata where altercode=?";
        Cursor c = mgsdb.rawQuery(qury, new String[]{String.valueOf(cusid)});
        String strCName="";
        if (c != null && c.moveToFirst()) {
            strCName = c.getString(c.getColumnIndex("Customer_name"));
            CustomerName = c.getString(c.getColumnIndex("Customer_name"));
            mAcno = c.getInt(c.getColumnIndex("Acno"));
            mCustmobile = c.getString((c.getColumnIndex("Mobile")));

        }
        return strCName;
    }

    /**
     * Rebuilds the bill list for mAcno. Pending rows are reused if any remain; otherwise the
     * customer's bills are copied fresh from OutStanding. The amounts and cheque fields saved in
     * the first row are then restored into the views. Any exception is logged and a toast is
     * shown.
     */
    private void LoadData()
    {
        try
        {
            // Removes this account's unsynced Rcpt rows when none of them is tagged, so the list
            // is rebuilt from OutStanding; tagged rows are kept to be restored below, and synced
            // rows keep their TrnId.
            mgsdb.execSQL("delete from Rcpt where  Acno=? and (Sync <> 'Y' or Sync is null) and not exists " +
                    "(select 1 from Rcpt where Acno=? and Tag=1 and (Sync <> 'Y' or Sync is null))", new Object[]{mAcno, mAcno});

            // Each row shows Balance when it is non-zero and the original OsAmt otherwise. For
            // example, OsAmt 1000 with Balance 400 shows 400, and with Balance 0 shows 1000. Rows
            // whose stored OsAmt is zero are left out.
            String cmd = "Select rowid as _id,Vdt,vtype,vno,acno,date() as TrnDt,case when Balance =0 then OsAmt else Balance end as OsAmt," +
                    "Amount,Balance,ChqAmt,Chqno,ChqDt,Bank,Tag,TotAmt,TotBal from Rcpt where (Sync <> 'Y' or Sync is null) " +
                    "and Acno=" + mAcno + "  and OsAmt <> 0 order by vdt asc ,vtype asc ,vno asc";

            Cursor c = mgsdb.rawQuery(cmd, null);

            // No pending receipt rows: copy the customer's sale bills from OutStanding
            if (c.getCount() == 0) {
                // The OutStanding rowid becomes the Rcpt _id. The amount, balance and cheque
                // amount start at 0, and the cheque fields start empty.
                mgsdb.execSQL("insert into Rcpt (_id,Trndt,Vdt,vtype,vno,acno,OsAmt,Amount,Balance,ChqAmt,Chqno,Chqdt,Bank)  SELECT rowid,date() as TrnDt, Vdt,vtype,vno,acno,OsAmt,0,0,0,'','','' FROM " +
                        "OutStanding where Acno=+" + mAcno + " and vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')");
                // vdt is read as day-month-year text. Characters 4 to 6 give the month name,
                // matched in the month table to its MonNo, and the rebuilt date yields Age as
                // whole days up to today. Sorting uses the same pieces, so bills come out in date
                // order rather than text order.
                cmd = "Select  _id,Vdt,vtype,vno,acno,date() as TrnDt,OsAmt,Amount,Balance,ChqAmt,Chqno,ChqDt,Bank,Tag,TotAmt,TotBal, " +
                        "Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age" +
                        " from Rcpt b left join month m on substr(b.vdt, 4, 3) LIKE M.MonStr where (Sync <> 'Y' or Sync is null) and Acno=" + mAcno + " " +
                        "order by substr(vdt ,8,4),M.Monno,substr(vdt ,1,2),vtype asc,vno asc";
                c = mgsdb.rawQuery(cmd, null);
            }


            // An empty result leaves the adapter's previous cursor and all amount views unchanged.
            if (c != null && c.moveToFirst()) {
                adapter.changeCursor(c);
                adapter.mAcno = mAcno;
                mlist.deferNotifyDataSetChanged();
                adapter.notifyDataSetChanged();
                // The entered amount, total and balance saved by UpdateFinalAmt are restored from
                // the first row. The cached cheque fields are then pushed into the views by
                // LoadChqDetails.
                etAmountEntered.setText(String.valueOf(c.getInt(c.getColumnIndex("ChqAmt"))));
                tvTotal.setText(String.valueOf(c.getInt(c.getColumnIndex("TotAmt"))));
                tvBalance.setText("Balance :" + c.getInt(c.getColumnIndex("TotBal")));
                average_days.setText("Average Days: " + 0);
                mChqno = c.getString(c.getColumnIndex("Chqno"));
                mChqdt = c.getString(c.getColumnIndex("Chqdt"));
                mBank = c.getString(c.getColumnIndex("Bank"));
                LoadChqDetails();
                // A restored amount above zero locks the field. The value was written from getInt,
                // so it always parses as an integer here.
                if (Integer.parseInt(etAmountEntered.getText().toString()) > 0)
                    etAmountEntered.setEnabled(false);
            }
        }
        catch (Exception e)
        {

            GlobalParameter globarVariable = (GlobalParameter) getApplicationContext();
            globarVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globarVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The query only confirms that a pending row exists. The views are then filled from the values
     * LoadData cached, not from this cursor.
     */
    private void LoadChqDetails()
    {
        String cmd = "Select Chqno,ChqDt,Bank from Rcpt where (Sync <> 'Y' or Sync is null) and Acno=" + mAcno + " ";
        Cursor c = mgsdb.rawQuery(cmd,null);
        if (c != null && c.moveToFirst())
        {
            etChequeNo.setText(mChqno);
            tvDate.setText(mChqdt);
            etBank.setText(mBank);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlobalParameter globarVariable = (GlobalParameter) getApplicationContext();
        txtCode.setText(globarVariable.getAlterCode());
        if (globarVariable.getAlterCode().length()>2){
            btnSearch.setText(globarVariable.getAlterCustomerName());
        }
    }

    @Override
    public void onBackPressed() {
        if (CheckTagBills())
        {
            UpdateFinalAmt();
        }


        finish();

    }

    /**
     * Copies the entered amount, total and balance number into every tagged row of the account,
     * with the cheque number, date and bank bound as arguments. An empty amount field writes
     * nothing.
     */
    private void UpdateFinalAmt()
    {
        if (TextUtils.isEmpty(etAmountEntered.getText())) {}
        else
        {
            // "Balance :" is nine characters long, so substring(9) leaves only the number. For
            // example, "Balance :-150" gives -150.
            mgsdb.execSQL("update Rcpt set ChqAmt = " + etAmountEntered.getText() + ",TotAmt = " + tvTotal.getText() + ",TotBal = " + tvBalance.getText().toString().substring(9) + " " +
                    ",chqno = ?,chqdt = ?,Bank = ? where acno = " + mAcno + " and Tag =1",
                    new Object[]{etChequeNo.getText().toString(), tvDate.getText().toString(), etBank.getText().toString()});
        }

    }

    /**
     * An empty or zero amount is reset to "0" and turns off manual mode. Otherwise, manual mode
     * switches on once the typed amount exceeds the total; for example, 5000 against a total of
     * 3000 sets it. The field is locked in every case.
     */
    public void SetAmt() {
        if (etAmountEntered.getText() == null || etAmountEntered.getText().toString().equals("") || etAmountEntered.getText().toString().equals("0")) {
            etAmountEntered.setText("0");
            ManualChange = false;
        } else {

            if (!ManualChange) {
                if (Integer.parseInt(etAmountEntered.getText().toString()) > Integer.parseInt(tvTotal.getText().toString())) {
                    ManualChange = true;
                }

            }

        }
            etAmountEntered.setEnabled(false);
    }

    /**
     * Adds or removes one bill amount and then sets the balance to the entered amount minus the
     * total. In automatic mode, the entered amount follows the total: from 0 and 0, adding 700
     * gives 700 and 700 with balance 0. In manual mode, only the total moves: 5000 and 3000 plus
     * 700 gives a total of 3700 and a balance of 1300.
     */
    public void CalculateAmt(int Amount, boolean Add) {

        try {
            int enteredamt = Integer.parseInt(etAmountEntered.getText().toString());
            int totalamt = Integer.parseInt(tvTotal.getText().toString());
            if (Add) {
                if (ManualChange) {
                    totalamt = totalamt + Amount;
                    tvTotal.setText(String.valueOf(totalamt));

                } else {
                    enteredamt = enteredamt + Amount;
                    totalamt = enteredamt;
                    etAmountEntered.setText(String.valueOf(enteredamt));
                    tvTotal.setText(String.valueOf(totalamt));
                }
            } else {
                if (ManualChange) {
                    totalamt = totalamt - Amount;
                    tvTotal.setText(String.valueOf(totalamt));
                } else {
                    // The subtraction is skipped at zero, so removing a bill when nothing is
                    // entered leaves both numbers at 0.
                    if (enteredamt > 0) enteredamt = enteredamt - Amount;
                    totalamt = enteredamt;
                    etAmountEntered.setText(String.valueOf(enteredamt));
                    tvTotal.setText(String.valueOf(totalamt));
                }
            }
            tvBalance.setText("Balance :" + String.valueOf(Integer.parseInt(etAmountEntered.getText().toString()) -  Integer.parseInt(tvTotal.getText().toString())));

            // Once manual mode has brought the total back to zero, the amount field is unlocked so
            // a new figure can be typed.
            if (totalamt == 0 && ManualChange) {
                etAmountEntered.setEnabled(true);
            }
        }
        catch (Exception e)
        {
            GlobalParameter globarVariable = (GlobalParameter) getApplicationContext();
            globarVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globarVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the total bill age divided by the number of bills. A zero count shows 0 and avoids a
     * division by zero.
     */
    public void CalculateAverageDays(int Count,int Days)
    {

        // Integer division truncates, e.g. Days 95 and Count 2 give 47.
        if (Count == 0)
        {
            average_days.setText("Average Days : 0");
        }
        else if (Count == 1)
        {
            average_days.setText("Average Days : " +Days);
        }
        else
            average_days.setText("Average Days : " +Days/Count);


    }

    /**
     * Sends one GET request to the given address on a new Volley queue. Each Data entry in the
     * reply has its MessageErrorDescription shown as a toast.
     */
    public void SendSMS(String url)  {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("Data");
                    for (int i =0;i<array.length();i++)
                    {
                        JSONObject msgobject = array.getJSONObject(i);
                        String mMessageError = msgobject.getString("MessageErrorDescription");
                        Toast.makeText(getApplicationContext(),mMessageError,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Unexpected responses are ignored
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed SMS requests are ignored
            }
        });
        requestQueue.add(jsonRequest);

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Returns false only when the text left after removing "Balance :" is exactly "0". For
     * example, "Balance :0" gives false and "Balance :-200" gives true.
     */
    private boolean CheckBillAdjustedAmount()
    {
        mBalanceValue = tvBalance.getText().toString();
        mBalanceValue = mBalanceValue.replace("Balance :","");
        if (mBalanceValue.equals("0"))
            return false;
        return true;
    }

    /**
     * Cash always passes. Cheque mode needs a cheque number and a date, while the bank field is
     * not checked.
     */
    private boolean ChequeDetailValidation()
    {
        if (chequeRadio.isChecked())
        {
            if (etChequeNo.getText().toString().isEmpty())
                return false;
            else if (tvDate.getText().toString().isEmpty())
                return false;
            else
                return true;
        }
        return true;
    }

    /**
     * Counts tagged, unsynced rows across every account in Rcpt, not only the selected one.
     */
    private boolean CheckTagBills()
    {
        Cursor chqTag = mgsdb.rawQuery("select * from Rcpt where Tag = 1 and (Sync <> 'Y' or Sync is null)",null);

        if (chqTag.getCount() != 0){
            return true;
        }
        return false;
    }

    /**
     * One number is shared by every row of one upload. For example, a highest TrnId of 41 gives
     * 42, and ifnull counts rows with no TrnId as 0.
     */
    private int getTrnId()
    {
        Cursor c = mgsdb.rawQuery("select max(ifnull(Trnid,0))+1 as TrnId from Rcpt ", null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex("TrnId"));
        } else
            return 1;
    }

    /**
     * Runs the upload off the UI thread. The flag field carries success or failure to
     * onPostExecute.
     */
    class UploadCollection extends AsyncTask
    {
        @Override
        protected void onPreExecute() {
            mCollectionUploadErr = false;
            mprogressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Saves the current amounts and cheque details into the tagged rows first, so the
            // query below sends what is on screen.
            UpdateFinalAmt();

            int trn = getTrnId();

            GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();

            URL mURL = globalVariable.getActiveURL("Androidcreatepayment");
            Cursor cursor = null;
            try {
                String qury = "select TrnDt,Vtype,Vdt,Vno,Acno,Amount,Chqno,ChqAmt,Chqdt,Bank,Remarks from Rcpt where Tag=1 and (Sync <> 'Y' or Sync is null) and acno =" + mAcno;
                cursor = mgsdb.rawQuery(qury, null);
                // These variables keep the last row's values after the loop ends. They are reused
                // below for the summary row and the payment mode.
                String post_json ="",mvdt = "",mvno = "",mamount = "",mbank = "",mchqno = "";
                if (cursor != null && cursor.moveToFirst()) {
                    do {

                        String mTrnDt = cursor.getString(cursor.getColumnIndex("TrnDt"));
                        String mvtype = cursor.getString(cursor.getColumnIndex("Vtype"));
                        mvdt = cursor.getString(cursor.getColumnIndex("Vdt"));
                        mvno = cursor.getString(cursor.getColumnIndex("Vno"));
                        String macno = cursor.getString(cursor.getColumnIndex("Acno"));
                        mamount = cursor.getString(cursor.getColumnIndex("Amount"));
                        mchqno = cursor.getString(cursor.getColumnIndex("Chqno"));
                        cheque_amount = cursor.getString(cursor.getColumnIndex("ChqAmt"));
                        String mchqamt = cursor.getString(cursor.getColumnIndex("ChqAmt"));
                        String mchqdt = cursor.getString(cursor.getColumnIndex("Chqdt"));
                        mbank = cursor.getString(cursor.getColumnIndex("Bank"));
                        String mremarks = cursor.getString(cursor.getColumnIndex("Remarks"));

                        SendCollectionDetail msendcollection = new SendCollectionDetail(mTrnDt,mvtype,mvdt,mvno,macno,mamount,mchqno,mchqamt,mchqdt,mbank,globalVariable.getSupplierID(),String.valueOf(trn),globalVariable.getUserID(),mremarks);

                        // Each row's JSON is put in front with a trailing comma, so the list is
                        // built in reverse cursor order. For example, rows A then B give "B,A,".
                        post_json =  new Gson().toJson(msendcollection) + "," + post_json;
                    } while (cursor.moveToNext());
                }

                // Drops the last comma and adds brackets. With no tagged rows the string is empty,
                // substring throws, and the catch below sets the error flag.
                post_json = "[" + post_json.substring(0, post_json.length() - 1) + "]";
                Log.d("json_format", post_json);

                // Posts the JSON array to the Androidcreatepayment address taken from the
                // application settings; the reply must be a JSON object with a Serials field.
                String response = GetUrl.post(mURL.toString(), post_json);

                JSONObject jsonObject = new JSONObject(response);

                // Accepted by the server: mark the tagged bills as synced and record today's collection
                if (jsonObject.getString("Serials").length() > 0) {
                    cursor = mgsdb.rawQuery("select sum(OsAmt) as TotOsAmt from Rcpt where (Sync <> 'Y' or Sync is null) and Acno = " + mAcno, null);

                    if (cursor != null && cursor.moveToFirst()) {

                        cursor.getInt(cursor.getColumnIndex("TotOsAmt"));
                    }

                    // This cursor only tells whether Rcpt has any rows, which decides whether the
                    // summary fields below are filled or cleared.
                    Cursor rcptCursor = mgsdb.rawQuery("select Vdt,Vno,OsAmt,Amount,Balance from Rcpt",null);

                    // Marking rows as synced must come first, because the OutStanding update below
                    // reads only tagged rows with Sync 'Y'.
                    mgsdb.execSQL("update Rcpt set Sync='Y',TrnId=" + trn + " where Acno=" + mAcno + " And Tag=1 ");

                    // Sets each matching OutStanding bill's OsAmt to the Balance of the tagged,
                    // synced Rcpt row with the same vtype, vno and acno. This must run before the
                    // reset below clears Tag and Balance.
                    mgsdb.execSQL("UPDATE OutStanding SET OsAmt = (SELECT r.Balance FROM Rcpt r where OutStanding.vtype = r.vtype and OutStanding.vno = r.vno and OutStanding.acno=r.acno and r.Tag =1 and r.Sync = 'Y')  where vno in " +
                            "(select distinct(r.vno) from Rcpt r where r.vno = OutStanding.vno and r.Tag = 1 and r.acno = " + mAcno + ") and vtype in (select distinct(r.vtype) from Rcpt r where r.vtype = OutStanding.vtype and r.Tag = 1 and r.acno = " + mAcno + ")");

                    // The uploaded rows keep Sync 'Y', so LoadData and CheckTagBills skip them
                    // from now on. Clearing Tag and the amounts stops them from being saved or
                    // sent again.
                    mgsdb.execSQL("update Rcpt set Tag = 0,Amount=0,Balance=0,ChqNo='',ChqDt='',Bank='',ChqAmt=0,TotAmt=0,TotBal=0 where Acno=" + mAcno + " And Tag=1 ");

                    String mCustCode = null, mCustomerName = null, mMode = null, mUpdatedBalance = null, mTotOsAmt = null;
                    if (rcptCursor != null && rcptCursor.moveToFirst()) {
                        mCustCode = globalVariable.getAlterCode();
                        mCustomerName = getCustomerName(globalVariable.getAlterCode());
                        // The mode recorded here comes from the last row's bank: an empty bank
                        // means Cash. The SMS uses the radio-based mode field instead.
                        if (mbank.isEmpty())
                        {
                            mMode = "Cash";
                        }
                        else
                            mMode = "Cheque";

                        mUpdatedBalance = String.valueOf(adapter.lBalance);
                        // The receipt is paid its whole amount (ChqAmt, the same on every tagged
                        // row), not the last bill's, e.g. 700 and adapter balance 200 give 900.
                        mTotOsAmt = String.valueOf(Integer.parseInt(cheque_amount) + Integer.parseInt(mUpdatedBalance));
                    }
                    else
                    {
                        // With Rcpt empty, the invoice fields are cleared so the summary row gets
                        // nulls instead of values from the loop.
                        mvdt = null;
                        mvno = null;
                        mamount = null;
                        mbank = null;
                        mchqno = null;
                    }

                    // Invoice date and number come from the last row read. The paid amount is
                    // cheque_amount and the due amount is the adapter's balance. Date() stamps the
                    // row with SQLite's current date.
                    mgsdb.execSQL("insert into TodayCollection(CustCode,CustName,InvDate,InvNo,Mode,Bank,ChqNo,TotAmt,PaidAmt,DueAmt,TodayDate) values(?,?,?,?,?,?,?,?,?,?,Date())",
                            new Object[]{mCustCode, mCustomerName, mvdt, mvno, mMode, mbank, mchqno, mTotOsAmt, cheque_amount, mUpdatedBalance});

                }
                else
                {
                    // Not accepted: no SMS, and the screen stays open to try again.
                    mCollectionUploadErr = true;
                    // Returns before the SMS step; the finally block still closes the cursor and
                    // dismisses the dialog.
                    return true;
                }

                // Fill the SMS template placeholders and send it
                String smsquery = "SELECT SMSBody FROM Setting";

                // Every Setting row is filled in turn, but msmsmsg keeps only the last one. With
                // no rows, it keeps its earlier value.
                Cursor smscursor = mgsdb.rawQuery(smsquery, null);
                if(smscursor != null && smscursor.moveToFirst()) {
                    do {

                        msmsmsg = smscursor.getString(smscursor.getColumnIndex("SMSBody"));
                        msmsmsg = msmsmsg.replace("#RAMT",cheque_amount);
                        msmsmsg = msmsmsg.replace("#CUST",CustomerName);
                        // The customer's mobile number is prefixed with "91" as it stands; #MODE
                        // takes the mode chosen with the radio buttons.
                        msmsmsg = msmsmsg.replace("#NUMB","91"+ mCustmobile);
                        msmsmsg = msmsmsg.replace("#MODE",mode);

                        try {

                            Log.d("smsmessage", msmsmsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } while (smscursor.moveToNext());
                }
                Log.d("secure_message", msmsmsg);
                // The filled template is requested as a URL, so SMSBody must hold a complete
                // request address. This runs only once the server returned serials.
                SendSMS(msmsmsg);
            }

            catch (Exception e) {
                Log.d("exceps",e.toString());
                globalVariable.appendLog(e);
                mCollectionUploadErr = true;
            }

            finally {
                // Only the cursor last assigned to this variable is closed here.
                if(cursor != null)
                    cursor.close();
                mprogressDialog.dismiss();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();
            // On error the error message is shown and the screen stays open.
            if (mCollectionUploadErr) {
                Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
            }
            else {
                mprogressDialog.dismiss();

                Toast.makeText(getApplicationContext(),"Collection Uploaded.",Toast.LENGTH_SHORT).show();
                try {
                    if(!mCustmobile.isEmpty())
                    {
                        cashRadio.isChecked();
                    }
                    finish();
                } catch (Exception e) {
                    globalVariable.appendLog(e);
                    Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Parses the amount field; text that is not an integer throws NumberFormatException to the
     * caller.
     */
    public int getManualAmt()
    {
        return Integer.parseInt(etAmountEntered.getText().toString());
    }

    /**
     * Parses the total view, which CalculateAmt and LoadData always write as a plain integer.
     */
    public int getTotalAmt ()
    {
        return Integer.parseInt(tvTotal.getText().toString());
    }

    public String getChqNo()
    {
        return etChequeNo.getText().toString();
    }
    public String getChqDt(){
        return tvDate.getText().toString();
    }
    public String getBank()
    {
        return etBank.getText().toString();
    }
}
