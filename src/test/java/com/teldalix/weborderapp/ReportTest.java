/*
 * Drives the four report screens over customers, bills, salesmen and sales written straight into
 * the app's database, with the session globals set the way login and the dashboard set them. Each
 * test opens its screen through report(), which turns a report code into an activity class by
 * name. It then reads the shown texts and list rows and checks them against figures worked out
 * from the seeded rows. The last three tests drop a table or change the default locale, and check
 * that the screens still answer.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.SearchView;

import com.teldalix.weborderapp.Classes.ReportCodeModel;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Reports: outstanding (job 21), customer due list (22), salesman target (23), top customers (24). */
public class ReportTest extends AppTest {

    /**
     * Formats the date a given number of days back in the dd-MMM-yyyy form these rows use; a
     * negative count gives a future date, as for the due dates of bills not yet due. The English
     * locale keeps month names fixed even when a test changes the default locale.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** Synced data as the server sends it, and the globals the login and dashboard set. */
    @Before
    public void syncedData() {
        startApp();
        SQLiteDatabase db = db();
        // Ensures an OutStanding table exists before the delete below, which would fail on a
        // missing table.
        db.execSQL("create table if not exists OutStanding(Acno Integer,Vtype varchar,OsAmt double,Vdt varchar,Vno integer,AcAmt double,Duedate varchar,Sman integer)");
        // Empties every table the reports read, so only the rows inserted below are seen.
        for (String table : new String[]{"CustomerData", "OutStanding", "Master", "SaleDet", "POrder", "CustomerOnClick", "Login"}) {
            db.execSQL("delete from " + table);
        }
        db.execSQL("insert into Login(UserId,UserType) values ('pharma01','SL')");
        String customer = "insert into CustomerData(Customer_name,Acno,Altercode,Sman,Address,Address1,Address2,Mobile,CITY,CrLimitLock,MaxOsAmt) values (?,?,?,?,?,'','',?,?,?,?)";
        // Customers 1001 and 1002 belong to salesman 11, the session user, and 1005 to salesman
        // 12; the last two values are CrLimitLock and MaxOsAmt, expected on screen as the day and
        // amount limits.
        db.execSQL(customer, new Object[]{"City Medicals", "1001", "C1001", 11, "MG Road", "9800000001", "Pune", 30, 50000});
        db.execSQL(customer, new Object[]{"Care Pharmacy", "1002", "C1002", 11, "Camp", "9800000002", "Nashik", 45, 20000});
        db.execSQL(customer, new Object[]{"Lotus Chemists", "1005", "C1005", 12, "FC Road", "9800000005", "Pune", 30, 10000});
        String bill = "insert into OutStanding(Acno,Vtype,Vno,Vdt,Duedate,AcAmt,OsAmt,Sman) values (?,?,?,?,?,?,?,?)";
        // Bill 501 is 60 days old with 1,200.50 of 1,500 still open; the CN and JV rows carry
        // other voucher types, and a negative daysAgo puts a due date still ahead.
        db.execSQL(bill, new Object[]{1001, "SB", 501, daysAgo(60), daysAgo(30), 1500, 1200.5, 11});
        db.execSQL(bill, new Object[]{1001, "SB", 502, daysAgo(10), daysAgo(-20), 800, 800, 11});
        db.execSQL(bill, new Object[]{1001, "CN", 77, daysAgo(5), daysAgo(5), 100, 100, 11});
        db.execSQL(bill, new Object[]{1001, "SB", 503, daysAgo(3), daysAgo(-27), 5, 5, 11});
        db.execSQL(bill, new Object[]{1001, "JV", 9, daysAgo(20), daysAgo(20), 300, 300, 11});
        db.execSQL(bill, new Object[]{1002, "SB", 601, daysAgo(40), daysAgo(10), 2500, 2500, 11});
        db.execSQL(bill, new Object[]{1005, "SB", 701, daysAgo(15), daysAgo(-15), 900, 900, 12});
        // MonthlyTarget is stored as text; salesman 11's 50000 is what the target report is
        // expected to show.
        String salesman = "insert into Master(Code,Name,Altercode,Slcd,MonthlyTarget) values (?,?,?,'SM',?)";
        db.execSQL(salesman, new Object[]{11, "Rahul Sharma", "11", "50000"});
        db.execSQL(salesman, new Object[]{12, "Vikram Rao", "12", "40000"});

        // Salesman 11 is the session user, and the due list and target report are expected to show
        // only that salesman's customers and sales.
        app().setUserID("11");
        app().global_showalldue = "N";
        app().global_showallcustomer = "1";
        app().global_ReportCodeModel.clear();
        // Report code 1003 carries the condition b.Vtype<>'JV'; the 300 JV row shows in neither
        // the bill list nor the outstanding figure.
        app().global_ReportCodeModel.add(new ReportCodeModel("1003", "", "b.Vtype<>'JV'"));
        app().rpt_flagOutstanding = 1;
    }

