/*
 * Runs whole user flows through MainActivity under Robolectric against BackendServer: Tia's show
 * tabs and songs, song requests, comments and dedications, the other shows' playlists, search,
 * selfie registration, login, password reset and voting, video categories, and device-token
 * registration. setUp empties the static playlist cache, the selfie flag and the sign-in account,
 * and every launch goes through start(), which records the activity so tearDown can unregister its
 * receivers. A base-36 suffix makes ids, emails and messages distinct for each test. Because
 * results arrive after a click returns, most steps poll with waitUntil, and the helpers songs,
 * rowTexts and rows read lists as their adapters draw them.
 */
package com.dormelia.bplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dormelia.bplay.fragments.DPFragment;
import com.dormelia.bplay.fragments.DPRegistrationFragment;
import com.dormelia.bplay.fragments.IshqMessengerFragment;
import com.dormelia.bplay.fragments.LoginFragment;
import com.dormelia.bplay.fragments.RegistrationFragment;
import com.dormelia.bplay.fragments.SearchSongFragment;
import com.dormelia.bplay.fragments.SelfieForgotPasswordFragment;
import com.dormelia.bplay.fragments.SelfieLoginFragment;
import com.dormelia.bplay.fragments.SelfieNewPasswordFragment;
import com.dormelia.bplay.fragments.SelfieShowFragment;
import com.dormelia.bplay.fragments.SelfieSongDetailFragment;
import com.dormelia.bplay.fragments.SelfieSongListFragment;
import com.dormelia.bplay.fragments.SongDetailFragment;
import com.dormelia.bplay.fragments.SongListFragment;
import com.dormelia.bplay.fragments.SongsGridFragment;
import com.dormelia.bplay.fragments.TiaShowFragment;
import com.dormelia.bplay.fragments.TweetMeriBeatFragment;
import com.dormelia.bplay.fragments.VideoCategoryFragment;
import com.dormelia.bplay.fragments.VideoListFragment;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.server.BackendServer;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.utils.Toolbox;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.dormelia.bplay.AppTestSupport.backend;
import static com.dormelia.bplay.AppTestSupport.current;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.open;
import static com.dormelia.bplay.AppTestSupport.searchFor;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static com.dormelia.bplay.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The show data and the selfie account flows, through the app's screens and SyncManager against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncFlowsTest {

    /**
     * Song titles in page order for the first two dates of Tia's show; the list style and the grid
     * style must both show this order.
     */
    private static final List<String> TIAS_DAY_0 =
            Arrays.asList("Monsoon Letters", "Neon Rickshaw", "Chai at Midnight", "Paper Kites");
    private static final List<String> TIAS_DAY_1 =
            Arrays.asList("Slow Train South", "Saffron Skyline", "Letters to the Sea");
    /**
     * The toast the song detail screen shows when a comment or dedication has fewer than three
     * words.
     */
    private static final String MIN_WORDS = "Message should be of minimum 3 words";

    private BackendServer server;
    /**
     * System.nanoTime() in base 36, appended to ids, emails and messages so that this test's rows
     * can be told apart from any other test's.
     */
    private String unique;
    /**
     * Set only by start(); it stays null when a test never launches, which tearDown checks.
     */
    private MainActivity launched;

    @Before
    public void setUp() {
        server = backend();
        unique = Long.toString(System.nanoTime(), 36);
        // Playlist dates and songs live in static Constants fields, so they are emptied for each
        // test and screens load them again.
        clearPlaylistCache();
        MainActivity.isSelfieShow = false;
        // A null account means there is no sign-in profile unless a test sets one, as
        // signInToTiasShow does.
        SimpleFacebook.setAccount(null);
    }

    /**
     * The router's receiver is kept by a process-wide broadcast manager, so it is taken off when a
     * test ends; otherwise later tests' screen changes would reach this activity too.
     */
    @After
    public void tearDown() {
        if (launched != null) {
            launched.unregisterBroadcastReceivers();
        }
    }

    @Test
    public void tiasShowLoadsDateTabsAndSongsInListAndGridStyle() {
        MainActivity activity = signInToTiasShow("Tia");
        TiaShowFragment show = waitForScreen(activity, TiaShowFragment.class);
        List<String> dates = server.playlistDates("tias_show");

        // songs waits until the page's list has rows, so the titles are read after loading rather
        // than from an empty list.
        assertEquals(TIAS_DAY_0, rowTexts(songs(show, SongListFragment.class, dates.get(0)), R.id.songTitleText));
        ViewGroup tabs = (ViewGroup) show.pagerSlidingTabStrip.getChildAt(0);
        assertEquals(dates.size(), tabs.getChildCount());
        for (int i = 0; i < dates.size(); i++) {
            assertEquals(Toolbox.getShortDate(dates.get(i)), ((TextView) tabs.getChildAt(i)).getText().toString());
        }

        // The top bar's style toggle rebuilds the pages as grids, each of its own date.
        show.getView().findViewById(R.id.changeListviewButton).performClick();
        // Pages are matched by type and date, so a page still built as a list is skipped until the
        // grid rebuild is done.
        assertEquals(TIAS_DAY_0, rowTexts(songs(show, SongsGridFragment.class, dates.get(0)), R.id.songTitleText));
        assertEquals(TIAS_DAY_1, rowTexts(songs(show, SongsGridFragment.class, dates.get(1)), R.id.songTitleText));
    }

    @Test
    public void requestFromSongDetailCountsOnceAndASecondIsRefused() {
        MainActivity activity = signInToTiasShow("Ravi");
        final String date = server.playlistDates("tias_show").get(0);
        TiaShowFragment show = waitForScreen(activity, TiaShowFragment.class);
        AdapterView<?> list = songs(show, SongListFragment.class, date);
        // getView with a null convertView builds a fresh row from the adapter's current data,
        // whatever is on screen.
        View row = list.getAdapter().getView(0, null, list);
        // The vote count before the request; the wait below expects exactly one more.
        final int before = Integer.parseInt(text(row, R.id.userVotesText));

        // The row's action button opens the detail screen for that song.
        row.findViewById(R.id.actionButton).performClick();
        final SongDetailFragment detail = waitForScreen(activity, SongDetailFragment.class);
        View requestButton = detail.getView().findViewById(R.id.actionButton);
        requestButton.performClick();
        // Polls the detail screen until its count reads before + 1; for example, with 3 votes
        // before, it waits for the text 4.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(before + 1).equals(text(detail.getView(), R.id.userVotesText));
            }
        });
        // A second tap is refused with a toast, and the list checked below still shows only one
        // more vote.
        requestButton.performClick();
        assertEquals("Request already taken", ShadowToast.getTextOfLatestToast());

        // Back on the list, the playlist comes again from the stand-in: one request counted, and
        // marked as this user's.
        activity.onBackPressed();
        final TiaShowFragment reopened = waitForScreen(activity, TiaShowFragment.class);
        // The reopened screen loads its playlist again, so the count is polled rather than read
        // once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> songs = songs(reopened, SongListFragment.class, date);
                return String.valueOf(before + 1).equals(
                        text(songs.getAdapter().getView(0, null, songs), R.id.userVotesText));
            }
        });
        AdapterView<?> songs = songs(reopened, SongListFragment.class, date);
        // The item's user_votes field is 1, which records the single accepted request.
        assertEquals("1", ((Song) songs.getAdapter().getItem(0)).getUser_votes());
        // The requested song's control has the voted face, the others the one that asks.
        assertEquals(R.drawable.grey_request, requestFace(songs.getAdapter().getView(0, null, songs)));
        assertEquals(R.drawable.vote, requestFace(songs.getAdapter().getView(1, null, songs)));
    }

    /**
     * Reads the drawable resource the action button's image was created from, so the test can tell
     * the voted face from the one that asks.
     */
    private static int requestFace(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.actionButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void commentAndDedicationOfThreeWordsAppearInTheirTabsAndTwoWordsAreRefused() {
        MainActivity activity = signInToTiasShow("Meera");
        TiaShowFragment show = waitForScreen(activity, TiaShowFragment.class);
        AdapterView<?> list = songs(show, SongListFragment.class, server.playlistDates("tias_show").get(0));
        // Opens the detail screen of the second song in the first date's list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.actionButton).performClick();
        SongDetailFragment detail = waitForScreen(activity, SongDetailFragment.class);
        View screen = detail.getView();
        // Comments and dedications share this one ListView, and the selected tab decides which set
        // it shows.
        final ListView activities = (ListView) screen.findViewById(R.id.commentsListview);
        TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
        final String comment = "what a tune " + unique;
        final String dedication = "for my sister " + unique;

        ((EditText) screen.findViewById(R.id.etAddComment)).setText(comment);
        screen.findViewById(R.id.btnAddComment).performClick();
        // Rows read as "user name: text" (see rows), and the name is the first name from the
        // sign-in profile.
        waitForRow(activities, "Meera: " + comment);
        ((EditText) screen.findViewById(R.id.etAddDedication)).setText(dedication);
        screen.findViewById(R.id.btnDedicate).performClick();
        waitForRow(activities, "Meera: " + dedication);

        // Tab 0 lists only comments; tab 1 lists dedications.
        tabs.setCurrentTab(0);
        assertTrue(rows(activities).contains("Meera: " + comment));
        assertFalse(rows(activities).contains("Meera: " + dedication));
        tabs.setCurrentTab(1);
        assertTrue(rows(activities).contains("Meera: " + dedication));

        ((EditText) screen.findViewById(R.id.etAddComment)).setText("two words");
        // Two words is one short of the three-word minimum, so both send buttons show the same
        // refusal toast.
        screen.findViewById(R.id.btnAddComment).performClick();
        assertEquals(MIN_WORDS, ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etAddDedication)).setText("two words");
        screen.findViewById(R.id.btnDedicate).performClick();
        assertEquals(MIN_WORDS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tweetMeriBeatAndIshqMessengerLoadTheirPlaylists() {
        // No sign-in or consent is set up; the screens are opened through the router by number,
        // where 4 gives Tweet Meri Beat and 6 gives Ishq Messenger.
        MainActivity activity = start();
        open(activity, 4, null);
        TweetMeriBeatFragment tweet = waitForScreen(activity, TweetMeriBeatFragment.class);
        assertEquals(Arrays.asList("Neon Rickshaw", "Saffron Skyline", "Dancing on the Ghats"), rowTexts(
                songs(tweet, SongListFragment.class, server.playlistDates("tweet_meri_beat").get(0)), R.id.songTitleText));

        open(activity, 6, null);
        IshqMessengerFragment ishq = waitForScreen(activity, IshqMessengerFragment.class);
        // Index 1 reads the second date's page, which checks that pages after the first load too.
        assertEquals(Arrays.asList("Paper Kites", "Slow Train South"), rowTexts(
                songs(ishq, SongListFragment.class, server.playlistDates("ishq_messenger").get(1)), R.id.songTitleText));
    }

    @Test
    public void searchNarrowsThePlaylistByTitle() {
        MainActivity activity = start();
        open(activity, 6, null);
        IshqMessengerFragment ishq = waitForScreen(activity, IshqMessengerFragment.class);
        // Called only to wait until the playlist has loaded before the search starts.
        songs(ishq, SongListFragment.class, server.playlistDates("ishq_messenger").get(0));

        ishq.getView().findViewById(R.id.searchButton).performClick();
        SearchSongFragment search = waitForScreen(activity, SearchSongFragment.class);
        // With no query, the search list holds three titles; the query "letters" keeps the two
        // that contain it in either case, so matching ignores case.
        assertEquals(Arrays.asList("Letters to the Sea", "Chai at Midnight", "Monsoon Letters"),
                rowTexts((AdapterView<?>) search.getView().findViewById(R.id.searchListview), R.id.songTitleText));
        assertEquals(Arrays.asList("Letters to the Sea", "Monsoon Letters"), rowTexts(searchFor(search, "letters", 2), R.id.songTitleText));

        // The keyboard that search opened is hidden, and stays hidden when asked again.
        activity.hideKeyBoard();
        activity.hideKeyBoard();
        // Visibility is read from the shadow of the system InputMethodManager.
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void selfieRegistrationByEmailThenLoginWithWrongAndRightPassword() {
        MainActivity activity = start();
        String email = "nisha." + unique + "@example.com";
        // Registration lands on the selfie picture screen flagged for registration, and the stored
        // user id and name show that it succeeded.
        DPRegistrationFragment selfieScreen = registerSelfieUser(activity, "Nisha", email, "secret1");
        assertTrue(selfieScreen.getArguments().getBoolean(Constants.IS_SELFIE_FOR_REGISTRATION));
        assertNotNull(Constants.getSelfieUserId(activity));
        assertEquals("Nisha", Constants.getSelfieUserName(activity));

        // As after a logout: the stored user is gone and the login screen brings it back.
        prefs().edit().remove(Constants.PREF_KEY_SELFIE_USERID).remove(Constants.PREF_KEY_SELFIE_USER_NAME).commit();
        // Screen 20 is the selfie login form.
        open(activity, 20, null);
        logIn(activity, email, "not-the-password");
        // A wrong password gives a toast and leaves the login form on screen.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof SelfieLoginFragment);

        logIn(activity, email, "secret1");
        SelfieShowFragment home = waitForScreen(activity, SelfieShowFragment.class);
        // The home screen greets the user by the registered name.
        assertEquals("Welcome Nisha", text(home.getView(), R.id.usernameText));
    }

    @Test
    public void forgotPasswordThenCodeThenNewPasswordThenLogin() {
        MainActivity activity = start();
        String email = "kabir." + unique + "@example.com";
        registerSelfieUser(activity, "Kabir", email, "old-pass");

        open(activity, 20, null);
        // The forgot-password link leads to the reset screen, where the same form first takes the
        // email and then the code.
        waitForScreen(activity, SelfieLoginFragment.class).getView().findViewById(R.id.tv_forgot_password).performClick();
        final View forgot = waitForScreen(activity, SelfieForgotPasswordFragment.class).getView();
        ((EditText) forgot.findViewById(R.id.usernameTextForgotPasswd)).setText(email);
        forgot.findViewById(R.id.btnSubmitForgotPasswd).performClick();
        // The code field becomes visible once the request for a code has been answered.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forgot.findViewById(R.id.resetCodeText).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) forgot.findViewById(R.id.resetCodeText)).setText(server.lastResetCode(email));
        // The code comes from the backend's record for this email; sending it with the same button
        // moves on to the new-password screen.
        forgot.findViewById(R.id.btnSubmitForgotPasswd).performClick();

        View newPassword = waitForScreen(activity, SelfieNewPasswordFragment.class).getView();
        ((EditText) newPassword.findViewById(R.id.et_new_password)).setText("new-pass");
        ((EditText) newPassword.findViewById(R.id.et_verify_password)).setText("new-pass");
        newPassword.findViewById(R.id.btnSubmitNewPasswd).performClick();
        // Success returns to the login form with a confirmation toast.
        waitForScreen(activity, SelfieLoginFragment.class);
        assertEquals("We have successfully changed the password.", ShadowToast.getTextOfLatestToast());

        // The new password is the one that now logs in.
        logIn(activity, email, "new-pass");
        waitForScreen(activity, SelfieShowFragment.class);
    }

    @Test
    public void selfieHomeVotesFromItsListAndCommentsWithTheDefaultSelfie() {
        MainActivity activity = start();
        String email = "zoya." + unique + "@example.com";
        registerSelfieUser(activity, "Zoya", email, "pass-z");
        open(activity, 20, null);
        logIn(activity, email, "pass-z");
        SelfieShowFragment home = waitForScreen(activity, SelfieShowFragment.class);
        final AdapterView<?> list = songs(home, SelfieSongListFragment.class, server.playlistDates("selfie_show").get(0));
        View row = list.getAdapter().getView(0, null, list);
        final int before = Integer.parseInt(text(row, R.id.userVotesText));

        // Votes from the list row's own control, without opening the detail screen.
        row.findViewById(R.id.voteText).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(before + 1).equals(text(list.getAdapter().getView(0, null, list), R.id.userVotesText));
            }
        });
        assertEquals("Voted successfully", ShadowToast.getTextOfLatestToast());
        // The row is rebuilt from the adapter, so the tap reaches a row that holds the updated
        // vote state.
        list.getAdapter().getView(0, null, list).findViewById(R.id.voteText).performClick();
        assertEquals("Already voted", ShadowToast.getTextOfLatestToast());

        // An item click on the list at position 0 opens that song's detail screen.
        list.performItemClick(row, 0, 0);
        View detail = waitForScreen(activity, SelfieSongDetailFragment.class).getView();
        String comment = "selfie for this " + unique;
        ((EditText) detail.findViewById(R.id.etAddComment2)).setText(comment);
        // Sending a comment first leads to the selfie picture choice.
        detail.findViewById(R.id.btnAddComment).performClick();
        View selfieChoice = waitForScreen(activity, DPFragment.class).getView();
        // Checking the default-selfie option and then using it returns to the detail screen, where
        // the comment should appear.
        selfieChoice.findViewById(R.id.ckDefaultSelfie).performClick();
        selfieChoice.findViewById(R.id.useDefaultSelfie).performClick();

        View back = waitForScreen(activity, SelfieSongDetailFragment.class).getView();
        waitForRow((ListView) back.findViewById(R.id.commentsListview), "Zoya: " + comment);
    }

    @Test
    public void aVideoCategoryListsItsVideos() {
        MainActivity activity = start();
        // The video button is in the show menu that tapMenu opens.
        tapMenu(activity, R.id.btnDormeliaVideo);
        VideoCategoryFragment categories = waitForScreen(activity, VideoCategoryFragment.class);
        final AdapterView<?> categoryList = (AdapterView<?>) categories.getView().findViewById(R.id.lv_video_categories);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categoryList.getAdapter() != null && categoryList.getAdapter().getCount() > 0;
            }
        });
        // The category is found by its title, so the test does not depend on the order of the
        // categories.
        int position = rowTexts(categoryList, R.id.categoryTitle).indexOf("Behind the Scenes");
        categoryList.performItemClick(null, position, position);

        VideoListFragment videos = waitForScreen(activity, VideoListFragment.class);
        // The video list screen uses the lv_video_categories id for its list as well.
        final AdapterView<?> videoList = (AdapterView<?>) videos.getView().findViewById(R.id.lv_video_categories);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoList.getAdapter() != null && videoList.getAdapter().getCount() > 0;
            }
        });
        assertEquals(Arrays.asList("A Day at the Studio", "Setting up the Selfie Wall"),
                rowTexts(videoList, R.id.videoTitle));
    }

    @Test
    public void registerGcmSetsItsFlagOnce() {
        // The app asks for the device token as it starts.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the stored flag until the app reports that the token has arrived.
                return Constants.isGCMTokenRecieved(RuntimeEnvironment.getApplication());
            }
        });
        // The stored token picks out this device among the backend's registrations.
        String token = prefs().getString(Constants.PREF_KEY_GCM_TOKEN, null);
        // A user id and the telecast consent are stored before launch, so screen 5 opens Tia's
        // show directly.
        prefs().edit().putString(Constants.PREF_KEY_FB_USERID, "fb-gcm-" + unique)
                .putBoolean(Constants.PREF_KEY_IS_AGE_TELECAST_ACCEPTED, true).commit();
        MainActivity activity = start();
        open(activity, 5, null);
        songs(waitForScreen(activity, TiaShowFragment.class), SongListFragment.class,
                server.playlistDates("tias_show").get(0));
        // Once the playlist has loaded, the registration flag is set and exactly one registration
        // exists for this token, made for this user.
        assertTrue(prefs().getBoolean(Constants.PREFS_TIAS_GCM_REGISTERED, false));
        assertEquals(Arrays.asList("fb-gcm-" + unique), registeredUsers(token));

        // Reopened (for another user, so a second registration would show), it does not register
        // again; the playlist is fetched again, after any registration sent on the way.
        prefs().edit().putString(Constants.PREF_KEY_FB_USERID, "fb-other-" + unique).commit();
        // Emptying the cache makes the screen fetch the playlist again, which is what the songs
        // call below waits for.
        clearPlaylistCache();
        open(activity, 5, null);
        songs(waitForScreen(activity, TiaShowFragment.class), SongListFragment.class,
                server.playlistDates("tias_show").get(0));
        // Only the first user is listed, so the second opening did not register again.
        assertEquals(Arrays.asList("fb-gcm-" + unique), registeredUsers(token));
    }

    // ------------------------------------------------------------------------------- helpers

    private MainActivity start() {
        // Kept so that tearDown can unregister this activity's receivers.
        launched = launch();
        return launched;
    }

    private static void clearPlaylistCache() {
        // Every show type gets an empty date list and no cached songs.
        for (Constants.SCREEN_TYPE type : Constants.SCREEN_TYPE.values()) {
            Constants.setPlaylistDates(type, new ArrayList<String>());
            Constants.clearPlaylist(type);
        }
    }

    private static SharedPreferences prefs() {
        // Uses the application context, so preferences can be read or changed before any activity
        // exists.
        return SharedPreferencesManager.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Launches the app with the telecast consent given and signs in to Tia's show through the
     * menu button and the sign-in stand-in, which registers the user at the backend.
     */
    private MainActivity signInToTiasShow(String firstName) {
        // The first name set here is the user name that comment and dedication rows show.
        Profile profile = new Profile();
        profile.setId("fb-" + firstName + "-" + unique);
        profile.setFirstName(firstName);
        SimpleFacebook.setAccount(profile);
        // The telecast consent is stored before launch, so the menu button opens the show without
        // the consent dialog.
        prefs().edit().putBoolean(Constants.PREF_KEY_IS_AGE_TELECAST_ACCEPTED, true).commit();
        MainActivity activity = start();
        tapMenu(activity, R.id.btnTiasShow);
        return activity;
    }

    /**
     * Opens the show menu (screen 7 toggles the left drawer) and taps one of its buttons.
     */
    private static void tapMenu(MainActivity activity, int buttonId) {
        open(activity, 7, null);
        // The button is looked up through the activity's own view tree.
        activity.findViewById(buttonId).performClick();
    }

    /**
     * Registers by email through the selfie login choice (15) and the registration form (16);
     * returns the registration selfie screen it lands on.
     */
    static DPRegistrationFragment registerSelfieUser(MainActivity activity, String name, String email,
                                                     String password) {
        // A date of birth is stored before the flow starts, written as year-month-day without zero
        // padding.
        SharedPreferencesManager.writeString(activity, Constants.PREF_KEY_DOB, "1990-5-17");
        open(activity, 15, null);
        waitForScreen(activity, LoginFragment.class).getView().findViewById(R.id.btnRegisterEmail).performClick();
        View form = waitForScreen(activity, RegistrationFragment.class).getView();
        ((EditText) form.findViewById(R.id.nameText)).setText(name);
        ((EditText) form.findViewById(R.id.emailText)).setText(email);
        ((EditText) form.findViewById(R.id.passwordText)).setText(password);
        ((EditText) form.findViewById(R.id.passwordConfirmText)).setText(password);
        ((Spinner) form.findViewById(R.id.citySpinner)).setSelection(1);
        // performClick toggles the terms checkbox, so it has to start unchecked for this to tick
        // it.
        form.findViewById(R.id.tncCheckbox).performClick();
        form.findViewById(R.id.acceptRegistrationButton).performClick();
        return waitForScreen(activity, DPRegistrationFragment.class);
    }

    /**
     * Fills and sends the selfie login form (20) on screen.
     */
    static void logIn(final MainActivity activity, String email, String password) {
        // Waits for the login form, so callers can use this right after opening screen 20 or after
        // a failed attempt.
        View form = waitForScreen(activity, SelfieLoginFragment.class).getView();
        ((EditText) form.findViewById(R.id.usernameText)).setText(email);
        ((EditText) form.findViewById(R.id.passwordText)).setText(password);
        // Toasts are cleared first, so any toast the wait below sees came from this attempt.
        ShadowToast.reset();
        form.findViewById(R.id.btnLogin).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when a toast appears (the login was refused) or when the screen leaves the
                // login form (the login was accepted).
                return ShadowToast.getLatestToast() != null || !(current(activity) instanceof SelfieLoginFragment);
            }
        });
    }

    /**
     * The song list of a show screen's page for the date, once its songs are shown.
     */
    private static AdapterView<?> songs(final Fragment show, final Class<? extends Fragment> pageType,
                                        final String date) {
        // A one-element array lets the anonymous Callable pass the found list back.
        final AdapterView<?>[] found = new AdapterView<?>[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A screen without a view has no child pages to search yet.
                List<Fragment> pages = show.getView() == null ? null : show.getChildFragmentManager().getFragments();
                if (pages == null) {
                    return false;
                }
                for (Fragment page : pages) {
                    // Matching type, resumed state and the playlist_date argument keeps a page of
                    // another style or date from being taken.
                    if (pageType.isInstance(page) && page.getView() != null && page.isResumed()
                            && date.equals(page.getArguments().getString("playlist_date"))) {
                        found[0] = (AdapterView<?>) page.getView().findViewById(R.id.songsListview);
                        // Polling continues until the matched page's adapter has rows; a page that
                        // is found but still empty returns false.
                        return found[0].getAdapter() != null && found[0].getAdapter().getCount() > 0;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * The text of one view of every row as the list's adapter draws it, header rows left out.
     */
    private static List<String> rowTexts(AdapterView<?> list, int textId) {
        // Header views come first among a ListView's adapter positions, so counting starts after
        // them; other AdapterViews start at 0.
        int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = first; i < adapter.getCount(); i++) {
            // getView with a null convertView inflates a new row, so rows that are off screen can
            // be read as well.
            texts.add(text(adapter.getView(i, null, list), textId));
        }
        return texts;
    }

    /**
     * The comment or dedication rows as "user name: text".
     */
    private static List<String> rows(ListView list) {
        List<String> names = rowTexts(list, R.id.lblUserName);
        List<String> texts = rowTexts(list, R.id.tvComment);
        List<String> rows = new ArrayList<String>();
        // Names and texts come from the same rows, so index i in each list belongs to one row.
        for (int i = 0; i < names.size(); i++) {
            rows.add(names.get(i) + ": " + texts.get(i));
        }
        return rows;
    }

    private static void waitForRow(final ListView list, final String row) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains(row);
            }
        });
    }

    private static String text(View parent, int textId) {
        return ((TextView) parent.findViewById(textId)).getText().toString();
    }

    private List<String> registeredUsers(String token) {
        List<String> users = new ArrayList<String>();
        for (Map<String, String> registration : server.deviceRegistrations()) {
            // Only registrations for this device's token count, and each one must be for
            // tias_show.
            if (token.equals(registration.get("device_token"))) {
                assertEquals("tias_show", registration.get("type"));
                users.add(registration.get("user_id"));
            }
        }
        return users;
    }
}
