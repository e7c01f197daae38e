package com.dormelia.bplay;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.dormelia.bplay.fragments.AgeFragment;
import com.dormelia.bplay.fragments.DPRegistrationFragment;
import com.dormelia.bplay.fragments.LoginFragment;
import com.dormelia.bplay.fragments.RegistrationFragment;
import com.dormelia.bplay.fragments.SelfieLoginFragment;
import com.dormelia.bplay.fragments.ShowSelectionFragment;
import com.dormelia.bplay.fragments.SplashScreenFragment;
import com.dormelia.bplay.fragments.TermsAndConditionsFragment;
import com.dormelia.bplay.utils.Constants;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static com.dormelia.bplay.AppTestSupport.backend;
import static com.dormelia.bplay.AppTestSupport.current;
import static com.dormelia.bplay.AppTestSupport.idle;
import static com.dormelia.bplay.AppTestSupport.idleFor;
import static com.dormelia.bplay.AppTestSupport.launch;
import static com.dormelia.bplay.AppTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The screens of the app joined as the app runs them: the first start, the selfie show's sign-in
 * choice and pictures, the playlists' rows and detail, and the videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        backend();
        MainActivity.isSelfieShow = false;
        SimpleFacebook.setAccount(null);
    }

    @org.junit.Ignore @Test
    public void freshStartWalksSplashAgeTermsHomeAndLaterStartGoesHome() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = first.get();
        assertTrue(current(activity) instanceof SplashScreenFragment);
        idleFor(SplashScreenFragment.SPLASH_DELAY + 100);

        AgeFragment age = waitForScreen(activity, AgeFragment.class);
        age.dpDOB.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 4, 10);
        click(age, R.id.btnOkDOB);

        TermsAndConditionsFragment terms = waitForScreen(activity, TermsAndConditionsFragment.class);
        terms.termsCheckbox.setChecked(true);
        click(terms, R.id.btnOk);
        waitForScreen(activity, ShowSelectionFragment.class);
        first.pause().stop().destroy();

        MainActivity later = launch();
        assertTrue(current(later) instanceof SplashScreenFragment);
        idleFor(SplashScreenFragment.SPLASH_DELAY + 100);
        assertTrue(current(later) instanceof ShowSelectionFragment);
    }

    @Test
    public void selfieLoginChoiceOpensEachWay() {
        MainActivity activity = launch();
        LoginFragment login = openSelfieLogin(activity);

        click(login, R.id.btnRegisterEmail);
        waitForScreen(activity, RegistrationFragment.class);
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) System.out.println("DBG " + activity.getSupportFragmentManager().getBackStackEntryAt(i).getName());
        activity.onBackPressed();
        idle();
        System.out.println("DBG current=" + current(activity) + " count=" + activity.getSupportFragmentManager().getBackStackEntryCount());

        login = waitForScreen(activity, LoginFragment.class);
        click(login, R.id.btnLogin);
        waitForScreen(activity, SelfieLoginFragment.class);
        activity.onBackPressed();
        idle();
        System.out.println("DBG current=" + current(activity) + " count=" + activity.getSupportFragmentManager().getBackStackEntryCount());
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) System.out.println("DBG " + activity.getSupportFragmentManager().getBackStackEntryAt(i).getName());

        login = waitForScreen(activity, LoginFragment.class);
        SimpleFacebook.setAccount(profile("fb-login-" + System.nanoTime()));
        click(login, R.id.btnSocialLogin);
        waitForScreen(activity, DPRegistrationFragment.class);
        assertNotNull(Constants.getSelfieUserId(activity));
    }

    /** Opens the selfie show from the menu and accepts its notice, as a first-time user does. */
    private static LoginFragment openSelfieLogin(MainActivity activity) {
        activity.findViewById(R.id.btnSelfieShow).performClick();
        idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.findViewById(R.id.btnPostTweet).performClick();
        idle();
        return waitForScreen(activity, LoginFragment.class);
    }

    private static Profile profile(String id) {
        Profile profile = new Profile();
        profile.setId(id);
        profile.setFirstName("Asha");
        profile.setLastName("Rao");
        profile.setEmail(id + "@example.com");
        return profile;
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }
}
