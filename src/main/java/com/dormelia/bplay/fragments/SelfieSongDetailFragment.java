/*
 * Shows one selfie-show song: a header holding the song's details, a vote button and
 * Comment/Dedicate tabs, placed above a list of that song's comments or dedications.
 * `onCreateView` binds `lvActivity`, then `onActivityCreated` reads the song and playlist date
 * from the arguments before `setListHeader`, which needs both. The header fires both feed requests
 * through `SyncManager`. The `SyncListener` callbacks parse each reply with Gson into
 * `commentsResponse` or `dedicateResponse` and rebind the list for whichever tab is current.
 * Posting a comment or dedication hands the text to another screen, while voting, tweeting and the
 * Facebook like dialog are handled here.
 */
package com.dormelia.bplay.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.TiaShowApplication;
import com.dormelia.bplay.adapters.ActivityAdpater;
import com.dormelia.bplay.entity.CommentActivityResponse;
import com.dormelia.bplay.entity.PostVoteResponse;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.imagesutils.ImageFetcher;
import com.dormelia.bplay.twitterutils.PostTweetAsyncTask;
import com.dormelia.bplay.twitterutils.TwitterAccessTokenListener;
import com.dormelia.bplay.twitterutils.TwitterHelper;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.Toolbox;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LikeView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import twitter4j.auth.AccessToken;

public class SelfieSongDetailFragment extends TopBarFragment {
	public static String TAG = "SongDetailFragment";

	@InjectView(R.id.commentsListview)
	ListView lvActivity;
	ScrollView svSongDetail;
	public static String vote_count;
	ImageView actionButton;
	ImageFetcher imageFetcher;
	TextView songTitleText, movieTitleText, musicTitleText, userVotesText;
	/**
	 * Both fields come from the same header view. `tabhost` is always assigned, but `tabHost` is
	 * assigned only when a song was passed in.
	 */
	TabHost tabHost, tabhost;
	Song song;
	Button btnDedicate, btnAddComment;
	EditText etAddComment2, etAddDedication, etAddDedication2, etAddComment;
	/**
	 * Hold the last parsed feed for each tab. Each stays null until its first reply, and the
	 * adapter is given whatever value is current at bind time.
	 */
	public CommentActivityResponse commentsResponse, dedicateResponse;
	UiLifecycleHelper uiHelper;
	/**
	 * Picasso holds targets weakly, so the song image's background target is kept here.
	 */
	Target mTarget;
	/**
	 * `listDate` comes from the "playlist_date" argument and goes with every feed request and with
	 * every bundle sent to the posting screen.
	 */
	String activity_type_posted, listDate;
	public Constants.SCREEN_TYPE parent_screen;
	/**
	 * Shared by the tweet dialog and the comment-success dialog. Close buttons and token callbacks
	 * dismiss whichever dialog was created last.
	 */
	public Dialog alertDialog;
	public ProgressDialog pdRequest;
	/**
	 * Set by either post button even when the message is then rejected. It is cleared only when a
	 * comment feed reply arrives.
	 */
	public boolean commentPosted;

	/**
	 * Inflates the tab header layout with no parent and puts the label in it. The returned view
	 * replaces the plain text indicator of each tab.
	 */
	public static View getCustomIndicator(final Context context, String label) {
		View view = LayoutInflater.from(context).inflate(R.layout.song_detail_custom_tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tabHeaderText);
		tv.setText(label);

		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built with no session callback; its only other use here is forwarding
		// activity results in `onActivityResult`.
		uiHelper = new UiLifecycleHelper(getActivity(), null);
		Settings.sdkInitialize(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_song_detail, container, false);
		ButterKnife.inject(this, view);

		return view;
	}

	public void init() {
		super.init(Constants.SCREEN_TYPE.selfie_show, Constants.SCREEN_TYPE.selfie_song_detail);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// `init` runs before the arguments are read, and `setListHeader` runs after them, since
		// the header reads `song` throughout.
		init();
		listDate = getArguments().getString("playlist_date");
		song = (Song) getArguments().getSerializable("song_serializable");
		setListHeader();

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume()");
		// The global `activity_type` picks the tab when the screen returns. "comment", in any
		// letter case, selects index 0 (Comment). Any other value, null included, selects index 1
		// (Dedicate), because the literal is the receiver of `equalsIgnoreCase`.
		if ("comment".equalsIgnoreCase(TiaShowApplication.activity_type)) {
			tabhost.setCurrentTab(0);
		} else {
			tabhost.setCurrentTab(1);
		}

	}

