// Plain stand-in for the social sign-in library's profile listener, which is not available to
// this build.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

/**
 * Told how a SimpleFacebook.getProfile ends; onComplete gets the profile.
 */
public interface OnProfileListener {

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);

    void onComplete(Profile response);
}
