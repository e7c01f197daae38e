package com.dormelia.bplay.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dormelia.bplay.alerts.AlertReceiver;
import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.twitterutils.TwitterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide keys, texts and URLs, the screen router call, the in-memory playlist cache and the
 * login and consent checks that read the stored preferences.
 */
public final class Constants {

    private static final String TAG = "Constants";

    /**
     * The show or screen a list, a cache entry or a request belongs to.
     */
    public enum SCREEN_TYPE {
        tias_show, tweet_meri_beat, ishq_messenger, selfie_show, tias_song_details, search_song, selfie_song_detail, video_list
    }

    /**
     * How a playlist page shows its songs.
     */
    public enum PLAYLIST_STYLE {
        list_view, grid_view
    }

    // Backend address; every backend URL is built from it.
    public static final String URL_BASE = "http://localhost:8480/";

    // Terms documents
    public static final String URL_PRIVACY = URL_BASE + "docs/privacy.html";
    public static final String URL_ANDENDUM = URL_BASE + "docs/addendum.html";
    public static final String URL_GTU = URL_BASE + "docs/terms-of-use.html";
    public static final String URL_SUPPLEMENT = URL_BASE + "docs/supplemental-terms.html";
    public static final String URL_DMCA = URL_BASE + "docs/dmca.html";
    public static final String URL_TIAS_SHOW = URL_BASE + "docs/tias-show.html";
    public static final String URL_TWEET_MERI_BEAT = URL_BASE + "docs/tweet-meri-beat.html";
    public static final String URL_ISQH_MESSENGER = URL_BASE + "docs/ishq-messenger.html";
    public static final String URL_SELFIE_SHOW = URL_BASE + "docs/selfie-show.html";

    // Keys of the tweeting application, and the channel's own accounts the app follows and likes
    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    public static final long DORMELIA_TV_TWITTER_ID = 1234567890L;
    public static final String DORMELIA_TV_FB_ID = "YOUR_PAGE_ID";

    // Preference keys
    public static final String PREF_KEY_TERMS = "pref_key_terms";
    public static final String PREF_KEY_DOB = "pref_key_dob";
    public static final String PREF_KEY_AGE_BAR = "pref_key_age_bar";
    public static final String PREF_KEY_IS_AGE_TELECAST_ACCEPTED = "pref_key_is_age_telecast_accepted";
    public static final String PREF_KEY_NOTIFICATIONS = "pref_key_notifications";
    public static final String PREF_KEY_SMS_NOTIFICATION = "pref_key_sms_notification";
    public static final String PREF_KEY_TWEET_MESSENGER_NOTIFICATION = "pref_key_tweet_messenger_notification";
    public static final String PREF_KEY_ISHQ_MESSENGER_NOTIFICATION = "pref_key_ishq_messenger_notification";
    public static final String PREF_KEY_SELFIE_NOTIFICATION = "pref_key_selfie_notification";
    public static final String PREF_KEY_FB_USERID = "pref_key_fb_userid";
    public static final String PREF_KEY_FB_FULLNAME = "pref_key_fb_fullname";
    public static final String PREF_KEY_FB_EMAIL = "pref_key_fb_email";
    public static final String PREF_KEY_FB_PIC_URL = "pref_key_fb_pic_url";
    public static final String PREF_KEY_OAUTH_TOKEN = "pref_key_oauth_token";
    public static final String PREF_KEY_OAUTH_SECRET = "pref_key_oauth_secret";
    public static final String PREF_KEY_TWITTER_USERID = "pref_key_twitter_userid";
    public static final String PREF_KEY_TWITTER_USER_NAME = "pref_key_twitter_user_name";
    public static final String PREF_KEY_TWITTER_PIC_URL = "pref_key_twitter_pic_url";
    public static final String PREF_KEY_TWEET_USERID = "pref_key_tweet_userid";
    public static final String PREF_KEY_SELFIE_USERID = "pref_key_selfie_userid";
    public static final String PREF_KEY_SELFIE_USER_NAME = "pref_key_selfie_user_name";
    public static final String PREF_KEY_SELFIE_PATH = "pref_key_selfie_path";
    // The device's push token, stored by the push registration.
    public static final String PREF_KEY_GCM_TOKEN = "pref_key_gcm_token";

    // Per-show flags: help overlay seen, push registration sent to the backend
    public static final String PREFS_IS_TIAS_HELP_SHOWN = "prefs_is_tias_help_shown";
    public static final String PREFS_IS_TWEET_HELP_SHOWN = "prefs_is_tweet_help_shown";
    public static final String PREFS_IS_ISHQ_HELP_SHOWN = "prefs_is_ishq_help_shown";
    public static final String PREFS_IS_SELFIE_HELP_SHOWN = "prefs_is_selfie_help_shown";
    public static final String PREFS_TIAS_GCM_REGISTERED = "prefs_tias_gcm_registered";
    public static final String PREFS_TWEET_GCM_REGISTERED = "prefs_tweet_gcm_registered";
    public static final String PREFS_SELFIE_GCM_REGISTERED = "prefs_selfie_gcm_registered";

