package com.dormelia.bplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.entity.CommentActivityResult;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.entity.Video;
import com.dormelia.bplay.fragments.AgeFragment;
import com.dormelia.bplay.fragments.DPFragment;
import com.dormelia.bplay.fragments.DPRegistrationFragment;
import com.dormelia.bplay.fragments.EditDPRegistrationFragment;
import com.dormelia.bplay.fragments.EditPictureFragment;
import com.dormelia.bplay.fragments.LoginFragment;
import com.dormelia.bplay.fragments.RegistrationFragment;
import com.dormelia.bplay.fragments.SearchSongFragment;
import com.dormelia.bplay.fragments.SearchVideoFragment;
import com.dormelia.bplay.fragments.SelfieLoginFragment;
import com.dormelia.bplay.fragments.SelfieShowFragment;
import com.dormelia.bplay.fragments.SelfieSongDetailFragment;
import com.dormelia.bplay.fragments.SelfieSongListFragment;
import com.dormelia.bplay.fragments.SelfieSongsGridFragment;
import com.dormelia.bplay.fragments.ShowSelectionFragment;
import com.dormelia.bplay.fragments.SongDetailFragment;
import com.dormelia.bplay.fragments.SongListFragment;
import com.dormelia.bplay.fragments.SongsGridFragment;
import com.dormelia.bplay.fragments.SplashScreenFragment;
import com.dormelia.bplay.fragments.TermsAndConditionsFragment;
import com.dormelia.bplay.fragments.TiaShowFragment;
import com.dormelia.bplay.fragments.TweetMeriBeatFragment;
import com.dormelia.bplay.fragments.VideoCategoryFragment;
import com.dormelia.bplay.fragments.VideoListFragment;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.Constants.SCREEN_TYPE;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.dormelia.bplay.AppTestSupport.backend;
import static com.dormelia.bplay.AppTestSupport.current;
import static com.dormelia.bplay.AppTestSupport.idle;
import static com.dormelia.bplay.AppTestSupport.idleFor;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.launchController;
import static com.dormelia.bplay.AppTestSupport.open;
import static com.dormelia.bplay.AppTestSupport.searchFor;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static com.dormelia.bplay.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens joined as the app runs them: the first start, the selfie show's sign-in choice and
 * pictures, the playlists' rows, grids, search and detail, and the videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Only started here; tests that need playlist dates call backend() again.
        backend();
        MainActivity.isSelfieShow = false;
        SimpleFacebook.setAccount(null);
        // Both the dates and the song lists are reset for every show type, so no screen starts
        // from songs an earlier test loaded.
        for (SCREEN_TYPE type : SCREEN_TYPE.values()) {
            Constants.setPlaylistDates(type, new ArrayList<String>());
            Constants.clearPlaylist(type);
        }
        // The provider keeps the storage folder it first saw, while each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void freshStartWalksSplashAgeTermsHomeAndLaterStartGoesHome() {
        MainActivity activity = launch();
        // A fresh launch shows the splash first.
        assertTrue(current(activity) instanceof SplashScreenFragment);
        // Moves the clock 100 ms past the splash delay so its posted move runs.
        idleFor(SplashScreenFragment.SPLASH_DELAY + 100);
        AgeFragment age = waitForScreen(activity, AgeFragment.class);
        // Twenty years back clears the age check; 4 is a zero-based month.
        age.dpDOB.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 4, 10);
        click(age, R.id.btnOkDOB);
        TermsAndConditionsFragment terms = waitForScreen(activity, TermsAndConditionsFragment.class);
        // The box is checked before OK, which here accepts the terms and leads home.
        terms.termsCheckbox.setChecked(true);
        click(terms, R.id.btnOk);
        waitForScreen(activity, ShowSelectionFragment.class);

        // A later start keeps the answers and goes home after the splash.
        MainActivity later = launch();
        assertTrue(current(later) instanceof SplashScreenFragment);
        // With the birth date and terms kept, the splash leads straight home.
        idleFor(SplashScreenFragment.SPLASH_DELAY + 100);
        assertTrue(current(later) instanceof ShowSelectionFragment);
    }

    @Test
    public void selfieLoginChoiceOpensEachWay() {
        MainActivity activity = launch();
        LoginFragment login = openSelfieLogin(activity);
        // Each sign-in choice opens its own screen, and back returns to the choice.
        click(login, R.id.btnRegisterEmail);
        waitForScreen(activity, RegistrationFragment.class);
        activity.onBackPressed();

        login = waitForScreen(activity, LoginFragment.class);
        click(login, R.id.btnLogin);
        waitForScreen(activity, SelfieLoginFragment.class);
        activity.onBackPressed();

        // A new social user is registered for the show and goes on to take the registration selfie.
        login = waitForScreen(activity, LoginFragment.class);
        // The nanoTime id makes the backend see a user it has not met before, so registration
        // runs.
        SimpleFacebook.setAccount(profile("fb-login-" + System.nanoTime()));
        click(login, R.id.btnSocialLogin);
        waitForScreen(activity, DPRegistrationFragment.class);
        // The social sign-in leaves a selfie user id in the app's storage.
        assertNotNull(Constants.getSelfieUserId(activity));
    }

    @Test
    public void registrationAgeFieldOpensThePickerAndStoresYearMonthDay() {
        MainActivity activity = launch();
        open(activity, 16, null);
        RegistrationFragment registration = waitForScreen(activity, RegistrationFragment.class);
        // The picker's month 2 is March: it is stored year-month-day as "2000-3-5" and shown
        // day-month-year as "5-3-2000", both without leading zeros.
        pickBirthDate(activity, registration, 2000, 2, 5);
        assertEquals("2000-3-5", Constants.getDOB(activity));
        assertEquals("5-3-2000", registration.ageText.getText().toString());

        // A date under 18 is refused and leaves the accepted one, which registration sends.
        pickBirthDate(activity, registration, Calendar.getInstance().get(Calendar.YEAR) - 10, 5, 1);
        // The refused date changed neither the stored value nor the field.
        assertEquals("2000-3-5", Constants.getDOB(activity));
        assertEquals("5-3-2000", registration.ageText.getText().toString());

        // So is one whose 18th birthday is tomorrow.
        Calendar birthday = eighteenTomorrow();
        // Someone born on this date is one day short of 18 and is refused like the younger date.
        pickBirthDate(activity, registration, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals("2000-3-5", Constants.getDOB(activity));
    }

    /** Opens the registration's date picker from the age field and confirms the date. */
    private static void pickBirthDate(MainActivity activity, RegistrationFragment registration, int year, int month, int day) {
        click(registration, R.id.ageText);
        // The age field shows the picker as a DialogFragment tagged "datePicker"; the dialog is
        // read from it.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        // The positive button confirms the date, which runs the fragment's date check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The date of birth of someone who turns 18 tomorrow. */
    static Calendar eighteenTomorrow() {
        Calendar birthday = Calendar.getInstance();
        // The day is added before the year is taken away; on the 10th of a month the result is the
        // 11th of that month, 18 years earlier.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        birthday.add(Calendar.YEAR, -18);
        return birthday;
    }

    @Test
    public void registrationSelfieBecomesTheSelfieHomePicture() throws Exception {
        MainActivity activity = launch();
        // The social sign-in ends on the registration selfie screen.
        signInSelfieWithFacebook(activity);
        click(waitForScreen(activity, DPRegistrationFragment.class), R.id.btnCapturePic);
        // The camera answer is a 40 by 20 PNG; the same bytes come back when read later.
        byte[] picture = takePicture(activity, 40);
        click(waitForScreen(activity, EditDPRegistrationFragment.class), R.id.btnUseSelfie);

        SelfieShowFragment home = waitForScreen(activity, SelfieShowFragment.class);
        // The greeting takes the profile's first name, "Asha".
        assertEquals("Welcome Asha", ((TextView) home.getView().findViewById(R.id.usernameText)).getText().toString());
        // The stored selfie path is a Uri string; its file must hold exactly the bytes the camera
        // wrote.
        assertArrayEquals(picture, read(new File(Uri.parse(Constants.getSelfiePath(activity)).getPath())));
        // The home picture is matched by shape: 40 wide to 20 high.
        waitForPicture((ImageView) home.getView().findViewById(R.id.mainImage), 40);
    }

    @Test
    public void registrationSelfieIsTheAccountsSelfieAtLoginAndInDefaultPosts() throws Exception {
        MainActivity activity = launch();
        // A unique email so registration always makes a new account.
        String email = "leela." + System.nanoTime() + "@example.com";
        // registerSelfieUser returns the registration selfie screen, whose capture button starts
        // the camera.
        click(SyncFlowsTest.registerSelfieUser(activity, "Leela", email, "pass-l"), R.id.btnCapturePic);
        byte[] picture = takePicture(activity, 40);
        click(waitForScreen(activity, EditDPRegistrationFragment.class), R.id.btnUseSelfie);
        waitForScreen(activity, SelfieShowFragment.class);

        // After a logout the login's answer brings the selfie back from the backend.
        activity.logoutLayout.performClick();
        // The logout row clears the session; screen 20 is the selfie login.
        idle();
        open(activity, 20, null);
        SyncFlowsTest.logIn(activity, email, "pass-l");
        SelfieShowFragment home = waitForScreen(activity, SelfieShowFragment.class);
        // The picture comes back from the backend with the login answer, not from the file written
        // before.
        waitForPicture((ImageView) home.getView().findViewById(R.id.mainImage), 40);

        String date = backend().playlistDates("selfie_show").get(0);
        // The first song row of the first date's list page opens that song's detail.
        tap(filled((AdapterView<?>) page(home, SelfieSongListFragment.class, date).getView().findViewById(R.id.songsListview)), 0);
        SelfieSongDetailFragment song = waitForScreen(activity, SelfieSongDetailFragment.class);
        ((EditText) header(song, R.id.etAddComment2)).setText("default selfie comment");
        // Adding a comment opens the picture choice screen.
        header(song, R.id.btnAddComment).performClick();
        idle();
        DPFragment choice = waitForScreen(activity, DPFragment.class);
        // Ticking the default-selfie box before the button posts with the account's registration
        // selfie.
        click(choice, R.id.ckDefaultSelfie);
        click(choice, R.id.useDefaultSelfie);
        // The posted comment's picture, fetched from the backend, must equal the registration
        // picture's bytes.
        assertPosted(activity, "default selfie comment", picture);
    }

    @Test
    public void cameraAndGalleryPicturesArePostedOnTheSong() throws Exception {
        MainActivity activity = launch();
        signInSelfieWithFacebook(activity);
        open(activity, 14, null);
        SelfieShowFragment home = waitForScreen(activity, SelfieShowFragment.class);
        String date = backend().playlistDates("selfie_show").get(0);
        tap(filled((AdapterView<?>) page(home, SelfieSongListFragment.class, date).getView().findViewById(R.id.songsListview)), 0);

        SelfieSongDetailFragment song = waitForScreen(activity, SelfieSongDetailFragment.class);
        ((EditText) header(song, R.id.etAddComment2)).setText("camera comment for you");
        // The comment's text is carried to the picture choice and on to the edit screen, where
        // post checks it.
        header(song, R.id.btnAddComment).performClick();
        idle();
        click(waitForScreen(activity, DPFragment.class), R.id.btnCapturePic);
        byte[] camera = takePicture(activity, 30);
        // The edit screen must show the 30-wide picture before Post is clicked.
        post(activity, "camera comment for you", 30);
        assertPosted(activity, "camera comment for you", camera);

        song = waitForScreen(activity, SelfieSongDetailFragment.class);
        ((EditText) header(song, R.id.etAddDedication2)).setText("gallery dedication for you");
        // A dedication takes the same route through the picture choice as a comment.
        header(song, R.id.btnDedicate).performClick();
        idle();
        click(waitForScreen(activity, DPFragment.class), R.id.btnGallery);
        // The gallery picture is a plain file in the cache, handed back as a file Uri.
        File gallery = new File(activity.getCacheDir(), "gallery.png");
        byte[] picked = png(50);
        write(new FileOutputStream(gallery), picked);
        // The request the gallery button started must be a pick; its intent is used to answer it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        idle();
        post(activity, "gallery dedication for you", 50);
        assertPosted(activity, "gallery dedication for you", picked);
    }

    @Test
    public void selfiePicturesComeThroughARecreatedActivityAndFromProvidersWithoutAFile() throws Exception {
        // The controller is kept so the activity can be recreated while the camera is open.
        ActivityController<MainActivity> controller = launchController();
        signInSelfieWithFacebook(controller.get());
        click(waitForScreen(controller.get(), DPRegistrationFragment.class), R.id.btnCapturePic);
        // The camera answer goes to the recreated activity.
        takePicture(controller.get(), 40, controller);
        // After recreation the controller holds a new activity; the earlier reference is no longer
        // the one showing.
        MainActivity activity = controller.get();
        waitForPicture((ImageView) waitForScreen(activity, EditDPRegistrationFragment.class).getView().findViewById(R.id.mainImage), 40);
        activity.onBackPressed();
        click(waitForScreen(activity, DPRegistrationFragment.class), R.id.btnGallery);
        // The gallery answer here is a provider Uri with no file path behind it.
        pickFromProvider(activity, 50);
        waitForPicture((ImageView) waitForScreen(activity, EditDPRegistrationFragment.class).getView().findViewById(R.id.mainImage), 50);

        // The song's picture choice: the default selfie without a song sends nothing and closes its dialog.
        Bundle comment = new Bundle();
        comment.putString("activity", "comment");
        comment.putString("message", "picture comment for you");
        // Screen 17 with a comment but no song or date in its bundle.
        open(activity, 17, comment);
        DPFragment choice = waitForScreen(activity, DPFragment.class);
        click(choice, R.id.ckDefaultSelfie);
        click(choice, R.id.useDefaultSelfie);
        // With no song the default selfie posts nothing, and the latest dialog is closed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        click(choice, R.id.btnCapturePic);
        // The camera is answered through a second recreation, so the activity is read again from
        // the controller.
        takePicture(activity, 30, controller);
        activity = controller.get();
        EditPictureFragment edit = waitForScreen(activity, EditPictureFragment.class);
        // The message reaches the edit screen through the recreation.
        assertEquals("picture comment for you", ((TextView) edit.getView().findViewById(R.id.messageText)).getText().toString());
        waitForPicture((ImageView) edit.getView().findViewById(R.id.mainImage), 30);
        activity.onBackPressed();
        click(waitForScreen(activity, DPFragment.class), R.id.btnGallery);
        pickFromProvider(activity, 60);
        // A picked 60-wide picture replaces the 30-wide one on the edit screen.
        waitForPicture((ImageView) waitForScreen(activity, EditPictureFragment.class).getView().findViewById(R.id.mainImage), 60);
    }

    @Test
    public void selfieHomeShowsGridPagesAndASyncAnswerAfterLeavingShowsNothing() {
        MainActivity activity = launch();
        signInSelfieWithFacebook(activity);
        open(activity, 14, null);
        SelfieShowFragment home = waitForScreen(activity, SelfieShowFragment.class);
        String date = backend().playlistDates("selfie_show").get(0);
        // The list page must have rows before the style changes, so both styles are checked on
        // loaded data.
        filled((AdapterView<?>) page(home, SelfieSongListFragment.class, date).getView().findViewById(R.id.songsListview));
        // Switches the pages from list to grid; a grid page for the same date must then appear.
        home.onListStyleChange();
        idle();
        page(home, SelfieSongsGridFragment.class, date);

        // Back leaves the selfie home, which is then detached.
        activity.onBackPressed();
        idle();
        assertTrue(home.getActivity() == null);
        // The sync listener is answered after the screen left; the test passes as long as neither
        // answer throws.
        home.playlistSyncListner.onSyncSuccess("api/playlist_dates", null, 0);
        home.playlistSyncListner.onSyncFailure("api/playlist_dates", "offline", 0);
    }

    @Test
    public void tweetMeriBeatRowOpensTheDetailWithTheTweetAction() {
        MainActivity activity = launch();
        // Screen 4 is the tweet show.
        open(activity, 4, null);
        TweetMeriBeatFragment show = waitForScreen(activity, TweetMeriBeatFragment.class);
        String date = backend().playlistDates("tweet_meri_beat").get(0);
        AdapterView<?> rows = filled((AdapterView<?>) page(show, SongListFragment.class, date).getView().findViewById(R.id.songsListview));
        Song song = (Song) rows.getAdapter().getItem(0);
        // getView builds a fresh row for position 0, and its action button is clicked as the user
        // would.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.actionButton).performClick();
        idle();

        SongDetailFragment detail = waitForScreen(activity, SongDetailFragment.class);
        // The detail receives the date of the page it was opened from.
        assertEquals(date, detail.getArguments().getString("playlist_date"));
        View tweet = header(detail, R.id.actionButton);
        assertEquals(View.VISIBLE, tweet.getVisibility());
        tweet.performClick();
        idle();
        TextView text = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvTweetNow);
        // The tweet dialog holds the song's hashtag with a leading "#".
        assertEquals("#" + song.getHashtag(), text.getText().toString());
    }

    @Test
    public void tiasGridPagesKeepTheirOwnDates() {
        MainActivity activity = launch();
        // Screen 5 is the tias show.
        open(activity, 5, null);
        TiaShowFragment show = waitForScreen(activity, TiaShowFragment.class);
        // subList(0, 2) below needs the backend to list at least two dates.
        List<String> dates = backend().playlistDates("tias_show");
        filled((AdapterView<?>) page(show, SongListFragment.class, dates.get(0)).getView().findViewById(R.id.songsListview));
        // Switches the show's pages to the grid style.
        click(show, R.id.changeListviewButton);

        // Neighbouring pages are made together; each page's alert is set for its own date.
        List<String> alerted = new ArrayList<String>();
        for (String date : dates.subList(0, 2)) {
            click(page(show, SongsGridFragment.class, date), R.id.alertTextView);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            ((CheckBox) alert.findViewById(R.id.cb15)).setChecked(true);
            // Ticking cb15 then OK sets an alert for that page's song.
            alert.findViewById(R.id.btnOk).performClick();
            idle();
        }
        // The first ten characters of each alert's timing are compared with the page dates, in the
        // order the alerts are listed.
        for (ShowAlerts alert : DBManager.getInstance(activity).getAllShowAlerts()) {
            alerted.add(alert.getShow_timing().substring(0, 10));
        }
        assertEquals(dates.subList(0, 2), alerted);
    }

    @Test
    public void searchGridTapAfterFilteringOpensTheTappedSong() {
        MainActivity activity = launch();
        open(activity, 5, null);
        TiaShowFragment show = waitForScreen(activity, TiaShowFragment.class);
        String date = backend().playlistDates("tias_show").get(0);
        filled((AdapterView<?>) page(show, SongListFragment.class, date).getView().findViewById(R.id.songsListview));
        // The search button opens the search screen for the shown date.
        click(show, R.id.searchButton);

        SearchSongFragment search = waitForScreen(activity, SearchSongFragment.class);
        // The search switches to grid before filtering, so the tap is on the filtered grid.
        click(search, R.id.changeListviewButton);
        // "chai" leaves one row; tapping position 0 must open that song, not the first song of the
        // full list.
        tap(searchFor(search, "chai", 1), 0);
        SongDetailFragment detail = waitForScreen(activity, SongDetailFragment.class);
        assertEquals("Chai at Midnight", ((Song) detail.getArguments().getSerializable("song_serializable")).getTitle());

        // A date without a playlist has no rows in either style.
        Bundle none = new Bundle();
        // A date the backend has no playlist for.
        none.putString("playlist_date", "2000-01-01");
        none.putSerializable("current_screen_type", SCREEN_TYPE.tias_show);
        open(activity, 9, none);
        SearchSongFragment empty = waitForScreen(activity, SearchSongFragment.class);
        click(empty, R.id.changeListviewButton);
        // In the grid style the search list gets no adapter at all.
        assertEquals(null, ((ListView) empty.getView().findViewById(R.id.searchListview)).getAdapter());
    }

    @Test
    public void videosSortNewestAndMostViewedFirstSearchAndPlay() {
        MainActivity activity = launch();
        // Screen 26 is the video categories.
        open(activity, 26, null);
        VideoCategoryFragment categories = waitForScreen(activity, VideoCategoryFragment.class);
        tap(filled((AdapterView<?>) categories.getView().findViewById(R.id.lv_video_categories)), 0);

        VideoListFragment videos = waitForScreen(activity, VideoListFragment.class);
        AdapterView<?> tiles = filled((AdapterView<?>) videos.getView().findViewById(R.id.lv_video_categories));
        // Before sorting, the videos stay in the backend's order.
        assertEquals(Arrays.asList("bpSeedVid01", "bpSeedVid02", "bpSeedVid03"), videoIds(tiles));
        // The first and second items of the sort menu give different orders of the same three
        // videos.
        sortBy(videos, 0);
        assertEquals(Arrays.asList("bpSeedVid02", "bpSeedVid01", "bpSeedVid03"), videoIds(tiles));
        sortBy(videos, 1);
        assertEquals(Arrays.asList("bpSeedVid03", "bpSeedVid01", "bpSeedVid02"), videoIds(tiles));
        // One recycled row shows each video in turn: only the exclusive one hides its Share.
        View row = null;
        // The previous row is passed back as the recycled view, so the adapter must set Share's
        // visibility on every call; position 0 is bpSeedVid03 after the second sort.
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            row = tiles.getAdapter().getView(i, row, tiles);
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.llShareVideo).getVisibility());
        }
        tap(tiles, 0);
        // Tapping the first tile starts an activity carrying that video's id.
        assertEquals("bpSeedVid03", shadowOf(activity).getNextStartedActivity().getStringExtra("videoId"));

        click(videos, R.id.searchButton);
        SearchVideoFragment search = waitForScreen(activity, SearchVideoFragment.class);
        // "neon" leaves one video, bpSeedVid02, which starts the player.
        tap(searchFor(search, "neon", 1), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerFragmentActivity.class.getName(), play.getComponent().getClassName());
        PlayerFragmentActivity player = Robolectric.buildActivity(PlayerFragmentActivity.class, play).setup().get();
        WebView web = (WebView) player.findViewById(R.id.playerWebView);
        // The player loads the YouTube embed address of the video id.
        assertEquals("https://www.youtube.com/embed/bpSeedVid02", shadowOf(web).getLastLoadedUrl());

        // A category whose videos never came has nothing to sort.
        Bundle unknown = new Bundle();
        unknown.putString("categoryId", "no-such-category");
        open(activity, 27, unknown);
        // The sort menu works on an unknown category whose list is empty; passing means nothing
        // throws.
        sortBy(waitForScreen(activity, VideoListFragment.class), 0);
    }

    // ------------------------------------------------------------------------------ helpers

    /** Opens the selfie show from the menu and accepts its notice, as a first-time user does. */
    private static LoginFragment openSelfieLogin(MainActivity activity) {
        // The selfie show's entry sits in the left drawer, which is opened first.
        activity.toggleLeftDrawer();
        activity.findViewById(R.id.btnSelfieShow).performClick();
        idle();
        // The show's notice is accepted with its btnPostTweet button before the login choice
        // appears.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnPostTweet).performClick();
        idle();
        return waitForScreen(activity, LoginFragment.class);
    }

    /** Signs a new social user in to the selfie show; the app then asks for the registration selfie. */
    private static void signInSelfieWithFacebook(MainActivity activity) {
        LoginFragment login = openSelfieLogin(activity);
        // A unique account id each call so the backend registers a new user.
        SimpleFacebook.setAccount(profile("fb-selfie-" + System.nanoTime()));
        click(login, R.id.btnSocialLogin);
        waitForScreen(activity, DPRegistrationFragment.class);
    }

    private static Profile profile(String id) {
        Profile profile = new Profile();
        // The email is built from the id, so it is unique too.
        profile.setId(id);
        profile.setFirstName("Asha");
        profile.setLastName("Rao");
        profile.setEmail(id + "@example.com");
        return profile;
    }

    private static byte[] takePicture(MainActivity activity, int width) throws Exception {
        return takePicture(activity, width, null);
    }

    /**
     * Plays the camera: writes a picture of the given width to the Uri it was handed, answers OK.
     * With a controller, the activity is recreated while the camera is open and the new one hears
     * the answer.
     */
    private static byte[] takePicture(MainActivity activity, int width, ActivityController<MainActivity> recreated) throws Exception {
        // The capture button must have started the camera for a result; its intent names where the
        // picture goes.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is to write to this Uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = png(width);
        // The shared Uri names the file in the selfie folder that the provider's path maps it to.
        write(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), ".SelfieShow/" + output.getLastPathSegment())), picture);
        // Without a controller the same activity gets the OK answer.
        if (recreated == null) {
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        } else {
            // The activity is recreated and idled first; onActivityResult is then called on the
            // new one with the old request code and no data, as the picture is already in the
            // file.
            recreated.recreate();
            idle();
            ReflectionHelpers.callInstanceMethod(recreated.get(), "onActivityResult", ClassParameter.from(int.class, capture.requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        }
        idle();
        return picture;
    }

    /** Plays a picker whose provider names no file: the picture is read through the resolver. */
    private static void pickFromProvider(MainActivity activity, int width) throws Exception {
        // The file sits in the selfie folder, named by width; mkdirs is needed when the folder is
        // new.
        File picked = new File(Environment.getExternalStorageDirectory(), ".SelfieShow/picked-" + width + ".png");
        picked.getParentFile().mkdirs();
        write(new FileOutputStream(picked), png(width));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A content Uri from the app's provider, with no file path in it; this is why setUp clears
        // the provider's cache of folders.
        Uri shared = FileProvider.getUriForFile(activity, "com.dormelia.bplay.provider", picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(shared));
        idle();
    }

    /** The edit screen shows the picture and the message; posting returns to the song. */
    private static void post(MainActivity activity, String message, int width) {
        EditPictureFragment edit = waitForScreen(activity, EditPictureFragment.class);
        // The message must show before the picture is checked and Post clicked.
        assertEquals(message, ((TextView) edit.getView().findViewById(R.id.messageText)).getText().toString());
        waitForPicture((ImageView) edit.getView().findViewById(R.id.mainImage), width);
        click(edit, R.id.btnPost);
    }

    /** The song's screen lists the post, with the picture that was sent as the poster's picture. */
    private static void assertPosted(MainActivity activity, final String message, byte[] picture) throws Exception {
        final SelfieSongDetailFragment song = waitForScreen(activity, SelfieSongDetailFragment.class);
        // A one-slot array so the callback can hand back the item it found.
        final CommentActivityResult[] listed = new CommentActivityResult[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) song.getView().findViewById(R.id.commentsListview);
                // Header rows are skipped; the last item with the message is kept.
                for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    CommentActivityResult item = (CommentActivityResult) list.getAdapter().getItem(i);
                    if (message.equals(item.getComment_text())) {
                        listed[0] = item;
                    }
                }
                return listed[0] != null;
            }
        });
        // The poster's picture is fetched from its URL and must equal the picture that was sent.
        assertArrayEquals(picture, read(new URL(listed[0].getProfile_image_url()).openStream()));
    }

    private static void sortBy(VideoListFragment videos, int item) {
        click(videos, R.id.moreOptionsButton);
        // The menu is the application's latest popup window.
        PopupWindow popup = shadowOf(videos.getActivity().getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing an item must close the popup.
        tap((ListView) popup.getContentView().findViewById(R.id.lvFilter), item);
        assertTrue(!popup.isShowing());
    }

    private static List<String> videoIds(AdapterView<?> tiles) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // Each tile's item is a Video; the ids read in list order.
            ids.add(((Video) tiles.getAdapter().getItem(i)).getYoutubeId());
        }
        return ids;
    }

    /** Waits for a pager page of the screen showing the given playlist date. */
    private static <T extends Fragment> T page(final Fragment screen, final Class<T> type, final String date) {
        // A list used as a holder, so the callback can hand back the page.
        final List<T> found = new ArrayList<T>();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager's pages are the screen's child fragments; the list can be null before
                // any is added.
                List<Fragment> pages = screen.getChildFragmentManager().getFragments();
                for (int i = 0; pages != null && i < pages.size(); i++) {
                    Fragment page = pages.get(i);
                    // A page matches only with the right class, a view and the given date in its
                    // arguments.
                    if (type.isInstance(page) && page.getView() != null
                            && date.equals(page.getArguments().getString("playlist_date"))) {
                        found.add(type.cast(page));
                        return true;
                    }
                }
                return false;
            }
        });
        return found.get(0);
    }

    /** Waits until the list or grid has rows. */
    private static <T extends AdapterView<?>> T filled(final T list) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an adapter and at least one row.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    private static void tap(AdapterView<?> list, int position) {
        // A fresh row view from the adapter stands for the clicked view, with the adapter's item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** A view of a detail screen's list header, once the list has its adapter. */
    private static View header(Fragment detail, int id) {
        final ListView list = (ListView) detail.getView().findViewById(R.id.commentsListview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Position 0 of the wrapped adapter is the list's first header, which holds the input
        // views.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /** Waits until the image shows a picture shaped as the width by 20 one (it may be scaled). */
    private static void waitForPicture(final ImageView image, final int width) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loader hands finished pictures over in batches after a delay on the clock.
                idleFor(50);
                // Until the loader sets a bitmap the drawable is not a BitmapDrawable.
                if (!(image.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // The shape is checked, not the size: a 40 by 20 picture shown at 80 by 40 gives
                // round(80 × 20 / 40) = 40.
                return Math.round(bitmap.getWidth() * 20.0 / bitmap.getHeight()) == width;
            }
        });
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /** A real PNG picture, width by 20 pixels. */
    private static byte[] png(int width) throws Exception {
        // Every picture is 20 high, so its width alone tells pictures apart.
        BufferedImage image = new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB);
        // One pixel is set orange; the others keep the image's default colour.
        image.setRGB(0, 0, 0xff8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as PNG into memory; the bytes are what the tests write and compare.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void write(OutputStream out, byte[] data) throws Exception {
        // Closes the stream after writing.
        out.write(data);
        out.close();
    }

    private static byte[] read(File file) throws Exception {
        return read(new java.io.FileInputStream(file));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
