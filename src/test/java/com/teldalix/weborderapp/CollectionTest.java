/*
 * Drives the collection screen against the shared stub server, the way a salesman would. Each test
 * seeds the database as supplier login, salesman login and the sync leave it, then picks a
 * customer by alter code, ticks bills, enters an amount or cheque details and uploads. It then
 * checks the JSON lines the server received, the SMS toast, the OutStanding rows left behind and
 * what today's collection screen totals. Tests that make the payment endpoint fail, or that use a
 * second server, undo this in a finally block, because the server is static and shared by every
 * later test.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

/** Jobs 19 and 20: a collection recorded and uploaded, and today's collections. */
@Config(qualifiers = "w480dp-h1200dp")
public class CollectionTest extends AppTest {
    /**
     * Set by loggedInWithBills, so a test must call that before it uses this field.
     */
    private SQLiteDatabase db;

    /**
     * The app's schema, then the rows that supplier login, salesman login and the sync leave:
     * OutStanding is the sync's table, made here with the columns the collection screen reads.
     */
    private void loggedInWithBills() {
        // startApp has already created the schema, so the inserts below have their tables.
        db = loggedIn(this);
        // The template's placeholders are filled in after an upload; the later toasts expect #NUMB
        // to become 919876543210 for this customer's mobile 9876543210, and #MODE to become Cash
        // or Cheque. The gateway URL points at the stub server, so each SMS is recorded under
        // "sms".
        db.execSQL("insert into Setting(AllowSMS,SMSBody) values('Y',?)",
                new Object[]{server.httpUrl() + "/sms?to=#NUMB&text=Received%20Rs.%20#RAMT%20from%20#CUST%20by%20#MODE"});
        // one word: the JVM's URL connection sends the SMS URL's spaces raw (Android's encodes them)
        db.execSQL("insert into CustomerData(Customer_name,Acno,Altercode,Mobile,Status,Sman) values('Medicare','1001','1001','9876543210','',11)");
        // If the table already exists this does nothing, and the insert below only needs these
        // five columns.
        db.execSQL("create table if not exists OutStanding(Vtype varchar,Vdt varchar,Vno int,Acno int,OsAmt double)");
        // Customer 1001 has sale bills 501 (500) and 502 (300) and credit note 503 (-50); bill 601
        // belongs to 1002 and must not appear for 1001.
        db.execSQL("insert into OutStanding(Vtype,Vdt,Vno,Acno,OsAmt) values('SB','05-Mar-2024',501,1001,500),('SB','12-Mar-2024',502,1001,300),"
                + "('CN','14-Mar-2024',503,1001,-50),('SB','05-Mar-2024',601,1002,900)");
    }

