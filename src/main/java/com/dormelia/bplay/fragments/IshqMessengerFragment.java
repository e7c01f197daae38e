/*
 * Sets up the playlist screen for the ishq_messenger type. Once the activity exists, it runs the
 * parent's init with that type and subscribes the application's notification client to the
 * "ishq-messenger" category. On every resume it shows a help overlay unless a shared-preferences
 * flag records that the user has already closed it.
 */
package com.dormelia.bplay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelia.bplay.R;
import com.dormelia.bplay.TiaShowApplication;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

public class IshqMessengerFragment extends PlaylistFragment
{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // init must wait until super.onActivityCreated has run. It either uses the cached dates
        // for this type or starts fetching them.
        init(Constants.SCREEN_TYPE.ishq_messenger);
        ((TiaShowApplication) (getActivity().getApplication())).azureNotification.subscribeToCategory("ishq-messenger");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is checked on each resume, so the overlay keeps reappearing until the user
        // closes it.
        showHelp();

    }


    public void showHelp() {
        final SharedPreferences preferences = SharedPreferencesManager.getSharedPreferences(getActivity());

        boolean isHelpShown = preferences.getBoolean(Constants.PREFS_IS_ISHQ_HELP_SHOWN, false);
        if (!isHelpShown) {
            helpLayout.setBackgroundResource(R.drawable.ishq_messenger_help_screen);
            helpLayout.setVisibility(View.VISIBLE);
            // swallow taps so they don't reach the content below the help overlay
            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            closeHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpLayout.setVisibility(View.GONE);
                    // Closing hides the overlay and stores the flag as true, so later resumes skip
                    // it.
                    SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREFS_IS_ISHQ_HELP_SHOWN, true);
                }
            });
        }
    }

}
