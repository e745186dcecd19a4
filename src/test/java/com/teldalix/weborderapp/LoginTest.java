/*
 * Drives the supplier login, salesman login and supplier reset through their buttons while the
 * test server answers. It then checks the Login and Setting rows, the app's globals and the
 * requests the server received. loginScreen() walks from the app's start through the supplier
 * login to the salesman screen. dashboardAfterLogin() logs in and waits for the dashboard.
 * loginScreenAfterLogout() builds on both to leave a stored salesman who is logged out, which the
 * offline and reset tests start from.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 and 4: salesman/customer login with its settings download, offline login, supplier reset. */
public class LoginTest extends AppTest {

    /** From the app's start: the supplier login as a person does it, then the salesman login screen. */
    private Activity loginScreen() {
        Activity main = startApp();
        fill(main, "pharma01", "4521");
        clickText(root(main), "Login");
        // Waits until the supplier login has started its next screen, then opens that screen.
        waitFor("salesman login", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity login = next(main);
        assertTrue(login instanceof SalesmanLoginActivity);
        return login;
    }

    private static void fill(Activity screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.userid)).setText(id);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    private static void login(Activity screen, String id, String password) {
        fill(screen, id, password);
        clickText(root(screen), "Login");
    }

    private void dashboardAfterLogin(Activity screen, String id, String password) {
        login(screen, id, password);
        // The login screen starts the dashboard and closes itself.
        waitFor("the dashboard", () -> shadowOf(screen).peekNextStartedActivity() != null && screen.isFinishing());
        // Reading the next started activity here takes it off the queue, so later checks on this
        // screen see only newer starts.
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged in online, then logged out as the customer list's menu does (Status 'false'): the start shows the login. */
    private Activity loginScreenAfterLogout() {
        dashboardAfterLogin(loginScreen(), "rahul", "rahul123");
        // Only the SM and CL rows are turned off and the supplier row stays, so the next start
        // lands on the salesman login.
        db().execSQL("update Login set Status='false' where UserType='SM' or UserType='CL'");
        Activity screen = startApp();
        assertTrue(screen instanceof SalesmanLoginActivity);
        return screen;
    }

    private int count(String sql) {
        // Counts the rows the query returns; the try closes the cursor.
        try (Cursor c = db().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    @Test
    public void salesmanLoginStoresUserAndSettingsAndOpensDashboard() {
        Activity screen = loginScreen();
        dashboardAfterLogin(screen, "rahul", "rahul123");
        try (Cursor c = db().rawQuery("select Name, UserId, Password, Status, Altercode from Login where UserType='SM'", null)) {
            assertTrue(c.moveToFirst());
            // UserId and Altercode are stored as the code 11 the server returned, not the typed id
            // "rahul", while the password is stored as typed.
            assertEquals("Rahul Sharma|11|rahul123|true|11", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        }
        try (Cursor c = db().rawQuery("select CheckDeviceId, ShowCollection, ShowExpiry, AllowDM, ReportCode, SMSBody from Setting", null)) {
            // Exactly one Setting row exists after the login, with the flags the server sent.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("N|Y|Y|Y|1003##", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
            // The SMS body is a link to this run's test server under /sms, so it is checked by
            // prefix only.
            assertTrue(c.getString(5).startsWith(server.httpUrl() + "/sms?"));
        }
        assertEquals("11", app().getUserID());
        assertEquals("SM", app().getUserType());
        assertEquals("Y", app().global_ShowCollection);
        assertEquals("Y", app().global_AllowDM);
        // The last getSetting request carries the supplier id, the typed user id "rahul" rather
        // than the code 11, and user type SM.
        JsonObject asked = server.received("getSetting").get(server.received("getSetting").size() - 1).getAsJsonObject();
        assertEquals("pharma01|rahul|SM", asked.get("lSuppName").getAsString() + "|" + asked.get("UserId").getAsString() + "|" + asked.get("UserType").getAsString());

        // The next start goes straight to the dashboard.
        assertTrue(startApp() instanceof DashboardActivity);
    }

    /** An online login that shows this message, stays on the login screen and keeps no user row. */
    private void refused(String id, String password, String message) {
        Activity screen = loginScreen();
        login(screen, id, password);
        // The toast is awaited because the refusal comes only after the server answers.
        waitFor(message, () -> message.equals(lastToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No SM or CL row means a refused login stores no user.
        assertEquals(0, count("select * from Login where UserType='SM' or UserType='CL'"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        refused("rahul", "wrong", "Check Your UserId & Password");
    }

    @Test
    public void unknownDeviceIsRefusedWhenTheSettingsAskForIt() {
        // vikram's settings ask for the device check, and his DeviceID is not this device's.
        refused("vikram", "vik123", "Your Device ID is not authorized !");
    }

    @Test
    public void universalDeviceIdLetsAnyDeviceIn() {
        // vikram's settings ask for the device check; his DeviceID is set to allow any device
        JsonObject vikram = null;
        // Finds vikram's entry in the server's user data so his DeviceID can be changed in place.
        for (JsonElement user : server.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("UserId").getAsString().equals("vikram")) vikram = user.getAsJsonObject();
        }
        String own = vikram.get("DeviceID").getAsString();
        // "UNIVERSAL" lets the device check pass even though his settings ask for it.
        vikram.addProperty("DeviceID", "UNIVERSAL");
        try {
            dashboardAfterLogin(loginScreen(), "vikram", "vik123");
        } finally {
            // Puts the original DeviceID back even when the login fails, because the change was
            // made in the server's data.
            vikram.addProperty("DeviceID", own);
        }
    }

    @Test
    public void offlineLoginChecksTheStoredIdAndPassword() {
        Activity screen = loginScreenAfterLogout();
        // With no active network, the login screen takes the offline path.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Counts the login requests so far; the offline logins must add none.
        int calls = server.received("login").size();

        // Offline, a wrong password only toasts "Not connected to Internet" and stays on the
        // screen.
        login(screen, "11", "wrong");
        assertEquals("Not connected to Internet", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The stored id is the code the server gave at the online login.
        dashboardAfterLogin(screen, "11", "rahul123");
        // An unchanged count shows the dashboard was reached without asking the server.
        assertEquals(calls, server.received("login").size());
    }

    @Test
    public void resetSupplierClearsTheDataAndSetsAnotherSupplier() {
        Activity screen = loginScreenAfterLogout();
        // Tables the sync creates; the reset clears them with the rest.
        db().execSQL("create table if not exists OutStanding(Acno integer)");
        db().execSQL("create table if not exists PDC(Acno integer)");
        clickText(root(screen), "Reset Supplier");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to reset Supplier ?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirm posted, so the tables are already emptied when counted.
        idleFor(0);
        // Every Login row is gone, the supplier's included.
        assertEquals(0, count("select * from Login"));
        assertEquals(0, count("select * from Setting"));
        Activity set = next(screen);
        assertTrue(set instanceof SetSupplierActivity);

        // A wrong password for another supplier is refused and leaves Login empty.
        fill(set, "medico02", "wrong");
        clickText(root(set), "Set Supplier");
        waitFor("the refusal", () -> "Supplier Not Verified".equals(lastToast()));
        assertEquals(0, count("select * from Login"));

        fill(set, "medico02", "7788");
        clickText(root(set), "Set Supplier");
        waitFor("the supplier", () -> "Supplier Set Successfully".equals(lastToast()));
        try (Cursor c = db().rawQuery("select Name, UserId, SuppId from Login where UserType='SL'", null)) {
            assertTrue(c.moveToFirst());
            // The new supplier's row keeps the typed id and stores the name and SuppId that the
            // server returned.
            assertEquals("Medico Wholesale|medico02|MEDICO02", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
        // Once the supplier is set, the salesman login opens.
        assertEquals(SalesmanLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