    /** Opens a report page the way the dashboard does, through its report code. */
    private Activity report(String code) throws ClassNotFoundException {
        // GetActivityName maps the report code to a simple class name in the app's package; a name
        // that is not a class ends the test with ClassNotFoundException.
        Class<?> screen = Class.forName("com.teldalix.weborderapp." + app().GetActivityName(code));
        return launch(new Intent(app(), screen));
    }

    @Test
    public void outstandingReportListsTheCustomersBillsAndTotals() throws Exception {
        db().execSQL("insert into CustomerOnClick(customername,Acno,Address) values ('City Medicals','1001','MG Road')");
        Activity report = report("2001");
        assertEquals("City Medicals (C1001)", text(report, R.id.CustomerNameCode));
        assertEquals("Limit Amount :50000", text(report, R.id.maxamount));
        assertEquals("Day Limit :30", text(report, R.id.maxlimit));
        // 2005.50 is 1200.50 + 800 + 5, the open amounts of the SB bills 501, 502 and 503.
        assertEquals("Outstanding :2005.50", text(report, R.id.outstandingamt));

        ListView list = report.findViewById(R.id.list);
        List<String> bills = rows(list);
        assertEquals(3, bills.size());
        // The row holds the number, the open amount in rupee format, the invoice date with its age
        // of 60 days, the due date and the invoice amount. It ends with Partially Paid, since
        // 1,200.50 of 1,500 is still open.
        assertEquals("#501 ₹ 1,200.50 Invoice Date: " + daysAgo(60) + " 60 Due Date: " + daysAgo(30)
                + " Invoice Amount: ₹ 1,500.00 Partially Paid", bills.get(0));
        assertTrue(bills.get(1), bills.get(1).startsWith("#502 ₹ 800.00"));
        assertTrue(bills.get(2), bills.get(2).startsWith("#77 ₹ 100.00"));

        // Selecting rows 0 and 1 sums their open amounts (1200.50 + 800 = 2000.50) and averages
        // their ages ((60 + 10) / 2 = 35). Clicking row 0 again takes bill 501 out, leaving 800.00
        // and 10 days.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals("Total Amount :2000.50", text(report, R.id.totalamount));
        assertEquals("Average Days : 35", text(report, R.id.averageDays));
        list.performItemClick(null, 0, 0);
        assertEquals("Total Amount :800.00", text(report, R.id.totalamount));
        assertEquals("Average Days : 10", text(report, R.id.averageDays));
    }

    @Test
    public void dueListShowsTheSalesmansCustomersAndSearchOpensOutstanding() throws Exception {
        Activity due = report("2002");
        ListView list = due.findViewById(R.id.table);
        // The list fills asynchronously, so the test waits for its first rows.
        waitFor("the due list", () -> list.getAdapter().getCount() > 0);
        List<String> customers = rows(list);
        // Lotus Chemists, a customer of salesman 12, is left out.
        assertEquals(2, customers.size());
        // The due date and age of 60 match bill 501's Vdt, 60 days back, not its Duedate.
        assertEquals("City Medicals 1001 MG Road   Pune 9800000001 SM:  11 Due Date :" + daysAgo(60) + " Age :60", customers.get(0));
        assertTrue(customers.get(1), customers.get(1).startsWith("Care Pharmacy 1002"));

        SearchView search = due.findViewById(R.id.search);
        // Each query gets time to filter; "care" still matches Care Pharmacy despite the case
        // difference, and the child count checks that exactly one row is laid out.
        search.setQuery("zzz", false);
        idleFor(100);
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("care", false);
        idleFor(100);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, list.getChildCount());