	/**
	 * Maps the current tab tag to a feed: "1" parses to 1 and binds the comments, "2" binds the
	 * dedications, and any other tag binds nothing. The matching second input field also gets
	 * focus.
	 */
	public void setListAdapter() {
		if (tabHost != null && tabHost.getCurrentTabTag() != null) {
			int tag = Integer.parseInt(tabhost.getCurrentTabTag());
			if (tag == 1) {
				lvActivity.setAdapter(new ActivityAdpater(getActivity(), commentsResponse));
				etAddComment2.requestFocus();

			} else if (tag == 2) {
				lvActivity.setAdapter(new ActivityAdpater(getActivity(), dedicateResponse));
				etAddDedication2.requestFocus();
			}
		}
	}

	/**
	 * Tracks a vote request. A progress dialog that cannot be cancelled is shown at start and
	 * dismissed on both success and failure.
	 */
	public SyncListener requestListner = new SyncListener() {

		@Override
		public void onSyncStart() {
			pdRequest = new ProgressDialog(getActivity());
			pdRequest.setTitle("Sending your request...");
			pdRequest.setCancelable(false);
			pdRequest.setCanceledOnTouchOutside(false);
			pdRequest.show();
		}

		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null) {
				// The reply is parsed only if its raw text contains "vote_count"; a reply without
				// it just closes the progress dialog.
				if (responseObject.toString().contains("vote_count")) {
					Gson gson = new Gson();
					PostVoteResponse res = gson.fromJson(responseObject.toString(), PostVoteResponse.class);
					song.setVote_count(res.getVote_count());
					// Storing "1" makes `Integer.parseInt(getUser_votes()) > 0` true, so later
					// taps on the vote button only show "Already voted".
					song.setUser_votes("1");
					userVotesText.setText(res.getVote_count());
					userVotesText.setBackgroundColor(getActivity().getResources().getColor(R.color.user_voted_bg));
					actionButton.setClickable(false);
					actionButton.setBackgroundResource(R.drawable.vote_hover);
					Toast.makeText(getActivity(), "Voted successfully", Toast.LENGTH_SHORT).show();
					Constants.clearPlaylist(parent_screen);

				}
			}
			pdRequest.dismiss();
		}

		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {

		}

		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {
			pdRequest.dismiss();
			Toast.makeText(getActivity(), Constants.ERROR_OCCURRED, Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * After a comment post succeeds, the comment feed is fetched again into `activityListner` and
	 * the success dialog is shown. The activity check keeps a detached fragment from starting the
	 * request; failures are ignored.
	 */
	public SyncListener addCommentListner = new SyncListener() {
		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null && getActivity() != null) {
				SyncManager.getActivities(getActivity(), activityListner, listDate, song.id, "comment", Constants.SCREEN_TYPE.selfie_show);
				showCommentSuccessDialog();

			}

		}

		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {

		}

		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {

		}
	};
	/**
	 * After a dedication post succeeds, only the dedication feed is fetched again; no dialog is
	 * shown.
	 */
	public SyncListener addDedicateListner = new SyncListener() {
		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null && getActivity() != null) {
				SyncManager.getActivities(getActivity(), activityDedicationListner, listDate, song.id, "dedicate", Constants.SCREEN_TYPE.selfie_show);

			}
		}

		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {

		}

		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {

		}
	};

	/**
	 * Parses the reply into `dedicateResponse` only when its text contains "result". It then
	 * rebinds by current tab, so on the Comment tab the list still shows comments.
	 */
	public SyncListener activityDedicationListner = new SyncListener() {
		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null && getActivity() != null) {
				if (responseObject.toString().contains("result")) {
					Log.e(TAG, "Response : " + responseObject);
					Gson gson = new Gson();
					dedicateResponse = gson.fromJson(responseObject.toString(), CommentActivityResponse.class);
					setListAdapter();

				}
			}

		}

		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {

		}

		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {

		}
	};
	/**
	 * Same flow as the dedication feed listener, but it fills `commentsResponse` and, after a
	 * post, empties both second input fields.
	 */
	public SyncListener activityListner = new SyncListener() {

		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null && getActivity() != null) {
				if (responseObject.toString().contains("result")) {
					Log.e(TAG, "Response : " + responseObject);
					Gson gson = new Gson();
					commentsResponse = gson.fromJson(responseObject.toString(), CommentActivityResponse.class);
					// Clears the typed fields once after a post from this screen.
					// commentPosted is set by both the comment and dedicate buttons.
					if (commentPosted) {
						Log.e(TAG, "Response : " + responseObject);
						etAddComment2.setText("");
						etAddDedication2.setText("");
						commentPosted = false;
					}
					setListAdapter();
				}
			}

		}

		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {

		}

		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {

		}
	};

	@Override
	public void onAppIconClick() {

		getActivity().onBackPressed();

	}

	public void postRequest() {
		SyncManager.postVote(getActivity(), requestListner, song.getId(), "12345", currScreen_type);
	}

	/**
	 * Builds the list header. The header is inflated against `lvActivity` for layout parameters
	 * but not attached until `addHeaderView` at the end.
	 */
	public void setListHeader() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.fragment_selfie_song_detail_header, lvActivity, false);
		final ImageView ivSongImage = (ImageView) header.findViewById(R.id.thumbImage);
		songTitleText = (TextView) header.findViewById(R.id.songTitleText);
		movieTitleText = (TextView) header.findViewById(R.id.movieTitleText);
		musicTitleText = (TextView) header.findViewById(R.id.musicTitleText);
		userVotesText = (TextView) header.findViewById(R.id.userVotesText);
		actionButton = (ImageView) header.findViewById(R.id.actionButton);
		tabhost = (TabHost) header.findViewById(android.R.id.tabhost);
		btnAddComment = (Button) header.findViewById(R.id.btnAddComment);
		etAddComment = (EditText) header.findViewById(R.id.etAddComment);
		etAddComment2 = (EditText) header.findViewById(R.id.etAddComment2);
		btnDedicate = (Button) header.findViewById(R.id.btnDedicate);
		etAddDedication = (EditText) header.findViewById(R.id.etAddDedication);
		etAddDedication2 = (EditText) header.findViewById(R.id.etAddDedication2);

		if (song != null) {
			userVotesText.setText(song.getVote_count());
			parent_screen = Constants.SCREEN_TYPE.selfie_show;
			// Calls the `TopBarFragment` `init` again, this time with `selfie_show` as both screen
			// types.
			init(parent_screen, Constants.SCREEN_TYPE.selfie_show);
			// `user_votes` is parsed as an integer: "0" leaves the button votable, and any
			// positive count shows the already-voted look. A non-numeric value throws
			// `NumberFormatException`.
			if (Integer.parseInt(song.getUser_votes()) > 0) {
				actionButton.setClickable(false);
				actionButton.setBackgroundResource(R.drawable.vote_hover);
				userVotesText.setBackgroundColor(getActivity().getResources().getColor(R.color.user_voted_bg));
			} else {
				actionButton.setBackgroundResource(R.drawable.vote);
			}
			// `appIcon` and `topBarTitleText` are not declared here, so they come from
			// `TopBarFragment`.
			appIcon.setImageResource(R.drawable.back);
			topBarTitleText.setText(song.getTitle());
			songTitleText.setText(song.getTitle());
			musicTitleText.setText(song.getRecord_label());
			movieTitleText.setText(song.getAlbum());
			/** Image Loading */
			mTarget = new Target() {

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {

				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					// The loaded bitmap is made transparent and set as the image view's
					// background, behind the foreground image from the first load.
					Bitmap trans = Toolbox.makeTransparent(bitmap);
					ivSongImage.setBackgroundDrawable(new BitmapDrawable(trans));

				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {

				}
			};
			// The same URL is loaded twice: once into the view and once into mTarget.
			Picasso.with(getActivity()).load(song.getImage_url()).into(ivSongImage);
			Picasso.with(getActivity()).load(song.getImage_url()).into(mTarget);
			tabHost = (TabHost) header.findViewById(android.R.id.tabhost);
			if (tabHost != null) {
				tabHost.setup();

				TabHost.TabSpec spec;
				// Tab tags "1" and "2" are what `setListAdapter` and `onTabChanged` parse as
				// integers, while `onResume` selects these tabs by index 0 and 1. The text
				// indicator is replaced by the custom view on the next line.
				spec = tabHost.newTabSpec("1");
				spec.setIndicator("1");
				spec.setIndicator(getCustomIndicator(getActivity(), "Comment"));
				spec.setContent(R.id.commentsLayout);
				tabHost.addTab(spec);

				spec = tabHost.newTabSpec("2");
				spec.setIndicator("2");
				spec.setIndicator(getCustomIndicator(getActivity(), "Dedicate"));
				spec.setContent(R.id.dedicateLayout);
				tabHost.addTab(spec);

				tabHost.getTabWidget().setDividerDrawable(null);
				tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

					@Override
					public void onTabChanged(String tabId) {
						// Repeats the tag-to-feed mapping of `setListAdapter`, so a change to the
						// tabs must be made in both places.
						int tag = Integer.parseInt(tabId);
						switch (tag) {
							case 1:
								lvActivity.setAdapter(new ActivityAdpater(getActivity(), commentsResponse));
								etAddComment2.requestFocus();
								break;

							case 2:
								lvActivity.setAdapter(new ActivityAdpater(getActivity(), dedicateResponse));
								etAddDedication2.requestFocus();
								break;

							default:
								break;
						}

					}
				});

			}

			btnAddComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commentPosted = true;

					String message = etAddComment2.getText().toString();
					// A message needs at least three words, so "a b c" passes and "a  b" fails.
					if (message != null && !message.isEmpty() && message.trim().split("\\s+", 0).length > 2) {
						TiaShowApplication.activity_type = "comment";
						Bundle bundle = new Bundle();
						bundle.putString("activity", "comment");
						bundle.putString("message", message);
						bundle.putSerializable("song_serializable", song);
						bundle.putString("playlist_date", listDate);
						// The message is not posted here. Screen 17 receives the activity kind,
						// message, song and playlist date. Setting `activity_type` to "comment"
						// beforehand makes `onResume` reopen the Comment tab.
						Constants.changeScreen(getActivity(), 17, true, bundle);
						hideKeyboard(etAddComment2);
					} else {
						Toast.makeText(getActivity(), "Message should be of minimum 3 words", Toast.LENGTH_SHORT).show();
					}
				}
			});

			btnDedicate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commentPosted = true;
					String message = etAddDedication2.getText().toString();
					if (message != null && !message.isEmpty() && message.trim().split("\\s+", 0).length > 2) {
						// "dedicate" makes `onResume` select index 1, the Dedicate tab, on return.
						TiaShowApplication.activity_type = "dedicate";
						Bundle b = new Bundle();
						b.putString("activity", "dedicate");
						b.putString("message", message);
						b.putString("playlist_date", listDate);
						b.putSerializable("song_serializable", song);
						Constants.changeScreen(getActivity(), 17, true, b);
						hideKeyboard(etAddDedication2);
					} else {
						Toast.makeText(getActivity(), "Message should be of minimum 3 words", Toast.LENGTH_SHORT).show();
					}

				}
			});
			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks the song's vote state at click time, so it also sees the "1" stored
					// after a successful vote. New votes are sent with the stored selfie user id.
					if (Integer.parseInt(song.getUser_votes()) > 0) {
						Toast.makeText(getActivity(), "Already voted", Toast.LENGTH_SHORT).show();

					} else {
						SyncManager.postVote(getActivity(), requestListner,
								song.getId(), Constants.getSelfieUserId(getActivity()), Constants.SCREEN_TYPE.selfie_show);
					}
				}
			});

		}

		// The header is added as a non-selectable list item, even when no song was supplied.
		lvActivity.addHeaderView(header, null, false);
		// Both feeds are requested as soon as the header is built. Each result is kept, and the
		// list then shows the feed of whichever tab is current.
		SyncManager.getActivities(getActivity(), activityDedicationListner, listDate, song.id, "dedicate", Constants.SCREEN_TYPE.selfie_show);
		SyncManager.getActivities(getActivity(), activityListner, listDate, song.id, "comment", Constants.SCREEN_TYPE.selfie_show);

	}

	/**
	 * Hides the soft keyboard for whichever field is passed in.
	 */
	public void hideKeyboard(EditText editText) {
		if (getActivity() != null && editText != null) {
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Builds the tweet dialog. `tv` previews the tweet as the typed text plus the song hashtag;
	 * for example, typing "great" with hashtag "x" shows "great #x". The submit button posts the
	 * preview text rather than the raw input.
	 */
	public void showTwitterPopUp() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The listeners read `alertDialog` when clicked, so they reach the dialog created further
		// down.
		alertDialog = null;
		View dialogView = inflater.inflate(R.layout.dialog_tweet_now, null);
		Button btnSubmit = (Button) dialogView.findViewById(R.id.btnPostTweet);
		final EditText tweetText = (EditText) dialogView.findViewById(R.id.tweetText);
		final TextView tv = (TextView) dialogView.findViewById(R.id.tvTweetNow);
		ImageButton btnCross = (ImageButton) dialogView.findViewById(R.id.ibCrossTweet);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				postTweet(tv.getText().toString(), song);
			}
		});
		tv.setText("#" + song.getHashtag());
		btnCross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tweetText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The preview is rebuilt from the whole input on every change, so the hashtag is
				// appended once, not once per keystroke.
				tv.setText(tweetText.getText() + " #" + song.getHashtag());
			}
		});
		builder.setView(dialogView);
		alertDialog = builder.create();
		alertDialog.show();
		// The window size is set after `show()`, stretching the dialog to full width with height
		// fitted to its content.
		alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * A null tweet does nothing. Otherwise an access token is requested asynchronously: on success
	 * the dialog in `alertDialog` is dismissed and `PostTweetAsyncTask` runs with the token and
	 * text; on failure the dialog is dismissed and an error toast is shown.
	 */
	public void postTweet(final String tweet, Song song) {

		if (tweet != null) {
			TwitterAccessTokenListener twitterAccessTokenListener = new TwitterAccessTokenListener() {

				@Override
				public void onSuccess(AccessToken accessToken) {
					alertDialog.dismiss();
					PostTweetAsyncTask postTweetAsyncTask = new PostTweetAsyncTask(getActivity(), accessToken, tweet);
					postTweetAsyncTask.execute();
				}

				@Override
				public void onFailure(String reason) {
					alertDialog.dismiss();
					Toast.makeText(getActivity(), "Error in Posting Tweet!!!", Toast.LENGTH_SHORT).show();

				}
			};
			TwitterHelper.getAccessToken(getActivity(), twitterAccessTokenListener);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to the Facebook helper created in `onCreate`, with no
		// callback attached.
		uiHelper.onActivityResult(requestCode, resultCode, data, null);
		Log.e(TAG, "onActivityResult()");

	}

	/**
	 * Shows a success dialog with a Facebook like button for `Constants.DORMELIA_TV_FB_ID`; like
	 * errors are only logged. The dialog is stored in `alertDialog` so its close button (the
	 * `ibCrossTweet` view) can dismiss it.
	 */
	public void showCommentSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_comment_successful, null, false);
		LikeView likeView = (LikeView) view.findViewById(R.id.likeView);
		likeView.setObjectId(Constants.DORMELIA_TV_FB_ID);
		likeView.setOnErrorListener(new LikeView.OnErrorListener() {

			@Override
			public void onError(Bundle errorBundle) {
				Log.e("onError()", "Error in liking" + errorBundle.toString());

			}
		});

		ImageButton closeButton = (ImageButton) view.findViewById(R.id.ibCrossTweet);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.show();
	}

}
