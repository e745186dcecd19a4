/*
 * Robolectric tests that drive the order-taking screens through their views and check the local
 * SQLite rows, toasts, dialogs and the lines the inherited server records. The helpers seed Login,
 * CustomerData and ItemData as a login and sync would leave them, pick a customer by writing
 * CustomerOnClick, then open ItemDetailActivity, tap rows and fill quantity dialogs. Lines waiting
 * in the cart sit in POrder with Tag 'P', and sent ones carry Tag 'X' and an OrderNo. Each test
 * builds its own data first, and several set the JVM default locale, always restoring it in a
 * finally block.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldalix.weborderapp.AdapterCollection.MedicineListAdapter;
import com.teldalix.weborderapp.Classes.MedicineName;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Taking orders: items, cart, place order, suggestions, confirmation, schemes (jobs 11-14, 18). */
public class OrderTest extends AppTest {

    /**
     * Runs before every test and creates new static label views on this test's application
     * context, so text from an earlier test never carries over; the order-taken label is left
     * blank.
     */
    @Before
    public void dashboardLabels() {
        // the dashboard fills these; order lines copy the supplier and salesman names from them
        DashboardActivity.mcompanyHoldernametxtview = new TextView(app());
        DashboardActivity.mcompanyHoldernametxtview.setText("Sunrise Pharma Distributors");
        DashboardActivity.mcompanySalesmantxtview = new TextView(app());
        DashboardActivity.mcompanySalesmantxtview.setText("Rahul Sharma");
        DashboardActivity.mordertakenview = new TextView(app());
    }

    // ---------- data as the logins and the sync leave it ----------

