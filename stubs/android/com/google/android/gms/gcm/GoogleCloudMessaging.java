// Plain stand-in for the device push service client, which is not available to this build.
// It reaches no service: every registration hands out a fresh made-up token.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Gives the device a push token for the given sender ids.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Returns a new token on every call. It declares IOException as the real client does for a
     * failed registration; this one never fails.
     */
    public String register(String... senderIds) throws IOException {
        // Unlike the real client, an empty senderIds is accepted.
        return "device-token-" + UUID.randomUUID().toString();
    }
}
