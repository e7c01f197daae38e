/*
 * Robolectric tests that drive the app end to end for show alerts and push notifications, with a
 * fake backend and shadowed alarm and notification managers standing in for the system. setUp
 * resets the state that outlives a single test: the selfie flag, the hub registration, cached
 * playlists and stored alerts. Each test then either opens screens through the AppTestSupport
 * helpers and clicks their views, or stores alerts directly and fires the broadcasts the system
 * would send. Helpers such as currentPage and waitForHubRegistration poll with waitUntil because
 * the screens load on background tasks. tearDown waits for those tasks with settle before clearing
 * alerts again.
 */
package com.dormelia.bplay;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.dormelia.bplay.alerts.AlertNotificationIntentService;
import com.dormelia.bplay.alerts.AlertReceiver;
import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.fragments.IshqMessengerFragment;
import com.dormelia.bplay.fragments.PlaylistFragment;
import com.dormelia.bplay.fragments.SelfieShowFragment;
import com.dormelia.bplay.fragments.ShowSelectionFragment;
import com.dormelia.bplay.fragments.SongListFragment;
import com.dormelia.bplay.fragments.SplashScreenFragment;
import com.dormelia.bplay.fragments.TiaShowFragment;
import com.dormelia.bplay.fragments.TweetMeriBeatFragment;
import com.dormelia.bplay.fragments.VideoCategoryFragment;
import com.dormelia.bplay.notifications.PushReceiver;
import com.dormelia.bplay.server.BackendServer;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.microsoft.windowsazure.messaging.NotificationHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static com.dormelia.bplay.AppTestSupport.idle;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.open;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static com.dormelia.bplay.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Show alerts (the alert dialog of a playlist date, the alarm and its notification, rescheduling
 * after a reboot) and push notifications (subscription on entering a show, the notifications
 * toggle, a received push and the screen its notification opens).
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsAndPushTest {

    /**
     * One minute in milliseconds, used to offset show timings; for example 30 * MINUTE is
     * 1,800,000 ms.
     */
    private static final long MINUTE = 60L * 1000L;
    /**
     * Formats and parses the show timing strings that the database rows and alarm intents carry,
     * in the default time zone; a SimpleDateFormat holds mutable state, so it is used here from
     * the test thread.
     */
    private static final SimpleDateFormat TIMING = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Fake server from AppTestSupport, queried for the device registrations it received and for
     * the twitter user id it signs in.
     */
    private BackendServer backend;
    private Application app;
    /**
     * Records alarms instead of firing them, so tests can read each trigger time and PendingIntent
     * and send the intent themselves.
     */
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A static flag keeps its value between tests, so each test starts with it false.
        MainActivity.isSelfieShow = false;
        // Drops whatever registration the hub still holds from an earlier test, so the static
        // getRegisteredToken and getRegisteredTags checks start from none.
        new NotificationHub(null, null, app).unregister();
        // The songs cache outlives a test; a cached playlist skips the fetch that stores each
        // date's show timing in the database.
        Constants.clearPlaylist(Constants.SCREEN_TYPE.ishq_messenger);
        Constants.clearPlaylist(Constants.SCREEN_TYPE.tias_show);
        clearAlerts();
    }

    /**
     * Lets the screens' background loads end while they are attached, and drops the alerts, which
     * the process-wide DBManager would carry into the next test.
     */
    @After
    public void tearDown() throws Exception {
        // Settling comes first so that work still running on the pool ends before the alerts are
        // removed.
        settle();
        clearAlerts();
    }

    private void clearAlerts() throws Exception {
        DBManager db = DBManager.getInstance(app);
        // Removes each stored alert one by one, so an empty table leaves nothing to do.
        for (ShowAlerts alert : db.getAllShowAlerts()) {
            db.removeShowAlerts(alert);
        }
    }

    /**
     * Ticking the 30-minute box and pressing OK must store one alert, schedule one alarm and show
     * the home bar. Reopening the dialog must show the box ticked, and unticking it must remove
     * the alert and the alarm and hide the bar again.
     */
    @Test
    public void alertDialogSetsRemembersAndClearsTheShowAlarmAndTheHomeBarFollows() throws Exception {
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_ISHQ_MESSENGER_NOTIFICATION, true);
        SharedPreferencesManager.writeBoolean(app, Constants.PREFS_IS_ISHQ_HELP_SHOWN, true);
        MainActivity activity = launch();
        open(activity, 3, null);
        ShowSelectionFragment home = waitForScreen(activity, ShowSelectionFragment.class);
        // No alert is stored yet, so the home bar starts hidden.
        assertEquals(View.GONE, home.getView().findViewById(R.id.topBarLayout).getVisibility());

        home.ishq_messenger_button.performClick();
        SongListFragment page = currentPage(waitForScreen(activity, IshqMessengerFragment.class));
        // The timing comes from the database row the playlist fetch wrote for this page's date;
        // get(0) takes the first row and fails if none was stored.
        String timing = showTiming(page.listDate, "ishq_messenger");
        Dialog dialog = openAlertDialog(page);
        dialog.findViewById(R.id.cb30).performClick();
        dialog.findViewById(R.id.btnOk).performClick();

        List<ShowAlerts> stored = DBManager.getInstance(app).getShowAlertsByShowTiming(timing);
        assertEquals(1, stored.size());
        assertEquals(30, stored.get(0).getAlert_interval());
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The alarm fires the alert's lead time before the show; a show at 20:00:00 with the
        // 30-minute box ticked triggers at 19:30:00 in epoch milliseconds.
        assertEquals(TIMING.parse(timing).getTime() - 30 * MINUTE, scheduled.get(0).triggerAtTime);
        Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(AlertReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The timing travels as the intent's data; intent equality compares data, so alarms for
        // different shows keep separate PendingIntents.
        assertEquals(timing, broadcast.getData().getSchemeSpecificPart());

        activity.onBackPressed();
        home = waitForScreen(activity, ShowSelectionFragment.class);
        // With one alert stored, the home bar is now shown.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.topBarLayout).getVisibility());

        home.ishq_messenger_button.performClick();
        dialog = openAlertDialog(currentPage(waitForScreen(activity, IshqMessengerFragment.class)));
        CheckBox cb30 = (CheckBox) dialog.findViewById(R.id.cb30);
        // The dialog restores the stored interval, so only the 30-minute box is ticked.
        assertTrue(cb30.isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb15)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb1)).isChecked());
        // A second click unticks the box; pressing OK with no box ticked deletes the alert.
        cb30.performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(DBManager.getInstance(app).getShowAlertsByShowTiming(timing).isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(Constants.hasAlert(app));
    }

    /**
     * Sending the alarm must start the notification service, which posts the 15-minute text. With
     * the notifications preference off, the same alarm starts nothing.
     */
    @Test
    public void alarmBroadcastPostsTheShowTimeNotificationOnlyWhileNotificationsAreOn() throws Exception {
        // A show three hours ahead with a 15-minute lead keeps the trigger in the future.
        ShowAlerts alert = storeAlert(3 * 60 * MINUTE, 15);
        Constants.setAlarm(app, alert);
        PendingIntent alarm = alarms.getNextScheduledAlarm().operation;

        alarm.send();
        idle();
        // getNextStartedService removes the start it returns, so the null check later sees only
        // starts made after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlertNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the test builds the service and calls
        // handleIntent itself, which runs its onHandleIntent.
        Robolectric.buildIntentService(AlertNotificationIntentService.class, started).create().handleIntent();
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Watch dormelia show in 15min",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_NOTIFICATIONS, false);
        alarm.send();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    /**
     * Of one alert two hours past and two ahead, the boot broadcast must reschedule only the two
     * ahead.
     */
    @Test
    public void bootCompleteReschedulesOnlyTheFutureAlerts() throws Exception {
        // The past alert stays in the database but must get no alarm.
        storeAlert(-2 * 60 * MINUTE, 15);
        ShowAlerts tomorrow = storeAlert(24 * 60 * MINUTE, 30);
        ShowAlerts later = storeAlert(48 * 60 * MINUTE, 60);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        List<String> timings = new ArrayList<String>();
        for (ScheduledAlarm alarm : scheduled) {
            timings.add(shadowOf(alarm.operation).getSavedIntent().getData().getSchemeSpecificPart());
        }
        assertTrue(timings.contains(tomorrow.getShow_timing()));
        assertTrue(timings.contains(later.getShow_timing()));
        // The expected trigger is the tomorrow alert's time less its 30-minute lead, 23 h 30 min
        // after storing, against 47 h for the 48-hour alert less its 60 minutes.
        assertEquals(tomorrow.getShow_timing_millis() - 30 * MINUTE, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Entering the show must register the device with the hub under the show's tag and record it
     * on the backend. The toggle must unregister it, and a second press must register it again
     * with the same token.
     */
    @Test
    public void enteringTiasShowSubscribesAndRegistersTheDeviceAndTheToggleUnregistersAndRegistersAgain() {
        // A per-run id means the user_id check can only match this test's value.
        String fbId = "fb-" + System.nanoTime();
        SharedPreferencesManager.writeString(app, Constants.PREF_KEY_FB_USERID, fbId);
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_IS_AGE_TELECAST_ACCEPTED, true);
        SharedPreferencesManager.writeBoolean(app, Constants.PREFS_IS_TIAS_HELP_SHOWN, true);
        MainActivity activity = launch();
        open(activity, 3, null);
        waitForScreen(activity, ShowSelectionFragment.class).tias_request_button.performClick();
        waitForScreen(activity, TiaShowFragment.class);
        final String token = waitForHubRegistration("tias-request-show");
        // The backend may record the registration after the hub does, so its list is polled.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !registrations(token).isEmpty();
            }
        });
        // Exactly one row, so entering the show once must not register twice.
        assertEquals(1, registrations(token).size());
        assertEquals(fbId, registrations(token).get(0).get("user_id"));

        activity.notificationsToggleButton.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null registered token means the hub holds no registration.
                return NotificationHub.getRegisteredToken() == null;
            }
        });
        assertTrue(NotificationHub.getRegisteredTags().isEmpty());
        // The push goes straight to the receiver; with notifications toggled off it must post
        // nothing.
        new PushReceiver().onReceive(app, push("tias-request-show"));
        assertTrue(notifications.getAllNotifications().isEmpty());

        activity.notificationsToggleButton.performClick();
        // The second registration must carry the same token as the first.
        assertEquals(token, waitForHubRegistration("tias-request-show"));
    }

    /**
     * Each section's push must post one notification, and tapping it must open that section's
     * screen. An unknown section falls back to the splash screen.
     */
    @Test
    public void aPushPostsANotificationThatOpensTheScreenOfItsSection() throws Exception {
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_TWEET_MESSENGER_NOTIFICATION, true);
        SharedPreferencesManager.writeString(app, Constants.PREF_KEY_OAUTH_TOKEN, "token");
        SharedPreferencesManager.writeString(app, Constants.PREF_KEY_OAUTH_SECRET, "secret");
        // The twitter user id is a long, so it goes through the editor; commit writes it before
        // the screens read it.
        SharedPreferencesManager.getSharedPreferences(app).edit()
                .putLong(Constants.PREF_KEY_TWITTER_USERID, backend.twitterSignInUserId()).commit();
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_IS_AGE_TELECAST_ACCEPTED, true);
        SharedPreferencesManager.writeString(app, Constants.PREF_KEY_FB_USERID, "fb-" + System.nanoTime());
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_ISHQ_MESSENGER_NOTIFICATION, true);
        SharedPreferencesManager.writeBoolean(app, Constants.PREF_KEY_SELFIE_NOTIFICATION, true);
        SharedPreferencesManager.writeString(app, Constants.PREF_KEY_SELFIE_USERID, "selfie-" + System.nanoTime());
        // Rows pair a push section with the screen its notification must open; the last row covers
        // a section no screen handles.
        Object[][] table = {
                {"tweet-meri-beat", TweetMeriBeatFragment.class},
                {"tias-request-show", TiaShowFragment.class},
                {"ishq-messenger", IshqMessengerFragment.class},
                {"selfie-wala-show", SelfieShowFragment.class},
                {"videos", VideoCategoryFragment.class},
                {"no-such-section", SplashScreenFragment.class},
        };
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Object[] row : table) {
            String section = (String) row[0];
            // Clearing first means the posted list holds only this row's notification.
            manager.cancelAll();
            new PushReceiver().onReceive(app, push(section));

            List<Notification> posted = notifications.getAllNotifications();
            // The section is the assertion message, so a failure names the row.
            assertEquals(section, 1, posted.size());
            assertEquals("News of " + section,
                    posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
            // The notification's content intent becomes the launch intent; setup runs the activity
            // through create, start and resume.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
            idle();
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> screen = (Class<? extends Fragment>) row[1];
            waitForScreen(controller.get(), screen);
            // Background loads end while the screen is attached, before the activity is torn down.
            settle();
            // Each row's activity is destroyed so the next row launches a fresh one.
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the app's background tasks have ended. */
    private static void settle() throws Exception {
        // AsyncTask's shared pool is cast to ThreadPoolExecutor to read its active count and
        // queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Stops after three rounds in a row with no active task and an empty queue, or after 500
        // rounds, about 10 s of sleeps; a busy round resets the count, so a task queued when
        // another ends is still awaited.
        for (int i = 0; i < 500 && quiet < 3; i++) {
            idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** A push as the push service delivers it, for a section. */
    private static Intent push(String section) {
        // The action is the one GCM uses to deliver a message to a receiver.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The message becomes the notification text, as the tests' "News of ..." checks show.
        push.putExtra("message", "News of " + section);
        push.putExtra("section", section);
        return push;
    }

    /** The page of the pager's current date, once its playlist has loaded. */
    private static SongListFragment currentPage(final PlaylistFragment show) {
        // A one-element array lets the anonymous Callable hand the page back, since it can only
        // capture final locals.
        final SongListFragment[] page = new SongListFragment[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager's adapter is set only once the playlist has loaded.
                if (show.viewPager.getAdapter() == null) {
                    return false;
                }
                // The current page's title is its date, which is matched against each child page's
                // listDate.
                String date = String.valueOf(show.viewPager.getAdapter().getPageTitle(show.viewPager.getCurrentItem()));
                for (Fragment fragment : show.getChildFragmentManager().getFragments()) {
                    // The page must also have its song list adapter set, so its data has loaded
                    // before the test clicks on it.
                    if (fragment instanceof SongListFragment && date.equals(((SongListFragment) fragment).listDate)
                            && ((SongListFragment) fragment).songsListview.getAdapter() != null) {
                        page[0] = (SongListFragment) fragment;
                        return true;
                    }
                }
                return false;
            }
        });
        return page[0];
    }

    private String showTiming(String date, String type) {
        return DBManager.getInstance(app).getShowTimingsByDateAndShow(date, type).get(0).getShow_timing();
    }

    private static Dialog openAlertDialog(SongListFragment page) {
        // Clicking the alert text opens the page's alert dialog; idle lets it show before the
        // assertion.
        page.alertTextView.performClick();
        idle();
        assertTrue(page.alertDialog.isShowing());
        return page.alertDialog;
    }

    /** An alert stored as the dialog stores it, for a show the given time from now. */
    private ShowAlerts storeAlert(long fromNow, int minutes) throws Exception {
        // Formatting and parsing again drops the milliseconds: a time of 12:00:00.750 is stored as
        // 12:00:00.000. This keeps show_timing_millis equal to what the timing string parses to.
        String timing = TIMING.format(new Date(System.currentTimeMillis() + fromNow));
        // The alert is stored as a tias_show alert, the show type the dialog stores alerts under.
        ShowAlerts alert = new ShowAlerts(timing, "tias_show", minutes, TIMING.parse(timing).getTime());
        DBManager.getInstance(app).insertShowAlerts(alert);
        return alert;
    }

    /** Waits until the hub holds the stored device token with the category, and returns it. */
    private String waitForHubRegistration(final String category) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String token = SharedPreferencesManager.getSharedPreferences(app).getString(Constants.PREF_KEY_GCM_TOKEN, null);
                // The stored token is checked for null first; the hub must hold that same token
                // and list the category among its tags.
                return token != null && token.equals(NotificationHub.getRegisteredToken())
                        && NotificationHub.getRegisteredTags().contains(category);
            }
        });
        // The returned token is the hub's, equal to the stored one once the wait ends.
        return NotificationHub.getRegisteredToken();
    }

    private List<Map<String, String>> registrations(String token) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> registration : backend.deviceRegistrations()) {
            // Keeps only this device's tias_show rows, so rows from earlier tests or other show
            // types don't count.
            if (token.equals(registration.get("device_token")) && "tias_show".equals(registration.get("type"))) {
                found.add(registration);
            }
        }
        return found;
    }
}