    /** A row with every column of the table, '' where not given. */
    private void insert(String table, Object... pairs) {
        // Fills every column before applying the pairs, so any column the caller leaves out holds
        // '' rather than null.
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) if (c.getInt(5) == 0) values.put(c.getString(1), "");
        }
        // The pairs alternate name and value, and each value is stored through String.valueOf, so
        // 1001 becomes "1001". A later pair with the same name replaces an earlier one, which is
        // how item() and customer() let their extra pairs override defaults. An odd-length array
        // throws on the last index.
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        // insertOrThrow raises an SQLException on a constraint failure, so bad seed data fails the
        // test at once instead of leaving a half-built table.
        db.insertOrThrow(table, null, values);
    }

    private void item(int code, String name, String srate, Object... more) {
        // Defaults for one ItemData row; TrimName drops the spaces, so "CETRIZ 10 TAB" becomes
        // "CETRIZ10TAB".
        Object[] pairs = {"Itemcode", code, "Item_name", name, "TrimName", name.replace(" ", ""), "Item_pack", "10 TAB",
                "Item_mrp", "60.00", "Srate", srate, "Company_name", "Sunrise Labs", "Salt", "PARACETAMOL", "Clqty", "100",
                "Unit", "0", "Sscm1", "0", "Sscm2", "0", "Hscm", "N", "QScm", "N", "MaxInvQty", "0", "LockBilling", "N",
                "ItCase", "0", "Splrate", "0", "GST", "12", "Box", "10", "AScm1", "0", "AScm2", "0", "BScm1", "0", "BScm2", "0",
                "Item_vdt", "05-Mar-2024", "Updated_at", "05-Mar-2024"};
        // List.of gives an immutable list and rejects null elements, so the defaults are copied
        // into an ArrayList before the extra pairs are appended, and no pair may carry a null
        // value.
        List<Object> all = new ArrayList<>(List.of(pairs));
        all.addAll(List.of(more));
        insert("ItemData", all.toArray());
    }

    private void customer(int acno, String name, Object... more) {
        // Defaults for one CustomerData row: Altercode is "C" plus the number, and the minimum
        // order amount and altdis start at 0. Pairs in more are appended after these and so
        // override them.
        List<Object> all = new ArrayList<>(List.of("Acno", acno, "Altercode", "C" + acno, "Customer_name", name, "Address", "MG Road",
                "Address1", "Pune", "Address2", "", "Slcd", "CL", "Sman", "11", "Status", "", "CustCat", "0", "MinOrdAmt", "0", "altdis", "0"));
        all.addAll(List.of(more));
        insert("CustomerData", all.toArray());
    }

    /**
     * The app's start and the supplier login (through its screen, or its row as that screen
     * leaves it), a logged-in salesman (Rahul, code 11) and the synced masters.
     */
    private void salesmanWithData(boolean supplierLoginScreen) {
        // With true, the supplier logs in through the login screen and the method waits until that
        // screen finishes. With false, the Login row that screen would leave is inserted directly.
        Activity login = startApp();
        if (supplierLoginScreen) {
            ((EditText) login.findViewById(R.id.userid)).setText("pharma01");
            ((EditText) login.findViewById(R.id.password)).setText("4521");
            clickText(root(login), "Login");
            waitFor("supplier login", login::isFinishing);
        } else {
            insert("Login", "Name", "Sunrise Pharma Distributors", "UserId", "pharma01", "Password", "4521", "SuppId", "SUNRISE01",
                    "UserType", "SL", "Status", "true");
        }
        // The salesman row is always inserted directly, and the application's current user id and
        // type are set by hand rather than through a login screen.
        insert("Login", "Name", "Rahul Sharma", "UserId", "11", "Password", "rahul123", "SuppId", "11", "UserType", "SM", "Status", "true",
                "Altercode", "11");
        app().setUserID("11");
        app().setUserType("SM");
        // Two customers, 1001 and 1002; one test adds 1003.
        customer(1001, "Shree Medicals");
        customer(1002, "Care Pharmacy");
        // The five items cover separate cases: 5001 is plain, 5002 has a 10+1 scheme and its own
        // company, 5003 has zero stock, 5004 has Status '*' and a scheme, and 5005 has MaxInvQty
        // -6, for which the tests expect quantities in multiples of 6.
        item(5001, "PARACIP 500 TAB", "12.50");
        item(5002, "AMOXY 250 CAP", "40.00", "Scheme", "10+1", "Sscm1", "10", "Sscm2", "1", "Company_name", "Zen Pharma");
        item(5003, "CETRIZ 10 TAB", "8.00", "Clqty", "0");
        item(5004, "OLDCOUGH SYRUP", "55.00", "Status", "*", "Scheme", "5+1");
        item(5005, "VITA D3 CAP", "30.00", "MaxInvQty", "-6");
    }

    /** Picks the customer as the customer list does, and opens the item screen. */
    private ItemDetailActivity items(int acno, String name) {
        // Only one chosen customer row may exist, so the table is cleared before the new row goes
        // in.
        db().execSQL("delete from CustomerOnClick");
        db().execSQL("insert into CustomerOnClick(customername,Acno,Address) values (?,?,?)", new Object[]{name, acno, "MG Road, Pune"});
        // The static name is set as well as the table row, matching what the customer list leaves
        // behind.
        SearchCustomerListActivity.gname = name;
        Intent intent = new Intent(app(), ItemDetailActivity.class);
        // Both amounts are passed as strings, as the extras the item screen reads.
        intent.putExtra("PdcAmt", "0.00");
        intent.putExtra("OutStanding", "0.00");
        ItemDetailActivity items = (ItemDetailActivity) launch(intent);
        // The list fills after launch, so this polls until names() finds at least one row.
        waitFor("the item list", () -> !names(items, R.id.listview).isEmpty());
        return items;
    }

    // ---------- screen helpers ----------

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    /** The item names the list holds, in its order. */
    private static List<String> names(Activity activity, int listId) {
        List<String> names = new ArrayList<>();
        // The adapter rows are cursors. A cart cursor names its column ItemName and an item cursor
        // names it Item_name, so getColumnIndex (-1 when absent) picks whichever exists, and
        // getColumnIndexOrThrow fails if neither does.
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            names.add(row.getString(row.getColumnIndexOrThrow(row.getColumnIndex("ItemName") >= 0 ? "ItemName" : "Item_name")));
        }
        return names;
    }

    private static View row(Activity activity, String text) {
        // Delegates to the ListView overload to find the visible row showing this text.
        return row(list(activity), text);
    }

    /** Taps the item and returns its quantity dialog. */
    private static Dialog tap(ItemDetailActivity items, String name) {
        View row = row(items, name);
        // The row carries its list position as a tag keyed by R.id.listview, and performItemClick
        // needs that position plus the adapter's id for it; a row without the tag fails the cast.
        int pos = (Integer) row.getTag(R.id.listview);
        list(items).performItemClick(row, pos, list(items).getAdapter().getItemId(pos));
        // getLatestDialog returns the last dialog shown, and the title check makes sure it is this
        // item's quantity dialog rather than an older one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.itemname)).getText().toString());
        return dialog;
    }

    /** Taps the item and enters the quantity in its dialog. */
    private void order(ItemDetailActivity items, String name, String qty) {
        Dialog dialog = tap(items, name);
        ((EditText) dialog.findViewById(R.id.itemval)).setText(qty);
        dialog.findViewById(R.id.addcart).performClick();
        // Lets posted work such as the insert and any follow-up alert run before the caller checks
        // rows or toasts.
        idleFor(300);
    }

    private static void answer(String button) {
        // Checks only the positive and then the negative button of the latest alert and clicks the
        // first whose text matches; a neutral button is never tried.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (button.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
                idleFor(300);
                return;
            }
        }
        // Reached only when neither button shows the text, so a missing or renamed choice fails
        // the test.
        throw new AssertionError("no button " + button);
    }

    private String pending(int acno) {
        StringBuilder lines = new StringBuilder();
        // Lists only this customer's Tag 'P' lines, ordered by ItemCode, as "code x qty" pairs
        // such as "5001x4 5002x12"; an empty cart gives "".
        try (Cursor c = db().rawQuery("select ItemCode, Qty from POrder where Acno=? and Tag='P' order by ItemCode", new String[]{"" + acno})) {
            while (c.moveToNext()) lines.append(c.getString(0)).append('x').append(c.getString(1)).append(' ');
        }
        return lines.toString().trim();
    }

    private NewCheckBillDetailsActivity cart(ItemDetailActivity items) {
        // With lines pending, the cart menu item starts NewCheckBillDetailsActivity, which next()
        // returns; with no lines it starts CardEmptyActivity instead.
        items.onOptionsItemSelected(new RoboMenuItem(R.id.action_item_cardview));
        return (NewCheckBillDetailsActivity) next(items);
    }

    // ---------- jobs ----------

    @Test
    public void salesmanOrdersTwoItemsEditsOneAndPlacesTheOrder() {
        // The only test that goes through the supplier login screen.
        salesmanWithData(true);

        ItemDetailActivity items = items(1001, "Shree Medicals");
        order(items, "PARACIP 500 TAB", "4");
        order(items, "AMOXY 250 CAP", "12");
        // Both quantities sit in POrder as pending lines before the cart is opened.
        assertEquals("5001x4 5002x12", pending(1001));

        NewCheckBillDetailsActivity cart = cart(items);
        // The plus button raises 5001 from 4 to 5, and tapping the count of 5002 opens an edit
        // dialog that sets it to 20.
        row(cart, "PARACIP 500 TAB").findViewById(R.id.buttoninc).performClick();
        row(cart, "AMOXY 250 CAP").findViewById(R.id.textcount).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.itemval)).setText("20");
        edit.findViewById(R.id.addcart).performClick();
        assertEquals("5001x5 5002x20", pending(1001));

        // Placing shows a confirmation alert, and the upload finishes when the success toast
        // appears.
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        answer("Place Order");
        waitFor("the upload", () -> "Order Placed Successfully".equals(lastToast()));

        String orderNo;
        // Once sent, both lines turn to Tag 'X' under a single OrderNo, so exactly one distinct
        // number is expected.
        try (Cursor c = db().rawQuery("select distinct OrderNo from POrder where Acno=1001 and Tag='X'", null)) {
            assertTrue(c.moveToFirst());
            orderNo = c.getString(0);
            assertEquals(1, c.getCount());
        }
        // Nothing stays pending for the customer after a successful upload.
        assertEquals("", pending(1001));
        // The server's copy of the order must hold both lines, each for customer 1001.
        JsonArray held = server.rows("orderLines", "OrderNo", orderNo);
        assertEquals(2, held.size());
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < held.size(); i++) {
            JsonObject line = held.get(i).getAsJsonObject();
            lines.add(line.get("Itemc").getAsString() + "x" + line.get("Qty").getAsString());
            assertEquals("1001", line.get("Acno").getAsString());
        }
        // The server's order of lines is not relied on, so the pairs are sorted before comparing.
        lines.sort(null);
        assertEquals(List.of("5001x5", "5002x20"), lines);
    }

    @Test
    public void itemListFollowsTheSettingsAndTheFilter() {
        // Rows are seeded directly; no login screen is used.
        salesmanWithData(false);
        // With ShowZeroStock set to 'N', item 5003 (stock 0) drops out.
        db().execSQL("update Dictionary set Value='N' where Name='ShowZeroStock'");
        ItemDetailActivity items = items(1001, "Shree Medicals");
        // by name, without the inactive item and, with zero stock hidden, the one out of stock
        assertEquals(List.of("AMOXY 250 CAP", "PARACIP 500 TAB", "VITA D3 CAP"), names(items, R.id.listview));

        // No lines are pending yet, so the cart menu item starts the empty-cart screen.
        items.onOptionsItemSelected(new RoboMenuItem(R.id.action_item_cardview));
        assertEquals(CardEmptyActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());

        // The scheme-wise filter leaves only 5002; 5004 also has a scheme but is already excluded
        // as inactive.
        items.onOptionsItemSelected(new RoboMenuItem(R.id.action_item_filter));
        ShadowDialog.getLatestDialog().findViewById(R.id.radioschemewise).performClick();
        waitFor("the scheme items", () -> List.of("AMOXY 250 CAP").equals(names(items, R.id.listview)));
        // The chosen filter is stored in Dictionary as "Scm".
        try (Cursor c = db().rawQuery("select Value from Dictionary where Name='ItemFilter'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Scm", c.getString(0));
        }
    }

    @Test
    public void quantityRulesAndAnItemAlreadyInTheCart() {
        // Invalid quantities are refused with a toast: empty, 0 and six digits. For 5005, 10 is
        // not a multiple of 6, so an alert appears and nothing is added.
        salesmanWithData(false);
        ItemDetailActivity items = items(1001, "Shree Medicals");
        order(items, "PARACIP 500 TAB", "");
        assertEquals("Please enter a quantity", lastToast());
        order(items, "PARACIP 500 TAB", "0");
        assertEquals("Please enter a quantity", lastToast());
        order(items, "PARACIP 500 TAB", "123456");
        assertEquals("Maximum five digit required", lastToast());
        order(items, "VITA D3 CAP", "10");
        assertEquals("Qty should be Multiple of 6", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", pending(1001));

        // Valid multiples of 6 are added. Ordering 5005 again raises an alert: Merge adds 12 + 6 =
        // 18, and Overwrite replaces the quantity with 6.
        order(items, "VITA D3 CAP", "12");
        assertEquals("5005x12", pending(1001));
        order(items, "VITA D3 CAP", "6");
        answer("Merge");
        assertEquals("5005x18", pending(1001));
        order(items, "VITA D3 CAP", "6");
        answer("Overwrite");
        assertEquals("5005x6", pending(1001));
    }

    /** Each item's row, bound in turn into one recycled view. */
    private static View bind(ItemDetailActivity items, String name, View recycled) {
        // Binds the named item's position into the given view, so a reused view shows whether each
        // field is reset for the next item. Passing null makes the adapter build a new view.
        return list(items).getAdapter().getView(names(items, R.id.listview).indexOf(name), recycled, list(items));
    }

    @Test
    public void itemRowsShowEveryFieldAndAMergeKeepsTheRate() {
        salesmanWithData(false);
        // Godown 2 and the item-scheme flag are set on the application before the screen opens.
        app().MultiGodownValue = "2";
        app().global_itemsch = "Y";
        // Customer 1003 has an empty Address, overriding the default.
        customer(1003, "New Chemist", "Address", "");
        // For 5002, 25.5 in stock less 5 units gives the 20.5 the row must show, and a NULL
        // special rate must not stop the row.
        db().execSQL("update ItemData set Clqty='25.5', Unit='5', Splrate=NULL where Itemcode=5002");
        db().execSQL("update ItemData set DefSaleOnMrpLess=NULL, ItCase='5' where Itemcode=5001");
        // 5005 gets nulls and blanks in stock, rate, MRP and half-scheme fields, plus a special
        // rate of 9.50, a 2+1 scheme and a box of 4.
        db().execSQL("update ItemData set Splrate='9.50', Clqty=NULL, Srate=NULL, Item_mrp='', Hscm=NULL, Sscm1='2', Scheme='2+1',"
                + " AScm1=NULL, Box='4' where Itemcode=5005");
        ItemDetailActivity items = items(1003, "New Chemist");
        assertTrue(names(items, R.id.listview).contains("PARACIP 500 TAB"));
        // godown 2 shows the stock less the godown's, fractions too; a missing special rate stops nothing
        assertTrue(texts(row(items, "AMOXY 250 CAP")).containsAll(List.of("20.5", "10+1", "10")));
        // 5003 keeps the seeded 0 special rate and ItCase, and its fresh view has the special-rate
        // block hidden.
        View view = bind(items, "CETRIZ 10 TAB", null);
        assertEquals(View.GONE, view.findViewById(R.id.SplRate_ItCase).getVisibility());
        // nor do a missing stock, rate, half scheme or second scheme: the row shows its own values
        bind(items, "VITA D3 CAP", view);
        assertEquals(View.VISIBLE, view.findViewById(R.id.SplRate_ItCase).getVisibility());
        assertEquals("0.00 0.00 2+1 4", text(view, R.id.srate) + " " + text(view, R.id.mrp) + " " + text(view, R.id.scheme)
                + " " + text(view, R.id.box));
        // and its quantity dialog opens with them
        View dialog = tap(items, "VITA D3 CAP").findViewById(android.R.id.content);
        assertEquals("0.00 0.00 2+1 4", text(dialog, R.id.cd_salerate) + " " + text(dialog, R.id.cd_mrp) + " "
                + text(dialog, R.id.cd_scheme) + " " + text(dialog, R.id.cd_box));
        // Dismissed before the next bind and tap so it does not stay showing.
        ShadowDialog.getLatestDialog().dismiss();
        bind(items, "PARACIP 500 TAB", view);
        // With ItCase 5 and no special rate, the two labels read "5" and "".
        assertEquals("5 ", ((TextView) view.findViewById(R.id.ItCase_textview)).getText() + " "
                + ((TextView) view.findViewById(R.id.Spl_rate_textview)).getText());

        // 5001 ordered as 4 and then 2 and merged gives 6 × 12.50 = 75.0 in NetAmount.
        order(items, "AMOXY 250 CAP", "10");
        order(items, "PARACIP 500 TAB", "4");
        order(items, "PARACIP 500 TAB", "2");
        answer("Merge");
        try (Cursor c = db().rawQuery("select NetAmount, Address from POrder where ItemCode=5001 and Tag='P'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(75.0, c.getDouble(0), 0.001);
            // Splitting with limit -1 keeps trailing empties, so the piece count minus one is the
            // number of times "Pune" occurs; a merge must not append the address again.
            assertEquals("the address once", 1, c.getString(1).split("Pune", -1).length - 1);
        }
        // The per-customer item list opens from its two extras and must include 5001.
        Activity custom = launch(new Intent(app(), CustomItemList.class).putExtra("CustName", "New Chemist").putExtra("CustCode", "1003"));
        waitFor("the customer's item list", () -> names(custom, R.id.custom_item_listview).contains("PARACIP 500 TAB"));
    }

    private static MedicineName medicine(String name, String code, String scheme) {
        // A MedicineName with fixed fields except the name, code and scheme.
        return new MedicineName(name, code, "10 TAB", "60.00", "", "", "", "", "0", "Sunrise Labs", "PARACETAMOL", "12.50", scheme, "10", 1, "Y", "-6");
    }

    private static void filter(MedicineListAdapter adapter, String query) {
        // Filter.filter runs off the calling thread and reports to the listener when done. The
        // one-element array lets the lambda set a flag that waitFor polls.
        boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        waitFor("the filter", () -> done[0]);
    }

    @Test
    public void medicineFilterKeepsEveryFieldAndWhatChangesWhileFiltered() {
        // The adapter is built with a null context; only its data and filter are used.
        MedicineListAdapter adapter = new MedicineListAdapter(null, new ArrayList<>(List.of(medicine("AMOXY 250 CAP", "5002", "10+1"))));
        filter(adapter, "AMOX");
        // A filtered item keeps its scheme, not just its name.
        assertEquals("10+1", ((MedicineName) adapter.getItem(0)).getScheme());
        // Data added while filtered by "AMOX" must still appear once the query is cleared, so 2
        // items are counted.
        adapter.addAllNew(new ArrayList<>(List.of(medicine("PARACIP 500 TAB", "5001", ""))));
        filter(adapter, "");
        assertEquals(2, adapter.getCount());
        filter(adapter, "AMOX");
        // Data cleared while filtered must stay cleared when the query is emptied, leaving 0
        // items.
        adapter.clearAllData();
        filter(adapter, "");
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void cartChangesOnlyThePendingLines() {
        salesmanWithData(false);
        // An already sent line for 5001 with Qty 7, which the cart edits below must not touch.
        insert("POrder", "Acno", 1001, "ItemCode", 5001, "ItemName", "PARACIP 500 TAB", "Qty", 7, "Fqty", 0, "Srate", "12.50",
                "Tag", "X", "OrderNo", 23990, "Confirm", "C");
        ItemDetailActivity items = items(1001, "Shree Medicals");
        order(items, "PARACIP 500 TAB", "4");
        order(items, "VITA D3 CAP", "12");
        NewCheckBillDetailsActivity cart = cart(items);

        // Plus raises 5001 from 4 to 5, and minus on 5005 steps by 6, from 12 to 6.
        row(cart, "PARACIP 500 TAB").findViewById(R.id.buttoninc).performClick();
        row(cart, "VITA D3 CAP").findViewById(R.id.buttondec).performClick();
        assertEquals("5001x5 5005x6", pending(1001));
        // A second minus leaves 5005 at 6, since it would go below one step.
        row(cart, "VITA D3 CAP").findViewById(R.id.buttondec).performClick();
        assertEquals("5001x5 5005x6", pending(1001));
        row(cart, "PARACIP 500 TAB").findViewById(R.id.textcount).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.itemval)).setText("9");
        edit.findViewById(R.id.addcart).performClick();
        assertEquals("5001x9 5005x6", pending(1001));

        // Deleting a row asks first, and Yes removes only 5005.
        row(cart, "VITA D3 CAP").findViewById(R.id.deletelist).performClick();
        answer("Yes");
        assertEquals("5001x9", pending(1001));
        // Home asks about the cart; Clear removes the remaining pending lines and closes the
        // screen.
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.home));
        answer("Clear");
        assertEquals("", pending(1001));
        assertTrue(cart.isFinishing());
        try (Cursor c = db().rawQuery("select Qty from POrder where Tag='X'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("the placed line stays as it was", "7", c.getString(0));
        }
    }

    /** Taps the row's count and enters the quantity in its dialog. */
    private static void edit(View row, String qty) {
        row.findViewById(R.id.textcount).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.itemval)).setText(qty);
        edit.findViewById(R.id.addcart).performClick();
    }

    @Test
    public void cartSchemeModeFAndFractionalGodownStock() {
        salesmanWithData(false);
        // Scheme mode F with godown 2, so 5002's 25.5 stock less its 5 units shows as 20.5.
        app().global_AUTOSCHEME = "F";
        app().MultiGodownValue = "2";
        db().execSQL("update ItemData set Clqty='25.5', Unit='5' where Itemcode=5002");
        ItemDetailActivity items = items(1001, "Shree Medicals");
        order(items, "AMOXY 250 CAP", "10");
        order(items, "PARACIP 500 TAB", "4");
        NewCheckBillDetailsActivity cart = cart(items);
        View amoxy = row(cart, "AMOXY 250 CAP");
        View paracip = row(cart, "PARACIP 500 TAB");
        assertTrue(texts(amoxy).contains("20.5"));
        // The default locale is JVM-wide; German writes decimals with a comma, and it is restored
        // in finally so later tests run in the usual locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            edit(amoxy, "20");
        } finally {
            Locale.setDefault(locale);
        }
        // Editing 5002 must leave the 5001 row's count at 4.
        assertEquals("4", text(paracip, R.id.textcount));
        try (Cursor c = db().rawQuery("select Qty, itemscm1, itemscm2 from POrder where ItemCode=5002 and Tag='P'", null)) {
            assertTrue(c.moveToFirst());
            // The 10+1 scheme on 20 gives 20 / 10 × 1 = 2 free, stored as 20+2.
            assertEquals("20 20+2", c.getInt(0) + " " + c.getInt(1) + "+" + c.getInt(2));
        }
    }

    /** Care Pharmacy, with a minimum of 500, places an order of 50 from its cart. */
    private NewCheckBillDetailsActivity placeBelowTheMinimum() {
        // Care Pharmacy orders 4 × 12.50 = 50 against a minimum of 500, so the place attempt is
        // refused; the cart is returned for further attempts.
        salesmanWithData(false);
        db().execSQL("update CustomerData set MinOrdAmt=500 where Acno=1002");
        ItemDetailActivity items = items(1002, "Care Pharmacy");
        order(items, "PARACIP 500 TAB", "4");
        NewCheckBillDetailsActivity cart = cart(items);
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        answer("Place Order");
        return cart;
    }

    @Test
    public void anOrderBelowTheMinimumIsRefusedUnlessTodaysOrdersMakeItUp() {
        // Counts the server's lines for 1002 first, so the checks below compare against the
        // starting number.
        int sent = server.rows("orderLines", "Acno", "1002").size();
        NewCheckBillDetailsActivity cart = placeBelowTheMinimum();
        assertEquals("Minimum Order Amount is 500 Your Order Amount is 50, Please Add some more item.", lastToast());
        // A refused order stays pending and sends nothing.
        assertEquals("5001x4", pending(1002));
        assertEquals(sent, server.rows("orderLines", "Acno", "1002").size());

        // an order placed earlier today counts towards the minimum
        insert("POrder", "Acno", 1002, "ItemCode", 5002, "ItemName", "AMOXY 250 CAP", "Qty", 12, "Fqty", 0, "Srate", "40.00",
                "Tag", "X", "OrderNo", 23991, "Confirm", "C", "OrderDate", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        // After reloading, today's sent order of 12 × 40.00 = 480 plus this 50 makes 530, which
        // reaches the 500 minimum, so the order goes.
        cart.LoadItemData();
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        answer("Place Order");
        waitFor("the upload", () -> "Order Placed Successfully".equals(lastToast()));
        assertEquals(sent + 1, server.rows("orderLines", "Acno", "1002").size());
    }

    private void placed(int acno, int item, String name, int qty, int orderNo) {
        // A sent line with a fixed rate, MRP, pack and Order_available of 100, under the given
        // order number.
        insert("POrder", "Acno", acno, "ItemCode", item, "ItemName", name, "Qty", qty, "Fqty", 0, "Srate", "12.50", "Mrp", "60.00",
                "Pac", "10 TAB", "Order_available", "100", "Tag", "X", "OrderNo", orderNo, "Confirm", "C", "OrderDate", "05/03/2024");
    }

    @Test
    public void suggestionOrderAddsAPastItemOfThisCustomer() {
        salesmanWithData(false);
        // Customer 1001 has 5001 in two orders (4 + 6 = 10) and 5002 in one; the 1002 line must
        // not be counted.
        placed(1001, 5001, "PARACIP 500 TAB", 4, 23001);
        placed(1001, 5001, "PARACIP 500 TAB", 6, 23002);
        placed(1001, 5002, "AMOXY 250 CAP", 10, 23002);
        placed(1002, 5001, "PARACIP 500 TAB", 3, 23003);
        ItemDetailActivity items = items(1001, "Shree Medicals");
        order(items, "VITA D3 CAP", "6");
        NewCheckBillDetailsActivity cart = cart(items);
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.suggested_order));
        SuggestionOrderActivity suggestion = (SuggestionOrderActivity) next(cart);
        // most ordered first, with the number of orders and the total quantity
        assertEquals(List.of("PARACIP 500 TAB", "AMOXY 250 CAP"), names(suggestion, R.id.listview));
        assertTrue(texts(row(suggestion, "PARACIP 500 TAB")).containsAll(List.of("2", "10")));

        // Plus on the suggested 5001 adds it to 1001's cart as 5 beside the 6 of 5005, adds
        // nothing for 1002, and drops the row from the suggestions.
        row(suggestion, "PARACIP 500 TAB").findViewById(R.id.buttoninc).performClick();
        assertEquals("5001x5 5005x6", pending(1001));
        assertEquals("", pending(1002));
        assertEquals(List.of("AMOXY 250 CAP"), names(suggestion, R.id.listview));
        // The row left after the refresh must still show its Order_available of 100.
        assertTrue("the refreshed row is bound in full", texts(row(suggestion, "AMOXY 250 CAP")).contains("100"));

        // Tapping the count opens the quantity dialog for 5002.
        row(suggestion, "AMOXY 250 CAP").findViewById(R.id.textcount).performClick();
        assertEquals("AMOXY 250 CAP", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.itemname)).getText().toString());

        // placing an order sends every confirmed cart: this customer's two lines, then the next customer's
        ItemDetailActivity other = items(1002, "Care Pharmacy");
        // Placing from 1002's cart also sends 1001's confirmed lines, so both carts must empty.
        order(other, "AMOXY 250 CAP", "12");
        NewCheckBillDetailsActivity cart2 = cart(other);
        cart2.onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        answer("Place Order");
        waitFor("both carts sent", () -> pending(1001).isEmpty() && pending(1002).isEmpty());
        // The two new lines of 1001 (above the seeded numbers) must share one order number.
        try (Cursor c = db().rawQuery("select count(*), count(distinct OrderNo) from POrder where Acno=1001 and Tag='X' and OrderNo>23002", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("2 lines under 1 number", c.getInt(0) + " lines under " + c.getInt(1) + " number");
        }
    }

    private String placedLines(int acno) {
        StringBuilder lines = new StringBuilder();
        // Like pending(), but lists the sent Tag 'X' lines instead.
        try (Cursor c = db().rawQuery("select ItemCode, Qty from POrder where Acno=? and Tag='X' order by ItemCode", new String[]{"" + acno})) {
            while (c.moveToNext()) lines.append(c.getString(0)).append('x').append(c.getString(1)).append(' ');
        }
        return lines.toString().trim();
    }

    @Test
    public void suggestionEditsKeepToTheirRowInACommaLocale() {
        salesmanWithData(false);
        // Scheme mode F with godown 1, where 5002's 25.5 less 5 still shows as 20.5.
        app().global_AUTOSCHEME = "F";
        app().MultiGodownValue = "1";
        db().execSQL("update ItemData set Clqty='25.5', Unit='5' where Itemcode=5002");
        // 5001 gets no MaxInvQty and no scheme of its own, so any quantity is allowed and nothing
        // is free.
        db().execSQL("update ItemData set MaxInvQty=NULL, Sscm1=NULL where Itemcode=5001");
        placed(1001, 5001, "PARACIP 500 TAB", 4, 23001);
        placed(1001, 5002, "AMOXY 250 CAP", 10, 23002);
        placed(1001, 5002, "AMOXY 250 CAP", 10, 23003);
        // The customer is chosen directly, and the suggestion screen opens without the item
        // screen.
        db().execSQL("delete from CustomerOnClick");
        db().execSQL("insert into CustomerOnClick(customername,Acno,Address) values ('Shree Medicals',1001,'MG Road, Pune')");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Launched under the German locale, so quantities are edited while decimals are
            // written with a comma.
            Activity suggestion = launch(new Intent(app(), SuggestionOrderActivity.class));
            View amoxy = row(suggestion, "AMOXY 250 CAP");
            View paracip = row(suggestion, "PARACIP 500 TAB");
            // godown 1 shows the stock less the godown's, fractions too
            assertTrue(texts(amoxy).contains("20.5"));
            // Editing 5002 to 20 gives 2 free under its 10+1 scheme and must not change the count
            // on the 5001 row.
            edit(amoxy, "20");
            assertEquals("4", text(paracip, R.id.textcount));
            assertEquals("20 2", text(amoxy, R.id.itemqty) + " " + text(amoxy, R.id.itemfree));
            // no MaxInvQty and no scheme of its own
            edit(paracip, "12");
            assertEquals("12 0", text(paracip, R.id.itemqty) + " " + text(paracip, R.id.itemfree));
            // Edits from the suggestion screen must not alter any sent line.
            assertEquals("the placed orders stay as they were", "5001x4 5002x10 5002x10", placedLines(1001));
        } finally {
            // Restores the JVM-wide default locale even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void confirmationConfirmsTheTickedCustomerAndKeepsTheRemark() {
        salesmanWithData(false);
        // Order confirmation and discounts are on, and every customer's altdis is set to 5.
        app().global_ConfirmOrder = "Y";
        app().global_ALLOWDIS = "Y";
        db().execSQL("update CustomerData set altdis=5");
        order(items(1001, "Shree Medicals"), "PARACIP 500 TAB", "4");
        order(items(1002, "Care Pharmacy"), "AMOXY 250 CAP", "12");

        // The cart-customer screen lists both customers with pending lines.
        Activity carts = launch(new Intent(app(), CartItemCustomerActivity.class));
        assertTrue(texts(root(carts)).containsAll(List.of("Shree Medicals", "Care Pharmacy")));

        OrderConfirmationActivity confirmation = (OrderConfirmationActivity) launch(new Intent(app(), OrderConfirmationActivity.class));
        ListView list = confirmation.findViewById(R.id.list);
        // Rows are built with no view to reuse; row 0 is 1001 and row 1 is 1002, as the final
        // checks show.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        ((android.widget.CheckBox) second.findViewById(R.id.customer)).performClick();
        // Ticking 1002's box marks it for confirmation; 1001 instead gets a remark with COD and a
        // 2.5 discount.
        first.findViewById(R.id.remarklayout).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        assertEquals("Shree Medicals", ((TextView) remark.findViewById(R.id.partyname)).getText().toString());
        remark.findViewById(R.id.cod).performClick();
        ((EditText) remark.findViewById(R.id.editdiscount)).setText("2.5");
        remark.findViewById(R.id.save).performClick();

        // Confirm with OK closes the screen.
        clickText(root(confirmation), "Confirm");
        answer("OK");
        assertTrue(confirmation.isFinishing());
        // 1001, given a remark but left unticked, stays 'P' with remark "#D" and discount 2.5;
        // 1002, ticked, becomes 'C' with no remark and its altdis of 5.
        try (Cursor c = db().rawQuery("select Acno, Confirm, ifnull(remark,''), Dis from POrder where Tag='P' order by Acno", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1001 P #D 2.5", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
            assertTrue(c.moveToNext());
            assertEquals("1002 C  5", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
    }

    @Test
    public void confirmationRedrawsTheTickAndLeavesAnOrderBelowTheMinimumUnconfirmed() {
        salesmanWithData(false);
        // Confirmation is on and 1002 has a 500 minimum, against which its 2 × 40.00 = 80 falls
        // short.
        app().global_ConfirmOrder = "Y";
        db().execSQL("update CustomerData set MinOrdAmt=500 where Acno=1002");
        order(items(1001, "Shree Medicals"), "PARACIP 500 TAB", "4");
        order(items(1002, "Care Pharmacy"), "AMOXY 250 CAP", "2");

        OrderConfirmationActivity confirmation = (OrderConfirmationActivity) launch(new Intent(app(), OrderConfirmationActivity.class));
        ListView list = confirmation.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.customer)).performClick();
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.customer)).isChecked());
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.customer)).performClick();
        // 1002's tick does not hold, and its lines stay 'P'.
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.customer)).isChecked());
        try (Cursor c = db().rawQuery("select distinct Confirm from POrder where Tag='P' and Acno=1002", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("P", c.getString(0));
        }

        // back after the confirm has computed today's amount, which is below the minimum
        clickText(root(confirmation), "Confirm");
        // strOrderAmount is filled once the confirm has computed the amount; back then still
        // closes the screen.
        waitFor("the order amount", () -> confirmation.strOrderAmount != null);
        confirmation.onBackPressed();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void anOrderRefusedForItsMinimumIsNotSentWithAnotherAndGoesOnceMinOrderCheckAllowsIt() {
        // Counts the server's lines for 1002 first, so the checks below compare against the
        // starting number.
        int sent = server.rows("orderLines", "Acno", "1002").size();
        placeBelowTheMinimum();
        assertTrue(lastToast().startsWith("Minimum Order Amount is 500"));

        // Another customer's order is placed and sent while 1002's refused line stays pending and
        // unsent.
        ItemDetailActivity other = items(1001, "Shree Medicals");
        order(other, "AMOXY 250 CAP", "12");
        cart(other).onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        answer("Place Order");
        waitFor("the other order sent", () -> pending(1001).isEmpty());
        assertEquals("5001x4", pending(1002));
        assertEquals(sent, server.rows("orderLines", "Acno", "1002").size());

        // A MinOrderCheck row with IsMinOrder 'Y' for 1002 lets its order go despite the 500
        // minimum.
        db().execSQL("insert into MinOrderCheck(Acno,IsMinOrder,Updated_at) values (1002,'Y','')");
        cart(items(1002, "Care Pharmacy")).onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
        answer("Place Order");
        waitFor("the order sent", () -> pending(1002).isEmpty());
        assertEquals(sent + 1, server.rows("orderLines", "Acno", "1002").size());
    }

    @Test
    public void theCartFollowsTheCustomerPickedElsewhereWhenItComesBack() {
        salesmanWithData(false);
        order(items(1001, "Shree Medicals"), "PARACIP 500 TAB", "4");
        // The cart is built and set up through its controller while 1001 is the chosen customer.
        ActivityController<NewCheckBillDetailsActivity> cart = Robolectric.buildActivity(NewCheckBillDetailsActivity.class).setup();
        order(items(1002, "Care Pharmacy"), "AMOXY 250 CAP", "12");
        // Choosing 1002 on another screen and then pausing and resuming the cart must reload it
        // for 1002.
        cart.pause().resume();
        assertEquals(List.of("AMOXY 250 CAP"), names(cart.get(), R.id.listview));
        // Plus now changes 1002's 5002 from 12 to 13, and 1001's line is left as it was.
        row(cart.get(), "AMOXY 250 CAP").findViewById(R.id.buttoninc).performClick();
        assertEquals("5002x13", pending(1002));
        assertEquals("5001x4", pending(1001));
    }

    @Test
    public void aFailedUploadIsToldAndTheOrderDateIsSentInEnglish() {
        salesmanWithData(false);
        ItemDetailActivity items = items(1001, "Shree Medicals");
        order(items, "PARACIP 500 TAB", "4");
        // Each server action fails in turn with status 500; the toast must match the application's
        // error message, and the line must stay pending.
        for (String action : new String[]{"getOfflineOrder", "UploadAppOrder"}) {
            server.fail(action, 500);
            try {
                // Clears old toasts so lastToast() cannot match a message from an earlier pass.
                ShadowToast.reset();
                cart(items).onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
                answer("Place Order");
                waitFor("the failure told", () -> app().getErrorToastMessage().equals(lastToast()));
            } finally {
                // Status 0 lifts the failure again, even when an assertion above fails.
                server.fail(action, 0);
            }
        }
        assertEquals("5001x4", pending(1001));

        Locale locale = Locale.getDefault();
        // Under French the order date must still reach the server in English.
        Locale.setDefault(Locale.FRENCH);
        try {
            cart(items).onOptionsItemSelected(new RoboMenuItem(R.id.place_order));
            answer("Place Order");
            waitFor("the upload", () -> "Order Placed Successfully".equals(lastToast()));
        } finally {
            Locale.setDefault(locale);
        }
        String orderNo;
        try (Cursor c = db().rawQuery("select OrderNo from POrder where Acno=1001 and Tag='X'", null)) {
            assertTrue(c.moveToFirst());
            orderNo = c.getString(0);
        }
        // The expected OrderDt is today as day, English month abbreviation and year, in the
        // d-MMM-yyyy pattern.
        String today = new java.text.SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(new java.util.Date());
        assertEquals(today, server.rows("orderLines", "OrderNo", orderNo).get(0).getAsJsonObject().get("OrderDt").getAsString());
    }

    @Test
    public void schemeSearchClearedListsAllAgainAndANullGroupNameShowsTheCompany() {
        salesmanWithData(false);
        // With CompGroupName null on every item, the row shows the item's company name instead.
        db().execSQL("update ItemData set CompGroupName=null");
        ShowItemSchemeActivity schemes = (ShowItemSchemeActivity) launch(new Intent(app(), ShowItemSchemeActivity.class));
        ListView list = schemes.findViewById(R.id.listview_item_scheme_report);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Zen Pharma"));
        SearchView search = schemes.findViewById(R.id.search);
        // setQuery without submit still filters: no scheme item matches "PARA", so the list is
        // empty; clearing the query brings 5002 back.
        search.setQuery("PARA", false);
        assertEquals(List.of(), names(schemes, R.id.listview_item_scheme_report));
        search.setQuery("", false);
        assertEquals(List.of("AMOXY 250 CAP"), names(schemes, R.id.listview_item_scheme_report));
    }

    @Test
    public void itemSchemeListShowsTheActiveSchemeItems() {
        salesmanWithData(false);
        ShowItemSchemeActivity schemes = (ShowItemSchemeActivity) launch(new Intent(app(), ShowItemSchemeActivity.class));
        // Only 5002 is listed; 5004 has a scheme but carries Status '*'.
        assertEquals(List.of("AMOXY 250 CAP"), names(schemes, R.id.listview_item_scheme_report));
        ListView list = schemes.findViewById(R.id.listview_item_scheme_report);
        // The row shows the item code, the scheme and the company.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(List.of("5002", "10+1", "Zen Pharma")));
    }
}
