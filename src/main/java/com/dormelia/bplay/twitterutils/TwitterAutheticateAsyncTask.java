package com.dormelia.bplay.twitterutils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormelia.bplay.imagesutils.AsyncTask;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * OAuth sign-in. Gets a request token off the UI thread, shows the authorization page in a
 * WebView dialog, and when the page sends the browser to CALLBACK_URL takes its oauth_verifier,
 * trades it for the access token and reads the user's profile. Token, secret, user id, name and
 * picture are stored before onSuccess; a refusal, a closed dialog or an error calls onFailure.
 * The listener is always called on the UI thread. The context must be an activity, for the
 * dialogs.
 */
public class TwitterAutheticateAsyncTask extends AsyncTask<String, String, RequestToken> {
    private static final String TAG = "TwitterAuthenticate";

    /**
     * The authorization page sends the browser here, with oauth_token and oauth_verifier, or with
     * "denied" when the user refuses.
     */
    public static final String CALLBACK_URL = "oauth://bplay";

    Context context;
    TwitterAccessTokenListener accessTokenListener;
    Twitter twitter;
    ProgressDialog progress;
    Dialog authDialog;
    /**
     * This is set by whichever background step failed and read in the onPostExecute that follows.
     */
    String errorMessage;

    public TwitterAutheticateAsyncTask(Context context, TwitterAccessTokenListener accessTokenListener) {
        this.context = context;
        this.accessTokenListener = accessTokenListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created on the UI thread and kept for AccessTokenTask, which shows it
        // again.
        progress = new ProgressDialog(context);
        progress.setMessage(Constants.MSG_PLEASE_WAIT);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RequestToken doInBackground(String... args) {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(Constants.TWITTER_CONSUMER_KEY);
        builder.setOAuthConsumerSecret(Constants.TWITTER_CONSUMER_SECRET);
        Configuration configuration = builder.build();

        // The same instance later trades the verifier for the access token, which it then keeps
        // for reading the profile.
        twitter = new TwitterFactory(configuration).getInstance();
        try {
            return twitter.getOAuthRequestToken(CALLBACK_URL);
        } catch (TwitterException e) {
            Log.e(TAG, "request token failed", e);
            errorMessage = e.getMessage();
            // Null tells onPostExecute to report errorMessage instead of opening the authorization
            // dialog.
            return null;
        }
    }

    @Override
    protected void onPostExecute(RequestToken requestToken) {
        // The dialog is dismissed before the listener is called, whatever the outcome.
        progress.dismiss();
        if (requestToken == null) {
            accessTokenListener.onFailure(errorMessage);
        } else {
            showAuthorizationDialog(requestToken);
        }
    }

    /**
     * The dialog's content view is the WebView itself. Pressing back cancels the dialog, which
     * counts as a refusal.
     */
    private void showAuthorizationDialog(final RequestToken requestToken) {
        authDialog = new Dialog(context);
        authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the callback URL is intercepted. Every other page, including the
                // authorization page, loads in the WebView.
                if (url.startsWith(CALLBACK_URL)) {
                    // dismiss, unlike cancel, does not run the cancel listener, so the outcome is
                    // reported only once.
                    authDialog.dismiss();
                    // A refusal brings the callback with "denied" and no oauth_verifier.
                    String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                    if (verifier == null) {
                        accessTokenListener.onFailure("Sign-in was refused");
                    } else {
                        // This needs a new task, because an AsyncTask can be executed only once.
                        new AccessTokenTask(requestToken).execute(verifier);
                    }
                    // Returning true keeps the WebView from trying to load the callback scheme
                    // itself.
                    return true;
                }
                return false;
            }
        });

        authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                accessTokenListener.onFailure("Sign-in was cancelled");
            }
        });
        authDialog.setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        authDialog.show();
        webView.loadUrl(requestToken.getAuthorizationURL());
    }

    /**
     * Trades the verifier (the only parameter) for the access token, reads the signed-in user and
     * stores the sign-in, then reports to the listener.
     */
    private class AccessTokenTask extends AsyncTask<String, String, AccessToken> {
        RequestToken requestToken;

        AccessTokenTask(RequestToken requestToken) {
            this.requestToken = requestToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is the same dialog as before, shown again while the verifier is traded.
            progress.show();
        }

        @Override
        protected AccessToken doInBackground(String... args) {
            try {
                // The verifier must come from the authorization page of this same request token.
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, args[0]);
                // This uses the access token the instance now holds. If this call fails, nothing
                // is stored, because the writes come after it.
                User user = twitter.verifyCredentials();

                // TwitterHelper reads the user id as a long; the tweet show's registration reads
                // it as a string.
                SharedPreferences.Editor editor = SharedPreferencesManager.getSharedPreferences(context).edit();
                editor.putString(Constants.PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                editor.putString(Constants.PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
                editor.putLong(Constants.PREF_KEY_TWITTER_USERID, accessToken.getUserId());
                editor.putString(Constants.PREF_KEY_TWITTER_USER_NAME, user.getName());
                editor.putString(Constants.PREF_KEY_TWITTER_PIC_URL, user.getProfileImageURL());
                editor.putString(Constants.PREF_KEY_TWEET_USERID, String.valueOf(accessToken.getUserId()));
                // commit writes synchronously on this background thread, so the sign-in is stored
                // before onSuccess runs.
                editor.commit();
                return accessToken;
            } catch (TwitterException e) {
                Log.e(TAG, "access token failed", e);
                errorMessage = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(AccessToken accessToken) {
            progress.dismiss();
            if (accessToken == null) {
                accessTokenListener.onFailure(errorMessage);
            } else {
                accessTokenListener.onSuccess(accessToken);
            }
        }
    }
}
