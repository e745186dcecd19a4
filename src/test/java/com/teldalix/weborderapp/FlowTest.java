/*
 * Drives the app end to end under Robolectric along the paths a user takes, against the test
 * server: two logins, synchronizing, taking and placing orders, tracking, collections, reports,
 * delivery, expiry entry and the dashboard's utility screens. Each test starts from loggedIn or
 * its own pair of login calls, and most run syncEverything first because later screens read the
 * data the sync stored. The helpers drawer, menu, tap and login each fire one UI action and return
 * the activity it started, so a test chains from screen to screen. Server checks count the
 * requests of a kind before an action and then read the request at that index, so earlier requests
 * from the same run are skipped.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldalix.weborderapp.Classes.PlaceNum;
import com.teldalix.weborderapp.Util.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The jobs joined as a person meets them, from the app's start against the replacement server. */
@Config(qualifiers = "h1400dp")
public class FlowTest extends AppTest {

    /**
     * Fills the id and password fields of the given screen and taps Login, then returns the
     * activity that was started. The wait only proves that some activity was started, so callers
     * assert its type themselves.
     */
    private static Activity login(Activity screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.userid)).setText(id);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        clickText(root(screen), "Login");
        // Peeking leaves the started intent queued instead of removing it, so it is still there
        // when next(screen) runs.
        waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** Start, supplier login, salesman login: the dashboard. */
    protected DashboardActivity loggedIn() {
        // The first login uses the supplier credentials and leads to the salesman login screen.
        // The second login, as the salesman, leads to the dashboard.
        Activity salesmanLogin = login(startApp(), "pharma01", "4521");
        assertTrue(salesmanLogin instanceof SalesmanLoginActivity);
        Activity dashboard = login(salesmanLogin, "rahul", "rahul123");
        assertTrue(dashboard instanceof DashboardActivity);
        return (DashboardActivity) dashboard;
    }

    /** The dashboard's synchronize, everything selected. */
    protected void syncEverything(DashboardActivity dashboard) {
        Activity sync = drawer(dashboard, R.id.synchronize);
        assertTrue(sync instanceof SynchronizeView);
        idleFor(100);
        clickText(root(sync), "Select All");
        idleFor(100);
        clickText(root(sync), "Synchronize");
        // The end of the sync is recognised only by its completion toast, so a sync that ends
        // without showing that toast never satisfies this wait.
        waitFor("the sync to end", () -> "Synchronization Completed".equals(lastToast()));
    }

    /**
     * After login the dashboard shows both the supplier's name and the salesman's name. After a
     * sync, the Order Entry list holds this salesman's customers and leaves out a customer that
     * belongs to another salesman.
     */
    @Test
    public void loginSyncAndTheCustomerListShowsTheSalesmansCustomers() {
        DashboardActivity dashboard = loggedIn();
        List<String> shown = texts(root(dashboard));
        assertTrue(shown.toString(), shown.contains("Sunrise Pharma Distributors") && shown.contains("Rahul Sharma"));
        syncEverything(dashboard);

        clickText(root(dashboard), "Order Entry");
        Activity customers = next(dashboard);
        // The test waits for one known customer to appear before it reads the whole list, because
        // the rows may not be filled in yet.
        waitFor("the customer list", () -> texts(root(customers)).contains("Apollo Medicals"));
        List<String> listed = texts(root(customers));
        assertTrue(listed.toString(), listed.containsAll(List.of("Wellness Chemist", "Krishna Medical Stores")));
        assertFalse("another salesman's customer: " + listed, listed.contains("Shree Ganesh Pharma"));

        // Launching again after login goes straight to the dashboard, so the login must have been
        // kept between launches.
        assertTrue(startApp() instanceof DashboardActivity);
    }

    // ---- shared helpers for the jobs reached from the dashboard ----

    private static String daysAgo(int days) {
        // The text comes out as a two-digit day, an English month abbreviation and a four-digit
        // year, the same form the due list and outstanding report print. substring(3) drops the
        // day and its hyphen, leaving month and year for comparison.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
    }

    /** A drawer item of the dashboard, and the screen it asked for. */
    private static Activity drawer(DashboardActivity dashboard, int item) {
        // performIdentifierAction returns true only when the item was handled. An id missing from
        // the navigation menu therefore fails here instead of later in next.
        assertTrue(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0));
        return next(dashboard);
    }

    /** A toolbar menu item of the dashboard, and the screen it asked for. */
    private static Activity menu(DashboardActivity dashboard, int item) {
        // clickMenuItem goes through the activity's options-menu handling, and the assertion
        // requires that the item was handled.
        assertTrue(shadowOf(dashboard).clickMenuItem(item));
        return next(dashboard);
    }

    /** Taps the row that shows this text, and the screen it asked for. */
    private static Activity tap(Activity screen, int listId, String text) {
        tapRow(screen, listId, text);
        return next(screen);
    }

    /**
     * Waits until the list has an adapter and some row contains the text, then clicks the first
     * row that matches. The click passes the list's own item id, so the click listener gets the
     * same arguments as from a real tap.
     */
    private static void tapRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        waitFor(text + " in the list", () -> list.getAdapter() != null && rows(list).stream().anyMatch(r -> r.contains(text)));
        int position = 0;
        while (!rows(list).get(position).contains(text)) position++;
        // getView with a null convertView builds a fresh view for the row instead of using an
        // on-screen child, so the click also works for a row that is not laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idleFor(100);
    }

    // ---- issues 7, 8 and 10: an order taken, placed, in the history and the top customers ----

    private static void order(Activity items, String name, String qty) {
        tapRow(items, R.id.listview, name);
        // Tapping an item row opens a quantity dialog. The latest dialog is the one that tap
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.itemval)).setText(qty);
        dialog.findViewById(R.id.addcart).performClick();
        idleFor(300);
    }

    private static Activity cart(Activity items) {
        // Calls onOptionsItemSelected directly with a RoboMenuItem instead of going through an
        // inflated menu. A true result means the item screen handled the cart action.
        assertTrue(items.onOptionsItemSelected(new RoboMenuItem(R.id.action_item_cardview)));
        return next(items);
    }

    private static void placeOrder(Activity cart) {
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        // Placing an order first asks for confirmation. The positive button accepts it, and the
        // success toast marks the end of the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the upload", () -> "Order Placed Successfully".equals(lastToast()));
    }

    /**
     * Two lines are ordered for customer 1001, and one of them is raised once in the cart. After
     * the order is placed, the server's order lines must match the local order. A second customer
     * then gets an order that is not placed, and the history tabs and top customers must reflect
     * both.
     */
    @Test
    public void orderIsTakenPlacedAndShownInHistoryAndTopCustomers() {
        DashboardActivity dashboard = loggedIn();
        syncEverything(dashboard);
        clickText(root(dashboard), "Order Entry");
        Activity customers = next(dashboard);
        tapRow(customers, R.id.listview, "Apollo Medicals");
        // Tapping a customer opens a confirming dialog. Its OK button leads on to the item list.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        Activity items = next(customers);
        order(items, "Paracetamol 500 Tab", "4");
        order(items, "Amoxicillin 250 Cap", "12");

        Activity cart = cart(items);
        // The increment button on the first item's cart row raises its quantity from 4 to 5. That
        // is why the expected server line below reads 5001x5.
        row((ListView) cart.findViewById(R.id.listview), "Paracetamol 500 Tab").findViewById(R.id.buttoninc).performClick();
        placeOrder(cart);
        String orderNo;
        // Each order line has its own row, so distinct reduces them to the one order number that
        // identifies the placed order on the server.
        try (Cursor c = db().rawQuery("select distinct OrderNo from POrder where Acno=1001 and Tag='X'", null)) {
            assertTrue(c.moveToFirst());
            orderNo = c.getString(0);
        }
        List<String> held = new ArrayList<>();
        server.rows("orderLines", "OrderNo", orderNo).forEach(line -> held.add(
                line.getAsJsonObject().get("Itemc").getAsString() + "x" + line.getAsJsonObject().get("Qty").getAsString()));
        // Sorting by natural order makes the comparison independent of the order in which the
        // server returns lines: "5001x5" sorts before "5002x12".
        held.sort(null);
        assertEquals(List.of("5001x5", "5002x12"), held);

        // back in the customer list, a second customer's order stays pending
        tapRow(customers, R.id.listview, "Wellness Chemist");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // This cart is never placed, so the history must still show this second customer's order
        // apart from the placed one.
        order(next(customers), "Cetirizine 10 Tab", "6");

        Activity history = drawer(dashboard, R.id.nav_orderhistory);
        assertTrue(history instanceof CompleteOrderHistoryDetailsActivity);
        ViewPager tabs = history.findViewById(R.id.pager);
        List<String> shown = new ArrayList<>();
        // Only tabs 1 and 2 are checked. Each page's fragment is obtained through instantiateItem
        // for its position, and the test waits until its view exists before reading the expandable
        // list.
        for (int tab = 1; tab <= 2; tab++) {
            tabs.setCurrentItem(tab, false);
            idleFor(100);
            Fragment page = (Fragment) tabs.getAdapter().instantiateItem(tabs, tab);
            waitFor("tab " + tab, () -> page.getView() != null);
            ExpandableListAdapter groups = ((ExpandableListView) page.getView().findViewById(R.id.lvExp)).getExpandableListAdapter();
            // Each entry pairs the tab's group count with the first group's company name. For
            // example, one group for customer 1001 gives "1 " followed by that customer's name.
            shown.add(groups.getGroupCount() + " " + ((PlaceNum) groups.getGroup(0)).getCompanyname());
        }
        assertEquals(List.of("1 Apollo Medicals", "1 Wellness Chemist"), shown);

        Activity top = drawer(dashboard, R.id.nav_topcustomer);
        // The first row of top customers must be customer 1001 with one order. The placed order
        // counts, and the pending one on the other tab apparently does not.
        assertTrue(rows(top.findViewById(R.id.listview)).get(0).startsWith("Apollo Medicals Code:  1001 Orders:  1"));
    }

    // ---- job 9: a customer login orders for itself, with the server's settings ----

    /** Order Entry: the customer login's list, which holds its own customer alone. */
    private static Activity customerList(DashboardActivity dashboard) {
        clickText(root(dashboard), "Order Entry");
        Activity customers = next(dashboard);
        ListView list = customers.findViewById(R.id.listview);
        // The condition waits only for a non-empty adapter. The next assertion then requires
        // exactly one row, the login's own customer.
        waitFor("the customer list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> listed = rows(list);
        assertTrue(listed.toString(), listed.size() == 1 && listed.get(0).contains("Apollo Medicals"));
        return customers;
    }

    @Test
    public void customerLoginDownloadsListsItsOwnCustomerAndPlacesAnOrder() {
        // Here the second login uses a customer's credentials instead of the salesman's. The cast
        // assumes the dashboard opens and fails with a ClassCastException if it does not.
        DashboardActivity dashboard = (DashboardActivity) login(login(startApp(), "pharma01", "4521"), "cust1001", "c1001");
        // Counting earlier getcustomerinfo requests makes get(asked) the request sent when the
        // list opened, and its lCode must be this customer's code, 1001.
        int asked = server.received("getcustomerinfo").size();
        customerList(dashboard);
        assertEquals("1001", server.received("getcustomerinfo").get(asked).getAsJsonObject().get("lCode").getAsString());

        syncEverything(dashboard);
        Activity customers = customerList(dashboard);
        tapRow(customers, R.id.listview, "Apollo Medicals");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        Activity items = next(customers);
        order(items, "Paracetamol 500 Tab", "3");
        // The count is taken before placing, so get(uploads) below is this order's upload. Its
        // first line must carry account 1001, item 5001 and quantity 3.
        int uploads = server.received("UploadAppOrder").size();
        placeOrder(cart(items));
        JsonObject line = server.received("UploadAppOrder").get(uploads).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(List.of("1001", "5001", "3"), List.of(line.get("Acno").getAsString(), line.get("Itemc").getAsString(), line.get("Qty").getAsString()));
    }

    // ---- issue 8: order tracking ----

    @Test
    public void trackingFromTheDashboardShowsTheCustomersSyncedRowsLatestFirst() {
        // The tracking list is reached through the drawer's customer list. It must show exactly
        // two synced rows for customer 1001: today's billed order first, then yesterday's pending
        // one with amount 0.
        DashboardActivity dashboard = loggedIn();
        syncEverything(dashboard);
        Activity customers = drawer(dashboard, R.id.nav_orderTracking);
        Activity tracking = tap(customers, R.id.listview, "Apollo Medicals");
        assertTrue(tracking instanceof OrderTrackingActivity);
        List<String> shown = rows(tracking.findViewById(R.id.order_tracking_listview));
        // Tracking prints dates as dd/MM/yyyy, unlike the day-month-name-year form used by the due
        // list and outstanding report.
        DateTimeFormatter shownDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        assertEquals(List.of("SB/130 " + LocalDate.now().format(shownDate) + " Order No:  5521 6200 Billed",
                "/ " + LocalDate.now().minusDays(1).format(shownDate) + " Order No:  5530 0 Pending"), shown);
    }

    // ---- issue 9: collection and today's collections ----

    @Test
    public void chequeCollectionAgainstTwoSyncedBillsUploadsAndIsListedToday() {
        // A customer is chosen by typing code 1001 into the report-parameter dialog. Its bills 101
        // and 115 then appear, and both are paid with one cheque.
        DashboardActivity dashboard = loggedIn();
        syncEverything(dashboard);
        Activity screen = drawer(dashboard, R.id.nav_collection);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.reportParameter));
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pick.findViewById(R.id.txtAlterCode)).setText("1001");
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(texts(root(screen)).containsAll(List.of("Apollo Medicals", "101", "115")));

        clickText(root(screen), "Cheque");
        ((EditText) screen.findViewById(R.id.etChequeNo)).setText("654321");
        ((EditText) screen.findViewById(R.id.etBank)).setText("HDFC Bank");
        screen.findViewById(R.id.ivCalendar).performClick();
        idleFor(100);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ListView bills = screen.findViewById(R.id.lvlist);
        // getChildAt needs both bill rows to be laid out. The tall h1400dp screen in the class's
        // @Config leaves room for them.
        for (int i = 0; i < 2; i++) {
            bills.getChildAt(i).findViewById(R.id.chkmain).performClick();
            idleFor(100);
        }
        // Ticking both bills fills in the amount entered as their sum: 12500 + 4800 = 17300.
        assertEquals("17300", text(screen, R.id.etAmountEntered));

        int before = server.received("Androidcreatepayment").size();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.upload));
        // The collection screen finishing is the sign that the upload has ended.
        waitFor("the upload", screen::isFinishing);
        JsonArray lines = server.received("Androidcreatepayment").get(before).getAsJsonArray();
        List<String> paid = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            paid.add(line.get("Vno").getAsString() + ":" + line.get("Amt").getAsString());
            assertEquals("1001", line.get("Acno").getAsString());
            assertEquals("654321", line.get("Chqno").getAsString());
            // Every uploaded line repeats the whole cheque amount. Amt carries each bill's own
            // share, checked below.
            assertEquals("17300", line.get("ChqAmt").getAsString());
        }
        // Comparing as sets ignores the order of the uploaded lines.
        assertEquals(Set.of("101:12500", "115:4800"), new HashSet<>(paid));

        Activity today = drawer(dashboard, R.id.nav_TotalCollection);
        ((Spinner) today.findViewById(R.id.selected_date)).setSelection(1);
        idleFor(100);
        // The day's totals split by mode, so the cheque payment adds nothing to cash.
        assertEquals("0", text(today, R.id.cash));
        assertEquals("17300", text(today, R.id.cheque));
        assertTrue(texts(root(today)).containsAll(List.of("Apollo Medicals", "HDFC Bank", "654321")));
    }

    // ---- issue 10: reports ----

    @Test
    public void reportsFromTheDashboardShowTheServersFigures() {
        DashboardActivity dashboard = loggedIn();
        syncEverything(dashboard);
        ViewPager pages = dashboard.findViewById(R.id.pager);

        // salesman target: Rahul's sales less returns of this month, against his 150000
        pages.setCurrentItem(0, false);
        idleFor(100);
        page(pages, "2000").performClick();
        Activity target = next(dashboard);
        // The fixed part comes to 6200 + 3500 - 1200 = 8500. The loop adds each dated sale whose
        // month and year match today's. For example, on the 10th of a month the sale 5 days back
        // adds 4800, while the one 20 days back falls in the previous month and is skipped.
        double achieved = 6200 + 3500 - 1200;
        for (int[] sale : new int[][]{{20, 12500}, {5, 4800}, {45, 8000}, {40, 6000}}) {
            if (daysAgo(sale[0]).substring(3).equals(daysAgo(0).substring(3))) achieved += sale[1];
        }
        // Formatting with two decimals and an English locale matches the screen's text, for
        // example 8500 becomes "8500.00".
        String expected = String.format(Locale.ENGLISH, "%.2f", achieved);
        waitFor("the month's figures", () -> expected.equals(text(target, R.id.achieved)));
        assertEquals("150000.00", text(target, R.id.target));

        // due list: the salesman's customers with bills, oldest first
        pages.setCurrentItem(2, false);
        idleFor(100);
        page(pages, "2002").performClick();
        Activity due = next(dashboard);
        ListView dueList = due.findViewById(R.id.table);
        waitFor("the due list", () -> dueList.getAdapter().getCount() > 0);
        List<String> customers = rows(dueList);
        assertEquals(customers.toString(), 3, customers.size());
        // The due list is ordered oldest due first. Each row ends with its due date and its age in
        // days, such as 95 for the bill due 95 days ago.
        assertTrue(customers.get(0), customers.get(0).startsWith("Krishna Medical Stores 1004") && customers.get(0).endsWith("Due Date :" + daysAgo(95) + " Age :95"));
        assertTrue(customers.get(1), customers.get(1).startsWith("Wellness Chemist 1002") && customers.get(1).endsWith("Age :45"));
        assertTrue(customers.get(2), customers.get(2).startsWith("Apollo Medicals 1001") && customers.get(2).endsWith("Age :20"));

        // outstanding: through the customer list in its outstanding mode
        Activity customerList = drawer(dashboard, R.id.outstanding);
        Activity outstanding = tap(customerList, R.id.listview, "Apollo Medicals");
        assertTrue(outstanding instanceof OutsatndingReport);
        assertEquals("Apollo Medicals (1001)", text(outstanding, R.id.CustomerNameCode));
        // The outstanding total is the sum of the two unpaid bills: 12500 + 4800 = 17300.00.
        assertEquals("Outstanding :17300.00", text(outstanding, R.id.outstandingamt));
        List<String> owed = rows(outstanding.findViewById(R.id.list));
        assertEquals(owed.toString(), 2, owed.size());
        // Bill amounts appear with a rupee sign and thousands grouping, and the first row also
        // shows the invoice date, 20 days back.
        assertTrue(owed.get(0), owed.get(0).startsWith("#101 ₹ 12,500.00 Invoice Date: " + daysAgo(20)));
        assertTrue(owed.get(1), owed.get(1).startsWith("#115 ₹ 4,800.00"));
    }

    /**
     * Searches only the pager's current child views, matching the page whose code text reads
     * "Report Code " plus the given code. A page that is not among the children raises
     * AssertionError.
     */
    private static View page(ViewPager pager, String code) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (("Report Code " + code).contentEquals(((TextView) page.findViewById(R.id.txtCode)).getText())) return page;
        }
        throw new AssertionError("no page shows " + code);
    }

    // ---- issue 11: delivery and batch expiry ----

    @Test
    public void deliveryWithPhotoAndBatchExpiryEntryUpload() {
        DashboardActivity dashboard = loggedIn();
        syncEverything(dashboard);
        Activity deliveries = drawer(dashboard, R.id.nav_delivery_management);
        Activity bills = tap(deliveries, R.id.listview, "Apollo Medicals");
        // Bills for customer 1001 appear on the delivery screen. Only the first one is ticked for
        // delivery.
        assertTrue(texts(root(bills)).containsAll(List.of("SB-130", "SB-115")));
        ((ListView) bills.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.chkbill).performClick();
        idleFor(100);
        // Camera permission is granted first, because the next lines expect Take Photo to start
        // the camera intent at once.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        clickText(root(bills), "Take Photo");
        ShadowActivity.IntentForResult camera = shadowOf(bills).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result returns an 8×8 bitmap under the "data" extra, where ACTION_IMAGE_CAPTURE
        // without an output file puts its thumbnail.
        shadowOf(bills).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ((EditText) bills.findViewById(R.id.et_no_boxes)).setText("1");
        int delivered = server.received("uploaddelivery_android").size();
        clickText(root(bills), "Upload");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delivery upload", () -> server.received("uploaddelivery_android").size() > delivered);
        JsonObject bill = server.received("uploaddelivery_android").get(delivered).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("1001", bill.get("Acno").getAsString());
        assertEquals("DC", bill.get("Stage").getAsString());
        // The uploaded bill carries the photo in DLImage, so an empty value would mean the
        // captured image did not reach the upload.
        assertFalse(bill.get("DLImage").getAsString().isEmpty());
        // Success is shown as the message of a new alert dialog, not as a toast.
        waitFor("the answer", () -> "Delivery Placed Successfully !".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // Expiry entry goes from customer to item to batch list. Raising the first batch once
        // sends a quantity of 1 for item 5001.
        Activity customers = drawer(dashboard, R.id.nav_expiry);
        Activity items = tap(customers, R.id.listview, "Apollo Medicals");
        assertTrue(items instanceof CustomItemList);
        Activity batches = tap(items, R.id.custom_item_listview, "Paracetamol 500 Tab");
        assertTrue(texts(root(batches)).containsAll(List.of("PC2401", "PC2402")));
        ((ListView) batches.findViewById(R.id.BatchExp_lvw)).getChildAt(0).findViewById(R.id.buttoninc).performClick();
        int expiries = server.received("UploadCustExpiry").size();
        batches.onOptionsItemSelected(new RoboMenuItem(R.id.upload));
        // The batch screen finishing is the sign that the expiry upload has ended.
        waitFor("the expiry upload", batches::isFinishing);
        assertEquals("Expiry Uploaded.", lastToast());
        JsonObject line = server.received("UploadCustExpiry").get(expiries).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(List.of("1001", "5001", "1"), List.of(line.get("Acno").getAsString(), line.get("Itemc").getAsString(), line.get("Qty").getAsString()));
    }

    // ---- issue 12: settings, log, notifications, version history, backup ----

    @Test
    public void dashboardScreensForSettingsLogPushHistoryAndBackupDoTheirJobs() {
        DashboardActivity dashboard = loggedIn();

        // The settings list must show the values from the server, including expiry days, the
        // free-quantity switch, the subscription and its validity.
        Activity settings = menu(dashboard, R.id.action_settings);
        List<String> listed = rows(settings.findViewById(R.id.settingweblist));
        assertTrue(listed.toString(), listed.containsAll(List.of("Near Expiry 90 Days", "Free Quantity Enabled ON/OFF", "Subscription MAX", "Validity 31-Dec-2030")));

        // The nanoTime suffix makes the marker unique, so a match in the log view can only come
        // from this run's entry.
        String marker = "flow-error-" + System.nanoTime();
        app().appendLog(new IllegalStateException(marker));
        Activity log = drawer(dashboard, R.id.nav_log);
        waitFor("the log", () -> text(log, R.id.LogTextView).contains(marker));

        // The message goes straight into the service's onMessageReceived, just as a delivered push
        // would, and must raise the dashboard bell's badge to 1.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("server@fcm").addData("title", "New scheme").addData("body", "10+1 on 5001").build());
        // The bell is the notification menu item's custom action view, which holds the badge.
        View bell = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification).getActionView();
        TextView count = bell.findViewById(R.id.cart_badge);
        waitFor("the bell", () -> "1".contentEquals(count.getText()));
        bell.performClick();
        Activity notifications = next(dashboard);
        assertTrue(notifications instanceof NotificationActivity);
        // The regex removes everything from a space followed by four digits and a hyphen up to the
        // closing bracket, which takes off the row's trailing timestamp. " 5001" stays because no
        // hyphen follows its digits.
        assertEquals("[New scheme 10+1 on 5001]", rows(notifications.findViewById(R.id.list)).toString().replaceAll(" \\d{4}-.*]", "]"));

        Activity versions = menu(dashboard, R.id.action_versionhistory);
        assertTrue(((ListView) versions.findViewById(R.id.table)).getAdapter().getCount() > 0);

        Activity backup = menu(dashboard, R.id.action_importexport);
        clickText(root(backup), "Backup");
        // The backup's result is reported as the message of an alert dialog.
        assertEquals("Status :OK", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
