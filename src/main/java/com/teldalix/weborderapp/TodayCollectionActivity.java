/*
 * Shows the collection entries stored in the local TodayCollection table for one chosen date, with
 * separate cash and cheque totals. onCreate opens the database and calls BindDateList, which fills
 * a spinner with the distinct TodayDate values behind a disabled placeholder. Each spinner
 * selection zeroes the running totals and calls LoadData. LoadData builds TodayCollectionModel
 * rows, adds each PaidAmt to the cash or cheque total, and shows the list through a
 * TodayCollectionAdapter. The fields amount and chequeamt are the state shared between the
 * listener and LoadData.
 */
package com.teldalix.weborderapp;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.teldalix.weborderapp.AdapterCollection.DateAdapter;
import com.teldalix.weborderapp.AdapterCollection.TodayCollectionAdapter;
import com.teldalix.weborderapp.Classes.TodayCollectionModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TodayCollectionActivity extends AppCompatActivity implements View.OnClickListener {
    private SQLiteDatabase mgsdb = null;
    /**
     * These static fields belong to the class rather than an instance, so every instance shares
     * their values and they remain after the activity finishes.
     */
    public static boolean isLoad = false;
    public static EditText etAmountEntered;
    ImageView ivCalender;
    public static boolean click = false;
    public static int count = 0;
    public static String mChqdt = "", mChqno = "", mBank = "", Invoice = "";
    DateAdapter dateAdapter;
    Spinner selected_date;
    public static boolean loaddata;
    public ListView mlist;
    private TodayCollectionAdapter collectionAdapter;
    public int mAcno;
    String formattedDate1 = "";
    /**
     * Running cash and cheque totals. LoadData only adds to them, so the spinner listener zeroes
     * them before each load.
     */
    int amount = 0;
    int chequeamt = 0;
    int chequecount = 0;
    public static TextView tvBalance, tvTotal;
    private TextView cash;
    private TextView cheque;
    private ImageView back;

    /**
     * Returns midnight of the given day in the default time zone. month is zero-based as in
     * Calendar, so 0 is January. Because Calendar is lenient by default, an out-of-range day such
     * as 32 rolls into the next month.
     */
    public static Date getDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todaycollection);
        // Keeps the window from resizing or panning when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The database must be open before BindDateList, which queries it straight away.
        mgsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Calendar.getInstance();

        cheque = findViewById(R.id.cheque);
        back = findViewById(R.id.back);
        cash = findViewById(R.id.cash);
        mlist = findViewById(R.id.lvlist);
        BindDateList();
        ivCalender = findViewById(R.id.ivCalendar);
        // Runtime permission requests exist only from API 23 onward; the result comes back with
        // request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 10);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }

    public void BindDateList() {

        selected_date = findViewById(R.id.selected_date);
        Cursor dateCursor = mgsdb.rawQuery("select distinct TodayDate from TodayCollection ", null);
        List<String> DateList = new ArrayList<>();
        // Position 0 is a placeholder, so the query's date i sits at spinner position i+1.
        DateList.add("Select Date");

        if (dateCursor != null && dateCursor.moveToFirst()) {

            do {

                DateList.add(dateCursor.getString(dateCursor.getColumnIndexOrThrow("TodayDate")));

            } while (dateCursor.moveToNext());
        }
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this, R.layout.date_layout, DateList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                // The placeholder is drawn grey and reported as disabled, so it can't be picked
                // from the dropdown, though the spinner still shows it first.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }
        };

        dateAdapter.setDropDownViewResource(R.layout.date_layout);
        selected_date.setAdapter(dateAdapter);

        // Android calls this once when the spinner first lays out at position 0, so LoadData runs
        // with "Select Date". Unless some TodayDate equals that text, no rows match and the views
        // stay as they are.
        selected_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedData = selected_date.getSelectedItem().toString();
                chequeamt=0;
                amount=0;

                LoadData(selectedData);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void LoadData(String selectedData) {

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String selectedDate = df.format(c);
        ArrayList<TodayCollectionModel> list = new ArrayList<>();
        String query = null;
        try {
            Cursor cursor;
            // An empty string loads every row in the table. Any other value filters on TodayDate,
            // bound as a query argument.
            if (selectedData.equals("")) {
                query = "Select CustCode,CustName,InvDate,InvNo,Mode,Bank,ChqNo,TotAmt,PaidAmt,DueAmt from TodayCollection";
                cursor = mgsdb.rawQuery(query, null);
            } else {
                query = "Select CustCode,CustName,InvDate,InvNo,Mode,Bank,ChqNo,TotAmt,PaidAmt,DueAmt from TodayCollection where TodayDate=?";
                cursor = mgsdb.rawQuery(query, new String[]{selectedData});
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TodayCollectionModel collectionModel = new TodayCollectionModel();
                    try {

                        collectionModel.setCustCode(cursor.getString(cursor.getColumnIndexOrThrow("CustCode")));
                        collectionModel.setCustName(cursor.getString(cursor.getColumnIndexOrThrow("CustName")));
                        collectionModel.setInvDate(cursor.getString(cursor.getColumnIndexOrThrow("InvDate")));
                        collectionModel.setInvNo(cursor.getString(cursor.getColumnIndexOrThrow("InvNo")));
                        collectionModel.setMode(cursor.getString(cursor.getColumnIndexOrThrow("Mode")));
                        collectionModel.setBank(cursor.getString(cursor.getColumnIndexOrThrow("Bank")));
                        collectionModel.setChqNo(cursor.getString(cursor.getColumnIndexOrThrow("ChqNo")));
                        collectionModel.setTotalAmt(cursor.getString(cursor.getColumnIndexOrThrow("TotAmt")));
                        collectionModel.setPaidAmt(cursor.getString(cursor.getColumnIndexOrThrow("PaidAmt")));
                        collectionModel.setDueAmt(cursor.getString(cursor.getColumnIndexOrThrow("DueAmt")));
                        // A row counts as cheque when ChqNo is non-empty, otherwise as cash, and
                        // its PaidAmt adds to that total. PaidAmt must be an integer string:
                        // "100.50" throws, and that row is left out of the list.
                        if (cursor.getString(cursor.getColumnIndexOrThrow("ChqNo")) == null || cursor.getString(cursor.getColumnIndexOrThrow("ChqNo")).isEmpty()) {
                            amount += Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("PaidAmt")));
                        } else {
                            chequeamt += Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("PaidAmt")));
                        }

                        list.add(collectionModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
        }
        try {
            // Views change only when at least one row loaded, so picking a date with no rows keeps
            // the previous list and totals on screen. For example, PaidAmt 500 with an empty ChqNo
            // and PaidAmt 300 with a ChqNo set give cash 500 and cheque 300.
            if (list.size() > 0) {

                cash.setText(String.valueOf(amount));
                cheque.setText(String.valueOf(chequeamt));

                // Each load creates a new adapter rather than refilling the old one.
                collectionAdapter = new TodayCollectionAdapter(this, list);
                mlist.setAdapter(collectionAdapter);
                mlist.deferNotifyDataSetChanged();
                collectionAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            GlobalParameter gpar = (GlobalParameter) this.getApplicationContext();
            gpar.appendLog(e);
            Toast.makeText(this.getApplicationContext(), gpar.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void LoadChqDetails() {

        // Selects cheque number, date and bank from the Rcpt rows for mAcno that are not marked
        // synced, meaning Sync is anything but 'Y' or is NULL.
        String query = "Select Chqno,ChqDt,Bank from Rcpt where (Sync <> 'Y' or Sync is null) and Acno=" + mAcno + " ";
        Cursor c = mgsdb.rawQuery(query, null);
        if (c != null) {
            c.moveToFirst();
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling super.
        finish();
    }

    @Override
    public void onClick(View view) {
        // android.R.id.home goes back; reportParameter and any other id do nothing.
        switch (view.getId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.reportParameter:

                break;

            default:
                break;

        }
    }
}
