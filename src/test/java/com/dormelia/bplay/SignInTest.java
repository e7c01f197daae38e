/*
 * Drives MainActivity under Robolectric against a BackendServer from AppTestSupport to check
 * Facebook and Twitter sign-in from the show menu, tweeting from a song's detail screen, and
 * logout. setUp clears static sign-in state and brings each test to ShowSelectionFragment before
 * it clicks the menu buttons. The helpers click views in the latest dialog and find the
 * authorization WebView inside the sign-in dialog. To sign in to Twitter, a helper reads the
 * backend's redirect by hand and feeds the callback URL to the WebView's client. assertRegistered
 * polls the backend's register endpoint until it reports the expected name.
 */
package com.dormelia.bplay;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.fragments.ShowSelectionFragment;
import com.dormelia.bplay.fragments.SongDetailFragment;
import com.dormelia.bplay.fragments.SongListFragment;
import com.dormelia.bplay.fragments.TiaShowFragment;
import com.dormelia.bplay.fragments.TweetMeriBeatFragment;
import com.dormelia.bplay.server.BackendServer;
import com.dormelia.bplay.twitterutils.TwitterAccessTokenListener;
import com.dormelia.bplay.twitterutils.TwitterHelper;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import twitter4j.auth.AccessToken;

import static com.dormelia.bplay.AppTestSupport.current;
import static com.dormelia.bplay.AppTestSupport.idle;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.open;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static com.dormelia.bplay.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook and Twitter sign-in from the show menu, tweeting from a song's detail, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private BackendServer backend;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        // The Facebook account and isSelfieShow are static, so a value set by an earlier test
        // would carry over unless reset here; a null account is the case in which Facebook sign-in
        // must not happen.
        SimpleFacebook.setAccount(null);
        MainActivity.isSelfieShow = false;
        activity = launch();
        // Waiting for ShowSelectionFragment afterwards makes each test start from the show menu,
        // where btnTiasShow and btnTweetMyBeat are clicked.
        open(activity, 3, null);
        waitForScreen(activity, ShowSelectionFragment.class);
        // Read after launch because the activity is the context for the preferences the app writes
        // its sign-in values to.
        prefs = SharedPreferencesManager.getSharedPreferences(activity);
    }

    @Test
    public void tiasShowSignsInWithFacebookOnlyWithAnAccount() {
        Fragment home = current(activity);
        // With no account set, accepting the consent dialog must leave the same fragment on screen
        // and record no Facebook login.
        activity.btnTiasShow.performClick();
        clickInLatestDialog(R.id.btnPostTweet);
        idle();
        assertSame(home, current(activity));
        assertFalse(Constants.isFaceBookLoggedIn(activity));

        // The nanoTime suffix makes the id unique, so the registration check can only match the
        // account this test signs in.
        String id = "fb-" + System.nanoTime();
        SimpleFacebook.setAccount(profile(id, "Asha", "Rao"));
        activity.btnTiasShow.performClick();
        waitForScreen(activity, TiaShowFragment.class);
        assertEquals(id, prefs.getString(Constants.PREF_KEY_FB_USERID, null));
        // The stored full name is first and last name joined by a space, e.g. Asha and Rao give
        // "Asha Rao".
        assertEquals("Asha Rao", prefs.getString(Constants.PREF_KEY_FB_FULLNAME, null));
        assertRegistered(id, "tias_show", "Asha");
    }

    @Test
    public void tweetMeriBeatSignsInThroughTheTwitterDialogAfterARefusal() throws Exception {
        final List<String> failures = new ArrayList<String>();
        // The app's listener is wrapped rather than replaced, so failures are counted while the
        // app still handles both outcomes itself.
        final TwitterAccessTokenListener appListener = activity.accessTokenListener;
        activity.accessTokenListener = new TwitterAccessTokenListener() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                appListener.onSuccess(accessToken);
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
                appListener.onFailure(message);
            }
        };
        Fragment home = current(activity);
        activity.btnTweetMyBeat.performClick();
        clickInLatestDialog(R.id.btnPostTweet);
        WebView webView = authorizationPage();
        // The greedy pattern drops everything up to the last "oauth_token=", so a URL ending
        // "?oauth_token=abc" leaves "abc", which is the request token echoed in the denied
        // callback.
        String token = shadowOf(webView).getLastLoadedUrl().replaceAll(".*oauth_token=", "");
        // The client must claim the callback (return true); a refusal must produce exactly one
        // failure and leave the menu on screen with no Twitter login.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "oauth://bplay?denied=" + token));
        idle();
        assertEquals(1, failures.size());
        assertSame(home, current(activity));
        assertFalse(TwitterHelper.isTwitterLoggedIn(activity));

        signInWithTwitter();
        // The count is still 1, showing that a successful sign-in does not go through onFailure.
        assertEquals(1, failures.size());
        assertTrue(TwitterHelper.isTwitterLoggedIn(activity));
        assertNotNull(prefs.getString(Constants.PREF_KEY_OAUTH_TOKEN, null));
        // The default of -1 makes a missing user id fail against the id the backend signed in.
        assertEquals(backend.twitterSignInUserId(), prefs.getLong(Constants.PREF_KEY_TWITTER_USERID, -1));
        assertRegistered(String.valueOf(backend.twitterSignInUserId()), "tweet_meri_beat", "bplay_listener");
    }

    @Test
    public void tweetFromSongDetailPostsWithHashtagAndFollowsTheChannel() throws Exception {
        signInWithTwitter();
        final TweetMeriBeatFragment show = (TweetMeriBeatFragment) current(activity);
        // The show's song list fills in asynchronously, so polling continues until songList finds
        // a grid with at least one song.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return songList(show) != null;
            }
        });
        GridView list = songList(show);
        // Builds the first row's view straight from the adapter and clicks its action button,
        // which opens the detail screen for that song.
        list.getAdapter().getView(0, null, list).findViewById(R.id.actionButton).performClick();
        SongDetailFragment detail = waitForScreen(activity, SongDetailFragment.class);
        // The song passed in the fragment's arguments supplies the hashtag the app is expected to
        // append to the tweet.
        Song song = (Song) detail.getArguments().getSerializable("song_serializable");

        long user = backend.twitterSignInUserId();
        // The follow state is read before tweeting because the follow dialog must hide its follow
        // button exactly when the user already follows the channel.
        boolean followedBefore = backend.isFollowing(user, Constants.DORMELIA_TV_TWITTER_ID);
        String text = "Playing it loud " + System.nanoTime();
        Dialog followDialog = tweet(detail, text);
        // The posted tweet is the typed text, a space, "#" and the song's hashtag.
        assertTrue(backend.tweets().contains(text + " #" + song.getHashtag()));
        assertEquals(followedBefore, followDialog.findViewById(R.id.followButton).getVisibility() != View.VISIBLE);

        // When not yet following, this clicks follow and waits for the backend to record it, then
        // tweets again so that the next follow dialog shows the followed state.
        if (!followedBefore) {
            followDialog.findViewById(R.id.followButton).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return backend.isFollowing(backend.twitterSignInUserId(), Constants.DORMELIA_TV_TWITTER_ID);
                }
            });
            followDialog = tweet(detail, "Again " + System.nanoTime());
        }
        // Either path ends with the follow button gone and followOk shown.
        assertEquals(View.GONE, followDialog.findViewById(R.id.followButton).getVisibility());
        assertEquals(View.VISIBLE, followDialog.findViewById(R.id.followOk).getVisibility());
    }

    @Test
    public void logoutEndsBothSignInsAndHidesLogout() throws Exception {
        // Here the consent dialog is clicked before waiting, and the profile has no last name.
        SimpleFacebook.setAccount(profile("fb-" + System.nanoTime(), "Meera", null));
        activity.btnTiasShow.performClick();
        clickInLatestDialog(R.id.btnPostTweet);
        waitForScreen(activity, TiaShowFragment.class);
        signInWithTwitter();
        assertEquals(View.VISIBLE, activity.logoutLayout.getVisibility());

        // One logout click must end both sign-ins and hide the logout entry itself.
        activity.logoutLayout.performClick();
        idle();
        assertFalse(Constants.isFaceBookLoggedIn(activity));
        assertFalse(TwitterHelper.isTwitterLoggedIn(activity));
        assertEquals(View.GONE, activity.logoutLayout.getVisibility());
    }

    private static Profile profile(String id, String firstName, String lastName) {
        Profile profile = new Profile();
        profile.setId(id);
        profile.setFirstName(firstName);
        profile.setLastName(lastName);
        return profile;
    }

    /**
     * Uses the most recently created AlertDialog, so it must be called right after the click that
     * shows the intended dialog.
     */
    private static void clickInLatestDialog(int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
    }

    /** Taps Tweet Meri Beat, accepts its consent if asked, and lets the stand-in's page sign in. */
    private void signInWithTwitter() throws Exception {
        activity.btnTweetMyBeat.performClick();
        // The consent dialog is only clicked while the popup-shown flag is false; the refusal test
        // has already been through it, so later sign-ins may skip it.
        if (!Constants.isTwitterPopupShown(activity)) {
            clickInLatestDialog(R.id.btnPostTweet);
        }
        WebView webView = authorizationPage();
        // Redirects are turned off so the Location header can be read; it carries the app's
        // non-HTTP callback URL, which a browser would otherwise follow.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String callback = page.getHeaderField("Location");
        page.disconnect();
        assertTrue(callback.startsWith("oauth://bplay?oauth_token="));
        // Handing the callback to the WebView's client completes sign-in as the page's own
        // redirect would, after which the Tweet Meri Beat screen must appear.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        waitForScreen(activity, TweetMeriBeatFragment.class);
    }

    /** Waits for the sign-in dialog, whose content is a WebView given the authorization page. */
    private WebView authorizationPage() {
        // A one-element array lets the anonymous Callable hand the found view back, since it can
        // only capture final locals.
        final WebView[] found = new WebView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A missing or dismissed dialog counts as not found yet, and the wait also needs a
                // loaded URL, so the page has been given to the WebView.
                found[0] = dialog == null || !dialog.isShowing() ? null : findWebView(dialog.getWindow().getDecorView());
                return found[0] != null && shadowOf(found[0]).getLastLoadedUrl() != null;
            }
        });
        return found[0];
    }

    /**
     * Searches the view tree depth-first and returns the first WebView in child order, or null
     * when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView webView = findWebView(((ViewGroup) view).getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    /** The song list of the show's first playlist page once it has songs, or null. */
    private static GridView songList(TweetMeriBeatFragment show) {
        for (Fragment page : show.getChildFragmentManager().getFragments()) {
            // Pages whose view is not yet created are skipped, and a list only counts once its
            // adapter has at least one song.
            if (page instanceof SongListFragment && page.getView() != null) {
                GridView list = (GridView) page.getView().findViewById(R.id.songsListview);
                if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Types the text in the song's tweet dialog, posts it and returns the follow dialog. */
    private static Dialog tweet(SongDetailFragment detail, String text) {
        // The detail screen's action button opens the tweet dialog, which becomes the latest
        // AlertDialog.
        detail.getView().findViewById(R.id.actionButton).performClick();
        final Dialog tweetDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) tweetDialog.findViewById(R.id.tweetText)).setText(text);
        tweetDialog.findViewById(R.id.btnPostTweet).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowAlertDialog.getLatestAlertDialog();
                // The follow dialog is told apart from the tweet dialog by identity and by having
                // a followOk view.
                return latest != tweetDialog && latest.isShowing() && latest.findViewById(R.id.followOk) != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits until the stand-in, asked to register the id again without a name, answers with the
     * name the app registered it under. The app's registration runs in the background, so an
     * early ask may come first; the app's call then names the account.
     */
    private static void assertRegistered(final String id, final String type, final String name) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Posts only the id and type, with no name, so the answer reveals the name the app
                // registered earlier.
                HttpURLConnection register = (HttpURLConnection) new URL(BackendServer.BASE_URL + "api/register").openConnection();
                register.setRequestMethod("POST");
                register.setDoOutput(true);
                OutputStream body = register.getOutputStream();
                body.write(("id=" + URLEncoder.encode(id, "UTF-8") + "&type=" + type).getBytes("UTF-8"));
                body.close();
                JsonObject answer = new JsonParser().parse(new InputStreamReader(register.getInputStream(), "UTF-8")).getAsJsonObject();
                // A missing or null user_name means the app's registration has not arrived yet,
                // and polling continues.
                return answer.has("user_name") && !answer.get("user_name").isJsonNull()
                        && name.equals(answer.get("user_name").getAsString());
            }
        });
    }
}
