/*
 * Runs the download screen. onCreate lists nine options; SyncAction turns each checked one into a
 * SyncClass through GetSyncClass and passes the list to SyncTask. SyncTask's background loop posts
 * each request and hands the answer to SaveRows. Progress is kept on each option's
 * DialogOptionModel, which the loop changes off the UI thread and UpdateAdapter redraws on it.
 * mSyncRunning blocks a second run until onPostExecute clears it, and mActivityClosing, set in
 * onDestroy, stops the loop before its next download.
 */
package com.teldalix.weborderapp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.teldalix.weborderapp.AdapterCollection.DownloadOptionAdapter;
import com.teldalix.weborderapp.Classes.CustomerMaster;
import com.teldalix.weborderapp.Classes.CustomerPDC;
import com.teldalix.weborderapp.Classes.DialogOptionModel;
import com.teldalix.weborderapp.Classes.GetUrl;
import com.teldalix.weborderapp.Classes.OrderTracking;
import com.teldalix.weborderapp.Classes.OutStandingDetail;
import com.teldalix.weborderapp.Classes.SendDeliveryDetails;
import com.teldalix.weborderapp.Classes.SendItemDetail;
import com.teldalix.weborderapp.Classes.SendMasterDetails;
import com.teldalix.weborderapp.Classes.SendSaleDetails;
import com.teldalix.weborderapp.NetworkConnection.DataCheckBroadcastReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Downloads the master data the other screens read. Each checked option is fetched in list order
 * through GetUrl.postAsync and stored in its table in one transaction, so a failed download
 * leaves the table as it was and shows its error on the option's row. Customer (1001), Item
 * (1002) and Sale Detail (1005) bring Master (101) and ItemLock (102) in ahead of them through
 * DownloadOptionAdapter.
 */
public class SynchronizeView extends AppCompatActivity {
    /**
     * Volatile because onDestroy writes it on the UI thread while doInBackground reads it on the
     * task's thread.
     */
    public volatile boolean mActivityClosing = false;
    private SQLiteDatabase mgsdb = null;
    private ArrayList<DialogOptionModel> mOptionList = new ArrayList<>();
    private DownloadOptionAdapter mAdapter;
    private TextView mLastSyncDate;
    /**
     * Read and written only on the UI thread, in SyncAction and onPostExecute.
     */
    private boolean mSyncRunning = false;
    /**
     * Locale.ENGLISH keeps the short month names in English on any device, so the dates written
     * here match the fixed fallback text used for the first download.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

    /**
     * One download: the option's row, the action and its request, and the table it fills. With a
     * key column the rows replace those with the same key; without one they replace the table.
     */
    public class SyncClass {
        public DialogOptionModel mDOM;
        String mAction, mJson, mTable, mKey;

        SyncClass(DialogOptionModel dom, String action, Object request, String table, String key) {
            mDOM = dom;
            mAction = action;
            // The request is turned into JSON once, here, so later changes to the request object
            // are not sent.
            mJson = new Gson().toJson(request);
            mTable = table;
            // A null key means the whole table is emptied before the new rows go in.
            mKey = key;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronize_view);
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", MODE_PRIVATE, null);

        mLastSyncDate = (TextView) findViewById(R.id.lastSyncDate);
        ShowLastSyncDate();

        Calendar saleFrom = Calendar.getInstance();
        // Moving back two months and then setting day 1 gives the first day of that month: any day
        // of month 5 becomes day 1 of month 3.
        saleFrom.add(Calendar.MONTH, -2);
        saleFrom.set(Calendar.DATE, 1);
        // Customer and Item start from their last stored download date, Sale Detail starts from
        // the computed month start, and the other options carry no date. The last argument is the
        // ID that GetSyncClass switches on.
        mOptionList.add(new DialogOptionModel("Customer", GetSyncDate("SinkCustomerDate", "01-Jan-2000"), true, true, 0, "", "1001"));
        mOptionList.add(new DialogOptionModel("Item", GetSyncDate("SinkItemDate", "01-Jan-2000"), true, true, 0, "", "1002"));
        mOptionList.add(new DialogOptionModel("Outstanding", "", false, true, 0, "", "1003"));
        mOptionList.add(new DialogOptionModel("PDC", "", false, true, 0, "", "1004"));
        mOptionList.add(new DialogOptionModel("Sale Detail", mDateFormat.format(saleFrom.getTime()), true, true, 0, "", "1005"));
        mOptionList.add(new DialogOptionModel("Shortage", "", false, true, 0, "", "1006"));
        mOptionList.add(new DialogOptionModel("Tracking", "", false, true, 0, "", "1007"));
        mOptionList.add(new DialogOptionModel("Batch Expiry", "", false, true, 0, "", "1008"));
        mOptionList.add(new DialogOptionModel("Delivery", "", false, true, 0, "", "1009"));
        mAdapter = new DownloadOptionAdapter(this, mOptionList);
        ((ListView) findViewById(R.id.optionlist)).setAdapter(mAdapter);

