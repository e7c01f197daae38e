/*
 * Turns a fired show alarm into a notification. The incoming intent's data URI carries a
 * show-timing key, which is used to find the matching ShowAlerts row through the shared DBManager.
 * If a row is found, a notification with the alert interval in minutes is posted; tapping it opens
 * MainActivity. The wake lock that AlertReceiver took while starting this service is then released
 * on every path that does not throw.
 */
package com.dormelia.bplay.alerts;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;

import java.util.List;

public class AlertNotificationIntentService extends IntentService {

    /**
     * A fixed id means each new alert notification replaces the one still showing.
     */
    public static final int NOTIFICATION_ID = 111;
    private static final String TAG = "AlertNotificationIntentService";
    DBManager dbManager;

    public AlertNotificationIntentService() {
        super(AlertNotificationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(TAG, "onHandleIntent()");
        // The intent must carry data; the key is the part of the URI after the scheme, so
        // "scheme:value" yields "value".
        String showTiming = intent.getData().getSchemeSpecificPart();
        Log.e(TAG, "showTiming:" + showTiming);

        dbManager = DBManager.getInstance(this);

        // A null or empty key skips the lookup but still falls through to releasing the wake lock.
        if (showTiming != null && !showTiming.isEmpty()) {
            ShowAlerts showAlerts = getShowAlerts(showTiming);
            sendNotification(showAlerts);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        AlertReceiver.completeWakefulIntent(intent);
    }

    /**
     * Returns only the first row whose show_timing equals the key, and null when there is none or
     * the query failed (DBManager returns null then).
     */
    public ShowAlerts getShowAlerts(String showTiming) {

        ShowAlerts showAlerts = null;
        List<ShowAlerts> showAlertsList = dbManager.getShowAlertsByShowTiming(showTiming);
        if (showAlertsList != null && showAlertsList.size() > 0) {
            showAlerts = showAlertsList.get(0);
        }

        return showAlerts;
    }

    private void sendNotification(ShowAlerts showAlerts) {
        Log.e(TAG, "sendNotification()");
        // No matching alert means nothing is posted.
        if (showAlerts != null) {

            NotificationManager mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alert,
            // updating it rather than creating another.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // setAutoCancel removes the notification when tapped; an interval of 15 gives the text
            // "... in 15min".
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle("Dormelia show time")
                            .setContentText("Watch dormelia show in " + showAlerts.getAlert_interval() + "min")
                            .setContentIntent(contentIntent).setAutoCancel(true);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        }


    }
}
