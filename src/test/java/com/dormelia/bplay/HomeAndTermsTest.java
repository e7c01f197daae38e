/*
 * Drives MainActivity into the terms screen and the home screen by router number and checks what
 * each screen does with its own links, buttons and stored answers. Each test launches a fresh
 * activity, opens a screen with AppTestSupport.open and waits for the fragment to have a view
 * before reading it. Results are read from the activity shadow's started intents, the latest alert
 * dialog, shared preferences and view visibility. The home test counts the welcome dialog over
 * four visits, then stores a signed-in user and checks the top bar and the settings drawer.
 */
package com.dormelia.bplay;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormelia.bplay.fragments.ShowSelectionFragment;
import com.dormelia.bplay.fragments.SplashScreenFragment;
import com.dormelia.bplay.fragments.TermsAndConditionsFragment;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dormelia.bplay.AppTestSupport.current;
import static com.dormelia.bplay.AppTestSupport.idle;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.open;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAndTermsTest {

    @Test
    public void termsLinksOpenTheirDocumentsAndAboutModeOnlyGoesBack() {
        MainActivity activity = launch();
        Bundle terms = new Bundle();
        // With "about" false, screen 2 is the terms as first shown, which the about case below is
        // compared with.
        terms.putBoolean("about", false);
        open(activity, 2, terms);
        TermsAndConditionsFragment fragment = waitForScreen(activity, TermsAndConditionsFragment.class);

        fragment.getView().findViewById(R.id.tvPrivacyPolicy).performClick();
        // getNextStartedActivity takes the intent off the shadow's list, so the next call sees
        // only what the next click starts.
        Intent document = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals(Constants.URL_PRIVACY, document.getDataString());

        fragment.getView().findViewById(R.id.tvTiasShow).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TNCWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The viewer is built from the very intent the link started, so the check covers how the
        // address is handed over and how the viewer loads it.
        TNCWebViewActivity viewer = Robolectric.buildActivity(TNCWebViewActivity.class, page).setup().get();
        // The document address reaches the web view as the "url" query parameter of the loaded
        // page, not as the page itself.
        assertEquals(Constants.URL_TIAS_SHOW, Uri.parse(shadowOf(viewer.tncWebView).getLastLoadedUrl()).getQueryParameter("url"));
        // A document address with a query of its own reaches the viewer whole.
        String withQuery = Constants.URL_TIAS_SHOW + "?lang=en&v=2";
        // If the "tncUrl" value were put into the query without encoding, "&v=2" would become a
        // parameter of its own and "url" would read only up to "lang=en".
        viewer = Robolectric.buildActivity(TNCWebViewActivity.class, new Intent().putExtra("tncUrl", withQuery)).setup().get();
        assertEquals(withQuery, Uri.parse(shadowOf(viewer.tncWebView).getLastLoadedUrl()).getQueryParameter("url"));

        // About the app: no checkbox, and OK goes back to the terms without accepting them.
        Bundle about = new Bundle();
        about.putBoolean("about", true);
        // Screen 12 shows the same fragment class as screen 2; the "about" flag alone decides the
        // mode.
        open(activity, 12, about);
        TermsAndConditionsFragment aboutScreen = waitForScreen(activity, TermsAndConditionsFragment.class);
        assertEquals(View.GONE, aboutScreen.getView().findViewById(R.id.termsCheckbox).getVisibility());
        aboutScreen.getView().findViewById(R.id.btnOk).performClick();
        idle();
        // OK does not leave the about screen showing: a new TermsAndConditionsFragment, the terms
        // screen below it, is current.
        assertTrue(current(activity) != aboutScreen);
        assertTrue(current(activity) instanceof TermsAndConditionsFragment);
        // The preference is read with a default of false, so this holds only if nothing in about
        // mode wrote an acceptance.
        assertTrue(!SharedPreferencesManager.getSharedPreferences(activity).getBoolean(Constants.PREF_KEY_TERMS, false));
    }

    @Test
    public void homeWelcomesThreeTimesAndItsSettingsOpenTheProfileOnceSignedIn() {
        MainActivity activity = launch();
        // Waiting for the splash lets the startup flow place its first screen before the router
        // replaces it.
        waitForScreen(activity, SplashScreenFragment.class);
        for (int visit = 0; visit < 4; visit++) {
            open(activity, 3, null);
            waitForScreen(activity, ShowSelectionFragment.class);
            AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
            // Visits 0 to 2 each show the welcome dialog with Cancel hidden, and its button closes
            // it. On visit 3 no new dialog appears, so the latest one is still visit 2's, which
            // was already closed.
            if (visit < 3) {
                assertEquals(View.GONE, welcome.findViewById(R.id.btnCancel).getVisibility());
                welcome.findViewById(R.id.btnPostTweet).performClick();
                assertTrue(!welcome.isShowing());
            } else {
                assertTrue(!welcome.isShowing());
            }
        }
        ShowSelectionFragment home = (ShowSelectionFragment) current(activity);
        // No user is stored yet, so home hides its top bar.
        assertEquals(View.GONE, home.getView().findViewById(R.id.topBarLayout).getVisibility());

        // A stored user id and full name are enough for the next home visit to count as signed in.
        SharedPreferencesManager.writeString(activity, Constants.PREF_KEY_FB_USERID, "fb-home");
        SharedPreferencesManager.writeString(activity, Constants.PREF_KEY_FB_FULLNAME, "Asha Rao");
        open(activity, 3, null);
        home = waitForScreen(activity, ShowSelectionFragment.class);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.topBarLayout).getVisibility());
        home.getView().findViewById(R.id.setting_button).performClick();
        idle();
        assertTrue(activity.rightSlidingLayer.isOpened());
        // Called directly so the drawer reads the stored profile now; the name and the logout row
        // are then checked from it.
        activity.setRightSettingsSlider();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
        assertEquals(View.VISIBLE, activity.logoutLayout.getVisibility());
    }
}