        ((CheckBox) findViewById(R.id.selectall)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                for (DialogOptionModel option : mOptionList) {
                    option.setIsChecked(b);
                    // Checking marks every row as waiting; unchecking clears each status.
                    option.setStatusControl(b ? "Wait.." : "");
                }
                // Master and ItemLock rows can't be unchecked themselves; checking an option that
                // needs them adds them again.
                if (!b) {
                    mAdapter.RemoveItem("101");
                    mAdapter.RemoveItem("102");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        ((Button) findViewById(R.id.syncButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyncAction();
            }
        });
    }

    private void SyncAction() {
        // The checks run in order: run in progress, then network, then an empty selection.
        // mSyncRunning is set only after all three pass.
        if (mSyncRunning) {
            Toast.makeText(getApplicationContext(), "Synchronization already in process", Toast.LENGTH_SHORT).show();
            return;
        }
        String network = new DataCheckBroadcastReciver().getConnectivityStatusString(getApplicationContext());
        // Any status other than the two connected states is shown to the user as it is, and
        // nothing is downloaded.
        if (!network.equals("Wifi enabled") && !network.equals("Mobile data enabled")) {
            Toast.makeText(getApplicationContext(), network, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<SyncClass> syncList = new ArrayList<>();
        for (DialogOptionModel option : mOptionList) {
            if (option.getIsChecked()) {
                syncList.add(GetSyncClass(option));
            }
        }
        if (syncList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No Item Selected", Toast.LENGTH_SHORT).show();
            return;
        }
        mSyncRunning = true;
        new SyncTask().execute(syncList);
    }

    /**
     * The request of each option: the supplier (its UserId), the login's code and type, and the
     * row's date where it has one.
     */
    private SyncClass GetSyncClass(DialogOptionModel dom) {
        GlobalParameter global = (GlobalParameter) getApplicationContext();
        String supplier = global.getSupplierID();
        String code = global.getUserID();
        String type = global.getUserType();
        String date = dom.getDefaultDate();
        // The default branch serves 1009 and also any ID not listed above.
        switch (dom.getID()) {
            case "101":
                return new SyncClass(dom, "getMasterData", new SendMasterDetails(supplier), "Master", null);
            case "102":
                return new SyncClass(dom, "getItemLock", new SendMasterDetails(supplier), "CustItemLock", null);
            case "1001":
                // Only Customer and Item pass a key column, so they merge rows by Acno or
                // Itemcode. Every other download replaces its whole table.
                return new SyncClass(dom, "getCustomerData", new CustomerMaster(supplier, type, code, date), "CustomerData", "Acno");
            case "1002":
                return new SyncClass(dom, "getItemData", new SendItemDetail(supplier, date, code, type), "ItemData", "Itemcode");
            case "1003":
                return new SyncClass(dom, "getOutstanding", new OutStandingDetail(supplier, type, code), "OutStanding", null);
            case "1004":
                return new SyncClass(dom, "getPDC", new CustomerPDC(supplier, type, code), "PDC", null);
            case "1005":
                return new SyncClass(dom, "getSaleData", new SendSaleDetails(supplier, date, type, code), "SaleDet", null);
            case "1006":
                return new SyncClass(dom, "getShortage", new OrderTracking(supplier, code), "Shortage", null);
            case "1007":
                return new SyncClass(dom, "getTracking", new OrderTracking(supplier, code), "Tracking", null);
            case "1008":
                return new SyncClass(dom, "getExpiry", new SendMasterDetails(supplier), "Expiry", null);
            default:
                return new SyncClass(dom, "getDeliveryData", new SendDeliveryDetails(supplier, code), "CustomerDelivery", null);
        }
    }

    public class SyncTask extends AsyncTask<ArrayList<SyncClass>, String, String> {
        @Override
        protected String doInBackground(ArrayList<SyncClass>... lists) {
            GlobalParameter global = (GlobalParameter) getApplicationContext();
            // Only the first list passed to execute is processed.
            for (SyncClass sync : lists[0]) {
                // The close flag is checked only between options, so a download that has already
                // started still runs to its end.
                if (mActivityClosing) {
                    break;
                }
                try {
                    sync.mDOM.mStatus = 0;
                    String result = new GetUrl().postAsync(global.getActiveURL(sync.mAction).toString(), sync.mJson, mAdapter, sync, SynchronizeView.this);
                    // An empty answer counts as a failure, and the row shows GetUrl.message.
                    if (result.isEmpty()) {
                        sync.mDOM.setStatusControl("Error : " + GetUrl.message);
                    } else {
                        SaveRows(sync, result);
                        sync.mDOM.setStatusControl("Completed");
                    }
                } catch (Exception ex) {
                    global.appendLog(ex);
                    sync.mDOM.setStatusControl("Error : " + ex.getMessage());
                }
                // The row is redrawn after each option, whether it succeeded or failed.
                UpdateAdapter();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread. The date is reread because an Item download may
            // have changed it.
            mSyncRunning = false;
            ShowLastSyncDate();
            Toast.makeText(getApplicationContext(), "Synchronization Completed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the rows of one answer, {"<action>Result": [rows]}, keeping only the keys that are
     * columns of the table. Nothing is kept unless every row is stored.
     */
    private void SaveRows(SyncClass sync, String result) throws Exception {
        // For the action getItemData the rows are read from "getItemDataResult". A missing key
        // throws before the transaction begins, so the table stays as it was.
        JSONArray rows = new JSONObject(result).getJSONArray(sync.mAction + "Result");
        // "limit 0" returns the table's column names without reading any rows.
        Cursor cursor = mgsdb.rawQuery("select * from " + sync.mTable + " limit 0", null);
        List<String> columns = Arrays.asList(cursor.getColumnNames());
        cursor.close();
        sync.mDOM.setStatusControl("Saving...");
        sync.mDOM.setMaxValue(rows.length());
        mgsdb.beginTransaction();
        try {
            if (sync.mKey == null) {
                // The delete runs inside the transaction, so if a later insert fails the old rows
                // come back.
                mgsdb.delete(sync.mTable, null, null);
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues cv = new ContentValues();
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Answer keys that have no matching column are dropped. getString stores
                    // numbers and booleans as their text.
                    if (columns.contains(key)) {
                        cv.put(key, row.getString(key));
                    }
                }
                if (sync.mKey != null) {
                    // Deleting by key before inserting makes a repeated key replace the older row.
                    // A row without the key column throws and rolls back the whole download.
                    mgsdb.delete(sync.mTable, sync.mKey + "=?", new String[]{row.getString(sync.mKey)});
                }
                // insertOrThrow makes a constraint failure abort the download and roll back,
                // instead of skipping that row without notice.
                mgsdb.insertOrThrow(sync.mTable, null, cv);
                sync.mDOM.setCurrentValue(i + 1);
                UpdateAdapter();
            }
            if (sync.mTable.equals("CustomerData")) {
                // The sync date is written inside the same transaction, so it is saved only if the
                // rows are saved.
                SetSyncDate("SinkCustomerDate");
            }
            if (sync.mTable.equals("ItemData")) {
                SetSyncDate("SinkItemDate");
            }
            mgsdb.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, so progress reaches 100
            // only after a commit.
            mgsdb.endTransaction();
        }
        sync.mDOM.setProgressValue(100);
    }

    /**
     * UpdateCustomerItem holds one row: the day items (SinkItemDate) and customers
     * (SinkCustomerDate) were last downloaded, dd-MMM-yyyy.
     */
    private void SetSyncDate(String column) {
        Cursor cursor = mgsdb.rawQuery("select * from UpdateCustomerItem", null);
        // A blank row is inserted when the table is empty so that the update below has a row to
        // change. The update has no WHERE clause and sets the column in every row.
        if (cursor.getCount() == 0) {
            mgsdb.execSQL("insert into UpdateCustomerItem(SinkItemDate,SinkCustomerDate) values('','')");
        }
        cursor.close();
        mgsdb.execSQL("update UpdateCustomerItem set " + column + "=?", new Object[]{mDateFormat.format(Calendar.getInstance().getTime())});
    }

    /** The stored sync date, or the given text before the first download. */
    private String GetSyncDate(String column, String none) {
        String date = "";
        Cursor cursor = mgsdb.rawQuery("select " + column + " from UpdateCustomerItem", null);
        // A null or an empty stored date both return the fallback text.
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            date = cursor.getString(0);
        }
        cursor.close();
        return date.isEmpty() ? none : date;
    }

    private void ShowLastSyncDate() {
        // The header shows only the Item date, not the Customer date.
        mLastSyncDate.setText("Last Sync : " + GetSyncDate("SinkItemDate", "-"));
    }

    /** Called from the download thread; the rows are redrawn on the UI thread. */
    public void UpdateAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that the background loop stops before starting
        // its next download.
        mActivityClosing = true;
        super.onDestroy();
    }
}
