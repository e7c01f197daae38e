package com.dormelia.bplay;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.server.BackendServer;
import com.dormelia.bplay.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests: the backend stand-in, MainActivity as the app starts it, the
 * main looper and the background work that posts back to it, and the screen in the container.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Tests that need the backend's playlist dates call this again to get the server and read
     * them.
     */
    public static BackendServer backend() {
        return BackendServer.start();
    }

    /**
     * Launches MainActivity as the launcher does and runs what it queued. DBManager and
     * LocalBroadcastManager keep their instances in static fields, which would outlive the test's
     * fresh database and reach earlier tests' activities: they are dropped first, as a new process
     * would have them.
     */
    public static MainActivity launch() {
        return launchController().get();
    }

    /** As launch, handing back the controller, which can recreate the activity. */
    public static ActivityController<MainActivity> launchController() {
        // Both static instances are cleared before setup, so they are empty when the activity is
        // created.
        dropInstance(DBManager.class, "dbManager");
        dropInstance(LocalBroadcastManager.class, "mInstance");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup leaves fragment transactions and posts queued on the main looper. Idling runs
        // them, so the first screen is in the container when this returns.
        idle();
        return controller;
    }

    /**
     * A renamed or missing field fails the test at once as an AssertionError, instead of leaving
     * the old instance in place.
     */
    private static void dropInstance(Class<?> type, String field) {
        try {
            Field instance = type.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper's clock forward and runs the delayed posts that fall due. For example,
     * SPLASH_DELAY + 100 passes the splash's timer.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; AsyncTask bodies run on real threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        // Gives up after 15 s of wall time. Polling every 20 ms allows about 750 passes. Each pass
        // idles first, so it runs whatever real threads posted since the last check.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the container shows a screen of the given class and returns it. */
    public static <T extends Fragment> T waitForScreen(final MainActivity activity, final Class<T> type) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The type alone is not enough. A fragment can be in the container before its view
                // is made, and callers use getView straight away.
                return type.isInstance(current(activity)) && current(activity).getView() != null;
            }
        });
        return type.cast(current(activity));
    }

    /** Sends a screen number through the app's router, as its own code does. */
    public static void open(MainActivity activity, int screen, Bundle bundle) {
        Constants.changeScreen(activity, screen, true, bundle);
        idle();
    }

    /** Types into a search screen's field and waits until its results hold the given number of rows. */
    public static AdapterView<?> searchFor(Fragment screen, String text, final int rows) {
        final AdapterView<?> results = (AdapterView<?>) screen.getView().findViewById(R.id.searchListview);
        ((EditText) screen.getView().findViewById(R.id.searchText)).setText(text);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getCount() == rows;
            }
        });
        return results;
    }
}
