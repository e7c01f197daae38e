/*
 * Specializes the selfie playlist screen. Once the host activity exists, it may register for push
 * notifications under the selfie_show screen type, and it subscribes to the "selfie-wala-show"
 * notification category. On each resume, it re-initializes the parent with the selfie_show screen
 * type. It then shows a one-time help overlay whose dismissal is stored in shared preferences.
 */
package com.dormelia.bplay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelia.bplay.R;
import com.dormelia.bplay.TiaShowApplication;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.webservice.SyncManager;

public class SelfieShowFragment extends PlaylistFragmentSelfie {
    private static final String TAG = "SelfieShowFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(getActivity());
        boolean gcmRegistered = prefs.getBoolean(Constants.PREFS_SELFIE_GCM_REGISTERED, false);
        String selfieUserId = prefs.getString(Constants.PREF_KEY_SELFIE_USERID, null);
        // Registers only once a push token exists and the stored flag is still false; selfieUserId
        // is null when no selfie user id has been saved yet.
        if (Constants.isGCMTokenRecieved(getActivity()) && !gcmRegistered) {
            SyncManager.registerGCM(getActivity(), null, selfieUserId, Constants.SCREEN_TYPE.selfie_show);
        }
        TiaShowApplication app = (TiaShowApplication) getActivity().getApplication();
        // Runs whether or not the registration above happened, so the category subscription is
        // repeated each time onActivityCreated is called.
        app.azureNotification.subscribeToCategory("selfie-wala-show");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()");
        // Called on every resume, not just the first, so the parent is re-initialized for
        // selfie_show whenever the screen comes back.
        init();
        showHelp();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()");
    }

    public void init() {
        super.init(Constants.SCREEN_TYPE.selfie_show);
    }

    public void showHelp() {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(getActivity());
        // Defaults to false, so the overlay appears on first launch.
        boolean isHelpShown = prefs.getBoolean(Constants.PREFS_IS_SELFIE_HELP_SHOWN, false);
        if (!isHelpShown) {
            helpLayout.setBackgroundResource(R.drawable.selfie_help_screen);
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Swallows clicks so they don't reach the views behind the help overlay
                }
            });
            // The flag is written only when the close button is tapped, so leaving the screen with
            // the overlay still open means it shows again on the next resume.
            closeHelpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    helpLayout.setVisibility(View.GONE);
                    SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREFS_IS_SELFIE_HELP_SHOWN, true);
                }
            });
        }
    }
}