        // Clicking the filtered row opens the outstanding report for Care Pharmacy, whose single
        // bill 601 gives 2500.00.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity outstanding = next(due);
        assertEquals("Care Pharmacy (C1002)", text(outstanding, R.id.CustomerNameCode));
        assertEquals("Outstanding :2500.00", text(outstanding, R.id.outstandingamt));
    }

    @Test
    public void salesmanTargetShowsDayWiseSalesAgainstTheTarget() throws Exception {
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(now.getTime());
        String sale = "insert into SaleDet(Acno,Vtype,Vdt,Vno,Amt,Sman) values ('1001',?,?,?,?,?)";
        // Salesman 11 has 1000 (SB) and 200 (SR) on day 1 and 500 (S1) on day 2, while salesman
        // 12's 700 must not count. So achieved is 1000 - 200 + 500 = 1300.00, and day 1 shows
        // 800.00.
        db().execSQL(sale, new Object[]{"SB", "01-" + month, 1, 1000, 11});
        db().execSQL(sale, new Object[]{"SR", "01-" + month, 2, 200, 11});
        db().execSQL(sale, new Object[]{"S1", "02-" + month, 3, 500, 11});
        db().execSQL(sale, new Object[]{"SB", "02-" + month, 4, 700, 12});

        Activity target = report("2000");
        waitFor("the month's figures", () -> "1300.00".equals(text(target, R.id.achieved)));
        assertEquals("Rahul Sharma (11) ", text(target, R.id.name));
        assertEquals(month, text(target, R.id.date));
        assertEquals("50000.00", text(target, R.id.target));
        ListView days = target.findViewById(R.id.list);
        // The list has one row for each day of the current month.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getCount());
        List<String> rows = rows(days);
        assertTrue(rows.get(0), rows.get(0).startsWith("01-" + month) && rows.get(0).endsWith("800.00"));
        assertTrue(rows.get(1), rows.get(1).startsWith("02-" + month) && rows.get(1).endsWith("500.00"));
        assertTrue(rows.get(2), rows.get(2).endsWith("0.00"));

        // the month before has no sales
        now.add(Calendar.MONTH, -1);
        String before = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(now.getTime());
        // The < button steps back one month; with no sales there, achieved reads 0.0 and every day
        // row ends in 0.00.
        clickText(root(target), "<");
        waitFor("the month before", () -> before.equals(text(target, R.id.date)));
        assertEquals("0.0", text(target, R.id.achieved));
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getCount());
        for (String row : rows(days)) assertTrue(row, row.endsWith(" 0.00"));
    }

    @Test
    public void topCustomersAreRankedByPlacedOrders() {
        String line = "insert into POrder(OrderDate,OrderNo,Acno,ItemCode,Qty,Srate,NetAmount,Tag,CustomerName,Address) values ('05/03/2024',?,?,'5001','1','100',?,?,?,?)";
        // Ten orders of 100 for 1001 and nine of 50 for 1002, each with its own OrderNo and tag X.
        for (int i = 1; i <= 10; i++) db().execSQL(line, new Object[]{i, 1001, "100.00", "X", "City Medicals", "MG Road"});
        for (int i = 11; i <= 19; i++) db().execSQL(line, new Object[]{i, 1002, "50.00", "X", "Care Pharmacy", "Camp"});
        // Tag P rows without an OrderNo are not counted. Lotus Chemists is therefore absent, City
        // Medicals stays at 10 orders and 1000, and Care Pharmacy has 9 × 50 = 450.
        db().execSQL(line, new Object[]{null, 1005, "70.00", "P", "Lotus Chemists", "FC Road"});
        db().execSQL(line, new Object[]{null, 1001, "70.00", "P", "City Medicals", "MG Road"});

        Activity top = launch(new Intent(app(), TopCustomerActivity.class));
        List<String> customers = rows(top.findViewById(R.id.listview));
        assertEquals("[City Medicals Code:  1001 Orders:  10 Amount:  1000 MG Road, "
                + "Care Pharmacy Code:  1002 Orders:  9 Amount:  450 Camp]", customers.toString());
    }

    @Test
    public void dueListShowsTheErrorWhenItsQueryFails() throws Exception {
        // With OutStanding dropped, the due list's query fails and the screen is expected to show
        // the app's error toast.
        db().execSQL("drop table OutStanding");
        report("2002");
        waitFor("the error message", () -> app().getErrorToastMessage().equals(lastToast()));
    }

    @Test
    public void salesmanTargetStillTotalsTheMonthWhenTheSalesmanIsMissing() throws Exception {
        // With Master gone, the salesman's name and target cannot be read, yet the month's 1000
        // sale must still be totalled.
        db().execSQL("drop table Master");
        String month = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        db().execSQL("insert into SaleDet(Acno,Vtype,Vdt,Vno,Amt,Sman) values ('1001','SB',?,1,1000,11)", new Object[]{"01-" + month});
        Activity target = report("2000");
        waitFor("the month's figures", () -> "1000.00".equals(text(target, R.id.achieved)));
    }

    @Test
    public void salesmanTargetOpensWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // Under the German locale the default decimal separator is a comma; the target is still
        // expected as 50000.00, and the old default is put back whatever the outcome.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity target = report("2000");
            waitFor("the target", () -> "50000.00".equals(text(target, R.id.target)));
        } finally {
            Locale.setDefault(before);
        }
    }
}
