/*
 * Runs the Tia's Request Show screen on top of PlaylistFragment's playlist behaviour. When the
 * activity is created, it asks SyncManager to register with GCM if a token is present and the
 * show's registration flag is still false. On every resume it re-runs the parent init with the
 * tias_show screen type, then shows a help overlay until the user closes it once. Both flags live
 * in the app's shared preferences.
 */
package com.dormelia.bplay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.webservice.SyncManager;

public class TiaShowFragment extends PlaylistFragment {
    

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        SharedPreferences pref = SharedPreferencesManager
                .getSharedPreferences(getActivity());
        
        // The flag defaults to false, so registration is attempted whenever a token exists and the
        // flag is unset. The fragment itself never writes this flag.
        boolean isGCMRegistered = pref.getBoolean(Constants.PREFS_TIAS_GCM_REGISTERED, false);

        // The Facebook user id may be null if none is stored, and it is passed on to registerGCM
        // unchanged.
        String fb_id = pref.getString(Constants.PREF_KEY_FB_USERID, null);
        
        // Check for gcm registration id
        if ((Constants.isGCMTokenRecieved(getActivity())) && !isGCMRegistered) {
            SyncManager.registerGCM(getActivity(), null, fb_id,
                    Constants.SCREEN_TYPE.tias_show);
        }
    }
    
    private static final String TAG = "TiaShowFragment";

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()");
        // init runs on each resume, not once, so the parent's setup for tias_show repeats every
        // time the screen returns to the foreground.
        init(Constants.SCREEN_TYPE.tias_show);
        showHelp();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()");
    }
    
    @Override
    public void init(Constants.SCREEN_TYPE screen_type) {
        super.init(screen_type);
    }

   
	/**
	 * Uses helpLayout and closeHelpButton from PlaylistFragment, which must already exist;
	 * onResume calls this after the view has been created.
	 */
	public void showHelp() {
        SharedPreferences pref = SharedPreferencesManager
                .getSharedPreferences(getActivity());
        
        boolean isHelpShown = pref.getBoolean(Constants.PREFS_IS_TIAS_HELP_SHOWN,
                false);
        
        if (!isHelpShown) {

            helpLayout.setBackgroundResource(R.drawable.tias_help_screen);
            // The empty listener makes the overlay clickable, so taps on it are consumed instead
            // of reaching the playlist underneath.
            helpLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
            helpLayout.setVisibility(View.VISIBLE);
            
            closeHelpButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The shown flag is written only when the overlay is closed, so leaving the
                    // screen without closing it brings the overlay back on the next resume.
                    helpLayout.setVisibility(View.GONE);
                    SharedPreferencesManager.writeBoolean(getActivity(),
                            Constants.PREFS_IS_TIAS_HELP_SHOWN, true);
                }
            });
        }
    }
}
