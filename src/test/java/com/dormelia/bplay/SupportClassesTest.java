/*
 * Exercises support code the screens depend on by driving a freshly launched MainActivity under
 * Robolectric, with AppTestSupport.backend() called before each launch. The tests cover the
 * consent dialogs and the drawer buttons that raise them, the screen router's open call, the
 * static playlist cache in Constants, the DBManager singleton and the tab strip of Tia's show
 * screen. Each consent round resets shared preferences and relies on two helpers: accepted reads
 * the flag that a dialog's OK button should store, and shownConsentDialog finds the latest showing
 * dialog that carries that OK button. Static state outlives a test, so the playlist cache is reset
 * and the database rows are removed.
 */
package com.dormelia.bplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.databasemodel.ShowTimings;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.fragments.AgeFragment;
import com.dormelia.bplay.fragments.IshqMessengerFragment;
import com.dormelia.bplay.fragments.LoginFragment;
import com.dormelia.bplay.fragments.TermsAndConditionsFragment;
import com.dormelia.bplay.fragments.TiaShowFragment;
import com.dormelia.bplay.fragments.TweetMeriBeatFragment;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dormelia.bplay.AppTestSupport.current;
import static com.dormelia.bplay.AppTestSupport.idle;
import static com.dormelia.bplay.AppTestSupport.idleFor;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.open;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static com.dormelia.bplay.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The support classes as the screens use them: the consent checks, the screen router call, the
 * playlist cache, the database and the playlist tab strip.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportClassesTest {

    /** Stands for the SMS consent dialog in the cases below; the others are showAgeAlert ids. */
    private static final int SMS = 0;
    /** Stands for the telecast consent dialog of Tia's show. */
    private static final int TELECAST = 5;

    /**
     * The activity launched before each test; every test drives it and reads or writes preferences
     * through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        // Each test starts from a newly launched activity, so screens and the back stack begin
        // fresh.
        activity = launch();
    }

    @Test
    public void eachAcceptedConsentSetsItsCheckAndTheNextDrawerTapGoesStraightOn() {
        // The three arrays run in parallel: index i pairs a dialog id with the drawer button that
        // raises it and the screen that accepting it opens; for example, index 3 pairs
        // showAgeAlert(14) with btnSelfieShow and LoginFragment.
        int[] dialogs = {4, 6, SMS, 14, TELECAST};
        Button[] drawerButtons = {activity.btnTweetMyBeat, activity.btnIshqMessenger, activity.btnIshqMessenger,
                activity.btnSelfieShow, activity.btnTiasShow};
        Class<?>[] screens = {TweetMeriBeatFragment.class, IshqMessengerFragment.class, IshqMessengerFragment.class,
                LoginFragment.class, TiaShowFragment.class};
        for (int i = 0; i < dialogs.length; i++) {
            int dialog = dialogs[i];
            // Logged in to both networks with no consent given yet; for the SMS dialog the Ishq
            // consent is already given, so only the SMS consent is missing.
            SharedPreferencesManager.clearSharedPreferences(activity);
            // The user ids change with i, so every round looks like a different user to the code
            // under test.
            SharedPreferencesManager.writeString(activity, Constants.PREF_KEY_FB_USERID, "fb-" + i);
            SharedPreferencesManager.getSharedPreferences(activity).edit()
                    .putString(Constants.PREF_KEY_OAUTH_TOKEN, "token").putString(Constants.PREF_KEY_OAUTH_SECRET, "secret")
                    .putLong(Constants.PREF_KEY_TWITTER_USERID, 42L + i).commit();
            SharedPreferencesManager.writeBoolean(activity, Constants.PREF_KEY_ISHQ_MESSENGER_NOTIFICATION, dialog == SMS);
            // The selfie flag is static and can be left set by an earlier round or test, so it is
            // cleared before each dialog.
            MainActivity.isSelfieShow = false;
            // Precondition: no consent is recorded yet, so the assertTrue after the click shows
            // that the OK button wrote it.
            assertFalse("case " + dialog, accepted(dialog));

            // SMS and TELECAST have their own show methods; every other id goes through
            // showAgeAlert.
            if (dialog == SMS) {
                activity.showSMSNotificationPopUp();
            } else if (dialog == TELECAST) {
                activity.showTelecastAlert();
            } else {
                activity.showAgeAlert(dialog);
            }
            // btnPostTweet is the OK button in each consent layout; one click must both store the
            // consent and route to the matching screen.
            shownConsentDialog().findViewById(R.id.btnPostTweet).performClick();
            assertTrue("case " + dialog, accepted(dialog));
            waitForScreen(activity, screens[i].asSubclass(Fragment.class));

            // Moving to screen 13, the age screen, means the waitForScreen below can only pass if
            // the drawer tap opens the target screen again.
            open(activity, 13, null);
            drawerButtons[i].performClick();
            // With consent stored, the drawer button goes straight to its screen, and no dialog
            // with the OK button is showing.
            assertNull("case " + dialog, shownConsentDialog());
            waitForScreen(activity, screens[i].asSubclass(Fragment.class));
        }
    }

    @Test
    public void changeScreenHandsTheBundleKeysToTheNewScreen() {
        // Counted before opening, so the check below does not depend on how many entries launch
        // already pushed.
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        Bundle bundle = new Bundle();
        bundle.putBoolean("about", true);
        bundle.putString("playlist_date", "2030-01-02");
        bundle.putSerializable("current_screen_type", Constants.SCREEN_TYPE.tias_show);
        // The bundle goes through the router for screen 12, which the assertions below show opens
        // TermsAndConditionsFragment.
        open(activity, 12, bundle);

        Bundle arguments = waitForScreen(activity, TermsAndConditionsFragment.class).getArguments();
        assertTrue(arguments.getBoolean("about"));
        assertEquals("2030-01-02", arguments.getString("playlist_date"));
        assertEquals(Constants.SCREEN_TYPE.tias_show, arguments.getSerializable("current_screen_type"));
        // The router adds screen_no itself, next to the caller's own keys.
        assertEquals(12, arguments.getInt("screen_no"));
        assertEquals(entries + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The new entry sits at index entries and is named screen_id_ plus the screen number; for
        // 12 that gives screen_id_12.
        assertEquals("screen_id_12", activity.getSupportFragmentManager().getBackStackEntryAt(entries).getName());
    }

    @Test
    public void playlistCacheKeepsDatesAndSongsPerShowAndClearDropsOnlyThatShowsSongs() {
        // Two shows with an overlapping date check that the cache is keyed by show as well as by
        // date.
        ArrayList<String> tiasDates = new ArrayList<String>();
        tiasDates.add("2030-01-01");
        tiasDates.add("2030-01-02");
        ArrayList<String> tweetDates = new ArrayList<String>();
        tweetDates.add("2030-01-01");
        ArrayList<Song> tiasSongs = new ArrayList<Song>();
        ArrayList<Song> tweetSongs = new ArrayList<Song>();
        Constants.setPlaylistDates(Constants.SCREEN_TYPE.tias_show, tiasDates);
        Constants.setPlaylistDates(Constants.SCREEN_TYPE.tweet_meri_beat, tweetDates);
        Constants.setPlaylistForDate("2030-01-01", Constants.SCREEN_TYPE.tias_show, tiasSongs);
        Constants.setPlaylistForDate("2030-01-02", Constants.SCREEN_TYPE.tias_show, new ArrayList<Song>());
        Constants.setPlaylistForDate("2030-01-01", Constants.SCREEN_TYPE.tweet_meri_beat, tweetSongs);

        assertEquals(tiasDates, Constants.getPlaylistDates(Constants.SCREEN_TYPE.tias_show));
        assertEquals(tweetDates, Constants.getPlaylistDates(Constants.SCREEN_TYPE.tweet_meri_beat));
        // This checks identity rather than equals: the cache must return the very list stored, and
        // equals could not tell it from the second empty list.
        assertTrue(tiasSongs == Constants.getPlaylistForDate("2030-01-01", Constants.SCREEN_TYPE.tias_show));
        assertTrue(tweetSongs == Constants.getPlaylistForDate("2030-01-01", Constants.SCREEN_TYPE.tweet_meri_beat));

        // Clearing one show drops its songs for every date but keeps its dates and leaves the
        // other show untouched.
        Constants.clearPlaylist(Constants.SCREEN_TYPE.tias_show);
        assertNull(Constants.getPlaylistForDate("2030-01-01", Constants.SCREEN_TYPE.tias_show));
        assertNull(Constants.getPlaylistForDate("2030-01-02", Constants.SCREEN_TYPE.tias_show));
        assertEquals(tiasDates, Constants.getPlaylistDates(Constants.SCREEN_TYPE.tias_show));
        assertTrue(tweetSongs == Constants.getPlaylistForDate("2030-01-01", Constants.SCREEN_TYPE.tweet_meri_beat));
        assertEquals(tweetDates, Constants.getPlaylistDates(Constants.SCREEN_TYPE.tweet_meri_beat));

        // Screens opened later fetch their real dates again.
        Constants.setPlaylistDates(Constants.SCREEN_TYPE.tias_show, new ArrayList<String>());
        Constants.setPlaylistDates(Constants.SCREEN_TYPE.tweet_meri_beat, new ArrayList<String>());
        // Tias_show songs were already cleared above; the other show's songs are dropped here, so
        // no songs from this test outlive it.
        Constants.clearPlaylist(Constants.SCREEN_TYPE.tweet_meri_beat);
    }

    @Test
    public void databaseFindsShowTimingsByDateAndShowAndAlertsAfterATime() throws Exception {
        // DBManager keeps its first database for the whole run, so these rows lie far ahead of
        // any other test's and the alerts are removed again.
        DBManager db = DBManager.getInstance(activity);
        // Two rows share a date and two share a show, so only the row that matches both should
        // come back.
        db.insertShowTimings(new ShowTimings("2100-03-02 21:00:00", "2100-03-02", "tias_show"));
        db.insertShowTimings(new ShowTimings("2100-03-02 22:00:00", "2100-03-02", "tweet_meri_beat"));
        db.insertShowTimings(new ShowTimings("2100-03-03 21:00:00", "2100-03-03", "tias_show"));

        List<ShowTimings> found = db.getShowTimingsByDateAndShow("2100-03-02", "tias_show");
        assertEquals(1, found.size());
        assertEquals("2100-03-02 21:00:00", found.get(0).getShow_timing());

        // A fixed time in milliseconds; the two alerts sit one hour (3600000 ms) before and after
        // it, and only the later one should be returned.
        long given = 4108230000000L;
        ShowAlerts before = new ShowAlerts("2100-03-02 21:00:00", "tias_show", 15, given - 3600000L);
        ShowAlerts after = new ShowAlerts("2100-03-02 23:00:00", "tias_show", 30, given + 3600000L);
        db.insertShowAlerts(before);
        db.insertShowAlerts(after);
        List<ShowAlerts> coming = db.getShowAlertsAfterCurrentTime(given);
        // Removed before the assertions, so a failing assertion cannot leave these alerts in the
        // shared database.
        db.removeShowAlerts(before);
        db.removeShowAlerts(after);
        assertEquals(1, coming.size());
        assertEquals("2100-03-02 23:00:00", coming.get(0).getShow_timing());
        assertEquals(30, coming.get(0).getAlert_interval());
    }

    @Test
    public void playlistTabStripShowsATabPerDateAndATapShowsThatDatesPage() {
        // An empty date list leaves the cache with nothing for the show, so its screen has to load
        // the dates from the backend.
        Constants.setPlaylistDates(Constants.SCREEN_TYPE.tias_show, new ArrayList<String>());
        SharedPreferencesManager.writeBoolean(activity, Constants.PREFS_IS_TIAS_HELP_SHOWN, true);
        open(activity, 5, null);
        final TiaShowFragment screen = waitForScreen(activity, TiaShowFragment.class);
        // Waits until the pager has an adapter; the tab strip is read only after that point.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.viewPager.getAdapter() != null;
            }
        });

        List<String> dates = AppTestSupport.backend().playlistDates("tias_show");
        // More than one date is needed so that tapping the last tab is a real move away from tab
        // 0.
        assertTrue(dates.size() > 1);
        // The strip's first child is the row that holds one view per tab.
        ViewGroup tabs = (ViewGroup) screen.pagerSlidingTabStrip.getChildAt(0);
        assertEquals(dates.size(), tabs.getChildCount());
        int last = dates.size() - 1;
        // Tabs show the short form of each date, while the pager's page title keeps the full date
        // string, as checked after the tap.
        assertEquals(com.dormelia.bplay.utils.Toolbox.getShortDate(dates.get(last)),
                ((TextView) tabs.getChildAt(last)).getText().toString());

        tabs.getChildAt(last).performClick();
        // Runs the pending main-thread work so the page change is applied before the checks.
        idle();
        assertEquals(last, screen.viewPager.getCurrentItem());
        assertEquals(dates.get(last), screen.viewPager.getAdapter().getPageTitle(last));
        assertTrue(tabs.getChildAt(last).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void ageGateTurnsAwayAnUnchangedYearAndUnder18s() {
        // Screen 13 is the age screen with the date picker and its OK button.
        open(activity, 13, null);
        AgeFragment age = waitForScreen(activity, AgeFragment.class);
        Button ok = (Button) age.getView().findViewById(R.id.btnOkDOB);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // With the picker left untouched, OK is refused with a toast and no dialog opens.
        ok.performClick();
        assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());
        assertNull(shownConsentDialog());

        // Turning 18 tomorrow is not yet 18.
        Calendar birthday = ScreensTest.eighteenTomorrow();
        age.dpDOB.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        ok.performClick();
        assertNotNull(shownConsentDialog());
        // No age flag is stored for a birth date under 18.
        assertFalse(Constants.isAgeBar(activity));
        shownConsentDialog().dismiss();

        // Seventeen years back from this year, on the picker's current month and day, which is
        // clearly under 18.
        age.dpDOB.updateDate(year - 17, age.dpDOB.getMonth(), age.dpDOB.getDayOfMonth());
        ok.performClick();
        Dialog closing = shownConsentDialog();
        assertNotNull(closing);
        assertFalse(Constants.isAgeBar(activity));
        // Here OK closes the app; idleFor(300) lets the finish run before the check.
        closing.findViewById(R.id.btnPostTweet).performClick();
        idleFor(300);
        assertTrue(activity.isFinishing());
    }

    /** Whether the consent a dialog asks for is recorded, as the drawer buttons check it. */
    private boolean accepted(int dialog) {
        Context c = activity;
        // Case 6 needs both the Ishq popup flag and SMS acceptance, so the SMS case checks only
        // part of it; the default branch covers TELECAST and any other id.
        switch (dialog) {
            case 4:
                return Constants.isTwitterPopupShown(c);
            case 6:
                return Constants.isIshqMessengerPopupShown(c) && Constants.isSMSNotificationAccepted(c);
            case SMS:
                return Constants.isSMSNotificationAccepted(c);
            case 14:
                return Constants.isSelfiePopupShown(c);
            default:
                return Constants.isAgeTelecastAccepted(c);
        }
    }

    /** The consent dialog on screen (the layout with the OK button btnPostTweet), or null. */
    private static Dialog shownConsentDialog() {
        // Only the latest dialog is examined, so an older one still showing beneath a newer one is
        // not found, and a dismissed latest dialog yields null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnPostTweet) != null) {
            return dialog;
        }
        return null;
    }
}
