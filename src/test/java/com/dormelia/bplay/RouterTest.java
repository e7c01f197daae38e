package com.dormelia.bplay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.entity.Video;
import com.dormelia.bplay.fragments.*;
import com.dormelia.bplay.server.BackendServer;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every screen number of MainActivity's router, opened with the arguments its screen reads, shows
 * the fragment the router names (or toggles its drawer) and lays out without an exception, so each
 * layout holds the views its class binds.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** Screen number -> the fragment class the router shows; 7 and 10 toggle the drawers. */
    private static final Object[][] SCREENS = {
            {1, SplashScreenFragment.class}, {2, TermsAndConditionsFragment.class},
            {3, ShowSelectionFragment.class}, {4, TweetMeriBeatFragment.class},
            {5, TiaShowFragment.class}, {6, IshqMessengerFragment.class},
            {7, null}, {8, SongDetailFragment.class}, {9, SearchSongFragment.class},
            {10, null}, {11, SongDetailFragment.class}, {12, TermsAndConditionsFragment.class},
            {13, AgeFragment.class}, {14, SelfieShowFragment.class}, {15, LoginFragment.class},
            {16, RegistrationFragment.class}, {17, DPFragment.class},
            {18, EditPictureFragment.class}, {19, SelfieSearchSongFragment.class},
            {20, SelfieLoginFragment.class}, {21, SelfieSongDetailFragment.class},
            {22, DPRegistrationFragment.class}, {23, EditDPRegistrationFragment.class},
            {24, SelfieForgotPasswordFragment.class}, {25, SelfieNewPasswordFragment.class},
            {26, VideoCategoryFragment.class}, {27, VideoListFragment.class},
            {28, SearchVideoFragment.class},
    };

    /**
     * Filled by the default handler from any thread and never cleared, so once an error is caught
     * the check fails at that screen and at every one after it; the message prints the errors.
     */
    private final List<Throwable> backgroundErrors = new ArrayList<Throwable>();
    /**
     * Set before any screen is opened, because argumentsFor reads playlist dates from it.
     */
    private BackendServer backend;
    /**
     * The one activity every screen opens in; argumentsFor and picture also use it as their
     * context.
     */
    private MainActivity activity;

    @Test
    public void everyScreenNumberOpensItsScreen() throws Exception {
        // The backend starts before the launch so the startup requests already reach it.
        backend = AppTestSupport.backend();
        // Kept so the finally block can put it back.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // AsyncTask bodies run on real threads, where an exception would not reach the
                // test thread; collecting it here lets the per-screen check report it.
                backgroundErrors.add(e);
            }
        });
        try {
            activity = AppTestSupport.launch();
            openAll();
        } finally {
            // Put back even when an assertion fails, so no later test inherits this handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    private void openAll() throws Exception {
        for (Object[] row : SCREENS) {
            int screen = (Integer) row[0];
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> expected = (Class<? extends Fragment>) row[1];
            // A null class marks a screen number that toggles a drawer instead of showing a
            // fragment.
            if (expected == null) {
                // Screen 7 is checked against the left layer, slidingLayer1; screen 10 against
                // rightSlidingLayer.
                SlidingLayer layer = (SlidingLayer) activity.findViewById(
                        screen == 7 ? R.id.slidingLayer1 : R.id.rightSlidingLayer);
                Fragment before = AppTestSupport.current(activity);
                // The same number opens the drawer and, sent again, closes it, and the fragment in
                // the container stays the one it was before.
                AppTestSupport.open(activity, screen, null);
                assertTrue("screen " + screen + " opens its drawer", layer.isOpened());
                AppTestSupport.open(activity, screen, null);
                assertFalse("screen " + screen + " closes its drawer", layer.isOpened());
                assertEquals(before, AppTestSupport.current(activity));
                continue;
            }
            // argumentsFor returns null for screens that read no arguments.
            AppTestSupport.open(activity, screen, argumentsFor(screen));
            AppTestSupport.waitForScreen(activity, expected);
            // The class is checked only after settle, so a screen that swaps itself for another
            // once its data arrives would fail here.
            settle();
            assertEquals("screen " + screen, expected, AppTestSupport.current(activity).getClass());
            assertTrue("screen " + screen + ": " + backgroundErrors, backgroundErrors.isEmpty());
        }
    }

    /** The arguments each screen's callers hand it. */
    private Bundle argumentsFor(int screen) throws Exception {
        Bundle b = new Bundle();
        // Each case puts in the keys that screen's fragment reads; screens without a case get no
        // bundle.
        switch (screen) {
            case 2:
                b.putBoolean("about", false);
                break;
            case 12:
                b.putBoolean("about", true);
                break;
            case 8:
            case 9:
            case 11:
                // Screens 8 and 9 are built for the tias show and screen 11 for tweet_meri_beat;
                // all three take the same three keys.
                Constants.SCREEN_TYPE type = screen == 11
                        ? Constants.SCREEN_TYPE.tweet_meri_beat : Constants.SCREEN_TYPE.tias_show;
                // The backend must list at least one date for the type, or get(0) throws.
                b.putString("playlist_date", backend.playlistDates(type.name()).get(0));
                b.putSerializable("song_serializable", song());
                b.putSerializable("current_screen_type", type);
                break;
            case 14:
                // The selfie home reads its user from preferences, not from arguments, so these
                // are written and the screen gets null; this needs the activity, so it runs after
                // launch.
                SharedPreferencesManager.writeString(activity, Constants.PREF_KEY_SELFIE_USERID, "1001");
                SharedPreferencesManager.writeString(activity, Constants.PREF_KEY_SELFIE_USER_NAME, "Router Tester");
                return null;
            case 17:
            case 18:
            case 19:
            case 21:
                // The picture screens 17, 18, 19 and 21 share one bundle: a comment action with
                // its message, the selfie show's first date and song, and a real picture file.
                b.putString("activity", "comment");
                b.putString("message", "a selfie comment here");
                b.putString("playlist_date", backend.playlistDates("selfie_show").get(0));
                b.putSerializable("song_serializable", song());
                b.putSerializable("current_screen_type", Constants.SCREEN_TYPE.selfie_show);
                b.putString("temp_image_path", picture());
                break;
            case 22:
                // Screen 22 takes only the flag marking the selfie as the registration one.
                b.putBoolean(Constants.IS_SELFIE_FOR_REGISTRATION, true);
                break;
            case 23:
                b.putString("temp_image_path", picture());
                break;
            case 25:
                b.putString("email", "router@example.com");
                b.putString("reset_code", "123456");
                break;
            case 27:
                b.putString("categoryId", "1");
                break;
            case 28:
                Video video = new Video();
                video.youtubeId = "bpSeedVid01";
                video.title = "Monsoon Letters - Official Video";
                video.published = "2015-02-20 18:00:00";
                video.viewCount = 15400;
                video.duration_formatted = "4:12";
                ArrayList<Video> videos = new ArrayList<Video>();
                videos.add(video);
                // The list goes in under the key "song_serializable", the same key the song
                // screens use, here holding Video parcelables.
                b.putParcelableArrayList("song_serializable", videos);
                break;
            default:
                return null;
        }
        return b;
    }

    /** A seed song of the backend stand-in, as the playlist hands it on. */
    private static Song song() {
        Song song = new Song();
        // The song's fields are all strings, counts included; the image address sits under the
        // backend's base URL.
        song.id = "101";
        song.title = "Monsoon Letters";
        song.album = "Rain Diaries";
        song.record_label = "Harbour Records";
        song.hashtag = "MonsoonLetters";
        song.vote_count = "12";
        song.user_votes = "0";
        song.image_url = BackendServer.BASE_URL + "images/placeholder.png";
        return song;
    }

    /** A picture file as the camera or gallery leaves it. */
    private String picture() throws Exception {
        // The same file name each time, so each call overwrites the last copy; the activity must
        // already be launched for its cache folder.
        File file = new File(activity.getCacheDir(), "router_picture.png");
        // The resource is looked up relative to BackendServer's package.
        InputStream in = BackendServer.class.getResourceAsStream("images/placeholder.png");
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte blocks until read returns no more bytes; the streams are closed only
        // after the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file.getAbsolutePath();
    }

    /** Lets the screen's background requests finish and post back before the next screen. */
    private static void settle() throws Exception {
        // AsyncTask's shared pool is cast to ThreadPoolExecutor to read its active count and
        // queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Stops after three quiet checks in a row or 500 rounds, about ten seconds of sleeps,
        // without failing. Busy, quiet, busy resets the count to 0; quiet, quiet, quiet ends the
        // loop.
        for (int i = 0; i < 500 && quiet < 3; i++) {
            AppTestSupport.idle();
            // A check is quiet only when no task runs and none waits in the queue; anything else
            // starts the count again.
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }
}