    // Bundle key: the picture screen was opened from the selfie registration.
    public static final String IS_SELFIE_FOR_REGISTRATION = "is_selfie_for_registration";

    // Texts of the notices and messages
    public static final String AGE_NOTIFICATION_HTML = "<b>Sorry!</b><br/>You must be 18 years or older to take part in this show.";
    public static final String AGE_NOTIFICATION_TELECAST = "<b>Please note</b><br/>Your name, picture and song requests may be shown on TV during the show.";
    public static final String AGE_NOTIFICATION_HTML_TELECAST = "<b>Please note</b><br/>You must be 18 years or older to take part. Your tweets, name and picture may be shown on TV during the show.";
    public static final String AGE_NOTIFICATION_HTML_TELECAST_ISHQ = "<b>Please note</b><br/>You must be 18 years or older to take part. Your messages may be shown on TV, and you agree to receive SMS about the show.";
    public static final String SELFIE_NOTIFICATION_TELECAST = "<b>Please note</b><br/>You must be 18 years or older to take part. Your selfies, messages and name may be shown on TV during the show.";
    public static final String SMS_NOTIFICATION_HTML = "<b>SMS</b><br/>Messages to the show are sent as SMS. Your operator's standard rates apply.";
    public static final String ISHQ_MESSENGER_WELCOME_ALERT_MESSAGE = "<b>Welcome!</b><br/>Send your messages to Ishq Messenger and watch them on TV.";
    public static final String ERROR_OCCURRED = "An error occurred. Please try again.";
    public static final String MSG_PLEASE_WAIT = "Please wait...";

    /**
     * Playlist dates per show, as the backend sent them.
     */
    private static HashMap<SCREEN_TYPE, ArrayList<String>> playlistDates = new HashMap<SCREEN_TYPE, ArrayList<String>>();

    /**
     * Songs per show and playlist date.
     */
    private static HashMap<SCREEN_TYPE, HashMap<String, ArrayList<Song>>> playlists = new HashMap<SCREEN_TYPE, HashMap<String, ArrayList<Song>>>();

    private Constants() {
    }

