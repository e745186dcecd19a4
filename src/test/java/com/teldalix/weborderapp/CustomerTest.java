/*
 * Covers a salesman's customer screens: the list with its search, visit-day filter and logout, the
 * tap's credit and lock checks, the inactive prompt, a failing customer download, customer info
 * with its three reports, the picker and moving a pending order to another customer. salesman()
 * seeds the tables after FirstActivity has built the schema but before its splash delay runs, then
 * follows the route to the dashboard. customerList opens the list and waits until two readings
 * agree, because the list loads on its own thread. The row helpers draw rows through the adapter
 * rather than reading laid-out children. The tests then check started intents, dialogs and the
 * rows written to CustomerOnClick, Login and POrder.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Customers (jobs 7 to 10 and 17): the list, its search and visit-day filter, the tap and long
 * press, customer info and its reports, the picker, the customer-login download and the change
 * of customer of a pending order. The data is seeded as the sync stores it from the server.
 */
public class CustomerTest extends AppTest {

    /** Salesman 11's customers (1003 inactive, 1004 locked and over its credit), and 12's. */
    private static final Object[][] CUSTOMERS = {
            {"APOLLO MEDICALS", "1001", "", 11, "12 Market Road", "Near Bus Stand", "Pune", "9822000101", 0, 50000, "", "N", ""},
            {"BALAJI PHARMACY", "1002", "", 11, "4 Station Road", "", "Pune", "9822000102", 0, 50000, "", "N", ""},
            {"CITY CHEMISTS", "1003", "*", 11, "9 Camp", "Shivaji Nagar", "Pune", "9822000103", 0, 0, "", "N", ""},
            {"DHANVANTARI MEDICAL STORE", "1004", "", 11, "77 FC Road", "", "Pune", "9822000104", 0, 1000, "BLK", "Y", "Payment overdue"},
            {"LIFELINE DRUGS", "1005", "", 12, "1 MG Road", "", "Nashik", "9822000105", 0, 0, "", "N", ""},
            {"METRO MEDICOS", "1006", "", 12, "2 MG Road", "", "Nashik", "9822000106", 0, 0, "", "N", ""},
    };