    /** The app's schema, then the Login row and the ids that supplier and salesman login leave. */
    static SQLiteDatabase loggedIn(AppTest test) {
        // Runs FirstActivity and its splash, which creates the app's tables.
        test.startApp();
        SQLiteDatabase db = test.db();
        db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status) values('Sunrise Pharma Distributors','pharma01','4521','SUNRISE01','SL','true')");
        // These two ids come back in each uploaded line as SuppName "pharma01" and Sman "11".
        test.app().setSupplierID("pharma01");
        test.app().setUserID("11");
        return db;
    }

    /** The collection screen with the customer picked through its alter code, bills loaded. */
    private Activity collectionFor(String alterCode) {
        // A plain intent: no customer is chosen until the parameter dialog is confirmed.
        Activity screen = launch(new Intent(app(), CollectionActivity.class));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.reportParameter));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtAlterCode)).setText(alterCode);
        // Confirming loads the customer's bills; the idle lets the posted work reach the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        return screen;
    }

    /**
     * getChildAt only reaches rows the ListView has laid out, so the row index is a position among
     * those children. The class's tall screen qualifier gives the few bills room to be laid out.
     */
    private static void tick(Activity screen, int row) {
        ((ListView) screen.findViewById(R.id.lvlist)).getChildAt(row).findViewById(R.id.chkmain).performClick();
        idleFor(100);
    }

    private static void upload(Activity screen) {
        // The idle lets the validation toast or confirm dialog show before the test reads it.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.upload));
        idleFor(100);
    }

    @Test
    public void chequeAgainstTwoBillsIsUploadedSentBySmsAndListedToday() {
        // Cheque against bills 501 and 502, which together need 800.
        loggedInWithBills();
        Activity screen = collectionFor("1001");
        assertTrue(texts(root(screen)).containsAll(Arrays.asList("Medicare", "501", "502")));
        // The credit note 503 is in OutStanding but is not offered.
        assertFalse("only sale bills are collected", texts(root(screen)).contains("503"));

        // Choosing Cheque enables the cheque number, bank and date checked at upload.
        clickText(root(screen), "Cheque");
        ((EditText) screen.findViewById(R.id.etChequeNo)).setText("123456");
        ((EditText) screen.findViewById(R.id.etBank)).setText("State Bank");
        screen.findViewById(R.id.ivCalendar).performClick();
        idleFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 is March; the screen shows 20-Mar-2024.
        picker.updateDate(2024, 2, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("20-Mar-2024", text(screen, R.id.tvDate));
        // With no amount typed, ticking 500 then 300 fills the amount with 800 and leaves a
        // balance of 0.
        tick(screen, 0);
        tick(screen, 1);
        assertEquals("800", text(screen, R.id.etAmountEntered));
        assertEquals("Balance :0", text(screen, R.id.tvRBalance));

        // The server keeps every body it has received, so the count before the upload picks out
        // this upload's body.
        int before = server.received("Androidcreatepayment").size();
        upload(screen);
        // The screen finishes only after a successful upload.
        waitFor("the upload", screen::isFinishing);
        // One JSON object per ticked bill.
        JsonArray lines = server.received("Androidcreatepayment").get(before).getAsJsonArray();
        assertEquals(2, lines.size());
        for (int i = 0; i < 2; i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            assertEquals("1001", line.get("Acno").getAsString());
            // Bill 502 (300) comes first and 501 (500) second, while ChqAmt carries the whole 800
            // on both lines.
            assertEquals(i == 0 ? "502" : "501", line.get("Vno").getAsString());
            assertEquals(i == 0 ? "300" : "500", line.get("Amt").getAsString());
            assertEquals("800", line.get("ChqAmt").getAsString());
            assertEquals("123456", line.get("Chqno").getAsString());
            assertEquals("20-Mar-2024", line.get("Chqdt").getAsString());
            assertEquals("State Bank", line.get("Bank").getAsString());
            assertEquals("pharma01", line.get("SuppName").getAsString());
            assertEquals("11", line.get("Sman").getAsString());
        }
        // The SMS goes out on another thread, so this waits for its toast instead of checking
        // once.
        waitFor("the SMS gateway's answer", () -> ShadowToast.showedToast("SMS sent to 919876543210: Received Rs. 800 from Medicare by Cheque"));
        // Both sale bills are now fully paid: 500 + 300 - 800 leaves a sum of 0.
        try (Cursor c = db.rawQuery("select sum(OsAmt) from OutStanding where Acno=1001 and Vtype='SB'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }

        Activity today = launch(new Intent(app(), TodayCollectionActivity.class));
        ((Spinner) today.findViewById(R.id.selected_date)).setSelection(1);
        idleFor(100);
        assertEquals("0", text(today, R.id.cash));
        assertEquals("800", text(today, R.id.cheque));
        assertTrue(texts(root(today)).containsAll(Arrays.asList("Medicare", "Cheque", "State Bank", "123456")));
    }

    @Test
    public void todaysCollectionsAddUpTheChosenDaysReceipts() {
        loggedInWithBills();
        // 2024-03-20 has cash 200 + 150 = 350 and cheque 800; 2024-03-21 has only cash 50.
        db.execSQL("insert into TodayCollection(CustCode,CustName,InvDate,InvNo,Mode,Bank,ChqNo,TotAmt,PaidAmt,DueAmt,TodayDate) values"
                + "(1001,'Medicare','05-Mar-2024',501,'Cash','','',200,200,0,'2024-03-20'),"
                + "(1002,'Care Pharmacy','06-Mar-2024',601,'Cash','','',150,150,0,'2024-03-20'),"
                + "(1001,'Medicare','12-Mar-2024',502,'Cheque','State Bank',123456,800,800,0,'2024-03-20'),"
                + "(1002,'Care Pharmacy','07-Mar-2024',602,'Cash','','',50,50,0,'2024-03-21')");
        Activity today = launch(new Intent(app(), TodayCollectionActivity.class));
        Spinner dates = today.findViewById(R.id.selected_date);
        // Two distinct dates plus one non-date entry.
        assertEquals(3, dates.getCount());
        dates.setSelection(1);
        idleFor(100);
        assertEquals("350", text(today, R.id.cash));
        assertEquals("800", text(today, R.id.cheque));
        // All three receipts of the 20th are listed, whatever their mode.
        assertEquals(3, ((ListView) today.findViewById(R.id.lvlist)).getCount());
        dates.setSelection(2);
        idleFor(100);
        assertEquals("50", text(today, R.id.cash));
        assertEquals("0", text(today, R.id.cheque));
    }

    @Test
    public void cashAboveTheBillIsConfirmedAndAFailedUploadCanBeRetried() {
        loggedInWithBills();
        Activity screen = collectionFor("1001");
        ((EditText) screen.findViewById(R.id.etAmountEntered)).setText("700");
        tick(screen, 0);
        assertEquals("Balance :200", text(screen, R.id.tvRBalance));
        // From now on the payment endpoint answers HTTP 500, so the upload fails.
        server.fail("Androidcreatepayment", 500);
        try {
            upload(screen);
            // An excess over the ticked bills asks for confirmation before anything is sent.
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rs 200 need to adjusted !", String.valueOf(shadowOf(warning).getMessage()));
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The failure is reported through this flag rather than by finishing the screen.
            waitFor("the failed upload", () -> ((CollectionActivity) screen).mCollectionUploadErr);
            idleFor(100);
            // The screen stays open with its ticks, so the same upload can be tried again.
            assertFalse(screen.isFinishing());
        } finally {
            // Restored even if an assertion fails, so later tests get normal answers.
            server.fail("Androidcreatepayment", 0);
        }
        int before = server.received("Androidcreatepayment").size();
        upload(screen);
        // The retry asks about the same 200 excess again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the upload", screen::isFinishing);
        // ChqAmt is the amount entered, 700, not the 500 of the ticked bill.
        assertEquals("700", server.received("Androidcreatepayment").get(before).getAsJsonArray().get(0).getAsJsonObject().get("ChqAmt").getAsString());
        waitFor("the SMS gateway's answer", () -> ShadowToast.showedToast("SMS sent to 919876543210: Received Rs. 700 from Medicare by Cash"));
    }

    @Test
    public void uploadIsRefusedWithoutATickedBillOrWithoutChequeDetails() {
        loggedInWithBills();
        Activity screen = collectionFor("1001");
        int before = server.received("Androidcreatepayment").size();
        // Nothing is ticked, so the upload is refused before any request.
        upload(screen);
        assertEquals("Please Tag Atleast one Bill", lastToast());
        clickText(root(screen), "Cheque");
        tick(screen, 0);
        upload(screen);
        // Cheque mode with a ticked bill but no cheque number or bank is also refused.
        assertEquals("Enter Cheque Details !", lastToast());
        assertFalse(screen.isFinishing());
        // Neither refusal reached the server.
        assertEquals(before, server.received("Androidcreatepayment").size());
    }

    @Test
    public void taggedBillsAreKeptWhenTheCustomerIsChosenAgain() {
        loggedInWithBills();
        Activity screen = collectionFor("1001");
        tick(screen, 0);
        // Leaving the screen and choosing the same customer again must restore the tag.
        screen.onBackPressed();
        Activity again = collectionFor("1001");
        assertTrue(((CheckBox) ((ListView) again.findViewById(R.id.lvlist)).getChildAt(0).findViewById(R.id.chkmain)).isChecked());
        // The restored tick refills the amount with bill 501's 500.
        assertEquals("500", text(again, R.id.etAmountEntered));
    }

    @Test
    public void aCollectionWithoutSerialsSendsNoSmsAndStaysOpen() throws Exception {
        loggedInWithBills();
        // A second server whose payment answer has an empty Serials, so the upload gets a reply
        // but no receipt serials.
        StubServer refusing = new StubServer("stubs/data.json").start(0);
        refusing.on("Androidcreatepayment", (body, query) -> "{\"Serials\":\"\"}");
        try {
            // Only the app is moved; the SMS URL in Setting still points at the shared server,
            // where any SMS would be counted. The next test's @Before points the app back.
            app().setIP(refusing.host());
            Activity screen = collectionFor("1001");
            tick(screen, 0);
            int sms = server.received("sms").size();
            upload(screen);
            // Either outcome ends the wait, so a wrong finish fails the asserts below instead of
            // timing out.
            waitFor("the answer", () -> screen.isFinishing() || ((CollectionActivity) screen).mCollectionUploadErr);
            // Real time for any late background work, such as an SMS thread, to post to the main
            // looper before it is idled.
            Thread.sleep(500);
            idleFor(100);
            assertFalse(screen.isFinishing());
            assertEquals(app().getErrorToastMessage(), lastToast());
            assertEquals(sms, server.received("sms").size());
        } finally {
            refusing.stop();
        }
    }

    /**
     * Average days must count only the bills still ticked.
     */
    @Test
    public void averageDaysCountOnlyTheTicksThatStand() {
        loggedInWithBills();
        Activity screen = collectionFor("1001");
        ((EditText) screen.findViewById(R.id.etAmountEntered)).setText("500");
        // Bill 501 takes the whole 500 typed.
        tick(screen, 0);
        tick(screen, 1); // refused: the amount is already allocated
        // Unticking 501 leaves no ticked bill, so the average is 0.
        tick(screen, 0);
        assertEquals("Average Days : 0", text(screen, R.id.average_days));
        tick(screen, 0);
        screen.onBackPressed();
        Activity again = collectionFor("1001");
        // Bill 501 is already tagged when this screen opens, so this tick clears it and again no
        // tick stands.
        tick(again, 0); // tagged before this screen opened
        assertEquals("Average Days : 0", text(again, R.id.average_days));
    }
}
