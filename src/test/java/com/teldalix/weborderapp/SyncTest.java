/*
 * Checks the synchronize screen against the test server. openSync seeds a session for the supplier
 * and salesman 11 and opens the screen. Options are checked by clicking their titles, and
 * syncAndWait presses Synchronize and waits for the completion toast. The tests then count the
 * rows each download left in its table, read each option's status from the list adapter, and
 * inspect what the server received. Server changes made for one test, a failing action or an
 * edited customer address, are undone in finally blocks.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldalix.weborderapp.Classes.DialogOptionModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A 1400dp tall screen gives the option list room to lay out its rows as views that clickText can
 * find by their titles.
 */
@Config(qualifiers = "h1400dp")
public class SyncTest extends AppTest {

    /** The schema from the app's start, then the session the logins leave: supplier and salesman 11. */
    private Activity openSync() {
        startApp();
        // One supplier row (SL) and one salesman row (SM) in Login, matching the globals set
        // below.
        db().execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status) values('Sunrise Pharma Distributors','pharma01','4521','SUNRISE01','SL','true')");
        db().execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status,Altercode) values('Rahul Sharma','11','rahul123','11','SM','true','11')");
        app().setSupplierID("pharma01");
        app().setSupplierName("Sunrise Pharma Distributors");
        app().setUserID("11");
        app().setUserType("SM");
        Activity sync = launch(new Intent(app(), SynchronizeView.class));
        // Lets the screen build its option list before the test clicks.
        idleFor(100);
        return sync;
    }

    private static List<String> optionTitles(Activity sync) {
        ListView list = sync.findViewById(R.id.optionlist);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items rather than the laid-out views, so options off screen count
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((DialogOptionModel) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    private static DialogOptionModel option(Activity sync, String title) {
        ListView list = sync.findViewById(R.id.optionlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DialogOptionModel option = (DialogOptionModel) list.getAdapter().getItem(i);
            if (option.getTitle().equals(title)) return option;
        }
        // An unknown title fails the test instead of returning null.
        throw new AssertionError("no option " + title);
    }

    private void syncAndWait(Activity sync) {
        clickText(root(sync), "Synchronize");
        // Completion is detected through the toast; the idle afterwards lets queued UI work run
        // before the checks.
        waitFor("the sync to end", () -> "Synchronization Completed".equals(lastToast()));
        idleFor(100);
    }

    private int count(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            // The result of moveToFirst is not checked; these are count(*) queries, which always
            // return one row.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private String value(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            assertTrue("no row for " + sql, c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void syncOfEverythingFillsTheTables() {
        Activity sync = openSync();
        // Select All checks every option, so a single sync fills every table checked below.
        clickText(root(sync), "Select All");
        idleFor(100);
        syncAndWait(sync);

        assertEquals(6, count("select count(*) from CustomerData"));
        // 1004 is the customer the server data marks as locked.
        assertEquals("Krishna Medical Stores", value("select Customer_name from CustomerData where Acno=? and LockStatus='Y'", "1004"));
        assertEquals(10, count("select count(*) from ItemData"));
        assertEquals("10+1", value("select Scheme from ItemData where Itemcode=?", "5001"));
        assertEquals("150000", value("select MonthlyTarget from Master where Slcd='SM' and Code=11"));
        assertEquals(2, count("select count(*) from Master where Slcd in ('AR','RT') and Code in (201,301)"));
        assertEquals(3, count("select count(*) from CustItemLock"));
        assertEquals(7, count("select count(*) from OutStanding"));
        assertEquals(3, count("select count(*) from PDC"));
        // the sale from March 2024 is older than the row's default from-date
        assertEquals(9, count("select count(*) from SaleDet"));
        // salesman 11's shortages, tracking rows and delivery bills only
        assertEquals(3, count("select count(*) from Shortage"));
        assertEquals(3, count("select count(*) from Tracking"));
        assertEquals(3, count("select count(*) from CustomerDelivery where Stage='DU' and Dman=11"));
        assertEquals(3, count("select count(*) from CustomerDelivery"));
        assertEquals(5, count("select count(*) from Expiry"));
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        // The sync stamps today's date as the last item and customer sync, and the Billed tracking
        // row for 1001 also carries today.
        assertEquals(today, value("select SinkItemDate from UpdateCustomerItem"));
        assertEquals(today, value("select SinkCustomerDate from UpdateCustomerItem"));
        assertEquals(today, value("select Vdt from Tracking where Remarks='Billed' and Acno='1001'"));
        assertTrue(texts(root(sync)).contains("Last Sync : " + today));
        for (String title : optionTitles(sync)) assertEquals(title, "Completed", option(sync, title).getStatusControl());
    }

    @Test
    public void bindingACheckedRowDoesNotRedrawTheList() {
        Activity sync = openSync();
        clickText(root(sync), "Customer");
        idleFor(100);
        ListView list = sync.findViewById(R.id.optionlist);
        // A one-element array lets the anonymous observer count changes.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Building the checked Customer row's view must not signal a data change to the adapter's
        // observers.
        row(list, "Customer");
        assertEquals(0, changes[0]);
    }

    @Test
    public void downloadKeepsCharactersThatSpanTwoReads() {
        JsonObject customer = server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
        String address = customer.get("Address").getAsString();
        // three bytes a character: many of them fall across the reads' boundaries
        String hindi = String.join("", Collections.nCopies(20000, "\u0905"));
        customer.addProperty("Address", hindi);
        try {
            Activity sync = openSync();
            clickText(root(sync), "Customer");
            idleFor(100);
            syncAndWait(sync);
        } finally {
            // The customer's address is restored in the server data even if the sync fails.
            customer.addProperty("Address", address);
        }
        // Using equals inside assertTrue keeps a failure from printing both 20000-character
        // strings.
        assertTrue("the address came back changed", hindi.equals(value("select Address from CustomerData where Acno=?", "1001")));
    }

    @Test
    public void checkingSaleDetailAddsMasterAndItemLockAheadOfIt() {
        Activity sync = openSync();
        // select all and off again: the Master and ItemLock rows it pulled in go with it
        clickText(root(sync), "Select All");
        idleFor(100);
        clickText(root(sync), "Select All");
        idleFor(100);
        clickText(root(sync), "Sale Detail");
        idleFor(100);
        List<String> titles = optionTitles(sync);
        // Master and ItemLock are placed just ahead of Sale Detail, with ItemLock first.
        int sale = titles.indexOf("Sale Detail");
        assertEquals("ItemLock", titles.get(sale - 2));
        assertEquals("Master", titles.get(sale - 1));
        assertTrue(option(sync, "Master").getIsChecked() && option(sync, "ItemLock").getIsChecked());
        assertFalse(option(sync, "Customer").getIsChecked());

        syncAndWait(sync);
        // Only the checked downloads run: Master, ItemLock and Sale Detail fill their tables, and
        // CustomerData stays empty.
        assertEquals(6, count("select count(*) from Master"));
        assertEquals(3, count("select count(*) from CustItemLock"));
        assertEquals(9, count("select count(*) from SaleDet"));
        assertEquals(0, count("select count(*) from CustomerData"));
        // The sale request carries the session's login type SM and code 11.
        String request = server.received("getSaleData").get(0).toString();
        assertTrue(request, request.contains("\"lLoginType\":\"SM\"") && request.contains("\"lLoginCode\":\"11\""));
    }

    @Test
    public void failedDownloadMarksItsRowAndKeepsTheOldRows() {
        Activity sync = openSync();
        // This row exists before the sync, so the test can show that the failed download leaves it
        // in place.
        db().execSQL("insert into OutStanding(Acno,Vtype,Vdt,Vno,AcAmt,OsAmt) values(1001,'SB','01-Jan-2024',1,500,500)");
        // Makes getOutstanding answer with status 500 until it is reset to 0 in the finally block.
        server.fail("getOutstanding", 500);
        try {
            clickText(root(sync), "Outstanding");
            clickText(root(sync), "PDC");
            idleFor(100);
            syncAndWait(sync);
        } finally {
            server.fail("getOutstanding", 0);
        }
        assertEquals("Error : Try again", option(sync, "Outstanding").getStatusControl());
        assertTrue(texts(root(sync)).contains("Error : Try again"));
        // The old row remains and nothing new is added. PDC, synced in the same run, still
        // completes with its 3 rows.
        assertEquals(1, count("select count(*) from OutStanding where Vno=1"));
        assertEquals(1, count("select count(*) from OutStanding"));
        assertEquals("Completed", option(sync, "PDC").getStatusControl());
        assertEquals(3, count("select count(*) from PDC"));
    }
}
