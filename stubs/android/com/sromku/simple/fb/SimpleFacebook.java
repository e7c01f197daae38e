// Plain stand-in for the social sign-in library, which is not available to this build.
// No sign-in service is reached: login succeeds only for an account a test has given it.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

/**
 * Signs in with the one account given through setAccount. One instance and one session serve the
 * whole app. Listeners are answered synchronously, on the caller's thread.
 */
public class SimpleFacebook {

    private static SimpleFacebook instance;
    private static Profile account;
    private static boolean sessionOpen;

    private SimpleFacebook() {
    }

    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    /**
     * The account that the next login signs in with; null leaves none, so login fails. Either
     * way any open session ends.
     */
    public static void setAccount(Profile profile) {
        account = profile;
        sessionOpen = false;
    }

    /**
     * Opens a session for the given account and calls onLogin, or calls onFail when there is no
     * account.
     */
    public void login(OnLoginListener onLoginListener) {
        sessionOpen = account != null;
        if (sessionOpen) {
            onLoginListener.onLogin();
        } else {
            onLoginListener.onFail("No account to sign in with");
        }
    }

    /**
     * Answers the signed-in account: onThinking, then onComplete. Without an open session it
     * calls onFail.
     */
    public void getProfile(Profile.Properties properties, OnProfileListener onProfileListener) {
        if (!sessionOpen) {
            onProfileListener.onFail("Not logged in");
            return;
        }
        // properties is ignored and every field is answered, where the library asks only for the
        // listed ones.
        onProfileListener.onThinking();
        onProfileListener.onComplete(account);
    }

    /**
     * Ends the session and calls onLogout.
     */
    public void logout(OnLogoutListener onLogoutListener) {
        sessionOpen = false;
        onLogoutListener.onLogout();
    }

    /**
     * Ends the session without a listener.
     */
    public void clean() {
        sessionOpen = false;
    }

    /**
     * No sign-in screen is ever started, so there is no result to take.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
