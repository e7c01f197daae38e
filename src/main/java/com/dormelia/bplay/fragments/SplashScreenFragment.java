package com.dormelia.bplay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

/**
 * Screen 1: shows the app picture for a short while, then opens the age gate (13) until it is
 * passed, the terms (2) until they are accepted, and the home screen (3) after that.
 */
public class SplashScreenFragment extends Fragment {

    private static final String TAG = "SplashScreenFragment";

    /**
     * How long the splash stays on screen, in milliseconds.
     */
    public static final long SPLASH_DELAY = 2000;

    /**
     * The handler is tied to the looper of the thread that creates the fragment, and the
     * navigation runs on that thread.
     */
    private Handler handler = new Handler();

    private Runnable openNextScreen = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is posted on every resume, so a splash that comes back after a pause waits the full
        // delay again.
        handler.postDelayed(openNextScreen, SPLASH_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A splash that leaves the screen early does not navigate later.
        handler.removeCallbacks(openNextScreen);
    }

    /**
     * Added to the back stack, so popToMainScreen finds the "screen_id_3" entry of the home screen.
     */
    private void openNextScreen() {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(getActivity());
        int screenNo;
        // Both flags default to false, so a fresh install starts at the age gate. The terms are
        // checked only once the age gate is passed.
        if (!prefs.getBoolean(Constants.PREF_KEY_AGE_BAR, false)) {
            screenNo = 13;
        } else if (!prefs.getBoolean(Constants.PREF_KEY_TERMS, false)) {
            screenNo = 2;
        } else {
            screenNo = 3;
        }
        Log.i(TAG, "opening screen " + screenNo);
        Constants.changeScreen(getActivity(), screenNo, true, null);
    }
}
