package com.dormelia.bplay;

import android.app.Application;

import com.dormelia.bplay.notifications.AzureNotification;

/**
 * The app's Application: holds the push notification client for the whole process.
 */
public class TiaShowApplication extends Application {

    /**
     * "comment" or "dedicate": what the selfie song screen last started to post; on its return
     * the screen opens the matching tab.
     */
    public static String activity_type;

    /**
     * Public, so other components can reach this one client through the Application.
     */
    public AzureNotification azureNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process, before any activity starts.
        azureNotification = new AzureNotification(this);
    }
}