    /**
     * The app's start with the schema made, the supplier and salesman 11 logged in and the data
     * seeded; returns the dashboard the start routes to. The settings the dashboard loads into
     * the globals are set as the server's setting rows give them.
     */
    private Activity salesman() {
        // Building FirstActivity creates the schema; its splash has not yet run, so the rows
        // inserted next are in place when it decides where to go.
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        SQLiteDatabase db = db();
        db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status) values ('Sunrise Pharma Distributors','pharma01','4521','SUNRISE01','SL','true')");
        // The salesman's Login row (UserType SM); the logout test later expects its Status to
        // become "false".
        db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status,Altercode) values ('Rahul Sharma','11','x','11','SM','true','11')");
        db.execSQL("insert into Setting(ShowAllCustomer,ShowInactiveCustomer,CustomerFlag,ReportCode) values ('2','N','BLK','1003##')");
        // Area 21 and route 31 are the codes every seeded customer gets, so customer info can show
        // Kothrud and Route A.
        db.execSQL("insert into Master(Code,Name,Altercode,Slcd) values (11,'Rahul Sharma','11','SM'),(12,'Vikram Rao','12','SM'),(21,'Kothrud','K01','AR'),(31,'Route A','R01','RT')");
        for (Object[] c : CUSTOMERS) {
            // TrimName is the name with its spaces removed, Altercode repeats Acno, and CITY
            // repeats Address2. For 1004, MiscSettings BLK matches Setting's CustomerFlag and
            // LockStatus is Y.
            db.execSQL("insert into CustomerData(Customer_name,Acno,Status,Sman,Address,Address1,Address2,Mobile,Telephone,Telephone1,"
                            + "CrLimitLock,MaxOsAmt,MiscSettings,LockStatus,LockReason,TrimName,Altercode,Slcd,CITY,Area,Route,Dis,DLExpiry,Email,GSTNo,VisitDays) "
                            + "values (?,?,?,?,?,?,?,?,'','',?,?,?,?,?,replace(?,' ',''),?,'CL',?,21,31,0,'31-Dec-2030','','27AAA0000A1Z5','')",
                    new Object[]{c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[0], c[1], c[6]});
        }
        // Customer 1001 owes 1500 + 800 = 2300. Bill 502 shows a balance of 800 on 1000, and
        // 1004's 5000 is above its MaxOsAmt of 1000.
        db.execSQL("insert into OutStanding(Acno,Vtype,Vno,Vdt,OsAmt,AcAmt,Sman) values (1001,'SB',501,'05-Mar-2024',1500,1500,11),(1001,'SB',502,'10-Apr-2024',800,1000,11),(1004,'SB',601,'05-Jan-2024',5000,5000,11)");
        // The only post-dated cheque, 2500 for 1001; the tap passes it on as PdcAmt "2500.00".
        db.execSQL("insert into PDC(Acno,AlterCode,Customer_name,Vno,Vdt,Chqno,Chqdt,Amount,Sman) values (1001,'1001','APOLLO MEDICALS',71,'15-Mar-2024','CHQ123456','30-Apr-2024',2500,11)");
        // The two bills the Sales report lists; another is added later to test refresh.
        db.execSQL("insert into SaleDet(Acno,Vtype,Vdt,Vno,Amt,Sman) values ('1001','SB','05-Mar-2024',501,1500,11),('1001','SB','10-Apr-2024',502,1000,11)");
        // Gives customer info its "Billed" tracking line.
        db.execSQL("insert into Tracking(Acno,CustOrdNo,Vdt,Amt,Remarks,UID) values ('1001','7','12-Apr-2024','2450.00','Billed','EsAnd11')");
        GlobalParameter app = app();
        // Set directly as the dashboard would load them: salesman 11's customers only, inactive
        // ones hidden and no visit-day filter.
        app.global_showallcustomer = "2";
        app.global_showinactivecustomer = "N";
        app.global_visitdays = "N";
        app.LockDetailAllow = "Y";
        app.DlExpiryAllow = "Y";
        app.global_NearExpiry = "30";
        // Runs the splash's delay so it starts the next screen.
        idleFor(3100);
        Activity dashboard = next(first);
        assertTrue(dashboard instanceof DashboardActivity);
        return dashboard;
    }

    /** Opens the customer list as the dashboard does, and waits for it to load. */
    private SearchCustomerListActivity customerList(Activity from, Intent intent) {
        // setClass keeps whatever extras the caller already put on the intent.
        intent.setClass(from, SearchCustomerListActivity.class);
        SearchCustomerListActivity list = (SearchCustomerListActivity) launch(intent);
        // The list loads on a thread of its own: wait until two looks at it agree.
        List<List<String>> seen = new ArrayList<>(List.of(List.of()));
        waitFor("the customer list", () -> {
            List<String> now;
            // Reading the adapter while the loader thread changes it can throw; that reading
            // counts as empty.
            try {
                now = names(list);
            } catch (RuntimeException e) {
                now = List.of();
            }
            // An empty reading never counts as settled, so this helper cannot open a list expected
            // to stay empty; the failing-download test uses launch instead.
            boolean settled = !now.isEmpty() && now.equals(seen.get(0));
            seen.set(0, now);
            return settled;
        });
        return list;
    }

    private static ListView listOf(Activity activity) {
        // The picker screen's list has its own id.
        return activity.findViewById(activity instanceof CustomerSearch ? R.id.listviewSearchCustomer : R.id.listview);
    }

    /** The first text (the name) of every row the list's adapter draws. */
    private static List<String> names(Activity activity) {
        ListView list = listOf(activity);
        List<String> names = new ArrayList<>();
        // With no adapter yet, the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // The first visible text of a row is the customer's name, or the no-match message.
            names.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return names;
    }

    private static View row(Activity activity, String name) {
        ListView list = listOf(activity);
        int position = names(activity).indexOf(name);
        assertTrue(name + " is not listed", position >= 0);
        // A fresh row from the adapter; its position goes in the tag so tap can pass it to the
        // click.
        View row = list.getAdapter().getView(position, null, list);
        row.setTag(R.id.listview, position);
        return row;
    }

    private static void tap(Activity activity, String name) {
        View row = row(activity, name);
        listOf(activity).performItemClick(row, (Integer) row.getTag(R.id.listview), 0);
    }

    private static void search(Activity activity, String text) {
        ((SearchView) activity.findViewById(R.id.search)).setQuery(text, false);
    }

    /** Clicks the dialog's positive button; the dialog hands the click on through the looper. */
    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click reaches the listener only through the looper, so one millisecond is idled.
        idleFor(1);
    }

    /**
     * Row 0 is the header; each inner list holds one row's cells in order.
     */
    private static List<List<String>> table(Activity report) {
        TableLayout table = report.findViewById(R.id.reportTable);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            TableRow row = (TableRow) table.getChildAt(i);
            for (int c = 0; c < row.getChildCount(); c++) cells.add(((TextView) row.getChildAt(c)).getText().toString());
            rows.add(cells);
        }
        return rows;
    }

    @Test
    public void listShowsTheSalesmansActiveCustomersByVisitDayAndLogsOut() {
        Activity dashboard = salesman();
        SearchCustomerListActivity list = customerList(dashboard, new Intent());
        // Customer 1003 is inactive and hidden, and 1005 and 1006 belong to salesman 12.
        assertEquals(List.of("APOLLO MEDICALS", "BALAJI PHARMACY", "DHANVANTARI MEDICAL STORE"), names(list));
        assertEquals("Total Customers = 3", ((TextView) list.findViewById(R.id.totalcustomer)).getText().toString());
        // The list joins the three address lines with commas.
        assertTrue(texts(row(list, "APOLLO MEDICALS")).contains("12 Market Road,Near Bus Stand,Pune"));

        // Visit days are numbered Monday 1 to Sunday 7; today's customers and those with no day show.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        db().execSQL("update CustomerData set VisitDays=? where Acno='1001'", new Object[]{String.valueOf(today)});
        // today % 7 + 1 is tomorrow, wrapping 7 to 1, so 1002 drops out while 1004, with no visit
        // day, stays.
        db().execSQL("update CustomerData set VisitDays=? where Acno='1002'", new Object[]{String.valueOf(today % 7 + 1)});
        app().global_visitdays = "Y";
        list = customerList(dashboard, new Intent());
        assertEquals(List.of("APOLLO MEDICALS", "DHANVANTARI MEDICAL STORE"), names(list));
        // Choosing every day in the filter dialog brings all three back.
        shadowOf(list).clickMenuItem(R.id.customer_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        clickText(filter.getWindow().getDecorView(), "Select All");
        clickText(filter.getWindow().getDecorView(), "Set");
        SearchCustomerListActivity shown = list;
        // The list reloads on its thread, so this waits for the count rather than checking once.
        waitFor("every day's customers", () -> names(shown).size() == 3);

        shadowOf(list).clickMenuItem(R.id.logout);
        // Logout asks first; confirming clears the salesman's login and goes to salesman login.
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SalesmanLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        try (Cursor c = db().rawQuery("select Status from Login where UserType='SM'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("false", c.getString(0));
        }
    }

    @Test
    public void searchFindsByNameCodeOrMobileAndTellsOfNoMatch() {
        SearchCustomerListActivity list = customerList(salesman(), new Intent());
        search(list, "balaji");
        // Name search ignores case.
        assertEquals(List.of("BALAJI PHARMACY"), names(list));
        search(list, "1004");
        assertEquals(List.of("DHANVANTARI MEDICAL STORE"), names(list));
        search(list, "9822000101");
        assertEquals(List.of("APOLLO MEDICALS"), names(list));
        search(list, "lifeline");
        // 1005 belongs to salesman 12, so the list shows one placeholder row instead of matches.
        assertEquals(List.of("Customer not found"), names(list));
        tap(list, "Customer not found");
        // Tapping the placeholder starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void tapPassesTheCreditCheckToTheItemScreen() {
        SearchCustomerListActivity list = customerList(salesman(), new Intent());
        tap(list, "APOLLO MEDICALS");
        Dialog lock = ShadowDialog.getLatestDialog();
        // The credit dialog shows the customer's MaxOsAmt.
        assertTrue(texts(lock.getWindow().getDecorView()).contains("50000.00"));
        clickText(lock.getWindow().getDecorView(), "OK");
        assertFalse(lock.isShowing());
        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("2500.00", item.getStringExtra("PdcAmt"));
        // 1500 + 800 of 1001's OutStanding rows.
        assertEquals("2300.00", item.getStringExtra("OutStanding"));
        try (Cursor c = db().rawQuery("select customername, Acno, Address from CustomerOnClick", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("APOLLO MEDICALS", c.getString(0));
            assertEquals("1001", c.getString(1));
            // Unlike the list, the saved address joins the three lines with no separator.
            assertEquals("12 Market RoadNear Bus StandPune", c.getString(2));
        }
    }

    @Test
    public void lockedCustomerOverItsCreditIsStoppedAndInactiveIsAskedFor() {
        Activity dashboard = salesman();
        SearchCustomerListActivity list = customerList(dashboard, new Intent());
        assertFalse(names(list).contains("CITY CHEMISTS"));
        // The lock icon shows for 1004, whose LockStatus is Y.
        assertEquals(View.VISIBLE, row(list, "DHANVANTARI MEDICAL STORE").findViewById(R.id.orderlock).getVisibility());
        tap(list, "DHANVANTARI MEDICAL STORE");
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(texts(lock.getWindow().getDecorView()).contains("Payment overdue"));
        clickText(lock.getWindow().getDecorView(), "OK");
        assertFalse(lock.isShowing());
        // The lock reason is shown and no screen starts.
        assertNull(shadowOf(list).getNextStartedActivity());

        // Shown when the settings include inactive customers; an order for one needs a yes.
        app().global_showinactivecustomer = "Y";
        // A fresh list, since the setting is read when the list loads.
        list = customerList(dashboard, new Intent());
        assertEquals(Color.RED, ((TextView) row(list, "CITY CHEMISTS").findViewById(R.id.customername)).getCurrentTextColor());
        tap(list, "CITY CHEMISTS");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getTitle().toString().contains("not Active"));
        // After the yes the usual credit dialog follows, and 1003 has already been written as the
        // chosen customer.
        yes(ask);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Actual"));
        try (Cursor c = db().rawQuery("select Acno, Address from CustomerOnClick", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1003", c.getString(0));
            assertEquals("9 CampShivaji NagarPune", c.getString(1));
        }
    }

    @Test
    public void customerLoginDownloadThatFailsLeavesTheListEmpty() throws InterruptedException {
        Activity dashboard = salesman();
        // With no stored customers, the CustomerLogin extra makes the list fetch them from
        // getcustomerinfo.
        db().execSQL("delete from CustomerData");
        // Off a device the HTTP client catches what the answer's handler throws and prints it.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Captures what the HTTP client prints, so a NullPointerException in the answer's handler
        // shows up.
        System.setErr(new PrintStream(printed, true));
        server.fail("getcustomerinfo", 500);
        try {
            Activity list = launch(new Intent(dashboard, SearchCustomerListActivity.class).putExtra("CustomerLogin", "SM"));
            // The log line shows the failed answer has been handled.
            waitFor("the download's answer", () -> !ShadowLog.getLogsForTag("response===outstanding").isEmpty());
            // Real time for any work the handler started to finish before the checks.
            Thread.sleep(300);
            assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
            assertEquals("Total Customers = 0", ((TextView) list.findViewById(R.id.totalcustomer)).getText().toString());
        } finally {
            // Both restored even if an assertion fails, since the server and System.err are
            // shared.
            server.fail("getcustomerinfo", 0);
            System.setErr(err);
        }
    }

    @Test
    public void longPressOpensInfoWhoseThreeReportsShowTheCustomersRows() {
        SearchCustomerListActivity list = customerList(salesman(), new Intent());
        View row = row(list, "APOLLO MEDICALS");
        ListView listView = listOf(list);
        // Calls the long-press listener directly with the adapter's row and its position.
        listView.getOnItemLongClickListener().onItemLongClick(listView, row, (Integer) row.getTag(R.id.listview), 0);
        Activity info = next(list);
        assertTrue(info instanceof CustomerInfoActivity);
        // Info loads in the background; the outstanding total shows once it has loaded.
        waitFor("the customer's info", () -> texts(root(info)).contains("2300.00"));
        List<String> shown = texts(root(info));
        // Kothrud and Route A come from Master through area 21 and route 31; 2500.00 from PDC and
        // Billed from Tracking.
        for (String text : new String[]{"APOLLO MEDICALS", "Pune", "Kothrud", "Route A", "2500.00", "2", "Billed"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        clickText(root(info), "Due List");
        Activity due = next(info);
        assertEquals("Customer Due List", due.getTitle().toString());
        List<List<String>> rows = table(due);
        assertEquals(List.of("Code", "Customer Name", "Billno", "Bill Date", "Amount", "Balance", "Age"), rows.get(0));
        // The bill column joins Vtype and Vno.
        assertEquals(List.of("SB501", "SB502"), List.of(rows.get(1).get(2), rows.get(2).get(2)));
        // Bill 502's OsAmt, not its AcAmt of 1000.
        assertEquals("800.00", rows.get(2).get(5));

        clickText(root(info), "PDC List");
        Activity pdc = next(info);
        assertEquals("Customer PDC List", pdc.getTitle().toString());
        // The header plus the one PDC row.
        assertEquals(2, table(pdc).size());
        assertTrue(table(pdc).get(1).contains("CHQ123456"));

        clickText(root(info), "Sales");
        Activity sale = next(info);
        assertEquals("Customer Day Wise Sale", sale.getTitle().toString());
        // Column 6 of the Sales table is the bill number.
        assertEquals(List.of("501", "502"), List.of(table(sale).get(1).get(6), table(sale).get(2).get(6)));
        assertTrue(texts(root(sale)).contains("Customer Day Wise Sales List"));

        // The report's menu: refresh runs its script again, share sends it as text.
        db().execSQL("insert into SaleDet(Acno,Vtype,Vdt,Vno,Amt,Sman) values ('1001','SB','20-Apr-2024',503,700,11)");
        shadowOf(sale).clickMenuItem(R.id.reportRefresh);
        // Refresh runs the query again: header plus bills 501, 502 and 503.
        assertEquals(4, table(sale).size());
        shadowOf(sale).clickMenuItem(R.id.reportShare);
        // Share starts a chooser whose wrapped intent is the ACTION_SEND.
        Intent share = shadowOf(sale).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Title, subtitle, then the tab-separated header and rows.
        assertTrue(text, text.startsWith("Customer Day Wise Sale\nCustomer Day Wise Sales List\nCode\tCustomer Name"));
        assertTrue(text, text.contains("\t503\t700.00"));
    }

    @Test
    public void pickerReturnsThePickedCustomer() {
        Activity dashboard = salesman();
        Activity picker = launch(new Intent(dashboard, CustomerSearch.class));
        // Every customer of salesman 11, the inactive 1003 included.
        assertEquals(List.of("APOLLO MEDICALS", "BALAJI PHARMACY", "CITY CHEMISTS", "DHANVANTARI MEDICAL STORE"), names(picker));
        ((EditText) picker.findViewById(R.id.searchCustomrer)).setText("bal");
        // Typing filters the picker through the looper, so this waits.
        waitFor("the filtered list", () -> names(picker).size() == 1);
        View row = row(picker, "BALAJI PHARMACY");
        assertTrue(texts(row).contains("Kothrud"));
        // Choosing a row finishes with RESULT_OK and stores the customer's alter code and name on
        // the application.
        row.findViewById(R.id.viewHolder).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("1002", app().getAlterCode());
        assertEquals("BALAJI PHARMACY", app().getAlterCustomerName());
    }

    @Test
    public void changeCustomerMovesThePendingOrder() {
        Activity dashboard = salesman();
        // Order 7 has two pending lines (Tag P) for 1001; order 6 is tagged X and must stay with
        // 1001.
        db().execSQL("insert into POrder(OrderDate,OrderNo,Vtype,Slcd,Acno,ItemCode,Qty,Sman_id,CustomerName,Address,Tag,TrnId) values "
                + "('05/03/2024',7,'SO','CL',1001,'5001','2','11','APOLLO MEDICALS','x','P','T7'),('05/03/2024',7,'SO','CL',1001,'5002','1','11','APOLLO MEDICALS','x','P','T7'),"
                + "('01/03/2024',6,'SO','CL',1001,'5003','1','11','APOLLO MEDICALS','x','X','T6')");
        // These extras put the list in change-customer mode for customer 1001.
        SearchCustomerListActivity list = customerList(dashboard,
                new Intent().putExtra("CheckBillUpDate", "ResetCustomer").putExtra("Customercode", "1001"));
        // The cart icon marks the customer whose order is being changed.
        assertEquals(View.VISIBLE, row(list, "APOLLO MEDICALS").findViewById(R.id.ordercart).getVisibility());
        tap(list, "BALAJI PHARMACY");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the current customer.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("APOLLO MEDICALS"));
        yes(confirm);
        assertEquals(CompleteOrderHistoryDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
        // Rows come back in insert order: order 7's two lines, then order 6's.
        try (Cursor c = db().rawQuery("select Acno, CustomerName, Address, Sman_id, Tag from POrder order by OrderID", null)) {
            assertEquals(3, c.getCount());
            for (int i = 0; i < 2; i++) {
                c.moveToNext();
                assertEquals("1002", c.getString(0));
                assertEquals("BALAJI PHARMACY", c.getString(1));
                // Balaji's address lines joined with no separator; its second line is empty.
                assertEquals("4 Station RoadPune", c.getString(2));
                assertEquals("11", c.getString(3));
            }
            c.moveToNext();
            // The line tagged X is not moved.
            assertEquals("1001", c.getString(0));
        }
        try (Cursor c = db().rawQuery("select Acno from CustomerOnClick", null)) {
            assertTrue(c.moveToFirst());
            // The chosen customer becomes Balaji, so the order screen that opens shows the new
            // customer.
            assertEquals("1002", c.getString(0));
        }
    }
}
