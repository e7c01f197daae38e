package com.dormelia.bplay.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

/**
 * Receives a push and, while notifications are on, posts a notification with its "message". A tap
 * opens MainActivity with the push's "message" and "section" in the "notification" bundle extra,
 * which MainActivity.verifyIntent reads to open the show the section names.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    /**
     * One fixed id, so a later push replaces an earlier notification instead of adding another.
     * It is also the pending intent's request code, which keeps it apart from the alert
     * notification's pending intent.
     */
    public static final int NOTIFICATION_ID = 112;
    public static final String CHANNEL_ID = "push_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Notifications are on by default when the preference has never been set.
        boolean notify = SharedPreferencesManager.getSharedPreferences(context)
                .getBoolean(Constants.PREF_KEY_NOTIFICATIONS, true);
        // Either extra may be missing. The notification then shows no text, and the bundle carries
        // a null value.
        String message = intent.getStringExtra("message");
        String section = intent.getStringExtra("section");
        Log.e(TAG, "onReceive() " + message + " : " + section);
        if (notify) {
            sendNotification(context, message, section);
        }
    }

    private void sendNotification(Context context, String message, String section) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle notificationBundle = new Bundle();
        notificationBundle.putString("message", message);
        notificationBundle.putString("section", section);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notification", notificationBundle);
        // A running MainActivity takes the tap in onNewIntent instead of a second one starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT puts this push's extras into the pending intent of the earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification shows only on a channel.
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Show news", NotificationManager.IMPORTANCE_DEFAULT));
            mBuilder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(context);
        }
        mBuilder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Dormelia")
                .setContentText(message)
                .setContentIntent(contentIntent).setAutoCancel(true);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
