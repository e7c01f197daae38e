/*
 * Sets up the Tweet Meri Beat playlist screen. Once the activity exists, it registers for GCM if a
 * token is present and no registration is recorded, then initialises the inherited playlist for
 * this screen type. On every resume it shows a help overlay until the user closes it.
 */
package com.dormelia.bplay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.webservice.SyncManager;

public class TweetMeriBeatFragment extends PlaylistFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(getActivity());
        boolean isGCMRegistered = prefs.getBoolean(Constants.PREFS_TWEET_GCM_REGISTERED, false);
        // Falls back to "0" when no user id is stored.
        String user_id = prefs.getString(Constants.PREF_KEY_TWEET_USERID, "0") + "";

        // Registration runs only when a token exists and the stored flag is still false; this
        // method never writes the flag.
        if (Constants.isGCMTokenRecieved(getActivity()) && !isGCMRegistered) {
            SyncManager.registerGCM(getActivity(), null, user_id, Constants.SCREEN_TYPE.tweet_meri_beat);
        }

        init(Constants.SCREEN_TYPE.tweet_meri_beat);
    }

    @Override
    public void onResume() {
        super.onResume();
        showHelp();
    }


    /**
     * The help flag is written only when closeHelpButton is clicked, so the overlay comes back on
     * each resume until then. The empty listener makes helpLayout consume taps, so taps don't
     * reach the views behind it.
     */
    public void showHelp() {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(getActivity());
        boolean isHelpShown = prefs.getBoolean(Constants.PREFS_IS_TWEET_HELP_SHOWN, false);
        if (!isHelpShown) {
            helpLayout.setBackgroundResource(R.drawable.tweet_help_screen);
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            closeHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpLayout.setVisibility(View.GONE);
                    SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREFS_IS_TWEET_HELP_SHOWN, true);
                }
            });
        }
    }
}
