/*
 * Reads the Twitter OAuth credentials kept in the app's shared preferences and obtains a token for
 * a listener. isTwitterLoggedIn checks that token, secret and user id are all stored.
 * getAccessToken either hands the listener a token rebuilt from those preferences or, like
 * loginToTwitter, starts TwitterAutheticateAsyncTask to obtain one.
 */
package com.dormelia.bplay.twitterutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

import twitter4j.auth.AccessToken;

public class TwitterHelper {
	
	public static boolean isTwitterLoggedIn(Context context) {
		boolean response = false;
		SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);
		String oauthToken = sharedPreferences.getString(Constants.PREF_KEY_OAUTH_TOKEN, null);
		String oauthSecret = sharedPreferences.getString(Constants.PREF_KEY_OAUTH_SECRET, null);
		long twitterUserId = sharedPreferences.getLong(Constants.PREF_KEY_TWITTER_USERID, -1);
		// -1 is the default for a missing user id, so all three stored values are required to
		// count as logged in.
		if (oauthToken != null && oauthSecret != null && twitterUserId != -1) {
			response = true;
		}
		return response;
	}
	
	public static void loginToTwitter(final Context context, final TwitterAccessTokenListener accessTokenListener) {
		new TwitterAutheticateAsyncTask(context, accessTokenListener).execute();
	}
	
	public static void getAccessToken(final Context context, final TwitterAccessTokenListener accessTokenListener) {
		if (isTwitterLoggedIn(context)) {
			// In this branch the listener is called before getAccessToken returns; in the other it
			// is left to the started task.
			accessTokenListener.onSuccess(createAccessToken(context));
		}
		else {
			new TwitterAutheticateAsyncTask(context, accessTokenListener).execute();
		}
	}
	
	private static AccessToken createAccessToken(final Context context) {
		AccessToken accessToken = null;
		SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);
		accessToken = new AccessToken(sharedPreferences.getString(Constants.PREF_KEY_OAUTH_TOKEN, ""),
				sharedPreferences.getString(Constants.PREF_KEY_OAUTH_SECRET,""));
		return accessToken;
	}
	
}
