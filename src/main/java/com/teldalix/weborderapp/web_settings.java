/*
 * Shows the app's stored web settings and the logged-in customer and salesman on one screen, and
 * can share a picture of that screen. onCreate opens the local SQLite database and reads names
 * from the Login table. It then turns the settings query into SettingsModel rows, which a
 * SettingsAdapter shows in the ListView. The share menu item calls takeScreenshot, which walks the
 * root layout with GetViews and DrawList, collecting part bitmaps and their total height in the
 * shared bmps and allitemsheight fields, then stacks them into one image stored in MediaStore for
 * an ACTION_SEND chooser. UpdateAlertAsyncTask reloads the same list off the main thread and
 * refreshes the adapter afterwards.
 */
package com.teldalix.weborderapp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.SettingsAdapter;
import com.teldalix.weborderapp.Classes.SettingsModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class web_settings extends AppCompatActivity {
    private ListView mList;
    /**
     * Opened in onCreate and read by both query methods, so it must be set before
     * getCompanyAndSalesMan or LoadWebSettings runs.
     */
    private SQLiteDatabase gsdb = null;
    /**
     * Holds the text of the last settings query that LoadWebSettings built and ran.
     */
    public String selectQueryitem;
    /**
     * Backing list for the settings rows; LoadWebSettings clears and refills it, and this same
     * list object is passed to the adapter in onCreate.
     */
    private ArrayList<SettingsModel> mArrayList = new ArrayList<>();
    /**
     * True only while an UpdateAlertAsyncTask is between onPreExecute and onPostExecute.
     */
    private Boolean mIsUpdateCheckup = false;
    public String mCustomerName, mSalesMan, mSalesManAlterCode, mSalesManCode;
    TextView CustomerName, SalesMan;
private SettingsAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_settings);

        // Must come before the two loaders below, which query through gsdb.
        gsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        mList = (ListView) findViewById(R.id.settingweblist);
        mList.setDividerHeight(0);

        // Fills the name fields before the TextViews read them; if a query finds no row the field
        // stays null and Java string concatenation shows it as null, e.g. "null (null) (null)".
        getCompanyAndSalesMan();

        LoadWebSettings();
        CustomerName = (TextView) findViewById(R.id.customername);
        SalesMan = (TextView) findViewById(R.id.salesmanname);
        CustomerName.setText(mCustomerName);
        // Joins name, alter code and supplier id, e.g. "Name (A1) (105)".
        SalesMan.setText(mSalesMan + " (" + mSalesManAlterCode + ") (" + mSalesManCode + ")");

        // Created after LoadWebSettings so the adapter starts with the filled list.
        adapter=new SettingsAdapter(this,mArrayList);

        mList.setAdapter(adapter);


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Reuses the report menu and hides its parameter and refresh items, so share is the item
        // this screen handles.
        menuInflater.inflate(R.menu.menu_report, menu);
        menu.findItem(R.id.reportParameter).setVisible(false);
        menu.findItem(R.id.reportRefresh).setVisible(false);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.reportShare) {

                // bmpUri is the MediaStore entry for the stitched capture; the read-permission
                // flag lets the receiving app open it.
                Uri bmpUri = takeScreenshot();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(bmpUri, getContentResolver().getType(bmpUri));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "My Web Setting");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    final GlobalParameter GP = (GlobalParameter) getApplicationContext();
                    GP.appendLog(e);
                    Toast.makeText(getApplicationContext(), GP.getErrorToastMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // Items other than share fall through to the default handling.
            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            final GlobalParameter GP = (GlobalParameter) getApplicationContext();
            GP.appendLog(e);
            Toast.makeText(getApplicationContext(), GP.getErrorToastMessage(),
                    Toast.LENGTH_SHORT).show();
            return true;
        }

    }

    public void getCompanyAndSalesMan() {
        Cursor cursor = null;
        try {


            // Each lookup has its own try, so a failed customer query still lets the salesman
            // query run.
            try {
                //Company Details
                cursor = gsdb.rawQuery("SELECT * FROM Login where UserType='SL' and altercode is null", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mCustomerName = cursor.getString(cursor.getColumnIndex("Name"));
                    }
                }
            } catch (Exception lCompEx) {
                final GlobalParameter GP = (GlobalParameter) getApplicationContext();
                GP.appendLog(lCompEx);
                Toast.makeText(getApplicationContext(), GP.getErrorToastMessage(),
                        Toast.LENGTH_SHORT).show();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            try {
                //Salesman Details
                cursor = gsdb.rawQuery("SELECT  Name,Altercode,SuppId FROM Login where UserType='SM' or UserType='CL'", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mSalesMan = cursor.getString(cursor.getColumnIndex("Name"));
                        mSalesManAlterCode = cursor.getString(cursor.getColumnIndex("Altercode"));
                        mSalesManCode = cursor.getString(cursor.getColumnIndex("SuppId"));
                    }

                }
            } catch (Exception lSaleEx) {
                final GlobalParameter GP = (GlobalParameter) getApplicationContext();
                GP.appendLog(lSaleEx);
                Toast.makeText(getApplicationContext(), GP.getErrorToastMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Rebuilds mArrayList from the setting table. Each UNION ALL branch reads from setting and
     * emits one labelled row per setting row, so one setting row yields 25 entries and an empty
     * table leaves the list empty. Errors are logged and toasted, keeping whatever rows were added
     * before the failure.
     */
    void LoadWebSettings() {
        Cursor cursor = null;
        try {
            // Clearing first keeps repeated calls, such as the one from UpdateAlertAsyncTask, from
            // duplicating rows.
            mArrayList.clear();


            // CASE branches turn flags into text, e.g. balqtytype=1 gives Enabled and anything
            // else Disabled. Custom Filter maps 1, 2 and 3 to three filter names and any other
            // value to NULL. Subscription gives MAX when noorder is 0; for OfflineMaxOrdno 12 and
            // noorder 50 it gives "Trial 12/50". The Item, Customer, License and Others rows carry
            // an empty description. Column names come from the first branch of a UNION ALL, so
            // later aliases do not change what getColumnIndex finds. No ORDER BY is applied.
            selectQueryitem = "select * from (\n" +
                    "select 'Item' as [SettingName],'' as [SettingDescription], 0 as Button from setting\n" +
                    "union all\n" +
                    "select 'Show Quantity' as [SettingName],case when balqtytype=1 then 'Enabled' else 'Disabled' end as [SettingDescription], 1 as Button from setting\n" +
                    "union all\n" +
                    "select 'Item Scheme' as [SettingName],case when itemscm='Y' then 'Enabled' else 'Disabled' end  as [SettingDescription], 2 as Button from setting\n" +
                    "union all\n" +
                    "select 'Free Quantity' as [SettingName],case when allowfreeqty=1 then 'Enabled' else 'Disabled' end as [SettingDescription], 3 as Button from setting\n" +
                    "union all\n" +
                    "select 'Show Inactive Item' as [SettingName],case when showinactiveitem='Y' then 'Enabled' else 'Disabled' end  as [SettingDescription], 4 as Button from setting\n" +
                    "union all\n" +
                    "select 'Customer' as [SettingName],'' as [SettingDescription], 5 as Button from setting\n" +
                    "union all\n" +
                    "select 'Show Inactive Customer' as [SettingName],case when showinactivecustomer='Y' then 'Enabled' else 'Disabled' end  as [SettingDescription], 6 as Button from setting\n" +
                    "union all\n" +
                    "select 'Custom Filter' as [SettingName],case when showallcustomer=1 then 'All Customer' when showallcustomer=2 then 'Sales Man Wise' when showallcustomer=3 then 'Alter Code Wise' end as [SettingDescription],7 as Button from setting\n" +
                    "union all\n" +
                    "select 'Near Expiry' as [SettingName],cast(nearExpiry as text)||' Days' as [Setting Description], 8 as Button from setting\n" +
                    "union all\n" +
                    "select 'DL Expiry' as [SettingName],case when dlexpiryallow='Y' then 'Enabled' when dlexpiryallow='N' then 'Disabled' " +
                    "when dlexpiryallow='A' then 'Allow Lock' end as [SettingDescription], 9 as Button from setting\n" +
                    "union all\n" +
                    "select 'Lock Details Allow' as [SettingName],case when lockdetailallow='Y' then 'Enabled' when lockdetailallow='N' then 'Disabled'  when lockdetailallow='A' then 'Allow After Lock' end as [SettingDescription], 10 as Button from setting\n" +
                    "union all\n" +
                    "select 'Confirm Order' as [SettingName],case when confirmorder='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 11 as Button from setting\n" +
                    "union all\n" +
                    "select 'Change Customer' as [SettingName],case when ChangeCustomer='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 12 as Button from setting\n" +
                    "union all\n" +
                    "select 'Visit Days' as [SettingName],case when VisitDays='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 13 as Button from setting\n" +
                    "union all\n" +
                    "select 'License' as [SettingName],'' as [SettingDescription], 14 as Button from setting\n" +
                    "union all\n" +
                    "select 'Subscription' as [SettingName],case when noorder=0 then 'MAX' when noorder > 0 then 'Trial '  || OfflineMaxOrdno || '/' || noorder end as [SettingDescription], 15 as Button from setting\n" +
                    "union all\n" +
                    "select 'Validity' as [SettingName],validity as [SettingDescription], 16 as Button from setting\n" +
                    "union all\n" +
                    "select 'Others' as [SettingName],'' as [SettingDescription], 17 as Button from setting\n" +
                    "union all\n" +
                    "select 'AllowDiscount' as [SettingName],case when ALLOWDIS='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 18 as Button from setting\n" +
                    "union all\n" +
                    "select 'AUTO SCHEME' as [SettingName], case when AUTOSCHEME='F' then 'Forward' else 'Backward' end as [SettingDescription], 19 as Button from setting\n" +
                    "union all\n" +
                    "select 'Device ID' as [SettingName],case when CheckDeviceId='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 20 as Button from setting\n" +
                    "union all\n" +
                    "select 'Collection' as [SettingName],case when ShowCollection='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 21 as Button from setting\n" +
                    "union all\n" +
                    "select 'Expiry' as [SettingName],case when ShowExpiry='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 22 as Button from setting\n" +
                    "union all\n" +
                    "select 'Allow SMS' as [SettingName],case when AllowSMS='Y' then 'Enabled' else 'Disabled' end as [SettingDescription], 23 as Button from setting\n" +
                    "union all\n" +
                    "select 'Body of SMS' as [SettingName],SMSBody as [SettingDescription], 22 as Button from setting\n" +
                    ") as t ";

            cursor = gsdb.rawQuery(selectQueryitem, null);

            if (cursor != null) {
                // moveToFirst is false on an empty result, so the list stays empty.
                if (cursor.moveToFirst()) {
                    do {
                        // Passing values
                        String SettingName = cursor.getString(cursor.getColumnIndex("SettingName"));
                        String SettingDescription = cursor.getString(cursor.getColumnIndex("SettingDescription"));
                        // Button is the numeric code set per branch of the query, from 0 to 23,
                        // and is stored in each SettingsModel.
                        int Button = cursor.getInt(cursor.getColumnIndex("Button"));

                        // Fetching the values in form of array list
                        SettingsModel SetModel = new SettingsModel(SettingName, SettingDescription, Button);
                        mArrayList.add(SetModel);

                    } while (cursor.moveToNext());
                    cursor.close();

                }
            }

        } catch (Exception gsiEx) {
            final GlobalParameter GP = (GlobalParameter) getApplicationContext();
            GP.appendLog(gsiEx);
            Toast.makeText(getApplicationContext(), GP.getErrorToastMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shared by GetViews and DrawList during one capture: bmps holds the part bitmaps from top to
     * bottom and allitemsheight their summed heights in pixels.
     */
    int allitemsheight = 0;
    List<Bitmap> bmps = new ArrayList<Bitmap>();

    /**
     * Stitches the collected parts into one bitmap as wide as the root layout and as tall as
     * allitemsheight, drawing each part directly below the previous one. For example, a 120-pixel
     * header and three 80-pixel rows give a 360-pixel image with parts at y 0, 120, 200 and 280.
     * The result is saved through getImageUri. Any Throwable, including running out of memory,
     * prints its trace, closes the activity and yields null.
     */
    private Uri takeScreenshot() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // Start from a clean capture each time
            bmps.clear();
            allitemsheight = 0;
            LinearLayout llview = (LinearLayout) findViewById(R.id.rootview1);
            GetViews(llview);

            Bitmap bitmap = Bitmap.createBitmap(llview.getMeasuredWidth(), allitemsheight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint pnt = new Paint();
            int iheight = 0;
            for (int i = 0; i < bmps.size(); i++) {
                Bitmap bmp = bmps.get(i);
                canvas.drawBitmap(bmp, 0, iheight, pnt);
                iheight += bmp.getHeight();

                // Each part is recycled right after drawing; only the stitched bitmap is needed
                // afterwards.
                bmp.recycle();
            }

            return getImageUri(getApplicationContext(), bitmap, "WebSetting");

        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
        return null;
    }

    /**
     * Reloads the settings list in the background; mIsUpdateCheckup marks the time between start
     * and finish.
     */
    public class UpdateAlertAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            mIsUpdateCheckup = true;
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                 // Runs the query and refills mArrayList on the worker thread. The adapter is only
                 // told in onPostExecute, which runs on the UI thread.
                 LoadWebSettings();

            } catch (Exception lOutputEx) {
                lOutputEx.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(final String result) {

            adapter.notifyDataSetChanged();
            mIsUpdateCheckup = false;
        }
    }
  /**
   * Writes the bitmap into the device image store with mImage as its title, then turns the path
   * string that insertImage returns into a Uri.
   */
  public Uri getImageUri(Context inContext, Bitmap inImage, String mImage) {
String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, mImage , "Web Setting Image");
return Uri.parse(path);
}
  /**
   * Walks llview's children in order. A non-empty LinearLayout whose direct children include no
   * ListView is captured whole, and a ListView is drawn row by row through DrawList. Other views
   * and empty LinearLayouts add nothing. Returning true only reports a ListView that is a direct
   * child, and finding one ends the walk over that layout's remaining children.
   */
  public Boolean GetViews(LinearLayout llview){
    int childCount = llview.getChildCount();
    for(int i=0; i<childCount; i++)
    {
        View v = llview.getChildAt(i);
        if(v instanceof LinearLayout){
            LinearLayout ll = (LinearLayout) v;
            if(ll.getChildCount()>0)
            {
                Boolean listFound = GetViews(ll);
                // When the nested layout held a list directly, its other children were already
                // captured one by one, so capturing it whole is skipped.
                if(listFound != true)
                {
                    v.setDrawingCacheEnabled(true);
                    v.buildDrawingCache();
                    // A copy: the view keeps its cache, and the capture recycles each part.
                    Bitmap b = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                    bmps.add(b);
                    allitemsheight += v.getMeasuredHeight();
                }
            }
        }
        else if (v instanceof ListView)
        {
            ListView lv = (ListView) v;
            DrawList(lv);
            return true;
        }
    }
    return false;
}

  /**
   * Renders every adapter row, not only those on screen. It asks the adapter for a fresh view at
   * each position, measures and lays it out, takes its drawing cache and appends it to bmps in
   * position order.
   */
  public void DrawList(ListView lv){
      ListAdapter adapter = lv.getAdapter();
      int  itemscount = adapter.getCount();
      for (int i = 0; i < itemscount; i++) {
          View item= adapter.getView(i, null, lv);
          //Measure child
          item.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
          item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
          item.setDrawingCacheEnabled(true);
          item.buildDrawingCache();
          Bitmap b = item.getDrawingCache();
          bmps.add(b);
          allitemsheight += item.getMeasuredHeight();
      }
  }
}
