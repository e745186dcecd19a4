/*
 * Exercises the settings viewer, database backup and restore, the error log and its viewer, the
 * uncaught-error handler, push messages and their list, and the version history. Each test opens a
 * screen as an activity and checks its views, alert dialogs, started intents or database rows. The
 * setup runs the app's start so the tables exist. one() reads a single value from the database,
 * and row() builds a list row through its adapter so the row's texts can be compared.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.teldalix.weborderapp.Util.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Settings view, backup and restore, error log, push notifications, version history. */
public class MiscTest extends AppTest {

    /** The schema as the app's start creates it. */
    @Before
    public void start() {
        startApp();
    }

    private Activity open(Class<? extends Activity> screen) {
        // Launches the screen with a bare intent, without extras.
        return launch(new Intent(app(), screen));
    }

    private String one(String sql) {
        // The try closes both the cursor and this database handle; the result is the first column
        // of the first row, or null when no row matches.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String dialogMessage() {
        // The screens report their status in an alert dialog; this reads the message of the latest
        // one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static View row(ListView list, int position) {
        // Builds the row fresh from the adapter without a recycled view, so a row can be read
        // whether it is on screen or not.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void settingsViewListsTheStoredSettings() {
        try (SQLiteDatabase db = db()) {
            // The supplier row supplies the header name, and the salesman row below supplies name
            // Rahul Sharma with code 11 as both UserId and Altercode.
            db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status) values(?,?,?,?,?,'true')",
                    new Object[]{"Sunrise Pharma Distributors", "pharma01", "4521", "SUNRISE01", "SL"});
            db.execSQL("insert into Login(Name,UserId,Password,SuppId,UserType,Status,Altercode) values(?,?,?,?,?,'true',?)",
                    new Object[]{"Rahul Sharma", "11", "rahul123", "11", "SM", "11"});
            // the columns SalesmanLoginActivity.DownloadSetting writes
            db.execSQL("insert into Setting(BalQtyType,ItemScm,OfflineMaxOrdno,ShowInactiveCustomer,ShowInactiveItem,"
                    + "ShowAllCustomer,ReportCode,AllowFreeQty,NoOrder,DlExpiryAllow,LockDetailAllow,AndroidVersion,"
                    + "OptionCode,Validity,ReturnMessage,StatusMessage,Allowed,NearExpiry,ReportOther,ChangeCustomer,"
                    + "VisitDays,CheckDeviceId,ShowCollection,ShowExpiry,AllowSMS,SMSBody,AllowDM,Contact,MfgType,ShowAllDue) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{"1", "Y", "12", "N", "N", "2", "2000,2001", "0", "50", "A", "N", "10.2", "", "31-Dec-2030",
                            "", "", "Y", "30", "", "Y", "N", "N", "Y", "Y", "N", "", "Y", "", "", "N"});
        }
        Activity settings = open(web_settings.class);

        assertEquals("Sunrise Pharma Distributors", ((TextView) settings.findViewById(R.id.customername)).getText().toString());
        // The salesman header shows the name followed by two codes in brackets, both 11 for this
        // row.
        assertEquals("Rahul Sharma (11) (11)", ((TextView) settings.findViewById(R.id.salesmanname)).getText().toString());
        ListView list = settings.findViewById(R.id.settingweblist);
        // 25 rows in a fixed order. Row 0 is the "Item" heading. Some rows are switches and others
        // show stored values, such as NearExpiry 30 as "30 Days" and Validity as stored.
        assertEquals(25, list.getAdapter().getCount());
        View quantity = row(list, 1);
        assertEquals("[Show Quantity, Enabled, ON/OFF]", texts(quantity).toString());
        assertTrue(((Switch) quantity.findViewById(R.id.onoff)).isChecked());
        // The switches follow the stored settings: row 1 is on and row 3 is off.
        assertFalse(((Switch) row(list, 3).findViewById(R.id.onoff)).isChecked());
        assertEquals("[Item]", texts(row(list, 0)).toString());
        assertEquals("[Custom Filter, Sales Man Wise]", texts(row(list, 7)).toString());
        assertEquals("[Near Expiry, 30 Days]", texts(row(list, 8)).toString());
        assertEquals("[DL Expiry, Allow Lock]", texts(row(list, 9)).toString());
        assertEquals("[Subscription, Trial 12/50]", texts(row(list, 15)).toString());
        assertEquals("[Validity, 31-Dec-2030]", texts(row(list, 16)).toString());

        idleFor(100);
        // the system's media store, where the share saves the screenshot
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The next insert into the content resolver gets id 1, so the screenshot lands at .../1
        // and its bytes go into the registered stream.
        shadowOf(app().getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(app().getContentResolver()).registerOutputStream(saved, image);
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.reportShare));
        // The share arrives wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A nonzero size means the screenshot was written to the saved URI.
        assertTrue(image.size() > 0);
    }

    @Test
    public void backupThenRestoreBringsBackTheChangedRow() {
        try (SQLiteDatabase db = db()) {
            // A single row titled "Before" exists when the backup is taken.
            db.execSQL("insert into Notification(Title,Body,DateTime,Seen) values(?,?,?,?)", new Object[]{"Before", "kept", "", "1"});
        }
        Activity screen = open(ImportExportDBActivity.class);
        clickText(root(screen), "Backup");
        assertEquals("Status :OK", dialogMessage());
        ListView list = screen.findViewById(R.id.optionlist);
        // The backup file is named by today's date in day, short month, year form with UK month
        // names, such as "05-Mar-2024.db".
        String name = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.UK).format(new Date()) + ".db";
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(name, list.getAdapter().getItem(0));

        try (SQLiteDatabase db = db()) {
            // The change comes after the backup, so a working restore shows up as "Before" coming
            // back.
            db.execSQL("update Notification set Title=?", new Object[]{"After"});
        }
        assertEquals("After", one("select Title from Notification"));

        clickText(root(screen), "Restore");
        // A restore without a selected file fails with this status.
        assertEquals("Status :Failed : No File Selected", dialogMessage());
        // Clicking the listed backup selects it for the next restore.
        list.performItemClick(row(list, 0), 0, 0);
        clickText(root(screen), "Restore");
        assertEquals("Status :OK", dialogMessage());
        assertEquals("Before", one("select Title from Notification"));

        screen.onBackPressed();
        // Back does not finish the screen; it first warns that the application will close.
        assertFalse(screen.isFinishing());
        assertEquals("This will close application", dialogMessage());
    }

    @Test
    public void restoreWithNoBackupFolderSaysNoFileIsSelected() {
        Activity screen = open(ImportExportDBActivity.class);
        clickText(root(screen), "Restore");
        // No backup exists in this test, so the restore has nothing selected.
        assertEquals("Status :Failed : No File Selected", dialogMessage());
    }

    @Test
    public void appendedErrorShowsInTheLogViewerAndClearEmptiesIt() throws Exception {
        // nanoTime makes the marker unique, so it cannot match text an earlier run left in the
        // same day's log file.
        String marker = "misc-test-error-" + System.nanoTime();
        app().appendLog(new IllegalStateException(marker));
        // There is one log file per day, named with yyyyMMdd, under /sdcard/Teldalix/Log.
        File log = new File("/sdcard/Teldalix/Log/WebOrderApp_log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains(marker));

        Activity viewer = open(LogViewer.class);
        TextView text = viewer.findViewById(R.id.LogTextView);
        // The viewer loads the log in the background, so the test waits until the text holds the
        // marker.
        waitFor("the log", () -> text.getText().toString().contains(marker));

        viewer.findViewById(R.id.fab).performClick();
        // The fab shares through a chooser, and the inner intent's text is the log as loaded.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(marker));

        viewer.findViewById(R.id.clear).performClick();
        // Clear asks for confirmation; the positive button empties both the shown text and the
        // file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the clear", () -> "Log Cleared".equals(lastToast()));
        assertEquals("", text.getText().toString());
        assertFalse(new String(Files.readAllBytes(log.toPath())).contains(marker));
    }

    @Test
    public void shareBeforeTheLogHasLoadedSharesNoText() {
        // the log's loading task never runs
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Activity viewer = open(LogViewer.class);
        viewer.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With the load never run, the share still starts, and its text is empty.
        assertEquals("", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void uncaughtErrorIsHandedToThePriorHandler() {
        // Keeps the process-wide default handler so the finally block can put it back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        try {
            // Creating GlobalParameter installs its own default handler on top of the lambda set
            // above.
            new GlobalParameter();
            RuntimeException crash = new RuntimeException("uncaught");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The crash passed to the new default handler must reach the lambda exactly once and
            // be the same object.
            assertEquals(Collections.singletonList(crash), handed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private void push(RemoteMessage message) {
        // Creates the messaging service through its lifecycle and hands it the message as if it
        // had been delivered.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
    }

    @Test
    public void pushMessageLandsInTheListAndDeleteRemovesIt() {
        push(new RemoteMessage.Builder("server@fcm").addData("title", "Pending orders").addData("body", "3 orders wait").build());
        push(new RemoteMessage.Builder("server@fcm").addData("title", "Scheme").addData("body", "New scheme on 5001").build());
        // Each push stores one unseen row.
        assertEquals("2", one("select count(*) from Notification where Seen='0'"));
        // The notification with id 1 carries the second message's title and has a tap intent.
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Scheme", shadowOf(shown).getContentTitle().toString());
        assertNotNull(shown.contentIntent);

        Activity screen = open(NotificationActivity.class);
        // Opening the list marks every notification seen.
        assertEquals("0", one("select count(*) from Notification where Seen='0'"));
        ListView list = screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        List<String> newest = texts(row(list, 0));
        // Newest first: the second push is row 0, with its title and then its body.
        assertEquals("Scheme", newest.get(0));
        assertEquals("New scheme on 5001", newest.get(1));

        // select the newest, delete it: the other stays
        list.performItemClick(row(list, 0), 0, 0);
        clickText(root(screen), "Delete");
        // Only the selected row was deleted.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pending orders", texts(row(list, 0)).get(0));

        // a row selected and unselected again leaves nothing counted: select all selects
        list.performItemClick(row(list, 0), 0, 0);
        // A second click clears the selection, so only Select All decides what the next Delete
        // removes.
        list.performItemClick(row(list, 0), 0, 0);
        clickText(root(screen), "Select All");
        clickText(root(screen), "Delete");
        // Select All and Delete empty both the list and the table and hide the delete button.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", one("select count(*) from Notification"));
        assertEquals(View.GONE, screen.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void versionHistoryListsItsEntriesNewestFirst() {
        Activity screen = open(VersionHistoryActivity.class);
        ListView list = screen.findViewById(R.id.table);
        // 122 entries; row 0 is version 8.85 and the last row is version 2.1, so the list runs
        // newest first.
        assertEquals(122, list.getAdapter().getCount());
        assertEquals("[Version 8.85 , 12-Dec-2022, -\t\t\t Issue solved in SalesMan Target report ]", texts(row(list, 0)).toString());
        assertEquals("Version 2.1 ", texts(row(list, 121)).get(0));
    }

    @Test
    public void plainScreensOpen() {
        // These screens are checked only for opening and showing their title text.
        assertTrue(texts(root(open(UserSettingActivity.class))).contains("User Setting"));
        assertTrue(texts(root(open(CustomPDC.class))).contains("Custom PDC"));
    }
}
