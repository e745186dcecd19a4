/*
 * Robolectric tests that drive the dashboard reached through the splash screen, with Login and
 * Setting rows written straight into the app database. Every test builds the dashboard through
 * dashboard(...). That helper inserts a supplier row, a salesman row and one Setting row, runs any
 * extra SQL, moves the clock past the splash delay, and takes the next started activity. The tests
 * then check header texts, values copied into the application's GlobalParameter, drawer item
 * visibility, and which activity each drawer item, menu item, report page or bell tap starts. They
 * read each intent from Robolectric's shadow of the dashboard. State shared across steps includes
 * the database from db(), the app() object and static fields on DashboardActivity and
 * SearchCustomerListActivity.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.teldalix.weborderapp.Classes.ReportCodeModel;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Relies on AppTest for the database, the application object, the clock and the view helpers used
 * here.
 */
public class DashboardTest extends AppTest {

    /**
     * The app's start after supplier and salesman login: the Login rows and the Setting row as the
     * logins store them (Rahul, code 11), then the splash routes to the dashboard.
     */
    private DashboardActivity dashboard(String showExpiry, String... sql) {
        // FirstActivity is set up before any row is written, and the clock is moved only after all
        // inserts, so the routing that follows the splash delay reads these rows.
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        SQLiteDatabase db = db();
        // Supplier row of type SL. Its UserId, not its SuppId, is what getSupplierID returns in
        // the first test.
        db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status) values ('Sunrise Pharma Distributors','pharma01','4521','SUNRISE01','SL','true')");
        // Salesman row of type SM with Status 'true'. Its Name fills the salesman text view, and
        // the logout test expects Status to turn 'false'.
        db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status,Altercode) values ('Rahul Sharma','11','rahul123','11','SM','true','11')");
        ContentValues cv = new ContentValues();
        cv.put("BalQtyType", "2");
        cv.put("ShowInactiveCustomer", "Y");
        cv.put("ShowAllCustomer", "2");
        // Entries are split by ';' and each has '#'-separated parts. The second entry becomes
        // ReportCodeModel index 1, with code 1003 and condition "b.OsAmt > 100".
        cv.put("ReportCode", "2001#2001#;1003#OS#b.OsAmt > 100");
        cv.put("NearExpiry", "30");
        cv.put("VisitDays", "Y");
        cv.put("CheckDeviceId", "N");
        cv.put("ShowCollection", "Y");
        // Chosen by the caller. "N" hides the batch-expiry drawer item in the first test, and "Y"
        // keeps it so the mode test can use it.
        cv.put("ShowExpiry", showExpiry);
        cv.put("AllowDM", "Y");
        db.insert("Setting", null, cv);
        // Extra statements run after the Setting insert and before the clock moves. This lets a
        // test add orders or rewrite the salesman row into a customer login.
        for (String statement : sql) db.execSQL(statement);
        // 3100 ms lets the splash's delayed routing run. The cast on the next line fails if
        // anything but the dashboard was started.
        idleFor(3100);
        return (DashboardActivity) next(first);
    }

    private static Intent started(Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next start in order,
        // and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Matches on the component class name, so only explicit intents pass.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void afterLoginShowsNamesOrdersAndTheStoredSession() {
        // one placed order of two lines, and a pending cart of another customer
        DashboardActivity da = dashboard("N",
                "insert into POrder(OrderNo,Acno,ItemCode,Qty,Tag) values (7,1001,'5001','2','X'),(7,1001,'5002','1','X'),(null,1002,'5003','4','P')",
                "insert into UpdateCustomerItem(SinkItemDate,SinkCustomerDate) values ('05-Mar-2024 10:15','05-Mar-2024 10:14')");
        GlobalParameter gp = app();
        // The application keeps the running dashboard instance in its da field.
        assertSame(da, gp.da);
        assertEquals("Sunrise Pharma Distributors", ((TextView) da.findViewById(R.id.companyname)).getText().toString());
        assertEquals("Rahul Sharma", DashboardActivity.mcompanySalesmantxtview.getText().toString());
        // The seed holds two X lines of order 7 for customer 1001 and one P line with no order
        // number for 1002. The dashboard must show 2 taken and 1 placed for those rows.
        assertEquals("2", DashboardActivity.mordertakenview.getText().toString());
        assertEquals("1", ((TextView) da.findViewById(R.id.orderplaced)).getText().toString());
        // The shown text matches SinkItemDate, which is one minute later than SinkCustomerDate in
        // the seed, so the assertion tells the two columns apart.
        assertEquals("Last Sync : 05-Mar-2024 10:15", ((TextView) da.findViewById(R.id.lastSyncDate)).getText().toString());

        assertEquals("pharma01", gp.getSupplierID());
        assertEquals("11", gp.getUserID());
        assertEquals("SM", gp.getUserType());
        assertEquals("2", gp.global_showallcustomer);
        assertEquals("Y", gp.global_showinactivecustomer);
        assertEquals("30", gp.global_NearExpiry);
        assertEquals("2", gp.global_BalQtyType);
        assertEquals("Y", gp.global_visitdays);
        // columns the login leaves empty keep their defaults
        assertEquals("N", gp.global_ConfirmOrder);
        assertEquals("B", gp.global_AUTOSCHEME);
        ReportCodeModel outstanding = gp.global_ReportCodeModel.get(1);
        assertEquals("1003", outstanding.getCode());
        assertEquals("b.OsAmt > 100", outstanding.getCondition());

        // ShowCollection and ShowDM "Y" show their items, ShowExpiry "N" hides batch expiry
        Menu drawer = ((NavigationView) da.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_collection).isVisible());
        assertTrue(drawer.findItem(R.id.nav_TotalCollection).isVisible());
        assertTrue(drawer.findItem(R.id.nav_delivery_management).isVisible());
        assertFalse(drawer.findItem(R.id.nav_expiry).isVisible());
    }

    @Test
    public void drawerAndMenuOpenEveryScreenInItsMode() {
        DashboardActivity da = dashboard("Y");
        Menu drawer = ((NavigationView) da.findViewById(R.id.nav_view)).getMenu();
        // Pairs each drawer id with the screen it must start. POrder is empty here, so order
        // history goes to the empty-history screen.
        Object[][] screens = {
                {R.id.nav_orderhistory, EmptyOrderHistoryActivity.class},
                {R.id.orderConfirm, OrderConfirmationActivity.class},
                {R.id.nav_itemscheme, ShowItemSchemeActivity.class},
                {R.id.nav_topcustomer, TopCustomerActivity.class},
                {R.id.nav_collection, CollectionActivity.class},
                {R.id.nav_TotalCollection, TodayCollectionActivity.class},
                {R.id.nav_pdc, CustomPDC.class},
                {R.id.nav_delivery_management, DeliveryCustomersListActiviy.class},
                {R.id.synchronize, SynchronizeView.class},
                {R.id.nav_manage, UserSettingActivity.class},
                {R.id.nav_log, LogViewer.class},
        };
        for (Object[] screen : screens) {
            // performIdentifierAction returns true only when the item's action was handled.
            assertTrue(drawer.performIdentifierAction((Integer) screen[0], 0));
            assertOpens((Class<?>) screen[1], started(da));
        }
        Object[][] menu = {
                {R.id.action_cart, CartItemCustomerActivity.class},
                {R.id.action_settings, web_settings.class},
                {R.id.action_versionhistory, VersionHistoryActivity.class},
                {R.id.action_importexport, ImportExportDBActivity.class},
        };
        for (Object[] screen : menu) {
            // These ids go through the options menu instead of the drawer.
            shadowOf(da).clickMenuItem((Integer) screen[0]);
            assertOpens((Class<?>) screen[1], started(da));
        }
        // with orders in POrder, order history shows them
        db().execSQL("insert into POrder(OrderNo,Acno,ItemCode,Qty,Tag) values (7,1001,'5001','2','X')");
        drawer.performIdentifierAction(R.id.nav_orderhistory, 0);
        assertOpens(CompleteOrderHistoryDetailsActivity.class, started(da));

        // the customer list's modes: each sets its flag, and the plain order path clears them
        GlobalParameter gp = app();
        // Each mode item sets its own flag and clears the one set before it. Tracking sets
        // order_tracking to 1, expiry sets global_BatchExpiry and resets tracking, and outstanding
        // sets rpt_flagOutstanding and resets expiry.
        drawer.performIdentifierAction(R.id.nav_orderTracking, 0);
        assertOpens(SearchCustomerListActivity.class, started(da));
        assertEquals(1, SearchCustomerListActivity.order_tracking);
        drawer.performIdentifierAction(R.id.nav_expiry, 0);
        assertEquals(1, gp.global_BatchExpiry);
        assertEquals(0, SearchCustomerListActivity.order_tracking);
        drawer.performIdentifierAction(R.id.outstanding, 0);
        assertEquals(1, gp.rpt_flagOutstanding);
        assertEquals(0, gp.global_BatchExpiry);
        // Plain order entry clears the outstanding flag, passes no CustomerLogin extra for a
        // salesman, and finishes the dashboard.
        clickText(root(da), "Order Entry");
        Intent order = started(da);
        assertOpens(SearchCustomerListActivity.class, order);
        assertEquals(0, gp.rpt_flagOutstanding);
        assertEquals(null, order.getStringExtra("CustomerLogin"));
        assertTrue(da.isFinishing());
    }

    @Test
    public void customerLoginOrdersThroughItsOwnCustomerList() {
        // Turns the salesman row into a customer login of type CL. Order Entry must then pass "CL"
        // as the CustomerLogin extra.
        DashboardActivity da = dashboard("Y", "update Login set Name='City Medicals',UserId='1001',UserType='CL' where UserType='SM'");
        clickText(root(da), "Order Entry");
        assertEquals("CL", started(da).getStringExtra("CustomerLogin"));
    }

    @Test
    public void reportPagesOpenTheirReports() {
        DashboardActivity da = dashboard("Y");
        ViewPager pager = da.findViewById(R.id.pager);
        // Each pair gives the text in a page's txtCode and the class its click must start, in
        // pager index order.
        String[][] pages = {
                {"Report Code 2000", SalesmanTargetReport.class.getName()},
                {"Report Code 2001", OutsatndingReport.class.getName()},
                {"Report Code 2002", CustomerDueListActivity.class.getName()},
                {"Report Code 2003", ShowItemSchemeActivity.class.getName()},
                {"Report Code 2004", TodayCollectionActivity.class.getName()},
        };
        for (int i = 0; i < pages.length; i++) {
            // ViewPager keeps only pages near the current one as children. Each page is made
            // current and given time to lay out before page() searches the children.
            pager.setCurrentItem(i, false);
            idleFor(100);
            page(pager, pages[i][0]).performClick();
            assertEquals(pages[i][1], started(da).getComponent().getClassName());
        }
    }

    /**
     * Searches only the pages currently attached to the pager and fails with an AssertionError if
     * none shows the code.
     */
    private static View page(ViewPager pager, String code) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (code.contentEquals(((TextView) page.findViewById(R.id.txtCode)).getText())) return page;
        }
        throw new AssertionError("no page shows " + code);
    }

    @Test
    public void logoutReturnsToSalesmanLoginAndTheNextStartStaysThere() {
        DashboardActivity da = dashboard("Y");
        ((NavigationView) da.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        assertOpens(SalesmanLoginActivity.class, started(da));
        try (Cursor c = db().rawQuery("select Status from Login where UserType='SM'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("false", c.getString(0));
        }
        // A fresh FirstActivity on the same database must route to salesman login once the splash
        // delay passes.
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idleFor(3100);
        assertOpens(SalesmanLoginActivity.class, started(first));
    }

    @Test
    public void bellCountsUnseenNotificationsAndOpensThem() throws Exception {
        DashboardActivity da = dashboard("Y");
        // Two rows have Seen '0' and one has '1', so the badge is expected to read 2.
        db().execSQL("insert into Notification(Title,Body,DateTime,Seen) values ('Scheme','New scheme','2024-03-05  10:00','0'),('Price','New rates','2024-03-05  11:00','0'),('Old','Read','2024-03-01  09:00','1')");
        // the push service calls it from its own thread
        Thread push = new Thread(da::updateNotification);
        push.start();
        push.join();
        View bell = ((Toolbar) da.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification).getActionView();
        TextView count = bell.findViewById(R.id.cart_badge);
        waitFor("the bell count", () -> "2".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, count.getVisibility());
        // The bell's action view handles the tap itself and opens the notification list.
        bell.performClick();
        assertOpens(NotificationActivity.class, started(da));
    }
}
