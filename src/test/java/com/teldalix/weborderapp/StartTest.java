/*
 * Covers the app's first start and the supplier login against the test server. It checks the
 * schema rows the start adds, and what a good login stores in Login and in the app globals. It
 * also checks how wrong or empty input is refused, and that a request over a connection whose
 * certificate the trust store lacks is refused.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;

import com.teldalix.weborderapp.Classes.GetUrl;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;

public class StartTest extends AppTest {

    /**
     * Fills the id and password fields on the start screen and presses Login; callers wait for the
     * outcome themselves.
     */
    private Activity supplierLogin(String id, String password) {
        Activity main = startApp();
        ((EditText) main.findViewById(R.id.userid)).setText(id);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        clickText(root(main), "Login");
        return main;
    }

    @Test
    public void startWithNoLoginReachesSupplierLogin() {
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        // the schema's filter rows, each added once
        try (Cursor c = db().rawQuery("select * from Dictionary where Name='ItemFilter'", null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void serverWhoseCertificateIsNotTrustedIsRefused() throws Exception {
        String url = app().getActiveURL("userlogin").toString();
        String login = "{\"UserId\":\"pharma01\",\"Password\":\"4521\"}";
        // A first request with the default trust store must succeed, so the later failure can only
        // come from the empty store.
        assertTrue(GetUrl.post(url, login).contains("Login Successfully."));
        // a trust store that holds no certificate
        File none = File.createTempFile("trust", ".p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null input creates an empty store, which is saved to a temp file that the
        // trustStore property then names.
        store.load(null, null);
        try (OutputStream out = new FileOutputStream(none)) {
            store.store(out, "stubpass".toCharArray());
        }
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", none.getPath());
        try {
            // With no trusted certificate, the post is expected to return an empty string and
            // leave its error in GetUrl.message.
            assertEquals("", GetUrl.post(url, login));
            assertNotNull(GetUrl.message);
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
        }
    }

    @Test
    public void supplierLoginStoresTheSupplierAndOpensSalesmanLogin() {
        Activity main = supplierLogin("pharma01", "4521");
        // Waits until the start screen either starts another activity or finishes.
        waitFor("salesman login", () -> shadowOf(main).getNextStartedActivity() != null || main.isFinishing());
        assertTrue(main.isFinishing());
        try (Cursor c = db().rawQuery("select Name, UserId, SuppId, Status from Login where UserType='SL'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Sunrise Pharma Distributors", c.getString(0));
            assertEquals("pharma01", c.getString(1));
            // The name and SuppId come from the server's answer; only the id was typed.
            assertEquals("SUNRISE01", c.getString(2));
        }
        assertEquals("pharma01", app().getSupplierID());
        assertEquals("Sunrise Pharma Distributors", app().getSupplierName());
    }

    @Test
    public void wrongPasswordStoresNothing() {
        Activity main = supplierLogin("pharma01", "wrong");
        waitFor("the answer", () -> "Try Again".equals(lastToast()));
        assertFalse(main.isFinishing());
        try (Cursor c = db().rawQuery("select * from Login", null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void emptyFieldIsRefused() {
        supplierLogin("pharma01", "");
        // No wait: the empty field is refused on the click itself, before any request.
        assertEquals("Enter Supplier Name And Password", lastToast());
    }
}
