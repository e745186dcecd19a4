/*
 * Checks the order history pager and the order tracking screen against rows written straight into
 * the app's database. Each test starts from the same four POrder lines that orders() writes: two
 * placed lines of order 101 for today, one placed line of order 102 on 5 March 2024, and one
 * pending line of today with no order number. history() and page() open the pager and return a
 * page's fragment once its view exists. groups() turns an expandable list's group labels into
 * strings, so a whole page compares as one value.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teldalix.weborderapp.Classes.PlaceNum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Order history (job 15) and order tracking (job 16). */
public class HistoryTest extends AppTest {
    /**
     * Uses the same day/month/year pattern as the OrderDate values written below, so today's lines
     * match the history's idea of today.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /** Order lines as the item screen writes them and the cart's placing turns them to 'X'. */
    private void line(Integer orderNo, int acno, String customer, String tag, String date, String item, int qty, double rate) {
        // The values fill date, order number, customer code, quantity, rate, net amount, item, tag
        // and customer name in that order. The net amount is quantity times rate to two places, so
        // 2 at 50 is stored as "100.00".
        db().execSQL("insert into POrder(OrderDate,OrderNo,Vtype,Slcd,Acno,ItemCode,Pac,Qty,Fqty,Mrp,Srate,NetAmount,Sman_id,Uid,"
                        + "SuppName,ItemName,Tag,CustomerName,OrderTime,Order_available,SalesmanName,Address,Confirm,TrnId) "
                        + "values (?,?,'SO','CL',?,'5001','10s',?,'0','99',?,?,'11','EsAndSman','Sunrise Pharma Distributors',?,?,?,'10:15 AM','100','Rahul Sharma','MG Road','C','t1')",
                new Object[]{date, orderNo, acno, String.valueOf(qty), String.valueOf(rate), String.format("%.2f", qty * rate), item, tag, customer});
    }

    /**
     * Runs before every test, so each test sees only the four lines below, whatever an earlier
     * test added or changed.
     */
    @Before
    public void orders() {
        startApp();
        SQLiteDatabase db = db();
        // The table is made first because the delete below would fail on a missing table.
        db.execSQL("create table if not exists Tracking(Vno varchar,Vtype varchar,Vdt varchar,Amt varchar,Acno varchar,Remarks varchar,Ordno varchar)");
        db.execSQL("delete from POrder");
        db.execSQL("delete from CustomerData");
        db.execSQL("delete from Tracking");
        // Order 101 totals 2 × 50 + 1 × 30 = 130, order 102 totals 10 × 12.5 = 125, and the
        // pending line is 3 × 20 = 60; the assertions below rest on these sums.
        line(101, 1001, "City Medicals", "X", today, "Paracetamol 500", 2, 50);
        line(101, 1001, "City Medicals", "X", today, "Cetirizine 10", 1, 30);
        line(102, 1002, "Care Pharmacy", "X", "05/03/2024", "Amoxicillin 250", 10, 12.5);
        // a pending cart line of today: no order number yet
        line(null, 1002, "Care Pharmacy", "P", today, "Vitamin C", 3, 20);
    }

    private Activity history() {
        Activity activity = launch(new Intent(app(), CompleteOrderHistoryDetailsActivity.class));
        // The short idle lets the screen's loading and the pager's first pages settle before a
        // test reads them.
        idleFor(100);
        return activity;
    }

