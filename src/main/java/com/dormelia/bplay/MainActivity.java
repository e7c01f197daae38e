/*
 * Runs the whole app inside one fragment container. A local broadcast carrying a screen number and
 * a back-stack flag becomes a fragment replacement, except numbers 7 and 10, which toggle the left
 * menu and right settings drawers. Menu buttons, notification intents and consent dialogs check
 * flags held in shared preferences, then request a screen, start a Facebook or Twitter login, or
 * show a dialog first. Login callbacks store profile data, register the user with the web service
 * and then request the next screen. Back-stack entries are named "screen_id_" plus
 * currentScreenId, and the pop helpers search for them by that name.
 */
package com.dormelia.bplay;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.entity.RegisterResponse;
import com.dormelia.bplay.fragments.AgeFragment;
import com.dormelia.bplay.fragments.DPFragment;
import com.dormelia.bplay.fragments.DPRegistrationFragment;
import com.dormelia.bplay.fragments.EditDPRegistrationFragment;
import com.dormelia.bplay.fragments.EditPictureFragment;
import com.dormelia.bplay.fragments.IshqMessengerFragment;
import com.dormelia.bplay.fragments.LoginFragment;
import com.dormelia.bplay.fragments.RegistrationFragment;
import com.dormelia.bplay.fragments.SearchSongFragment;
import com.dormelia.bplay.fragments.SearchVideoFragment;
import com.dormelia.bplay.fragments.SelfieForgotPasswordFragment;
import com.dormelia.bplay.fragments.SelfieLoginFragment;
import com.dormelia.bplay.fragments.SelfieNewPasswordFragment;
import com.dormelia.bplay.fragments.SelfieSearchSongFragment;
import com.dormelia.bplay.fragments.SelfieShowFragment;
import com.dormelia.bplay.fragments.SelfieSongDetailFragment;
import com.dormelia.bplay.fragments.ShowSelectionFragment;
import com.dormelia.bplay.fragments.SongDetailFragment;
import com.dormelia.bplay.fragments.SplashScreenFragment;
import com.dormelia.bplay.fragments.TermsAndConditionsFragment;
import com.dormelia.bplay.fragments.TiaShowFragment;
import com.dormelia.bplay.fragments.TweetMeriBeatFragment;
import com.dormelia.bplay.fragments.VideoCategoryFragment;
import com.dormelia.bplay.fragments.VideoListFragment;
import com.dormelia.bplay.imagesutils.AsyncTask;
import com.dormelia.bplay.twitterutils.TwitterAccessTokenListener;
import com.dormelia.bplay.twitterutils.TwitterHelper;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.utils.Toolbox;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.slidinglayer.SlidingLayer;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.entities.Profile.Properties;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import twitter4j.auth.AccessToken;

public class MainActivity extends ActionBarActivity {
    private static final String TAG = "MainActivity";

    /**
     * Filled by ButterKnife.inject in onCreate; if the layout lacks an id, onCreate throws there.
     * The left layer holds the app menu whose buttons setMenuClicks wires.
     */
    @InjectView(R.id.slidingLayer1)
    SlidingLayer leftSlidingLayer;
    @InjectView(R.id.btnTiasShow)
    Button btnTiasShow;
    @InjectView(R.id.btnTweetMyBeat)
    Button btnTweetMyBeat;
    @InjectView(R.id.btnIshqMessenger)
    Button btnIshqMessenger;
    @InjectView(R.id.btnSelfieShow)
    Button btnSelfieShow;
    @InjectView(R.id.btnDormeliaVideo)
    Button btnDormeliaVideo;

    /**
     * The right layer is the settings drawer. setRightSettingsSlider fills its picture, name,
     * notification toggle and logout row from preferences, and logout empties them again.
     */
    @InjectView(R.id.rightSlidingLayer)
    SlidingLayer rightSlidingLayer;
    @InjectView(R.id.profileDetailsLayout)
    RelativeLayout profileDetailsLayout;
    @InjectView(R.id.profileImageView)
    ImageView profileImageView;
    @InjectView(R.id.profileName)
    TextView profileName;
    @InjectView(R.id.notificationsToggleButton)
    ToggleButton notificationsToggleButton;
    @InjectView(R.id.logoutLayout)
    RelativeLayout logoutLayout;

    /**
     * Shared by showAgeAlert, showSMSNotificationPopUp and showTelecastAlert. Each replaces it
     * with its new dialog, and that dialog's buttons dismiss whatever dialog the field holds when
     * they are clicked.
     */
    private Dialog alertDialog;
    /**
     * Set by accessTokenListener on a successful Twitter login; its screen name and user id feed
     * the Twitter registration.
     */
    AccessToken twitterAccessToken;
    ProgressDialog progressDialog;
    private SimpleFacebook mSimpleFacebook;
    UiLifecycleHelper uiHelper;
    /**
     * The screen number last received by the screen receiver, except 7 and 10;
     * changeScreenFragment names back-stack entries from it. It stays 0 until a screen request
     * arrives.
     */
    private int currentScreenId;
    /**
     * Static, so every instance shares it. It decides which branch onProfileListener takes after a
     * Facebook login. Menu buttons and notification sections set or clear it before starting a
     * flow, and the selfie branch clears it again.
     */
    public static boolean isSelfieShow = false;

    /**
     * Request code passed with the combined permission request in requestPermissions; the user's
     * answer comes back under this code.
     */
    public static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 123;

    Button btnAboutUs, btnAboutApp;
    boolean isNotification;
    Bundle savedInstanceState;

    //gcm
    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    String regid;

    private String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Created in createBroadcastReceivers and registered in registerBroadcastReceivers. onCreate
     * does both before verifyIntent, so the screen requests made there find it listening.
     * onDestroy unregisters it.
     */
    public BroadcastReceiver screenChangeListner;

