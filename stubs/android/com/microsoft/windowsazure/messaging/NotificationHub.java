// Plain stand-in for the push hub client, which is not available to this build. It reaches no
// hub: it keeps the device's one registration (token and tags), which tests read back.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers the device's push token with the tags (categories) whose pushes it should get. A new
 * registration replaces the previous one; unregister removes it.
 */
public class NotificationHub {

    private static String registeredToken;
    private static List<String> registeredTags = new ArrayList<String>();

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
    }

    /**
     * Unlike the real hub client, this returns no registration and throws nothing.
     */
    public void register(String pnsHandle, String... tags) {
        synchronized (NotificationHub.class) {
            registeredToken = pnsHandle;
            registeredTags = new ArrayList<String>(Arrays.asList(tags));
        }
    }

    public void unregister() {
        synchronized (NotificationHub.class) {
            registeredToken = null;
            registeredTags = new ArrayList<String>();
        }
    }

    /**
     * The token of the current registration, or null when the device is not registered.
     */
    public static synchronized String getRegisteredToken() {
        return registeredToken;
    }

    /**
     * The tags of the current registration; empty when the device is not registered.
     */
    public static synchronized List<String> getRegisteredTags() {
        return new ArrayList<String>(registeredTags);
    }
}
