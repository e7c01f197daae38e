package com.dormelia.bplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one private preferences file, where logins, consents and per-show flags are kept.
 */
public final class SharedPreferencesManager {

    private static final String PREFERENCES_NAME = "bplay_preferences";

    private SharedPreferencesManager() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Every caller gets the same file name and MODE_PRIVATE, so all keys from Constants share
        // one file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit() writes to disk synchronously and blocks the calling thread until the write
        // ends.
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A null value removes the key, so later reads get their default.
     */
    public static void writeString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Removes every stored value; used at logout.
     */
    public static void clearSharedPreferences(Context context) {
        // Wipes logins, consents, help flags, push registration flags and the push token alike.
        getSharedPreferences(context).edit().clear().commit();
    }
}