    /**
     * On success the token is kept. The user is registered and moved to screen 4 only when
     * Facebook is not logged in or the age-bar check passes. Example: with Facebook logged in and
     * isAgeBar false, the token is stored but no registration or screen change follows. Failures
     * are only logged.
     */
    public TwitterAccessTokenListener accessTokenListener = new TwitterAccessTokenListener() {
        @Override
        public void onSuccess(AccessToken accessToken) {
            Log.e(TAG, "access token received");
            twitterAccessToken = accessToken;
            if (!Constants.isFaceBookLoggedIn(MainActivity.this) || Constants.isAgeBar(MainActivity.this)) {
                // The long user id becomes a String by concatenation with an empty string; for
                // example, 12345 gives "12345".
                registerUser(twitterAccessToken.getScreenName(), twitterAccessToken.getUserId() + "");
                onTwitterLogin();
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e(TAG, "error:" + error);
        }
    };

    /**
     * Drives the first half of the Facebook flow. Only onLogin moves on, by requesting the
     * profile, whose result arrives in onProfileListener. The failure, exception and permission
     * callbacks only log.
     */
    public OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onFail(String reason) {
            Log.w(TAG, "Failed to login-->" + reason);
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "Bad thing happened", throwable);
        }

        @Override
        public void onThinking() {
            Log.w(TAG, "onThinking()");
        }

