/*
 * Lists the items one customer may order and opens BatchExpDetailActivity for the tapped row. On
 * creation the customer's name, alternate code and code come from the launching intent. The
 * working table ItemDataLock is rebuilt from ItemData minus that customer's locks, and a
 * background task then loads the full list. After that, the search box replaces the list's cursor
 * with filtered queries. Both the full-list query and the search query add the same exclusions,
 * built from the ItemFlag column of Setting. They also read ItemDataLock, so InitialiseComponent
 * must run before the first load.
 */
package com.teldalix.weborderapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.CustomItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomItemList extends AppCompatActivity {

    /**
     * Its cursor is swapped by the load task and by every search; a null cursor shows an empty
     * list.
     */
    private CustomItemListAdapter mnewcustom_medicineListAdapter;
    private ListView mlist;
    private ProgressDialog mprogressDialog;
    private SQLiteDatabase mgsdb = null;
    private String mcode="";
    private TextView mcustomer,mCustAltercode;
    private String mCustCode="";
    /**
     * Search mode: "N" matches item names, "S" matches Salt and "C" matches Company_name;
     * getDataFromDatabase only loads anything in mode "N".
     */
    private String gItemFilter = "N";
    private SearchView meditsearch;

    /**
     * Result of the last full-list query, set inside the background task and handed to the adapter
     * in onPostExecute.
     */
    public Cursor lAllItem=null;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_item_list);


        InitialiseComponent();

        // Any change in scroll state hides the soft keyboard, so the search keyboard does not
        // cover the list while scrolling.
        mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (absListView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(absListView.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        SetEditSearch();

        new LoadAllItemTask().execute(0);

        mlist.setOnItemClickListener((adapterView, view, position, id) -> {

            // The row's values are read from the Cursor the adapter returns for this position.
            cursor = (Cursor) mlist.getAdapter().getItem(position);

            if (cursor == null) {
                // For some reason the requested item isn't available, do nothing
                return;
            }

            // Item code and name come from the tapped row; the customer name, alternate code and
            // code are forwarded unchanged from this screen.
            Intent  intent=new Intent(this,BatchExpDetailActivity.class);

            intent.putExtra("itemcode",cursor.getString(cursor.getColumnIndexOrThrow("Itemcode")));
            intent.putExtra("itemname",cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
            intent.putExtra("CustName",mcustomer.getText());
            intent.putExtra("CustAlterCode",mCustAltercode.getText());
            intent.putExtra("CustCode",mCustCode);

            startActivity(intent);

        });

    }

    public void InitialiseComponent(){

        // The same dialog is shown by the load task, the full-list query and the search close
        // handler, and it is dismissed only in onPostExecute.
        mprogressDialog =new ProgressDialog(this);
        mprogressDialog.setMessage("Loading Please wait...");
        mprogressDialog.setIndeterminate(false);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Every query in this class uses this one handle.
        mgsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        mcustomer=(TextView)findViewById(R.id.customername);
        mCustAltercode=(TextView)findViewById(R.id.customercode);
        mlist= (ListView)findViewById(R.id.custom_item_listview);

        Intent lintent=getIntent();
        mcustomer.setText(lintent.getStringExtra("CustName"));
        mCustAltercode.setText(lintent.getStringExtra("CustAlterCode"));
        // This value is bound to every ?1 in the table rebuild below.
        mCustCode=lintent.getStringExtra("CustCode");
        // ItemDataLock is otherwise built only by the item screen: built here for this customer
        // with the same locks (its items, its category's companies and items).
        mgsdb.execSQL("DROP TABLE IF EXISTS ItemDataLock");
        // ?1 is a numbered SQLite parameter, so its three uses all take the single argument in the
        // array, the customer code.
        mgsdb.execSQL("CREATE TABLE ItemDataLock AS SELECT * FROM ItemData where Itemcode not in (select LockCode from CustItemLock where Slcd='CL' and LockType='IT' and cast(LockQty as int)=0 and Acno=?1)"
                + " AND Compcode not in (select LockCode from CustItemLock where Slcd='CC' and LockType='CO' and Acno=(select CustCat from CustomerData where Acno=?1))"
                + " AND Itemcode not in (select LockCode from CustItemLock where Slcd='CC' and LockType='IT' and cast(LockQty as int)=0 and Acno=(select CustCat from CustomerData where Acno=?1))", new Object[]{mCustCode});

        // The adapter starts with no cursor, so the list stays empty until the load task or a
        // search supplies one.
        mnewcustom_medicineListAdapter = new CustomItemListAdapter(this, null);
        mlist.setAdapter(mnewcustom_medicineListAdapter);
    }

    /**
     * Loads the full list off the UI thread: it clears the list and shows the dialog, runs the
     * query in doInBackground, then installs lAllItem if it is not null and dismisses the dialog.
     * Exceptions are swallowed in both steps, so a failed query just leaves an empty list.
     */
    class LoadAllItemTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            mprogressDialog.show();
            mnewcustom_medicineListAdapter.changeCursor(null);

        }

        protected Object doInBackground(Object... params) {

            try {
                Thread.sleep(0);
                getDataFromDatabase();
            } catch (Exception e) {

            }

            return null;
        }

        protected void onPostExecute(Object result) {
            try {
                Thread.sleep(100);
                if (lAllItem != null)
                    mnewcustom_medicineListAdapter.changeCursor(lAllItem);
                mprogressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds and runs the unfiltered list query and stores the cursor in lAllItem. Outside mode
     * "N" nothing runs and lAllItem keeps its previous value.
     */
    public void getDataFromDatabase() {


        if(gItemFilter.equals("N"))
        {
            mprogressDialog.show();

            GlobalParameter global=(GlobalParameter)getApplicationContext();
            // Cleared first, so a failed query leaves null, which onPostExecute skips.
            lAllItem = null;
            mnewcustom_medicineListAdapter.changeCursor(null);
            Cursor cursor;
            try {
                // Both exclusion fragments become extra AND terms; for example, an ItemFlag of
                // "('A','B')" becomes " and Flag not in ('A','B')".
                String miscFlag=GetMiscFlag();
                if(!miscFlag.isEmpty())
                    miscFlag=" and ( "+miscFlag+" ) ";

                String ItemFlag=GetItemFlag();
                if(!ItemFlag.isEmpty())
                    ItemFlag=" and Flag not in "+ItemFlag;

                String query ="";

                // With "N", items whose Status is '*' are hidden; any other value keeps them.
                if(global.global_showinactiveitem.equals("N"))
                {
                    // The _id alias is there for cursor-backed list adapters, which need a column
                    // of that name. Rows are kept when DefSaleOnMrpLess is NULL, empty or contains
                    // the BranchCode of the Master row with slcd 'SM' and Code equal to the user ID.
                    // LIMIT 5000 caps only this unfiltered list; search queries have no limit.
                    query = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' and Status !='*' "+ItemFlag+" "+miscFlag+" and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code="+global.getUserID()+"))) order by Item_name asc LIMIT 5000";
                }
                else {
                    query = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' "+ItemFlag+"  " +
                            ""+miscFlag+" and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code="+global.getUserID()+"))) order by Item_name asc LIMIT 5000  ";
                }
                cursor = mgsdb.rawQuery(query, null);
                lAllItem = cursor;
                if (cursor != null) {
                    // Moving to the first row makes the query execute here, inside the background
                    // task, rather than when the list first reads it.
                    cursor.moveToFirst();
                }
            } catch (Exception e) {
                global.appendLog(e);
            }
        }
    }

    /**
     * Turns the comma-separated ItemFlag setting (first row of Setting) into an SQL IN list. Trace
     * "A,,B": empty pieces are skipped, each other piece is quoted as is (untrimmed), giving
     * "'A','B',". The trailing comma is then cut, giving "('A','B')". If no piece is non-empty,
     * the substring call throws and the catch swallows it. The method then returns "", so callers
     * add no Flag condition.
     */
    public String GetItemFlag() {
        String ItemFlag = "";
        mcode = mcode.replace(":", "");

        try {
            Cursor cur = mgsdb.rawQuery("SELECT * FROM Setting  ", null);
            if (cur != null) {
                if (cur.moveToFirst()) {

                    String flagSetting = cur.getString(cur.getColumnIndex("ItemFlag"));

                    String[] flagCodes = flagSetting.split(",");
                    for (int itr = 0; itr < flagCodes.length; itr++) {
                        if (!flagCodes[itr].trim().isEmpty())
                            ItemFlag = ItemFlag + "'" + flagCodes[itr] + "',";
                    }

                    ItemFlag = ItemFlag.substring(0, ItemFlag.length() - 1);
                }
            }
            cur.close();
        } catch (Exception ex) {

        }
        if (!ItemFlag.isEmpty())
            ItemFlag = "(" + ItemFlag + ")";

        return ItemFlag;
    }

    /**
     * Builds, from the same ItemFlag setting, a condition that MiscSettings contains none of the
     * codes. Trace "A,B": the loop builds "  INSTR(MiscSettings,'A') == 0 and
     * INSTR(MiscSettings,'B') == 0 and". The last three characters are cut and the rest is wrapped
     * in parentheses. An empty setting yields "" as in GetItemFlag. INSTR on a NULL MiscSettings
     * gives NULL in SQLite, so such rows fail this condition.
     */
    public String GetMiscFlag()
    {
        String MiscSettings="";
        mcode=mcode.replace(":","");

        try
        {
            Cursor cur = mgsdb.rawQuery("SELECT * FROM Setting  ", null);
            if(cur!=null) {
                if(cur.moveToFirst()) {

                    String flagSetting = cur.getString(cur.getColumnIndex("ItemFlag"));

                    String flagCodes[] = flagSetting.split(",");
                    for(int itr=0;itr<flagCodes.length;itr++)
                    {
                        if(!flagCodes[itr].trim().isEmpty())
                            MiscSettings=MiscSettings+"  INSTR(MiscSettings,'"+flagCodes[itr]+"') == 0 and";

                    }

                    MiscSettings=MiscSettings.substring(0, MiscSettings.length() - 3);
                }
            }
            cur.close();
        }
        catch (Exception ex)
        {

        }
        if(!MiscSettings.isEmpty())
            MiscSettings="("+MiscSettings+")";

        return MiscSettings;
    }


    public void SetEditSearch() {
        meditsearch = (SearchView) findViewById(R.id.search);

        // Closing the search restores the full list; returning false lets SearchView carry out its
        // own close handling.
        meditsearch.setOnCloseListener(() -> {
            mnewcustom_medicineListAdapter.changeCursor(null);
            mprogressDialog.show();
            new LoadAllItemTask().execute(0);

            return false;
        });

        meditsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String query) {

                // Posting runs the query after this callback returns, on the looper of the thread
                // that created the Handler, here the UI thread.
                new Handler().post(() -> {

                    if (query.isEmpty()) {
                        mnewcustom_medicineListAdapter.changeCursor(null);
                    } else {
                        Cursor cursor;
                        GlobalParameter global;
                        Log.d("query",""+query);
                        mnewcustom_medicineListAdapter.changeCursor(null);
                        // Splitting on single spaces means two spaces in a row give an empty word,
                        // whose pattern "%%" matches any non-null value.
                        String query_param[] = query.split(" ");
                        String Querydata = "";
                        // search terms are bound as arguments of the LIKE placeholders
                        List<String> likeArgs = new ArrayList<>();
                        // Name mode: each word adds two placeholders. The first is the upper-cased
                        // word against Item_name, as a prefix for the first word and anywhere for
                        // later words. The second is the whole raw query as a TrimName prefix.
                        // Trace "para 500": the arguments are "PARA%", "para 500%", "%500%", "para
                        // 500%".
                        if(gItemFilter.equals("N") && query_param.length > 0)
                        {
                            if(!query.isEmpty())
                            {
                                for (int k = 0; k < query_param.length; k++) {
                                    if (k == 0) {
                                        Querydata = Querydata + " (Item_name like ? or TrimName like ?)";
                                        likeArgs.add(query_param[k].toUpperCase() + "%");
                                    } else {
                                        Querydata = Querydata + " and (Item_name like ?  or TrimName like ?)";
                                        likeArgs.add("%" + query_param[k].toUpperCase() + "%");
                                    }
                                    // Added after the word's Item_name argument, so the arguments
                                    // stay in placeholder order.
                                    likeArgs.add(query + "%");
                                }
                            }
                        }

                        // Salt mode: every word must appear somewhere in Salt; the words are
                        // joined with AND.
                        if (gItemFilter.equals("S")) {
                            if (query_param.length > 0) {
                                for (int k = 0; k < query_param.length; k++) {
                                    if (k == 0)
                                        Querydata = Querydata + " Salt like ?";
                                    else
                                        Querydata = Querydata + " and Salt like ?";
                                    likeArgs.add("%" + query_param[k].toUpperCase() + "%");
                                }
                            }
                        }

                        // Company mode applies the same rule to Company_name.
                        if (gItemFilter.equals("C"))
                        {
                            if (query_param.length > 0) {

                                for (int k = 0; k < query_param.length; k++) {
                                    if (k == 0)
                                        Querydata = Querydata + " Company_name like ?";
                                    else
                                        Querydata = Querydata + " and Company_name like ?";
                                    likeArgs.add("%" + query_param[k].toUpperCase() + "%");
                                }

                            }
                        }

                        // Prefixed so it joins the WHERE clause as one more AND term. SQLite's
                        // default LIKE ignores ASCII case, so upper-casing the words does not
                        // narrow the matches.
                        if(!Querydata.isEmpty())
                        Querydata=" and "+Querydata;

                        try {
                            String miscFlag=GetMiscFlag();
                            if(!miscFlag.isEmpty())
                                miscFlag=" and ( "+miscFlag+" ) ";

                            String ItemFlag=GetItemFlag();
                            if(!ItemFlag.isEmpty())
                                ItemFlag=" and Flag not in "+ItemFlag;

                            String Query="";
                            global=(GlobalParameter)getApplicationContext();
                            // Unlike the full-list query there is no LIMIT, so every match is
                            // returned.
                            if(global.global_showinactiveitem.equals("N"))
                            {
                                 Query = "SELECT rowid as _id,* FROM ItemDataLock where Status != '*' "+ItemFlag+" "+miscFlag+" " +
                                            "and LockBilling='N'  "+Querydata+"   and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code="+global.getUserID()+")))  order by Item_name  ";
                            }else {
                                 Query = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' "+ItemFlag+" "+miscFlag+"  "+Querydata+"  and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code="+global.getUserID()+")))  order by Item_name  ";
                            }

                            cursor = mgsdb.rawQuery(Query, likeArgs.toArray(new String[0]));

                            // A result with no rows is replaced by null, which shows an empty
                            // list.
                            if (cursor != null && cursor.moveToFirst()) {
                                mnewcustom_medicineListAdapter.changeCursor(cursor);
                            } else {
                                mnewcustom_medicineListAdapter.changeCursor(null);
                            }
                        } catch (Exception ex) {
                            // Failures are logged and reported with the app's error toast, and the
                            // list stays cleared.
                            global = ((GlobalParameter) getApplicationContext());
                            global.appendLog(ex);
                            Toast.makeText(getApplicationContext(),global.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();

                        }
                    }
                });
                // Returning false leaves SearchView's default handling of the text change in
                // place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting adds nothing, because the list already follows each text change.
                return false;
            }
        });
    }

}
