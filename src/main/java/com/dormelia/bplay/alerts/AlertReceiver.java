package com.dormelia.bplay.alerts;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

/**
 * Receives alarm broadcasts and hands them to the notification service while holding a wake lock.
 */
public class AlertReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "AlertReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive()");
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(context);
        // Notifications are on by default when the preference has never been set.
        boolean notify = prefs.getBoolean(Constants.PREF_KEY_NOTIFICATIONS, true);
        // When notifications are off, no service starts and no wake lock is taken.
        if (notify) {
            // This ComponentName is used to specify which service to launch.
            // The package name is specified (the package defining this class),
            // and the particular service to launch is passed to it.
            ComponentName comp = new ComponentName(context.getPackageName(),
                    AlertNotificationIntentService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
