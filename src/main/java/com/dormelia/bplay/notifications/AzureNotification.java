package com.dormelia.bplay.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dormelia.bplay.imagesutils.AsyncTask;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the device registered with the push hub for the show categories the user has entered, so
 * pushes tagged with those categories reach PushReceiver. The categories are kept in preferences;
 * the device token is stored under Constants.PREF_KEY_GCM_TOKEN. Hub calls run off the UI thread,
 * one after another in the order they were asked for.
 */
public class AzureNotification {
    private static final String TAG = "AzureNotification";

    private static final String HUB_NAME = "YOUR_NOTIFICATION_HUB_NAME";
    private static final String HUB_CONNECTION_STRING = "YOUR_NOTIFICATION_HUB_CONNECTION_STRING";
    private static final String SENDER_ID = "YOUR_GCM_PROJECT_NUMBER";

    /**
     * Preference key of the set of subscribed categories.
     */
    private static final String PREF_KEY_PUSH_CATEGORIES = "pref_key_push_categories";

    private Context context;
    private NotificationHub hub;
    private GoogleCloudMessaging gcm;

    public AzureNotification(Context context) {
        this.context = context;
        hub = new NotificationHub(HUB_NAME, HUB_CONNECTION_STRING, context);
        gcm = GoogleCloudMessaging.getInstance(context);
        // The shows register the device with the backend when they are entered, only once a token
        // is stored (Constants.isGCMTokenRecieved), so the token is asked for as the app starts.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                getToken();
                return null;
            }
        }.execute();
    }

    /**
     * Adds the category to the kept ones, then gets the device token and, while notifications are
     * on, registers the token with every kept category.
     */
    public void subscribeToCategory(String category) {
        Set<String> categories = getCategories();
        // Adding a category that is already kept leaves the set unchanged, but the registration
        // below still runs.
        categories.add(category);
        SharedPreferencesManager.getSharedPreferences(context).edit()
                .putStringSet(PREF_KEY_PUSH_CATEGORIES, categories).commit();
        register();
    }

    /**
     * Registers again when Constants.PREF_KEY_NOTIFICATIONS is on (the default) and unregisters
     * when it is off.
     */
    public void toggleNotify() {
        if (isNotificationOn()) {
            register();
        } else {
            unregister();
        }
    }

    /**
     * Forgets the categories and removes the device's registration.
     */
    public void logout() {
        SharedPreferencesManager.getSharedPreferences(context).edit()
                .remove(PREF_KEY_PUSH_CATEGORIES).commit();
        unregister();
    }

    /**
     * A copy of the kept categories, which the caller may change.
     */
    private Set<String> getCategories() {
        // getStringSet's own set must not be changed in place, so callers get a copy and write it
        // back.
        return new HashSet<String>(SharedPreferencesManager.getSharedPreferences(context)
                .getStringSet(PREF_KEY_PUSH_CATEGORIES, new HashSet<String>()));
    }

    private boolean isNotificationOn() {
        return SharedPreferencesManager.getSharedPreferences(context)
                .getBoolean(Constants.PREF_KEY_NOTIFICATIONS, true);
    }

    /**
     * The stored device token; when none is stored yet, asks the push service for one and stores
     * it. Null when the push service fails. Runs off the UI thread.
     */
    private String getToken() {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(context);
        // A stored token is reused, so the push service is asked only until a token is stored.
        String token = prefs.getString(Constants.PREF_KEY_GCM_TOKEN, null);
        try {
            if (token == null) {
                // This is a blocking network call, which is why getToken is called only from
                // background tasks.
                token = gcm.register(SENDER_ID);
                SharedPreferencesManager.writeString(context, Constants.PREF_KEY_GCM_TOKEN, token);
            }
        } catch (IOException e) {
            // On failure nothing is stored, so the next call asks again.
            Log.e(TAG, "Device token not received", e);
        }
        return token;
    }

    /**
     * Registers the device token (see getToken) with the categories kept when the task runs.
     */
    private void register() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String token = getToken();
                // Without a token nothing is registered; a later subscribe or toggle tries again.
                if (token == null) {
                    return null;
                }
                // The preference is checked again when the task runs, since it may have changed
                // after register was called.
                if (isNotificationOn()) {
                    Set<String> categories = getCategories();
                    // Each kept category becomes a tag of the registration.
                    hub.register(token, categories.toArray(new String[categories.size()]));
                    Log.i(TAG, "Registered for " + categories);
                }
                return null;
            }
        }.execute();
    }

    private void unregister() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                hub.unregister();
                Log.i(TAG, "Unregistered");
                return null;
            }
        }.execute();
    }
}
