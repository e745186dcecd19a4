/*
 * Lists items from the local itemdata table that carry a scheme, in a cursor-backed list, with a
 * search box that narrows the list by name prefix. Both queries skip items whose status is '*' or
 * whose MiscSettings contains DCONT. Both also add two filters built from the comma-separated
 * ItemFlag value in Setting: one excludes items whose Flag is in that list, the other excludes
 * items whose MiscSettings contains any of its entries. Each new cursor is handed to the adapter
 * with changeCursor.
 */
package com.teldalix.weborderapp;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.SchemeItemAdapter;

public class ShowItemSchemeActivity extends AppCompatActivity {
    ListView listview_item_scheme_report;
    SchemeItemAdapter schemeItemAdapter;
    SearchView editSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showitemschemeactivity);
        listview_item_scheme_report=(ListView)findViewById(R.id.listview_item_scheme_report);
        // The adapter starts with no cursor; getSchemeItem supplies the first one.
        schemeItemAdapter=new SchemeItemAdapter(this,null);
        listview_item_scheme_report.setAdapter(schemeItemAdapter);
        getSchemeItem();

        editSearch = (SearchView) findViewById(R.id.search);
        editSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text runs the prefix search and clearing the box reloads the full
                // list; returning true marks the change as handled.
                if(newText.length()>0){

                    LoadSearch(newText);
                }
                else {
                    getSchemeItem();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

    }
    public void getSchemeItem() {

        ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setMessage("Loading Please wait...");
        progressBar.setIndeterminate(false);
        GlobalParameter appGlobal = (GlobalParameter) getApplicationContext();
        String Addstr = GetMiscFlag();

        // For an ItemFlag of "A,B" this becomes " and ( (  INSTR(MiscSettings,'A') == 0 and
        // INSTR(MiscSettings,'B') == 0 ) ) ".
        if (Addstr.length() > 0) Addstr = " and ( " + Addstr + " ) ";

        String Addstr1 = GetItemFlag();

        // For an ItemFlag of "A,B" this becomes " and Flag not in ('A','B')".
        if (Addstr1.length() > 0) Addstr1 = " and Flag not in "+Addstr1;




        SQLiteDatabase gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        try {


            // itemcode is aliased _id because a CursorAdapter needs a column of that name. When
            // Hscm or Qscm is 'Y', the column shows Sscm1 and Sscm2 divided by 2 or 4 and joined
            // by " + ", so integers 10 and 2 with Hscm 'Y' give "5 + 1"; otherwise it is empty.
            Cursor cursor = gsdb.rawQuery("  " +
                    "select itemcode as _id,item_name,item_pack,Scheme,Ascm1,Ascm2,Bscm1,Bscm2," +
                    "item_mrp," +
                    " case Hscm when 'Y' then (cast(Sscm1/2 as text)  || ' + ' || cast(Sscm2/2 as text)) else '' end as Hscm,case Qscm when 'Y' then (cast(Sscm1/4 as text)  || ' + ' || cast(Sscm2/4 as text)) else '' end as Qscm" +
                    ",Company_name,CompGroupName from itemdata " +
                    "where Scheme <>'' and status!='*' and MiscSettings not like '%DCONT%' " + Addstr1 + " " + Addstr + " order by item_name", null);

            if (cursor != null) {


                // changeCursor closes the previous cursor as it swaps in the new one.
                schemeItemAdapter.changeCursor(cursor);
            }

        } catch (Exception e) {
            // Errors are only logged, so the list keeps showing its previous cursor.
            appGlobal.appendLog(e);
        } finally {
            progressBar.dismiss();
        }
    }
    public void LoadSearch(String searchText)
    {
        ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setMessage("Loading Please wait...");
        progressBar.setIndeterminate(false);
        GlobalParameter appGlobal = ((GlobalParameter) getApplicationContext());
        String Addstr = GetMiscFlag();

        if (Addstr.length() > 0) Addstr = " and ( " + Addstr + " ) ";

        String Addstr1 = GetItemFlag();

        if (Addstr1.length() > 0) Addstr1 = " and Flag not in "+Addstr1;


        SQLiteDatabase gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        try {

            // trim_name is item_name with spaces and ( ) - . / % + removed. Hscm and Qscm here use
            // Round and default to '0' instead of an empty string.
            String wherecond = "itemcode as _id,item_name,item_mrp," +
                    "replace(replace(replace(replace(replace(replace(replace(replace(item_name,' ',''),'(',''),')',''),'-',''),'.',''),'/',''),'%',''),'+','')\n" +
                    "as trim_name,AScm1,Ascm2 ,Bscm1,Bscm2,item_pack,Scheme,item_mrp," +
                    " case Hscm when 'Y' then (Round(Sscm1/2,0)  || ' + ' || Round(Sscm2/2,0)) else '0' end as Hscm,\n" +
                    "case Qscm when 'Y' then Round(Sscm1/4,0) || ' + ' || Round(Sscm2/4,0) else '0' end as Qscm," +
                    "Company_name,CompGroupName from itemdata  where Scheme<>'' and status!='*' and  MiscSettings not like '%DCONT%' " + Addstr1 + "  " + Addstr + " and trimname like ?\n" +
                    "        order by item_name";
            // The search text is bound as a parameter with a trailing %, so the LIKE matches
            // values that start with it.
            Cursor cursor = gsdb.rawQuery("select " + wherecond, new String[]{searchText + "%"});
            if (cursor != null) {


                schemeItemAdapter.changeCursor(cursor);
            }

        } catch (Exception e) {
            appGlobal.appendLog(e);
        } finally {
            progressBar.dismiss();
        }

    }




    /**
     * Builds a condition that excludes items whose MiscSettings contains any ItemFlag entry; it
     * returns an empty string when there are none.
     */
    public String GetMiscFlag() {
        String Str = "";
        String lItemid = "";

        lItemid.replace(":", "");


        try {


            SQLiteDatabase gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            String sql = "SELECT * FROM Setting  ";


            Cursor cursor = gsdb.rawQuery(sql, null);

            String ItemFlag = "";
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    // Only the first Setting row is read; with no rows ItemFlag stays empty and no
                    // condition is produced.
                    ItemFlag = cursor.getString(cursor.getColumnIndex("ItemFlag"));
                }
            }

            String arraay[] = ItemFlag.split(",");
            for (int i = 0; i < arraay.length; i++) {
                String FlagID = arraay[i];
                if (FlagID.trim().length() > 0) {
                    // Blank entries are skipped, and sqlEscapeString turns each entry into a
                    // quoted SQL literal.
                    Str += "  INSTR(MiscSettings," + DatabaseUtils.sqlEscapeString(FlagID) + ") == 0 and";
                }
            }

            // Drops the trailing "and" left by the last entry.
            if (Str.length() > 0) Str = Str.substring(0, Str.length() - 3);
            cursor.close();
        } catch (Exception e) {

        }
        // After an exception, whatever had been built before it is still wrapped and returned; a
        // failure before the loop yields an empty string.
        if (Str.length() > 0) {
            Str = "(" + Str + ")";
        }


        return Str;

    }
    /**
     * Turns the same ItemFlag setting into a parenthesised list of quoted literals for a NOT IN
     * test, or an empty string when there are none.
     */
    public String GetItemFlag() {
        String Str = "";
        String lItemid = "";

        lItemid.replace(":", "");
        try {

            SQLiteDatabase gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            String sql = "SELECT * FROM Setting  ";


            Cursor cursor = gsdb.rawQuery(sql, null);

            String ItemFlag = "";
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    ItemFlag = cursor.getString(cursor.getColumnIndex("ItemFlag"));
                }
            }
            String   arraay[] = ItemFlag.split(",");
            for (int i = 0; i < arraay.length; i++) {
                String FlagID = arraay[i];
                if (FlagID.trim().length() > 0) Str += DatabaseUtils.sqlEscapeString(FlagID) + ",";
            }

            // Drops the trailing comma.
            if (Str.length() > 0) Str = Str.substring(0, Str.length() - 1);
            cursor.close();
        }
        catch(Exception e)
        {

        }
        if (Str.length() > 0) {
            Str = "(" + Str + ")";
        }

        return Str;
    }

}
