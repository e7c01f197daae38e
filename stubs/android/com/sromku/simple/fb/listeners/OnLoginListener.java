// Plain stand-in for the social sign-in library's login listener, which is not available to
// this build.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/**
 * Told how a SimpleFacebook.login ends.
 */
public interface OnLoginListener {

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);

    void onLogin();

    void onNotAcceptingPermissions(Permission.Type type);
}