    private Fragment page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Jumps without animation, then asks the adapter for the item at that position to get the
        // fragment shown there; the wait covers a view that is not built yet.
        pager.setCurrentItem(position, false);
        idleFor(100);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor("page " + position, () -> fragment.getView() != null);
        return fragment;
    }

    private static List<String> groups(View page) {
        ExpandableListView list = page.findViewById(R.id.lvExp);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Each group becomes "customer order total" from the PlaceNum the adapter holds, such
            // as "City Medicals OrderNo. 101 Total: Rs.130".
            PlaceNum group = (PlaceNum) list.getExpandableListAdapter().getGroup(i);
            found.add(group.getCompanyname() + " " + group.getOrderNo() + " " + group.getTotalcost());
        }
        return found;
    }

    @Test
    public void tabsListAllPlacedAndPendingOrders() {
        Activity activity = history();
        // Four tabs; the tests use position 0 for all orders, 1 for placed, 2 for pending and 3
        // for the date search.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        View all = page(activity, 0).getView();
        List<String> allTexts = texts(all);
        // the pending card of customer 1002, then the placed orders 101 and 102
        assertTrue(allTexts.toString(), allTexts.contains("Total Amount : Rs.315.0"));
        // 130 + 125 + 60 = 315, so the all-orders total counts placed and pending lines alike; the
        // three cards are the pending one plus one per placed order number.
        assertEquals(3, ((RecyclerView) all.findViewById(R.id.orderhistory_recycler_view)).getAdapter().getItemCount());
        assertEquals("Care Pharmacy", allTexts.get(1));
        assertEquals("Pending", allTexts.get(3));
        assertTrue(allTexts.contains("101"));

        View placed = page(activity, 1).getView();
        // One group per placed order, each with its own total; 125 + 130 = 255 is the placed
        // footer.
        assertEquals("[Care Pharmacy OrderNo. 102 Total: Rs.125, City Medicals OrderNo. 101 Total: Rs.130]", groups(placed).toString());
        assertTrue(texts(placed).contains("Total Placed Amount Rs.255.0"));

        View pending = page(activity, 2).getView();
        // The pending page has one group for customer 1002 with the 60 of its single cart line,
        // which is also the only child counted below.
        assertEquals("[Care Pharmacy Status: Pending Total: Rs.60]", groups(pending).toString());
        assertTrue(texts(pending).contains("Total Pending Amount Rs.60.0"));
        ExpandableListView pendingList = pending.findViewById(R.id.lvExp);
        assertEquals(1, pendingList.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void pendingCardOpensTheCart() {
        Activity activity = history();
        // The first card is the pending one of Care Pharmacy; the R.id.transation view found first
        // sits two levels under that clickable card.
        View all = page(activity, 0).getView();
        ((View) all.findViewById(R.id.transation).getParent().getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming opens the cart and sets the selected customer code to the card's customer,
        // 1002.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCheckBillDetailsActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(Integer.valueOf(1002), SearchCustomerListActivity.gcustomercode);
    }

    @Test
    public void longPressQueuesAPlacedOrderAgain() {
        Activity activity = history();
        ExpandableListView list = page(activity, 1).getView().findViewById(R.id.lvExp);
        // Group 0 of the placed page is order 102, as the placed order checked above shows; the
        // long press asks for confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // A single distinct (Tag, Confirm) pair means every line of order 102 went back to the
        // pending tag 'P' while Confirm stayed 'C'.
        try (android.database.Cursor c = db().rawQuery("select distinct Tag, Confirm from POrder where OrderNo=102", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("P", c.getString(0));
            assertEquals("C", c.getString(1));
            assertEquals(1, c.getCount());
        }
    }

    /** Picks a day of March 2024 in the date search's calendar. */
    private void pickDate(View search, int day) {
        search.findViewById(R.id.calenderimage).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March.
        picker.updateDate(2024, 2, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void dateSearchListsThatDaysPlacedOrders() {
        Activity activity = history();
        View search = page(activity, 3).getView();
        // Before any pick, the search page shows only today's placed orders: order 101, not the
        // pending line of today.
        assertEquals("[City Medicals OrderNo. 101 Total: Rs.130]", groups(search).toString());

        pickDate(search, 5);
        // 5 March holds only order 102; the header shows the date as "5-Mar-2024" and the footer
        // shows its 125.
        assertEquals("[Care Pharmacy OrderNo. 102 Total: Rs.125]", groups(search).toString());
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("5-Mar-2024"));
        assertTrue(shown.contains("Total Placed Amount Rs.125.0"));
        ExpandableListView list = search.findViewById(R.id.lvExp);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        pickDate(search, 6);
        // The 6th has no lines, so there are no groups and the empty message shows.
        assertEquals("[]", groups(search).toString());
        assertTrue(texts(search).contains("No orders on this date"));
    }

    @Test
    public void twoOrdersOfACustomerOnOneDateAreListedApart() {
        // Adds a second placed order of 1 × 20 for each customer on the same dates as their first.
        line(103, 1001, "City Medicals", "X", today, "Vitamin C", 1, 20);
        line(104, 1002, "Care Pharmacy", "X", "05/03/2024", "Vitamin C", 1, 20);
        View search = page(history(), 3).getView();
        // The same customer and date still give two groups, one per order number, each with its
        // own total.
        assertEquals("[City Medicals OrderNo. 101 Total: Rs.130, City Medicals OrderNo. 103 Total: Rs.20]", groups(search).toString());

        pickDate(search, 5);
        assertEquals("[Care Pharmacy OrderNo. 102 Total: Rs.125, Care Pharmacy OrderNo. 104 Total: Rs.20]", groups(search).toString());
        ExpandableListView list = search.findViewById(R.id.lvExp);
        // Group 1, order 104, holds only its own line, so lines of one customer and date are not
        // merged across orders.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void placedAndPendingTotalsStayWhenTheirPageIsDrawnAgain() {
        Activity activity = history();
        Fragment placed = page(activity, 1);
        // After the view is rebuilt from the same fragment, the footers must show the same totals
        // as before.
        redraw(placed);
        assertTrue(texts(placed.getView()).contains("Total Placed Amount Rs.255.0"));
        Fragment pending = page(activity, 2);
        redraw(pending);
        assertTrue(texts(pending.getView()).contains("Total Pending Amount Rs.60.0"));
    }

    /** Detaches and attaches the fragment, which makes its view anew on the same instance. */
    private static void redraw(Fragment fragment) {
        // commitNow runs each transaction at once, so the detach has torn down the view before the
        // attach builds it again.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    @Test
    public void trackingListsTheCustomersSyncedRowsLatestFirst() {
        SQLiteDatabase db = db();
        // Address is empty while Address1 and Address2 are set; the screen is expected to show "MG
        // Road, Pune".
        db.execSQL("insert into CustomerData(Customer_name,Acno,Altercode,Address,Address1,Address2) values ('City Medicals','1001','C1001','','MG Road','Pune')");
        String sql = "insert into Tracking(Vno,Vtype,Vdt,Amt,Acno,Remarks,Ordno) values (?,'SB',?,?,?,?,?)";
        db.execSQL(sql, new Object[]{"501", "20-Feb-2024", "1200.00", "1001", "DISPATCH OUT", "101"});
        db.execSQL(sql, new Object[]{"502", "05-Mar-2024", "300.00", "1001", "CHECK OUT", "102"});
        db.execSQL(sql, new Object[]{"503", "01-Jan-2025", "80.00", "1001", "On Printer", "103"});
        // Rows 501 to 503 belong to customer 1001; row 504 belongs to 1002 and must not appear.
        db.execSQL(sql, new Object[]{"504", "02-Jan-2025", "90.00", "1002", "On Printer", "104"});

        // Set to 1 so the back press below can be seen to reset it to 0.
        SearchCustomerListActivity.order_tracking = 1;
        Intent intent = new Intent(app(), OrderTrackingActivity.class);
        intent.putExtra("CustName", "City Medicals");
        intent.putExtra("CustAlterCode", "C1001");
        intent.putExtra("CustCode", "1001");
        Activity tracking = launch(intent);
        idleFor(100);

        List<String> shown = texts(root(tracking));
        assertTrue(shown.toString(), shown.contains("MG Road, Pune"));
        ListView list = tracking.findViewById(R.id.order_tracking_listview);
        // Three rows, newest Vdt first: 01-Jan-2025, 05-Mar-2024, 20-Feb-2024. Each date shows as
        // dd/MM/yyyy and each voucher as Vtype/Vno, such as "SB/503".
        assertEquals(3, list.getAdapter().getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        assertEquals("[SB/503 01/01/2025 Order No:  103 80.00 On Printer, "
                + "SB/502 05/03/2024 Order No:  102 300.00 CHECK OUT, "
                + "SB/501 20/02/2024 Order No:  101 1200.00 DISPATCH OUT]", rows.toString());

        // Back clears the tracking flag and opens the customer list.
        tracking.onBackPressed();
        assertEquals(0, SearchCustomerListActivity.order_tracking);
        assertEquals(SearchCustomerListActivity.class.getName(), shadowOf(tracking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trackingWithoutRowsShowsTheEmptyMessage() {
        // Customer 1002 has neither a CustomerData row nor a Tracking row, since orders() emptied
        // both tables, and no alter code is passed.
        Intent intent = new Intent(app(), OrderTrackingActivity.class);
        intent.putExtra("CustName", "Care Pharmacy");
        intent.putExtra("CustCode", "1002");
        Activity tracking = launch(intent);
        assertTrue(texts(root(tracking)).contains("No tracking details for this customer"));
        // With no rows, the screen shows the empty message and not the customer's name.
        assertFalse(texts(root(tracking)).contains("Care Pharmacy"));
    }
}
