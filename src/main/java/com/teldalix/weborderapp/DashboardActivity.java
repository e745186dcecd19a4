package com.teldalix.weborderapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.teldalix.weborderapp.AdapterCollection.AdvertiseSwipeAdapter;
import com.teldalix.weborderapp.AdapterCollection.SwipePageAdapter;
import com.teldalix.weborderapp.Classes.AdvertisementModel;
import com.teldalix.weborderapp.Classes.PagerModel;
import com.teldalix.weborderapp.Classes.ReportCodeModel;

import java.util.ArrayList;

/**
 * The hub of the app: the order summary, the report pages, the ads, the notification bell, and
 * the drawer and menu that open every other screen. On every start it loads into GlobalParameter
 * what the logins set only in memory: the supplier and user from Login and the settings from the
 * Setting row.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so the cart can refresh the count and ItemDetailActivity can copy the supplier and
     * salesman names into each order line.
     */
    public static TextView mordertakenview, mcompanyHoldernametxtview, mcompanySalesmantxtview;
    private TextView morderplacedview, morderpendingview, mlastsyncview, mbadgeview;
    private SQLiteDatabase gsdb = null;
    private DrawerLayout mdrawer;
    private NavigationView mnavigationview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        gp.da = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mdrawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mdrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mdrawer.addDrawerListener(toggle);
        toggle.syncState();
        mnavigationview = findViewById(R.id.nav_view);
        mnavigationview.setNavigationItemSelectedListener(this);

        mordertakenview = findViewById(R.id.ordertaken);
        morderplacedview = findViewById(R.id.orderplaced);
        morderpendingview = findViewById(R.id.orderpending);
        mcompanyHoldernametxtview = findViewById(R.id.companyname);
        mcompanySalesmantxtview = findViewById(R.id.salesmanname);
        mlastsyncview = findViewById(R.id.lastSyncDate);

        try {
            gsdb = openOrCreateDatabase("TeldaLixDatabase.db", MODE_PRIVATE, null);
            getLoginInformation();
            getSetting();
            getLastSyncDate();
        } catch (Exception ex) {
            gp.appendLog(ex);
            Toast.makeText(getApplicationContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        // Collection, batch expiry and delivery show only when the settings allow them.
        Menu menu = mnavigationview.getMenu();
        menu.findItem(R.id.nav_collection).setVisible(gp.global_ShowCollection.equals("Y"));
        menu.findItem(R.id.nav_TotalCollection).setVisible(gp.global_ShowCollection.equals("Y"));
        menu.findItem(R.id.nav_expiry).setVisible(gp.global_ShowExpiry.equals("Y"));
        menu.findItem(R.id.nav_delivery_management).setVisible(gp.global_AllowDM.equals("Y"));

        setPages();
    }

    /**
     * The counts change while other screens are open, so they are read again on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderSummary();
        updateNotification();
    }

    /**
     * The supplier from the 'SL' row and the user from the first 'SM' or 'CL' row.
     */
    private void getLoginInformation() {
        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        Cursor cursor = gsdb.rawQuery("SELECT * FROM Login where UserType='SL' ", null);
        if (cursor.moveToFirst()) {
            gp.setSupplierID(cursor.getString(cursor.getColumnIndex("UserId")));
            gp.setSupplierName(cursor.getString(cursor.getColumnIndex("Name")));
        }
        cursor.close();
        cursor = gsdb.rawQuery("SELECT * FROM Login where UserType='SM' or UserType='CL' ", null);
        if (cursor.moveToFirst()) {
            gp.setUserID(cursor.getString(cursor.getColumnIndex("UserId")));
            gp.setUserType(cursor.getString(cursor.getColumnIndex("UserType")));
            gp.setUserName(cursor.getString(cursor.getColumnIndex("Name")));
        }
        cursor.close();
        gp.MultiGodownValue = getSharedPreferences("MySharedPref", MODE_PRIVATE).getString("multi_godown", gp.MultiGodownValue);
        mcompanyHoldernametxtview.setText(gp.getSupplierName());
        mcompanySalesmantxtview.setText(gp.getUserName());
    }

    /**
     * Every setting the login stores in the Setting row, into the global that the screens read. A
     * column the login left empty keeps the global's default.
     */
    private void getSetting() {
        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        Cursor c = gsdb.rawQuery("SELECT * FROM Setting", null);
        if (c.moveToFirst()) {
            gp.global_BalQtyType = setting(c, "BalQtyType", gp.global_BalQtyType);
            gp.global_itemsch = setting(c, "ItemScm", gp.global_itemsch);
            gp.global_showinactivecustomer = setting(c, "ShowInactiveCustomer", gp.global_showinactivecustomer);
            gp.global_showinactiveitem = setting(c, "ShowInactiveItem", gp.global_showinactiveitem);
            gp.global_showallcustomer = setting(c, "ShowAllCustomer", gp.global_showallcustomer);
            gp.global_ReportCode = setting(c, "ReportCode", gp.global_ReportCode);
            gp.global_showfree = setting(c, "AllowFreeQty", gp.global_showfree);
            gp.DlExpiryAllow = setting(c, "DlExpiryAllow", gp.DlExpiryAllow);
            gp.LockDetailAllow = setting(c, "LockDetailAllow", gp.LockDetailAllow);
            gp.AndroidVersion = setting(c, "AndroidVersion", gp.AndroidVersion);
            gp.global_Allowed = setting(c, "Allowed", gp.global_Allowed);
            gp.global_ConfirmOrder = setting(c, "ConfirmOrder", gp.global_ConfirmOrder);
            gp.global_NearExpiry = setting(c, "NearExpiry", gp.global_NearExpiry);
            gp.global_AUTOSCHEME = setting(c, "AUTOSCHEME", gp.global_AUTOSCHEME);
            gp.global_ALLOWDIS = setting(c, "ALLOWDIS", gp.global_ALLOWDIS);
            gp.global_visitdays = setting(c, "VisitDays", gp.global_visitdays);
            gp.global_CheckDeviceId = setting(c, "CheckDeviceId", gp.global_CheckDeviceId);
            gp.global_ShowCollection = setting(c, "ShowCollection", gp.global_ShowCollection);
            gp.global_ShowExpiry = setting(c, "ShowExpiry", gp.global_ShowExpiry);
            gp.global_AllowSMS = setting(c, "AllowSMS", gp.global_AllowSMS);
            gp.global_AllowDM = setting(c, "AllowDM", gp.global_AllowDM);
            gp.global_ManufactureType = setting(c, "MfgType", gp.global_ManufactureType);
            gp.global_showalldue = setting(c, "ShowAllDue", gp.global_showalldue);
            gp.global_itemsearchVariable = setting(c, "ItemSearch", gp.global_itemsearchVariable);
        }
        c.close();
        // ReportCode (the server's ShowReports) holds report entries "Code#CustomCode#Condition"
        // separated by ';'. The outstanding and due-list paths add the "1003" condition to their
        // queries.
        gp.global_ReportCodeModel.clear();
        for (String entry : gp.global_ReportCode.split(";")) {
            String[] part = entry.split("#", -1);
            if (part.length == 3) {
                gp.global_ReportCodeModel.add(new ReportCodeModel(part[0].trim(), part[1].trim(), part[2].trim()));
            }
        }
    }

    private String setting(Cursor c, String column, String value) {
        String stored = c.getString(c.getColumnIndex(column));
        return stored == null ? value : stored;
    }

    /**
     * The sync stores its dates in UpdateCustomerItem; the item date is shown, else the customer
     * date.
     */
    private void getLastSyncDate() {
        Cursor c = gsdb.rawQuery("select coalesce(SinkItemDate, SinkCustomerDate) from UpdateCustomerItem", null);
        if (c.moveToLast() && c.getString(0) != null) {
            mlastsyncview.setText("Last Sync : " + c.getString(0));
        }
        c.close();
    }

    /**
     * Orders taken are the placed orders (Tag 'X', one per order number) and the customers with a
     * pending cart (Tag 'P'), counted as NewCheckBillDetailsActivity.getOrder counts them.
     */
    public void getOrderSummary() {
        try {
            int placed = getCount("select Count(distinct(OrderNo)) from POrder where Tag='X'");
            int pending = getCount("select Count(distinct(Acno)) from POrder where Tag='P'");
            mordertakenview.setText(String.valueOf(placed + pending));
            morderplacedview.setText(String.valueOf(placed));
            morderpendingview.setText(String.valueOf(pending));
        } catch (Exception ex) {
            GlobalParameter gp = (GlobalParameter) getApplicationContext();
            gp.appendLog(ex);
            Toast.makeText(getApplicationContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The report pages (their IDs are the ones GlobalParameter.GetActivityName knows) and the ads.
     */
    private void setPages() {
        Drawable type = ContextCompat.getDrawable(this, R.drawable.report);
        ArrayList<PagerModel> pm = new ArrayList<>();
        pm.add(new PagerModel("2000", "Salesman Target", "Target and achievement of the month", ContextCompat.getDrawable(this, R.drawable.salestarget), type));
        pm.add(new PagerModel("2001", "Outstanding", "Outstanding bills of the customer", ContextCompat.getDrawable(this, R.drawable.outstanding_report), type));
        pm.add(new PagerModel("2002", "Customer Due List", "Due bills of the customers", ContextCompat.getDrawable(this, R.drawable.creditlist), type));
        pm.add(new PagerModel("2003", "Item Schemes", "Items with their schemes", ContextCompat.getDrawable(this, R.drawable.itemscheme), type));
        pm.add(new PagerModel("2004", "Collection", "Today's collections", ContextCompat.getDrawable(this, R.drawable.collection_icon), type));
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new SwipePageAdapter(this, pm, this));

        int[] advt = {R.drawable.advt1, R.drawable.advt2, R.drawable.advt3, R.drawable.advt4, R.drawable.advt5, R.drawable.advt6};
        ArrayList<AdvertisementModel> am = new ArrayList<>();
        for (int id : advt) {
            am.add(new AdvertisementModel(ContextCompat.getDrawable(this, id)));
        }
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new AdvertiseSwipeAdapter(this, am, this));
    }

    /**
     * A tap on a report page opens the screen GlobalParameter names for its ID; an ID it does not
     * know opens nothing.
     */
    public void CallBackPageViewer(String id) {
        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        String activity = gp.GetActivityName(id);
        if (activity.equals("")) {
            return;
        }
        try {
            startActivity(new Intent(this, Class.forName(getPackageName() + "." + activity)));
        } catch (Exception ex) {
            gp.appendLog(ex);
            Toast.makeText(getApplicationContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The bell shows how many notifications are unseen. The push service calls this from its own
     * thread, so the count is read and shown on the UI thread.
     */
    public void updateNotification() {
        runOnUiThread(() -> {
            try {
                int count = getCount("select count(*) from Notification where Seen='0'");
                if (mbadgeview != null) {
                    mbadgeview.setText(String.valueOf(count));
                    mbadgeview.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                }
            } catch (Exception ex) {
                GlobalParameter gp = (GlobalParameter) getApplicationContext();
                gp.appendLog(ex);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        final MenuItem bell = menu.findItem(R.id.action_notification);
        View actionView = bell.getActionView();
        mbadgeview = actionView.findViewById(R.id.cart_badge);
        actionView.setOnClickListener(v -> onOptionsItemSelected(bell));
        updateNotification();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return openScreen(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mdrawer.closeDrawer(GravityCompat.START);
        return openScreen(item.getItemId());
    }

    /**
     * The plain order path: the customer list with every mode flag cleared.
     */
    public void OrderEntry(View view) {
        openCustomerList(0, 0, 0);
    }

    /**
     * The customer list serves new orders, order tracking, batch expiry and the outstanding report;
     * the flag of the chosen mode is set and the others cleared. Its Back opens a new dashboard, so
     * this one closes.
     */
    private void openCustomerList(int orderTracking, int batchExpiry, int outstanding) {
        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        SearchCustomerListActivity.order_tracking = orderTracking;
        gp.global_BatchExpiry = batchExpiry;
        gp.rpt_flagOutstanding = outstanding;
        Intent intent = new Intent(this, SearchCustomerListActivity.class);
        if ("CL".equals(gp.getUserType())) {
            intent.putExtra("CustomerLogin", gp.getUserType());
        }
        startActivity(intent);
        finish();
    }

    private boolean openScreen(int id) {
        Class<?> screen = null;
        switch (id) {
            case R.id.nav_orderTracking:
                openCustomerList(1, 0, 0);
                return true;
            case R.id.nav_expiry:
                openCustomerList(0, 1, 0);
                return true;
            case R.id.outstanding:
                openCustomerList(0, 0, 1);
                return true;
            case R.id.logout:
                logout();
                return true;
            case R.id.nav_orderhistory:
                screen = getCount("select count(*) from POrder") == 0 ? EmptyOrderHistoryActivity.class : CompleteOrderHistoryDetailsActivity.class;
                break;
            case R.id.orderConfirm:
                screen = OrderConfirmationActivity.class;
                break;
            case R.id.nav_itemscheme:
                screen = ShowItemSchemeActivity.class;
                break;
            case R.id.nav_topcustomer:
                screen = TopCustomerActivity.class;
                break;
            case R.id.nav_collection:
                screen = CollectionActivity.class;
                break;
            case R.id.nav_TotalCollection:
                screen = TodayCollectionActivity.class;
                break;
            case R.id.nav_pdc:
                screen = CustomPDC.class;
                break;
            case R.id.nav_delivery_management:
                screen = DeliveryCustomersListActiviy.class;
                break;
            case R.id.synchronize:
                screen = SynchronizeView.class;
                break;
            case R.id.nav_manage:
                screen = UserSettingActivity.class;
                break;
            case R.id.nav_log:
                screen = LogViewer.class;
                break;
            case R.id.action_notification:
                screen = NotificationActivity.class;
                break;
            case R.id.action_cart:
                screen = CartItemCustomerActivity.class;
                break;
            case R.id.action_settings:
                screen = web_settings.class;
                break;
            case R.id.action_versionhistory:
                screen = VersionHistoryActivity.class;
                break;
            case R.id.action_importexport:
                screen = ImportExportDBActivity.class;
                break;
        }
        if (screen == null) {
            return false;
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    private int getCount(String sql) {
        int count = 0;
        Cursor c = gsdb.rawQuery(sql, null);
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    /**
     * The user's Login row stays, marked 'false', so the next start goes to the salesman login.
     */
    private void logout() {
        GlobalParameter gp = (GlobalParameter) getApplicationContext();
        try {
            gsdb.execSQL("update Login set Status='false' where UserType='SM' or UserType='CL'");
            startActivity(new Intent(getApplicationContext(), SalesmanLoginActivity.class));
            finishAffinity();
        } catch (Exception ex) {
            gp.appendLog(ex);
            Toast.makeText(getApplicationContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (mdrawer.isDrawerOpen(GravityCompat.START)) {
            mdrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
