// Plain stand-in for the social sign-in library's logout listener, which is not available to
// this build.
package com.sromku.simple.fb.listeners;

/**
 * Told how a SimpleFacebook.logout ends.
 */
public interface OnLogoutListener {

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);

    void onLogout();
}
