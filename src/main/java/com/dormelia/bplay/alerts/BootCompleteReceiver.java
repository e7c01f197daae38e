/*
 * Re-arms show alarms after the device restarts. On receipt it asks DBManager for ShowAlerts whose
 * show_timing_millis lies after the current time and passes each one to Constants.setAlarm; any
 * failure ends the loop silently.
 */
package com.dormelia.bplay.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.utils.Constants;

import java.util.List;

public class BootCompleteReceiver extends BroadcastReceiver {
    public BootCompleteReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DBManager dbManager = DBManager.getInstance(context);
        try {
            // Alerts at or before the current moment are not rescheduled.
            List<ShowAlerts> showAlertsList = dbManager.getShowAlertsAfterCurrentTime(System.currentTimeMillis());
            for (ShowAlerts alert : showAlertsList) {
                // An exception here stops the loop, so alerts after the failing one stay
                // unscheduled.
                Constants.setAlarm(context, alert);
            }
        } catch (Exception e) {

        }

    }
}
