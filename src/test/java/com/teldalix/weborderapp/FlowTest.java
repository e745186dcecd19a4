package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The jobs joined as a person meets them, from the app's start against the replacement server. */
@Config(qualifiers = "h1400dp")
public class FlowTest extends AppTest {

    private static Activity login(Activity screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.userid)).setText(id);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        clickText(root(screen), "Login");
        waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** Start, supplier login, salesman login: the dashboard. */
    protected DashboardActivity loggedIn() {
        Activity salesmanLogin = login(startApp(), "pharma01", "4521");
        assertTrue(salesmanLogin instanceof SalesmanLoginActivity);
        Activity dashboard = login(salesmanLogin, "rahul", "rahul123");
        assertTrue(dashboard instanceof DashboardActivity);
        return (DashboardActivity) dashboard;
    }

    /** The dashboard's synchronize, everything selected. */
    protected void syncEverything(DashboardActivity dashboard) {
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.performIdentifierAction(R.id.synchronize, 0));
        Activity sync = next(dashboard);
        assertTrue(sync instanceof SynchronizeView);
        idleFor(100);
        clickText(root(sync), "Select All");
        idleFor(100);
        clickText(root(sync), "Synchronize");
        waitFor("the sync to end", () -> "Synchronization Completed".equals(lastToast()));
    }

    @Test
    public void loginSyncAndTheCustomerListShowsTheSalesmansCustomers() {
        DashboardActivity dashboard = loggedIn();
        List<String> shown = texts(root(dashboard));
        assertTrue(shown.toString(), shown.contains("Sunrise Pharma Distributors") && shown.contains("Rahul Sharma"));
        syncEverything(dashboard);

        clickText(root(dashboard), "Order Entry");
        Activity customers = next(dashboard);
        waitFor("the customer list", () -> texts(root(customers)).contains("Apollo Medicals"));
        List<String> listed = texts(root(customers));
        assertTrue(listed.toString(), listed.containsAll(List.of("Wellness Chemist", "Krishna Medical Stores")));
        assertFalse("another salesman's customer: " + listed, listed.contains("Shree Ganesh Pharma"));

        assertTrue(startApp() instanceof DashboardActivity);
    }
}
