package com.teldalix.weborderapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared ground for the tests: one replacement server for the whole run, the app pointed at it
 * through its host setting, and helpers that drive screens the way a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    static {
        try {
            server = new StubServer("stubs/data.json").start(0);
            System.setProperty(GlobalParameter.HOST_SETTING, server.host());
            // The server's self-signed certificate is the one the app trusts
            System.setProperty("javax.net.ssl.trustStore", "stubs/stub-keystore.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The application was made before this class was loaded: point it at the server too. */
    @Before
    public void pointAppAtServer() {
        app().setIP(server.host());
    }

    protected GlobalParameter app() {
        return (GlobalParameter) RuntimeEnvironment.getApplication();
    }

    protected SQLiteDatabase db() {
        return app().openOrCreateDatabase("TeldaLixDatabase.db", 0, null);
    }

    /** Runs the main looper, with real time for background threads, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper's clock run, for posted delays such as the splash's. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The app's start: the launcher's FirstActivity, then the screen its splash routes to. */
    protected Activity startApp() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idleFor(3100);
        return next(first);
    }

    /** Starts, as the system would, the activity that this one asked for last. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), intent);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the screen's view with this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id in the row or dialog. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every visible text of the screen, in layout order. */
    protected static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Clicks the visible view that shows this text. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The texts of each row the list's adapter draws, joined by spaces. */
    protected static List<String> rows(ListView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return found;
    }

    /** The row, as the list's adapter draws it, that shows this text; its position is in its tag R.id.listview. */
    protected static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                row.setTag(R.id.listview, i);
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
