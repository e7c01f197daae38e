/*
 * Publishes tweetText with the given access token and, on success, offers a follow prompt.
 * onPreExecute shows a modal spinner, doInBackground builds a twitter4j client from the app's
 * consumer key pair and the token, posts the text and records whether the user follows
 * Constants.DORMELIA_TV_TWITTER_ID, and onPostExecute dismisses the spinner and shows either
 * showFollowDialog or an error toast. The fields twitter, isUserFollowingDormelia and alertDialog
 * carry state from the background step to the dialog and its buttons, so showFollowDialog and
 * followDormeliaTV depend on doInBackground having set them.
 */
package com.dormelia.bplay.twitterutils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelia.bplay.R;
import com.dormelia.bplay.imagesutils.AsyncTask;
import com.dormelia.bplay.utils.Constants;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Posts a tweet off the UI thread, then shows a dialog that offers to follow
 * Constants.DORMELIA_TV_TWITTER_ID unless the user already follows it.
 */
public class PostTweetAsyncTask extends AsyncTask<String, String, String>{
	AccessToken accessToken;
	Twitter twitter;
	ProgressDialog progress;
	Context context;
	String tweetText;
	/**
	 * Stays false when showFriendship is not reached or throws, and in that case the dialog still
	 * offers the follow button.
	 */
	boolean isUserFollowingDormelia=false;
	/**
	 * Assigned near the end of showFollowDialog, after the click listeners that dismiss it are
	 * set; they read it only when clicked, by which time it holds the shown dialog.
	 */
	Dialog alertDialog;

	public PostTweetAsyncTask(Context context, AccessToken accessToken,
			String tweetText) {
		this.context = context;
		this.accessToken = accessToken;
		this.tweetText = tweetText;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress=new ProgressDialog(context);
		progress.setMessage("Posting tweet ...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.setCanceledOnTouchOutside(false);
		// With both cancel paths off, neither a back press nor an outside touch closes the
		// spinner, so it stays until onPostExecute dismisses it.
		progress.setCancelable(false);
		progress.show();
	}



	@Override
	protected String doInBackground(String... args) {

		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(Constants.TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(Constants.TWITTER_CONSUMER_SECRET);
		Configuration configuration = builder.build();

		TwitterFactory factory = new TwitterFactory(configuration);

		// The Twitter instance is kept in a field because followDormeliaTV reuses it after the task
		// ends.
		twitter = factory.getInstance(accessToken);

		twitter4j.Status response = null;
		try {
			response = twitter.updateStatus(tweetText);
			// Runs only if updateStatus returned; a TwitterException from either call lands in the
			// catch and makes the task's result null.
			isUserFollowingDormelia  = twitter.showFriendship(twitter.getId(), Constants.DORMELIA_TV_TWITTER_ID).isSourceFollowingTarget();
		} catch (TwitterException e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null){
			// The text is used only as a success flag, since onPostExecute compares it with null
			// and never shows it.
			return response.getText();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result!=null){
			progress.dismiss();
			showFollowDialog();
		}else{
			progress.dismiss();
			Toast.makeText(context, "Error while tweeting !", Toast.LENGTH_SHORT).show();
		}

	}

	public void showFollowDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		final LayoutInflater inflater = LayoutInflater.from(context);
		final View popup = inflater.inflate(R.layout.dialog_tweet_successful, null, false);
		final Button followButton = (Button)popup.findViewById(R.id.followButton);
		final ImageButton closeButton = (ImageButton)popup.findViewById(R.id.ibCrossTweet);
		final Button btnOk = (Button)popup.findViewById(R.id.followOk);
		TextView tvNotification = (TextView)popup.findViewById(R.id.tvNotification);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				followDormeliaTV();
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		
		// A user who already follows sees the OK button in place of the follow button; otherwise
		// the layout's own visibility is kept.
		if (isUserFollowingDormelia) {
			Log.e("showFollowDialog()", "following");
			tvNotification.setText("Tweet posted successfully !!!");
			followButton.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
		}
		
		builder.setView(popup);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Sends createFriendship on a new thread, and any TwitterException is only printed. The
	 * twitter field must already have been set by doInBackground.
	 */
	public void followDormeliaTV() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					twitter.createFriendship(Constants.DORMELIA_TV_TWITTER_ID, true);
				} catch (TwitterException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
}