        @Override
        public void onLogin() {
            Log.w(TAG, "onLogin()");

            // Does nothing unless a progress dialog is showing; onProfileListener.onThinking shows
            // one again while the profile loads.
            dismissProgressDialog();
            // Set the basic profile fields that you wish to retrieve.  You only need to
            // add the fields that you need.
            Properties properties = new Properties.Builder()
                    .add(Properties.ID)
                    .add(Properties.FIRST_NAME)
                    .add(Properties.LAST_NAME)
                    .add(Properties.PICTURE)
                    .add("age_range")
                    .add(Properties.EMAIL)
                    .build();

            // Asynchronous; the selected fields, including age_range and email, come back in
            // onProfileListener.onComplete.
            mSimpleFacebook.getProfile(properties, onProfileListener);
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            Log.w(TAG, "onNotAcceptingPermissions()-->" + type);
        }
    };

    public OnProfileListener onProfileListener = new OnProfileListener() {
        @Override
        public void onThinking() {
            Log.w(TAG, "onThinking()");
            // Paired with the dismiss calls in the exception, fail and complete callbacks, so the
            // dialog stays up only while the profile request runs.
            showProgressDialog();
        }

        @Override
        public void onException(Throwable throwable) {
            Log.w(TAG, "onException()");

            throwable.printStackTrace();
            dismissProgressDialog();
        }

        @Override
        public void onFail(String reason) {
            Log.w(TAG, "onFail()-->" + reason);
            dismissProgressDialog();

        }

        @Override
        public void onComplete(Profile response) {
            // use the profile response
            dismissProgressDialog();
            Log.w(TAG, "onComplete()-->" + response);

            Log.w(TAG, "FN:" + response.getFirstName());
            Log.w(TAG, "LN:" + response.getLastName());
            Log.w(TAG, "Email:" + response.getEmail());
            Log.w(TAG, "Id:" + response.getId());
            Log.w(TAG, "Username:" + response.getUsername());
            Log.w(TAG, "Picture:" + response.getPicture());
            // The full name is the first name, plus a space and the last name when one is present;
            // with a null last name it stays the bare first name.
            String fullName = response.getFirstName();
            if (response.getLastName() != null) {
                fullName += " " + response.getLastName();
            }

            // These writes happen before either branch runs, so the settings drawer and later
            // checks see the Facebook user whichever flow follows.
            SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_AGE_BAR, true);
            SharedPreferencesManager.writeString(MainActivity.this, Constants.PREF_KEY_FB_USERID, response.getId());
            // The picture URL is built from the user id rather than taken from the response, and
            // asks the Graph API for a 160 by 160 picture.
            SharedPreferencesManager.writeString(MainActivity.this, Constants.PREF_KEY_FB_PIC_URL, "https://graph.facebook.com/v2.1/" + response.getId()
                    + "/picture?type=normal&redirect=true&width=160&height=160");
            SharedPreferencesManager.writeString(MainActivity.this, Constants.PREF_KEY_FB_FULLNAME, fullName);
            SharedPreferencesManager.writeString(MainActivity.this, Constants.PREF_KEY_FB_EMAIL, response.getEmail());

            if (isSelfieShow) {
                //fb selfie
                SyncManager.registerUser(MainActivity.this, registrationListner, response.getId(), response.getFirstName(),
                        "null".equals(response.getHometown()) ? "" : response.getHometown(), "null".equals(response.getEmail()) ? "" : response.getEmail()
                        , response.getBirthday(), "null".equals(response.getGender()) ? "" : response.getGender(), null, Constants.SCREEN_TYPE.selfie_show);
                // Cleared after the request, so a later Facebook login takes the Tias Show branch
                // unless a selfie flow sets the flag again.
                isSelfieShow = false;
            } else {
                // Tias Show
                registerUser(response);
                onFacebookLogin();
            }
        }
    };

    /**
     * Used only for the selfie registration. On success it stores the returned user id, which
     * marks the user as selfie-logged-in for screen 14, and the user name that the selfie home
     * greets, then opens screen 22.
     */
    SyncListener registrationListner = new SyncListener() {
        @Override
        public void onSyncStart() {
            showProgressDialog();

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {
            //Do nothing
        }

        @Override
        public void onSyncSuccess(String serviceName, Object responseObject, long requestTimestamp) {
            SharedPreferencesManager.writeString(MainActivity.this, Constants.PREF_KEY_SELFIE_USERID, ((RegisterResponse) responseObject).getUser_id());
            SharedPreferencesManager.writeString(MainActivity.this, Constants.PREF_KEY_SELFIE_USER_NAME, ((RegisterResponse) responseObject).getUser_name());
            // Screen 22 maps to DPRegistrationFragment, where the new user takes a selfie.
            Constants.changeScreen(MainActivity.this, 22, true, null);
        }

        @Override
        public void onSyncFailure(String serviceName, String errorMessage, long requestTimestamp) {
            Toast.makeText(MainActivity.this, "Some error occurred while registering", Toast.LENGTH_SHORT).show();
        }
    };


    private SyncListener registerListner = new SyncListener() {
        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String serviceName, Object responseObject, long requestTimestamp) {
        }

        @Override
        public void onSyncFailure(String serviceName, String errorMessage, long requestTimestamp) {

        }
    };

    /**
     * The order matters. The layout must be set before views are injected, the injected views must
     * exist before setMenuClicks and setRightSettingsSlider touch them, and the receiver must be
     * registered before verifyIntent requests a screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so verifyIntent can tell a fresh start (null) from a recreation or a new intent. It
        // opens the splash screen only on a fresh start.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Binds the twelve annotated fields and throws IllegalStateException if the layout lacks
        // any of them.
        ButterKnife.inject(this);

        // Only asks; nothing below waits for the user's answer.
        requestPermissions();

        createBroadcastReceivers();
        registerBroadcastReceivers();
        verifyIntent();

        // Both Facebook helpers must exist before onActivityResult can forward login results to
        // them.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        uiHelper = new UiLifecycleHelper(this, null);
        leftSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        btnIshqMessenger = (Button) findViewById(R.id.btnIshqMessenger);
        btnTweetMyBeat = (Button) findViewById(R.id.btnTweetMyBeat);
        btnTiasShow = (Button) findViewById(R.id.btnTiasShow);
        // btnAboutApp has no annotation, so this lookup is its only assignment, and setMenuClicks
        // below needs it.
        btnAboutApp = (Button) findViewById(R.id.btnAboutApp);
        btnDormeliaVideo = (Button) findViewById(R.id.btnDormeliaVideo);

        setMenuClicks();
        // The first fill of the settings drawer runs before the toggle listener below is attached.
        // Setting the stored notification state here therefore triggers no write and no toggle.
        setRightSettingsSlider();

        // The logout row is visible only when setRightSettingsSlider finds some login.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // Fires on user taps and on any later setChecked that changes the state, such as when
        // setRightSettingsSlider refills the drawer. Each time, it stores the new state and asks
        // the application's notification helper to toggle.
        notificationsToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_NOTIFICATIONS, isChecked);
                ((TiaShowApplication) getApplication()).azureNotification.toggleNotify();
            }
        });


        SharedPreferences sharedPreferenceData = SharedPreferencesManager
                .getSharedPreferences(MainActivity.this);

        // The counter defaults to 0 when it was never stored, and it is only logged here.
        int alertCounter = sharedPreferenceData.getInt("alert_counter", 0);
        Log.i(TAG, "$$$$$$$$$$ alertSharedPreferenceData ::: " + alertCounter);

    }


    /**
     * On Android 6.0 (API 23) and later, asks for external storage read and write and for the
     * camera in one request. Earlier versions grant manifest permissions at install, so nothing is
     * requested.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
        }
    }

    public void createBroadcastReceivers() {
        // Each broadcast names a screen and whether to add it to the back stack; the screen number
        // picks the fragment or drawer action below.
        screenChangeListner = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing screen_no yields -1, which matches no case, so such a broadcast
                // changes nothing.
                int screenNo = intent.getIntExtra("screen_no", -1);
                // The full extras, including screen_no and add_to_backstack, become the new
                // fragment's arguments.
                Bundle b = intent.getExtras();
                boolean addToBackstack = intent.getBooleanExtra("add_to_backstack", false);
                if (screenNo != -1) {
                    // Drawer toggles do not replace the screen, so currentScreenId keeps naming
                    // the visible screen for the next back-stack entry. Example: on screen 5, a
                    // broadcast for 10 opens the settings drawer and currentScreenId stays 5.
                    if (screenNo != 7 && screenNo != 10) {
                        currentScreenId = screenNo;
                    }

                }
                switch (screenNo) {
                    case 1:
                        Fragment fragment = new SplashScreenFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 2:
                        fragment = new TermsAndConditionsFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 3:
                        fragment = new ShowSelectionFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 4:
                        // Screens 4, 5 and 6, and the logged-in branch of 14, refresh the settings
                        // drawer first, so a login that just finished shows its name and picture.
                        setRightSettingsSlider();
                        fragment = new TweetMeriBeatFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 5:
                        setRightSettingsSlider();
                        fragment = new TiaShowFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 6:
                        setRightSettingsSlider();
                        fragment = new IshqMessengerFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 7:
                        toggleLeftDrawer();
                        break;
                    case 8:
                        fragment = new SongDetailFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 9:
                        fragment = new SearchSongFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 10:
                        toggleRightDrawer();
                        break;

                    // Same fragment as screen 8; only the back-stack name differs, screen_id_11
                    // instead of screen_id_8.
                    case 11:
                        fragment = new SongDetailFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    // Same fragment as screen 2; the About button reaches it with an "about"
                    // argument.
                    case 12:
                        fragment = new TermsAndConditionsFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 13:
                        fragment = new AgeFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 14:
                        // Without a stored selfie user id, the login screen opens under the number
                        // 14. With one, the stack is first cut back to screen 3, so the selfie
                        // show sits right above it.
                        if (Constants.getSelfieUserId(MainActivity.this) == null) {
                            fragment = new LoginFragment();
                        } else {
                            popToMainScreen();
                            setRightSettingsSlider();
                            fragment = new SelfieShowFragment();
                        }
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 15:
                        fragment = new LoginFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 16:
                        fragment = new RegistrationFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 17:
                        fragment = new DPFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 18:
                        fragment = new EditPictureFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 19:
                        fragment = new SelfieSearchSongFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 20:
                        // If screen 20 is already on the stack, popping back to it reuses that
                        // entry instead of stacking a second selfie login. Only when it is absent
                        // is a new one added.
                        if (!popToScreenId(20)) {
                            fragment = new SelfieLoginFragment();
                            changeScreenFragment(fragment, addToBackstack, b);
                        }
                        break;
                    case 21:
                        fragment = new SelfieSongDetailFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 22:
                        fragment = new DPRegistrationFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 23:
                        fragment = new EditDPRegistrationFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 24:
                        fragment = new SelfieForgotPasswordFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 25:
                        fragment = new SelfieNewPasswordFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;

                    case 26:
                        fragment = new VideoCategoryFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;

                    case 27:
                        fragment = new VideoListFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                    case 28:
                        fragment = new SearchVideoFragment();
                        changeScreenFragment(fragment, addToBackstack, b);
                        break;
                }

            }
        };

    }


    /**
     * Twitter values take precedence over Facebook ones, chosen separately for picture and name.
     * Example: a stored Twitter name with no Twitter picture shows the Twitter name beside the
     * Facebook picture. A missing value hides its view.
     */
    public void setRightSettingsSlider() {
        SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(this);
        String profilePictureUrl, fullName;
        boolean isNotificationOn;

        if (sharedPreferences.getString(Constants.PREF_KEY_TWITTER_PIC_URL, null) != null) {
            profilePictureUrl = sharedPreferences.getString(Constants.PREF_KEY_TWITTER_PIC_URL, null);
        } else {
            profilePictureUrl = sharedPreferences.getString(Constants.PREF_KEY_FB_PIC_URL, null);
        }

        if (sharedPreferences.getString(Constants.PREF_KEY_TWITTER_USER_NAME, null) != null) {
            fullName = sharedPreferences.getString(Constants.PREF_KEY_TWITTER_USER_NAME, null);
        } else {
            fullName = sharedPreferences.getString(Constants.PREF_KEY_FB_FULLNAME, null);
        }

        // Notifications count as on when the preference was never written, such as right after
        // logout clears all preferences.
        isNotificationOn = sharedPreferences.getBoolean(Constants.PREF_KEY_NOTIFICATIONS, true);

        if (profilePictureUrl != null) {
            profileImageView.setVisibility(View.VISIBLE);
            Log.i(TAG, "--------------------- Profile Image Link" + profilePictureUrl);
            // Picasso loads the image off the main thread and sets it into the view when done.
            Picasso.with(this).load(profilePictureUrl).into(profileImageView);
        } else {
            profileImageView.setVisibility(View.GONE);
        }

        if (fullName != null) {
            profileName.setVisibility(View.VISIBLE);
            profileName.setText(fullName);
        } else {
            profileName.setVisibility(View.GONE);
        }

        notificationsToggleButton.setChecked(isNotificationOn);

        // The logout row shows when any of the three logins (Facebook, Twitter or selfie) is
        // present.
        if (Constants.isFaceBookLoggedIn(this) || TwitterHelper.isTwitterLoggedIn(this) || Constants.getSelfieUserId(this) != null) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Preferences are cleared before setRightSettingsSlider runs. The drawer refill then finds no
     * picture, name or login and hides them, and the notification toggle returns to its on
     * default.
     */
    public void logout() {
        ((TiaShowApplication) getApplication()).azureNotification.logout();
        fbClearToken();
        SharedPreferencesManager.clearSharedPreferences(this);
        rightSlidingLayer.closeLayer(true);
        setRightSettingsSlider();
        popToMainScreen();
    }

    public void fbClearToken() {
        // Logout results arrive asynchronously and are only logged; the session handling below
        // does not wait for them.
        mSimpleFacebook.logout(new OnLogoutListener() {

            @Override
            public void onLogout() {
                Log.e(TAG, "Logout Successfull!!!");

            }

            @Override
            public void onThinking() {
            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onFail(String reason) {
                Log.e(TAG, "Logout Failed-->" + reason);
            }

        });

        mSimpleFacebook.clean();

        // The Facebook SDK session itself is cleared next. An open session is closed with its
        // token information cleared and then detached. With no active session, a new one is made
        // active and closed the same way, so stored token information is cleared too.
        Session session = Session.getActiveSession();

        if (session != null) {
            Log.i(TAG, "Session is not null");
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
                Log.i(TAG, "Session closeAndClearTokenInformation");
                Session.setActiveSession(null);
            } else {
                Session.setActiveSession(null);

            }

        } else {
            session = new Session(this);
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
            Log.i(TAG, "New Session closeAndClearTokenInformation");


        }
    }

    /**
     * Pops every entry above the one named screen_id_3 and keeps that entry, so its screen shows;
     * with no such entry it does nothing. Example: names [screen_id_3, screen_id_5, screen_id_8]
     * leave screen_id_3 on top. With duplicate names, the most recent matching entry is the one
     * kept. The pop runs immediately, so it completes before the caller's next step.
     */
    public void popToMainScreen() {
        List<String> backStackNames = new ArrayList<String>();
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(i);
            backStackNames.add(backEntry.getName());
            Log.e(TAG, " popToMainScreen()  backstack entry: " + backEntry.getName());
            Log.e(TAG, " popToMainScreen()  backstack id: " + backEntry.getId());

        }

        if (backStackNames.indexOf("screen_id_3") != -1) {
            Log.e(TAG, "index is not -1");
            getSupportFragmentManager().popBackStackImmediate("screen_id_3", 0);
        }


    }

    /**
     * Runs the same search as popToMainScreen for "screen_id_" plus id and returns whether a pop
     * happened. Example: id 20 with [screen_id_3, screen_id_20, screen_id_21] pops screen_id_21
     * and returns true. With no screen_id_20 it returns false and leaves the stack alone.
     */
    public boolean popToScreenId(int id) {
        boolean changedScreen = false;
        List<String> backStackNames = new ArrayList<String>();
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(i);
            backStackNames.add(backEntry.getName());
        }

        if (backStackNames.indexOf("screen_id_" + id) != -1) {
            Log.e(TAG, "index is not -1");
            getSupportFragmentManager().popBackStackImmediate("screen_id_" + id, 0);
            changedScreen = true;
        }
        return changedScreen;
    }

    /**
     * Subscribes to the "tweet-meri-beat" notification category before requesting screen 4, so
     * each path that reaches the Twitter screen renews the subscription.
     */
    public void onTwitterLogin() {

        ((TiaShowApplication) getApplication()).azureNotification.subscribeToCategory("tweet-meri-beat");
        Constants.changeScreen(this, 4, true, null);

    }

    /**
     * In the selfie flow, it goes to screen 14. Otherwise it subscribes to "tias-request-show" and
     * opens screen 5 if the age telecast notice was accepted; if not, it shows that notice, whose
     * OK button leads back here.
     */
    public void onFacebookLogin() {

        if (isSelfieShow) {
            Constants.changeScreen(this, 14, true, null);
        } else {
            ((TiaShowApplication) getApplication()).azureNotification.subscribeToCategory("tias-request-show");
            if (Constants.isAgeTelecastAccepted(this)) {
                Constants.changeScreen(this, 5, true, null);
            } else {
                showTelecastAlert();
            }
        }


    }

    /**
     * Icons are 50 dp squares converted to pixels. setCompoundDrawables draws a drawable at its
     * own bounds, so each needs setBounds first. btnTweetMyBeat and btnDormeliaVideo get no icon
     * here.
     */
    public void setMenuClicks() {
        Drawable img;
        int size = (int) Toolbox.convertDpToPixel(50, this);

        img = getResources().getDrawable(R.drawable.rt_fb);
        img.setBounds(0, 0, size, size);
        btnTiasShow.setCompoundDrawables(img, null, null, null);

        img = getResources().getDrawable(R.drawable.rt_ishq);
        img.setBounds(0, 0, size, size);
        btnIshqMessenger.setCompoundDrawables(img, null, null, null);

        img = getResources().getDrawable(R.drawable.ic_launcher_200);
        img.setBounds(0, 0, size, size);
        btnAboutApp.setCompoundDrawables(img, null, null, null);

        img = getResources().getDrawable(R.drawable.rt_selfie);
        img.setBounds(0, 0, size, size);
        btnSelfieShow.setCompoundDrawables(img, null, null, null);


        // Every menu handler toggles the drawer, and all but About skip navigation when their
        // screen's fragment is already in the container. Here, the age alert for 6 shows until the
        // popup flag is set. After that, screen 6 opens only with SMS notifications accepted;
        // otherwise the click just toggles the drawer.
        btnIshqMessenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeftDrawer();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (!(fragment instanceof IshqMessengerFragment)) {
                    if (Constants.isIshqMessengerPopupShown(MainActivity.this)) {
                        if (Constants.isSMSNotificationAccepted(MainActivity.this)) {
                            popToMainScreen();
                            Constants.changeScreen(MainActivity.this, 6, true, null);
                        }
                    } else {
                        showAgeAlert(6);
                    }

                }
            }
        });

        // Clears isSelfieShow so a Facebook login started here completes as Tias Show. The checks
        // run in order: the telecast notice must be accepted, then a logged-in Facebook user goes
        // to screen 5; otherwise the login starts, and its profile callback reaches
        // onFacebookLogin.
        btnTiasShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                toggleLeftDrawer();
                isSelfieShow = false;
                if (!(fragment instanceof TiaShowFragment)) {

                    if (Constants.isAgeTelecastAccepted(MainActivity.this)) {
                        if (Constants.isFaceBookLoggedIn(MainActivity.this)) {
                            Log.e(TAG, "facebook is logged in");
                            popToMainScreen();
                            Constants.changeScreen(MainActivity.this, 5, true, null);
                        } else {
                            // At login
                            mSimpleFacebook = SimpleFacebook.getInstance(MainActivity.this);
                            mSimpleFacebook.login(onLoginListener);
                        }
                    } else {
                        showTelecastAlert();
                    }

                }
            }
        });

        // Before the Twitter popup flag is set, the age alert for 4 comes first. After that, a
        // logged-in user goes to screen 4, and anyone else starts the Twitter login handled by
        // accessTokenListener.
        btnTweetMyBeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                toggleLeftDrawer();
                if (!(fragment instanceof TweetMeriBeatFragment)) {
                    if (Constants.isTwitterPopupShown(MainActivity.this)) {
                        if (TwitterHelper.isTwitterLoggedIn(MainActivity.this)) {
                            Log.e(TAG, "twitter is logged in");
                            popToMainScreen();
                            Constants.changeScreen(MainActivity.this, 4, true, null);
                        } else {
                            TwitterHelper.loginToTwitter(MainActivity.this, accessTokenListener);
                        }
                    } else {
                        showAgeAlert(4);

                    }

                }
            }
        });

        // Opens screen 12 with "about" set to true in its arguments.
        btnAboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeftDrawer();
                Bundle bundle = new Bundle();
                bundle.putBoolean("about", true);
                Constants.changeScreen(MainActivity.this, 12, true, bundle);
            }
        });

        // Sets isSelfieShow before any branch, so any Facebook login that follows completes
        // through the selfie branch of onProfileListener. The first visit shows the selfie notice.
        // After that, a stored selfie user id leads to screen 14 and no id leads to login screen
        // 15.
        btnSelfieShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                toggleLeftDrawer();
                isSelfieShow = true;
                if (!(fragment instanceof SelfieShowFragment)) {
                    if (!Constants.isSelfiePopupShown(MainActivity.this)) {
                        showAgeAlert(14);
                    } else {
                        if (Constants.getSelfieUserId(MainActivity.this) != null) {
                            Constants.changeScreen(MainActivity.this, 14, true, null);
                        } else {
                            Constants.changeScreen(MainActivity.this, 15, true, null);

                        }
                    }
                }

            }
        });

        // The video section needs no login or notice; it cuts the stack back to screen 3 and opens
        // category screen 26.
        btnDormeliaVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                toggleLeftDrawer();
                if (!(fragment instanceof VideoCategoryFragment)) {
                    popToMainScreen();
                    Constants.changeScreen(MainActivity.this, 26, true, null);
                }
            }
        });
    }

    /**
     * Both toggles animate. The menu handlers call toggleLeftDrawer while the menu is open, which
     * closes it.
     */
    public void toggleLeftDrawer() {
        if (leftSlidingLayer.isOpened()) {
            leftSlidingLayer.closeLayer(true);
        } else {
            leftSlidingLayer.openLayer(true);
        }
    }

    public void toggleRightDrawer() {
        if (rightSlidingLayer.isOpened()) {
            rightSlidingLayer.closeLayer(true);
        } else {
            rightSlidingLayer.openLayer(true);
        }
    }

    /**
     * Local broadcasts stay inside this process; this action string must match the one used for
     * screen requests.
     */
    public void registerBroadcastReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(screenChangeListner,
                new IntentFilter("com.dormelia.bplay.CHANGE_SCREEN_BROADCAST"));
    }

    public void unregisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(screenChangeListner);
    }

    /**
     * Back closes an open drawer first, left before right. Leaving the selfie picture step while a
     * screen_id_16 entry is on the stack discards the new selfie user id and returns to screen 3.
     * Otherwise it pops one entry while more than one remains, and finishes at one or none, so the
     * bottom entry is never popped.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currFragment = fm.findFragmentById(R.id.container);
        List<String> backStackNames = new ArrayList<String>();
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(i);
            backStackNames.add(backEntry.getName());
            Log.e(TAG, "backstack entry: " + backEntry.getName());

        }

        if (leftSlidingLayer.isOpened()) {
            leftSlidingLayer.closeLayer(true);
        } else if (rightSlidingLayer.isOpened()) {
            rightSlidingLayer.closeLayer(true);
        }
        else if (currFragment instanceof DPRegistrationFragment && backStackNames.indexOf("screen_id_16") != -1) {
            // Without this id, screen 14 treats the user as not logged in and shows the login
            // screen next time.
            SharedPreferencesManager.writeString(this, Constants.PREF_KEY_SELFIE_USERID,null);
            popToMainScreen();
        }
        else if (fm.getBackStackEntryCount() > 1) {
            Log.i(TAG, "BackStackEntryCount : " + fm.getBackStackEntryCount());
            Log.i(TAG, "popping backstack");
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Arguments are set only when a bundle is given, so any the fragment already has are kept. The
     * replacement fades in and out both ways. The entry's name comes from currentScreenId, which
     * the receiver sets to the incoming screen first.
     */
    public void changeScreenFragment(Fragment frag, boolean addToBackstack, Bundle bundle) {
        if (bundle != null) {
            frag.setArguments(bundle);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
        ft.replace(R.id.container, frag);
        if (addToBackstack) {
            ft.addToBackStack("screen_id_" + currentScreenId);
            Log.e(TAG, "changeScreenFragment() adding to back stack screen_id_" + currentScreenId);
        }

        // Allows the commit after the activity state was saved, for example when a screen request
        // arrives while paused. Such a transaction is not kept if the activity is later restored
        // from saved state.
        ft.commitAllowingStateLoss();
    }


    /**
     * Both helpers do nothing while progressDialog is null; dismissing also requires the dialog to
     * be showing.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One layout serves every consent notice; id picks its text and colours and, on OK, which flag
     * is stored and where the flow continues. Cross and Cancel only dismiss. An id outside 4, 5,
     * 6, 13 and 14 keeps the layout's defaults, and its OK only dismisses.
     */
    public void showAgeAlert(final int id) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The listeners below read the field when clicked; create assigns it before the dialog can
        // be shown.
        alertDialog = null;
        View dialogView = inflater.inflate(R.layout.dialog_sms_notification, null);
        RelativeLayout alertTitle = (RelativeLayout) dialogView.findViewById(R.id.alertTitle);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnPostTweet);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        TextView tvNotification = (TextView) dialogView.findViewById(R.id.tvNotification);
        // Case 4 styles the buttons with background images, and 5, 6 and 14 with coloured text.
        // Case 13 hides Cancel, so only OK or the cross remain.
        switch (id) {
            case 4:
                tvNotification.setText(Html.fromHtml(Constants.AGE_NOTIFICATION_HTML_TELECAST));
                alertTitle.setBackgroundColor(getResources().getColor(R.color.tweet_meri_beat_icon_background));
                btnSubmit.setBackgroundResource(R.drawable.ok_tweet);
                btnCancel.setBackgroundResource(R.drawable.cancel_tweet);
                break;
            case 5:
                tvNotification.setText(Html.fromHtml(Constants.AGE_NOTIFICATION_HTML));
                alertTitle.setBackgroundColor(getResources().getColor(R.color.tias_request_icon_background));
                btnSubmit.setText("Ok");
                btnCancel.setText("Cancel");
                btnSubmit.setTextColor(getResources().getColor(R.color.tias_request_icon_background));
                btnCancel.setTextColor(getResources().getColor(R.color.tias_request_icon_background));
                break;
            case 6:
                tvNotification.setText(Html.fromHtml(Constants.AGE_NOTIFICATION_HTML_TELECAST_ISHQ));
                alertTitle.setBackgroundColor(getResources().getColor(R.color.ishq_messenger_icon_background));
                btnSubmit.setText("Ok");
                btnCancel.setText("Cancel");
                btnSubmit.setTextColor(getResources().getColor(R.color.ishq_messenger_icon_background));
                btnCancel.setTextColor(getResources().getColor(R.color.ishq_messenger_icon_background));
                break;
            case 13:
                tvNotification.setText(Html.fromHtml(Constants.AGE_NOTIFICATION_HTML));
                btnCancel.setVisibility(View.GONE);
                break;
            case 14:
                alertTitle.setBackgroundColor(getResources().getColor(R.color.selfie_show_icon_background));
                tvNotification.setText(Html.fromHtml(Constants.SELFIE_NOTIFICATION_TELECAST));
                btnSubmit.setText("Ok");
                btnCancel.setText("Cancel");
                btnSubmit.setTextColor(getResources().getColor(R.color.selfie_show_icon_background));
                btnCancel.setTextColor(getResources().getColor(R.color.selfie_show_icon_background));
                break;
        }

        ImageButton btnCross = (ImageButton) dialogView.findViewById(R.id.ibCrossTweet);

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                switch (id) {
                    // Records that the notice was accepted, then continues as btnTweetMyBeat does
                    // once its popup check passes.
                    case 4:
                        SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_TWEET_MESSENGER_NOTIFICATION, true);

                        if (TwitterHelper.isTwitterLoggedIn(MainActivity.this)) {
                            Log.e(TAG, "twitter is logged in");
                            onTwitterLogin();
                        } else {
                            TwitterHelper.loginToTwitter(MainActivity.this, accessTokenListener);
                        }
                        break;
                    // Cases 5 and 13 both store the age-bar flag as false; 5 stops there with no
                    // screen change.
                    case 5:
                        SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_AGE_BAR, false);
                        break;

                    case 6:
                        SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_ISHQ_MESSENGER_NOTIFICATION, true);
                        SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_SMS_NOTIFICATION, true);
                        Constants.changeScreen(MainActivity.this, 6, true, null);
                        break;

                    case 13:
                        SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_AGE_BAR, false);

                        // Finishes the activity 200 ms after the dialog is dismissed, on the
                        // looper of the thread that handles the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);
                        break;
                    // Works like the selfie menu button after its notice: screen 14 with a stored
                    // selfie user id, login screen 15 without one.
                    case 14:
                        SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_SELFIE_NOTIFICATION, true);
                        if (Constants.getSelfieUserId(MainActivity.this) != null) {
                            Constants.changeScreen(MainActivity.this, 14, true, null);
                        } else {
                            Constants.changeScreen(MainActivity.this, 15, true, null);
                        }


                        break;

                }
            }
        });

        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Keeps the layout's default title and button styles. OK stores SMS consent and opens screen
     * 6, while Cross and Cancel only dismiss.
     */
    public void showSMSNotificationPopUp() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        alertDialog = null;
        View dialogView = inflater.inflate(R.layout.dialog_sms_notification, null);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnPostTweet);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        TextView tvNotification = (TextView) dialogView.findViewById(R.id.tvNotification);

        tvNotification.setText(Html.fromHtml(Constants.SMS_NOTIFICATION_HTML));
        ImageButton btnCross = (ImageButton) dialogView.findViewById(R.id.ibCrossTweet);

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_SMS_NOTIFICATION, true);
                Constants.changeScreen(MainActivity.this, 6, true, null);
            }
        });
        btnCross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Styled like the Tias Show case of showAgeAlert. OK stores telecast acceptance, then goes to
     * onFacebookLogin when Facebook is logged in and starts the Facebook login otherwise. Cross
     * and Cancel only dismiss.
     */
    public void showTelecastAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        alertDialog = null;
        View dialogView = inflater.inflate(R.layout.dialog_sms_notification, null);
        RelativeLayout alertTitle = (RelativeLayout) dialogView.findViewById(R.id.alertTitle);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnPostTweet);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        TextView tvNotification = (TextView) dialogView.findViewById(R.id.tvNotification);

        alertTitle.setBackgroundColor(getResources().getColor(R.color.tias_request_icon_background));
        btnSubmit.setText("Ok");
        btnCancel.setText("Cancel");
        btnSubmit.setTextColor(getResources().getColor(R.color.tias_request_icon_background));
        btnCancel.setTextColor(getResources().getColor(R.color.tias_request_icon_background));

        tvNotification.setText(Html.fromHtml(Constants.AGE_NOTIFICATION_TELECAST));
        ImageButton btnCross = (ImageButton) dialogView.findViewById(R.id.ibCrossTweet);

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_IS_AGE_TELECAST_ACCEPTED, true);
                if (Constants.isFaceBookLoggedIn(MainActivity.this)) {
                    Log.e(TAG, "facebook is logged in");
                    onFacebookLogin();
                } else {
                    mSimpleFacebook = SimpleFacebook.getInstance(MainActivity.this);
                    mSimpleFacebook.login(onLoginListener);
                }

            }
        });
        btnCross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Results from the Facebook login activity are forwarded to both Facebook helpers; their login
     * flows rely on these calls to deliver the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, null);
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.i(TAG, "onResumeFragments()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");

    }

    /**
     * Unregisters before the activity is torn down, so the local broadcast manager no longer holds
     * this receiver.
     */
    @Override
    protected void onDestroy() {
        unregisterBroadcastReceivers();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() would otherwise still return the launch intent, and verifyIntent would act
        // on stale extras. The running activity is no fresh start, so it keeps its screen.
        setIntent(intent);
        savedInstanceState = new Bundle();
        verifyIntent();
    }

    /**
     * Only an intent carrying a "notification" bundle with a non-null message is routed. Its
     * section picks the flow, and a null or unknown section opens splash screen 1 without a
     * back-stack entry.
     */
    public void verifyIntent() {
        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();

        if (bundle != null) {
            Bundle notificationBundle = mIntent.getBundleExtra("notification");
            if (notificationBundle != null) {
                String message = notificationBundle.getString("message");
                String section = notificationBundle.getString("section");
                isNotification = true;

                Log.e(TAG, "Extras" + message + " : " + section);

                if (message != null) {
                    if (section != null) {
                        switch (section) {
                            // Sections mirror the menu buttons, but where a button would start a
                            // login, these open show selection screen 3. Example: tweet-meri-beat
                            // with the popup shown and no Twitter login leads to screen 3, while
                            // the button would start the Twitter login.
                            case "tweet-meri-beat":
                                Log.e(TAG, "tweet_meri_beat_button");
                                if (Constants.isTwitterPopupShown(MainActivity.this)) {
                                    if (TwitterHelper.isTwitterLoggedIn(MainActivity.this)) {
                                        Log.e(TAG, "twitter is logged in");
                                        onTwitterLogin();
                                    } else {
                                        Constants.changeScreen(MainActivity.this, 3, true, null);
                                    }
                                } else {
                                    showAgeAlert(4);
                                }
                                break;
                            case "tias-request-show":
                                isSelfieShow = false;
                                Log.e(TAG, "tias_request_button");
                                if (Constants.isAgeTelecastAccepted(this)) {
                                    if (Constants.isFaceBookLoggedIn(MainActivity.this)) {
                                        Log.e(TAG, "facebook is logged in");
                                        onFacebookLogin();
                                    } else {
                                        Constants.changeScreen(MainActivity.this, 3, true, null);
                                    }
                                } else {
                                    showTelecastAlert();
                                }
                                break;
                            // Unlike the menu button, this stores SMS consent itself whenever the
                            // popup was already shown.
                            case "ishq-messenger":
                                Log.e(TAG, "ishq_messenger_button");
                                if (Constants.isIshqMessengerPopupShown(MainActivity.this)) {
                                    SharedPreferencesManager.writeBoolean(MainActivity.this, Constants.PREF_KEY_SMS_NOTIFICATION, true);
                                    Constants.changeScreen(MainActivity.this, 6, true, null);
                                } else {
                                    showAgeAlert(6);
                                }
                                break;
                            // With the selfie notice already seen and no selfie user id, this
                            // opens screen 3, where the menu button would open login screen 15.
                            case "selfie-wala-show":
                                Log.e(TAG, "selfi_show_buttton");
                                isSelfieShow = true;

                                if (!Constants.isSelfiePopupShown(MainActivity.this)) {
                                    showAgeAlert(14);
                                } else {
                                    if (Constants.getSelfieUserId(MainActivity.this) != null) {
                                        Constants.changeScreen(MainActivity.this, 14, true, null);
                                    } else {
                                        Constants.changeScreen(MainActivity.this, 3, true, null);

                                    }
                                }

                                break;
                            // Videos open screen 26 without first popping to screen 3 as the menu
                            // button does.
                            case "videos":
                                Log.e(TAG, "videos");
                                Constants.changeScreen(MainActivity.this, 26, true, null);
                                break;
                            default:
                                Constants.changeScreen(MainActivity.this, 1, false, null);
                                break;

                        }
                    }else {
                        Constants.changeScreen(MainActivity.this, 1, false, null);
                    }
                }

            } else
                Log.d(TAG, "Bundle Extras is null");

        } else
            Log.d(TAG, "Extras is null");


        // isNotification becomes true for any notification bundle, even without a message, and it
        // is never reset. Such launches, recreated activities and new intents skip the default
        // splash screen.
        if (savedInstanceState == null && !isNotification) {
            Constants.changeScreen(this, 1, false, null);
        }
    }


    /**
     * Uses the first name, or a random 10-character name when it is null or empty. It sends only
     * the Facebook id and that name under the Tias Show type, and the other fields go as null.
     */
    public void registerUser(Profile response) {
        String fullName = "";
        if (response.getFirstName() != null && !response.getFirstName().isEmpty()) {
            fullName += response.getFirstName();
        } else {
            fullName = Toolbox.randomString(10);
        }

        SyncManager.registerUser(this, registerListner, response.getId(), fullName, null, null, null, null, null, Constants.SCREEN_TYPE.tias_show);

    }

    /**
     * Twitter counterpart: the screen name, or a random 10-character name when it is null or
     * empty, is sent with the Twitter user id under the Tweet Meri Beat type.
     */
    public void registerUser(String userName, String id) {
        if (userName == null || userName.isEmpty()) {
            userName = Toolbox.randomString(10);
        }

        SyncManager.registerUser(this, registerListner, id, userName, null, null, null, null, null, Constants.SCREEN_TYPE.tweet_meri_beat);

    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever view in this window has
     * focus; nothing happens if the input service is unavailable.
     */
    public void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        int registeredVersion = prefs.getInt("app_version", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(this);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }


    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {

        }

        return 0;
    }

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(MainActivity.this);
                    }
                    regid = gcm.register("YOUR_GCM_PROJECT_NUMBER");
                    msg = "Device registered, registration ID=" + regid;

                    storeRegistrationId(MainActivity.this, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("app_version", appVersion);
        editor.commit();
    }

}