    /**
     * Asks MainActivity's router for screen screenNo. The bundle's own keys travel as extras
     * beside "screen_no" and "add_to_backstack", and the router hands all extras to the new
     * fragment as its arguments.
     */
    public static void changeScreen(Context context, int screenNo, boolean addToBackstack, Bundle bundle) {
        // The action must match the filter MainActivity's router registers with
        // LocalBroadcastManager. The broadcast never leaves the app process.
        Intent intent = new Intent("com.dormelia.bplay.CHANGE_SCREEN_BROADCAST");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // These two extras are put after the bundle, so they override any keys of the same name
        // that the bundle carried.
        intent.putExtra("screen_no", screenNo);
        intent.putExtra("add_to_backstack", addToBackstack);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The cached playlist dates of a show; an empty list when none are cached.
     */
    public static synchronized ArrayList<String> getPlaylistDates(SCREEN_TYPE screen_type) {
        // The cache methods are synchronized on the Constants class, so each read or write of the
        // two maps is atomic. The lists they hand out are the stored objects themselves. A show
        // with no entry gets a new empty list that is not stored, so adding to it leaves the cache
        // unchanged; store changes through setPlaylistDates.
        ArrayList<String> dates = playlistDates.get(screen_type);
        if (dates == null) {
            dates = new ArrayList<String>();
        }
        return dates;
    }

    public static synchronized void setPlaylistDates(SCREEN_TYPE screen_type, ArrayList<String> dates) {
        // The list is stored as given, without a copy. A null list may be stored, and
        // getPlaylistDates then returns an empty list for that show.
        playlistDates.put(screen_type, dates);
    }

    /**
     * The cached songs of a show for one date, or null when that date has not been loaded.
     */
    public static synchronized ArrayList<Song> getPlaylistForDate(String date, SCREEN_TYPE screen_type) {
        // A show never loaded, a date never loaded and a null stored for that date all read as
        // null, meaning not loaded.
        HashMap<String, ArrayList<Song>> songsByDate = playlists.get(screen_type);
        if (songsByDate == null) {
            return null;
        }
        return songsByDate.get(date);
    }

    public static synchronized void setPlaylistForDate(String date, SCREEN_TYPE screen_type, ArrayList<Song> songs) {
        HashMap<String, ArrayList<Song>> songsByDate = playlists.get(screen_type);
        // The first date stored for a show creates its inner map, and later dates of that show are
        // added to it.
        if (songsByDate == null) {
            songsByDate = new HashMap<String, ArrayList<Song>>();
            playlists.put(screen_type, songsByDate);
        }
        // Replaces any songs stored earlier for the same date of this show.
        songsByDate.put(date, songs);
    }

    /**
     * Drops the cached songs of a show for every date, so they are fetched again; its dates stay.
     */
    public static synchronized void clearPlaylist(SCREEN_TYPE screen_type) {
        // Only the songs map of the show is dropped; playlistDates keeps its entry. The date tabs
        // therefore survive, while getPlaylistForDate returns null for every date until the songs
        // are fetched again.
        playlists.remove(screen_type);
    }

    public static boolean isTwitterPopupShown(Context context) {
        // Every flag read here defaults to false. After a fresh install, or after
        // clearSharedPreferences, each notice counts as not yet shown and each consent as not
        // given.
        return SharedPreferencesManager.getSharedPreferences(context).getBoolean(PREF_KEY_TWEET_MESSENGER_NOTIFICATION, false);
    }

    public static boolean isIshqMessengerPopupShown(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getBoolean(PREF_KEY_ISHQ_MESSENGER_NOTIFICATION, false);
    }

    public static boolean isSMSNotificationAccepted(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getBoolean(PREF_KEY_SMS_NOTIFICATION, false);
    }

    public static boolean isSelfiePopupShown(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getBoolean(PREF_KEY_SELFIE_NOTIFICATION, false);
    }

    public static boolean isAgeTelecastAccepted(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getBoolean(PREF_KEY_IS_AGE_TELECAST_ACCEPTED, false);
    }

    /**
     * True while the age check has let the user through and no dialog has cleared it since.
     */
    public static boolean isAgeBar(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getBoolean(PREF_KEY_AGE_BAR, false);
    }

    /**
     * Logged in once the social sign-in has stored its user id.
     */
    public static boolean isFaceBookLoggedIn(Context context) {
        // Only the presence of the key counts. Writing null through
        // SharedPreferencesManager.writeString removes the key, which reads as logged out.
        return SharedPreferencesManager.getSharedPreferences(context).getString(PREF_KEY_FB_USERID, null) != null;
    }

    public static boolean isTwitterLoggedIn(Context context) {
        // The Twitter login state is decided by TwitterHelper. This method does not read
        // PREF_KEY_TWITTER_USERID.
        return TwitterHelper.isTwitterLoggedIn(context);
    }

    /**
     * True once the push registration has stored the device's token.
     */
    public static boolean isGCMTokenRecieved(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getString(PREF_KEY_GCM_TOKEN, null) != null;
    }

    /**
     * True when at least one show alert is stored.
     */
    public static boolean hasAlert(Context context) {
        // A null list from the database counts as having no alerts.
        List<ShowAlerts> showAlertsList = DBManager.getInstance(context).getAllShowAlerts();
        return showAlertsList != null && showAlertsList.size() > 0;
    }

    public static String getSelfieUserId(Context context) {
        // These getters return null when the value was never stored or has since been cleared.
        return SharedPreferencesManager.getSharedPreferences(context).getString(PREF_KEY_SELFIE_USERID, null);
    }

    public static String getSelfieUserName(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getString(PREF_KEY_SELFIE_USER_NAME, null);
    }

    public static String getSelfiePath(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getString(PREF_KEY_SELFIE_PATH, null);
    }

    public static String getDOB(Context context) {
        return SharedPreferencesManager.getSharedPreferences(context).getString(PREF_KEY_DOB, null);
    }

    /**
     * Schedules the alert's broadcast to AlertReceiver alert_interval minutes before the show
     * starts. Setting it again for the same show timing replaces the earlier alarm.
     */
    public static void setAlarm(Context context, ShowAlerts showAlerts) {
        // The 60L makes the whole product long, so minutes convert to milliseconds without int
        // overflow. For example, an interval of 15 fires 900000 ms before show_timing_millis. A
        // trigger time that has already passed makes AlarmManager fire at once.
        long triggerAtMillis = showAlerts.getShow_timing_millis() - showAlerts.getAlert_interval() * 60L * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP follows wall-clock time and wakes the device. From API level 19, set() is
        // inexact, so the alert may arrive somewhat later than triggerAtMillis.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, getAlertPendingIntent(context, showAlerts));
        Log.d(TAG, "alarm set for " + showAlerts.getShow_timing() + " at " + triggerAtMillis);
    }

    /**
     * Cancels the alarm that setAlarm scheduled for the alert's show timing.
     */
    public static void removeAlarm(Context context, ShowAlerts showAlerts) {
        // Cancelling needs an equal PendingIntent: same receiver, same data Uri and the same
        // request code 0. Extras are not part of that match. Both the alarm and the PendingIntent
        // itself are cancelled, so nothing is left registered.
        PendingIntent pendingIntent = getAlertPendingIntent(context, showAlerts);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
        Log.d(TAG, "alarm removed for " + showAlerts.getShow_timing());
    }

    /**
     * The broadcast for one show timing. The timing is the data Uri's scheme-specific part, which
     * AlertNotificationIntentService reads back; it also keeps the alarms of different shows apart.
     */
    private static PendingIntent getAlertPendingIntent(Context context, ShowAlerts showAlerts) {
        Intent intent = new Intent(context, AlertReceiver.class);
        // Intents that differ only in their extras resolve to the same PendingIntent, so the
        // timing is placed in the data Uri instead. Two alerts with the same show timing therefore
        // share one alarm, and the later setAlarm wins.
        intent.setData(Uri.fromParts("showalert", showAlerts.getShow_timing(), null));
        // All alerts use request code 0 and are told apart by their Uri alone. FLAG_UPDATE_CURRENT
        // reuses an existing match. Android 12 and later require a mutability flag.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
