/*
 * Shows one song from a playlist as a list header (title, album, label, artwork, an action button
 * and Comment/Dedicate tabs) above a list of that song's comments or dedications.
 * onActivityCreated reads the song, playlist date and parent screen from the arguments, and
 * setListHeader builds the header, wires the buttons and starts loading both activity lists. Each
 * network call reports to one of the SyncListener fields. Posting a comment or dedication shows a
 * progress dialog and, on success, reloads the matching list, whose listener then clears the input
 * and toasts while commentPosted is set. The parent screen type picks the action button's role:
 * voting for tias_show, a tweet pop-up for tweet_meri_beat.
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
import android.view.WindowManager;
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
import com.dormelia.bplay.adapters.ActivityAdpater;
import com.dormelia.bplay.entity.CommentActivityResponse;
import com.dormelia.bplay.entity.PostVoteResponse;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.imagesutils.ImageFetcher;
import com.dormelia.bplay.twitterutils.PostTweetAsyncTask;
import com.dormelia.bplay.twitterutils.TwitterAccessTokenListener;
import com.dormelia.bplay.twitterutils.TwitterHelper;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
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

public class SongDetailFragment extends TopBarFragment {

    public static String TAG = SongDetailFragment.class.getSimpleName();

    public static Bundle b;
    /**
     * Holds the dialog shown last by showTwitterPopUp or showCommentSuccessDialog; close buttons
     * and postTweet's callbacks dismiss whatever this field holds when they run.
     */
    public Dialog alertDialog;
    /**
     * Set when a comment or dedication is sent and cleared by the list listener that handles the
     * reload after it; one flag serves both kinds of post.
     */
    public boolean commentPosted;


    public static String vote_count;
    /**
     * Last parsed comments and dedications; the tab listener builds a new adapter from whichever
     * matches the chosen tab, so each stays null until its load succeeds.
     */
    public CommentActivityResponse commentsResponse, dedicateResponse;

    String listDate;
    Song song;
    UiLifecycleHelper uiHelper;
    /**
     * Picasso holds targets weakly, so the song image's background target is kept here.
     */
    Target mTarget;

    TextView userVotesText;
    TextView songTitleText;
    TextView movieTitleText;
    TextView musicTitleText;
    ScrollView svSongDetail;

    ImageFetcher imageFetcher;

    ImageView ivSongImage;

    ImageView actionButton;
    /**
     * Screen the song was opened from, read from the arguments in setListHeader; it decides what
     * the action button does and is passed to Constants.clearPlaylist after a vote.
     */
    public Constants.SCREEN_TYPE parent_screen;

    TabHost tabhost;

    /**
     * Bound by ButterKnife in onCreateView; setListHeader adds the header to it, which relies on
     * onCreateView running before onActivityCreated.
     */
    @InjectView(R.id.commentsListview)
    ListView lvActivity;
    EditText etAddComment, etAddDedication;
    Button btnAddComment, btnDedicate;

    /**
     * Shared by the vote, comment and dedication listeners: each onSyncStart replaces it with a
     * new non-cancelable dialog, and the matching success or failure callback dismisses the one
     * held at that moment.
     */
    public ProgressDialog pdRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created with a null callback and only receives activity results, in
        // onActivityResult; Settings must be initialised before the LikeView in
        // showCommentSuccessDialog is used.
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        Settings.sdkInitialize(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_detail, container, false);

        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both values are read before setListHeader because it uses them to fill the header and to
        // request the song's activities.
        listDate = getArguments().getString("playlist_date");
        song = (Song) getArguments().getSerializable("song_serializable");
        setListHeader();


    }


    /**
     * Receives the vote sent by postRequest and shows a blocking progress dialog while it runs.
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
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {

            // Only a reply whose text contains vote_count is treated as a counted vote; any other
            // reply just closes the dialog. Setting user_votes to "1" makes the next tap on the
            // action button show "Request already taken" instead of voting again.
            if (responseObject != null && responseObject.toString().contains("vote_count")) {
                Gson gson = new Gson();
                PostVoteResponse res = gson.fromJson(responseObject.toString(), PostVoteResponse.class);
                song.setVote_count(res.getVote_count());
                song.setUser_votes("1");
                userVotesText.setText(res.getVote_count());
                actionButton.setImageResource(R.drawable.grey_request);
                Constants.clearPlaylist(parent_screen);
            }

            pdRequest.dismiss();


        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            pdRequest.dismiss();
            // The song and button stay as they were after a failed vote.
            Toast.makeText(getActivity(), Constants.ERROR_OCCURRED, Toast.LENGTH_SHORT).show();
        }
    };

    public void postRequest() {
        // The vote carries the id of the user who signed in for the show.
        SyncManager.postVote(getActivity(), requestListner, song.getId(), SharedPreferencesManager.getSharedPreferences(getActivity()).getString(Constants.PREF_KEY_FB_USERID, null), parent_screen);
    }


    /**
     * Builds the list header from the song, wires its buttons and tabs, then starts both activity
     * loads; it needs song, listDate and the injected lvActivity, which onActivityCreated and
     * onCreateView set up first.
     */
    public void setListHeader() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated against lvActivity with attach false so the list's layout params apply; the
        // view is attached later as a non-selectable header.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.fragment_song_detail_header, lvActivity, false);

        // This local is the view that both image loads and mTarget's callback below paint.
        ImageView ivSongImage = (ImageView) header.findViewById(R.id.ivSongImage);
        songTitleText = (TextView) header.findViewById(R.id.songTitleText);
        movieTitleText = (TextView) header.findViewById(R.id.movieTitleText);
        musicTitleText = (TextView) header.findViewById(R.id.musicTitleText);
        userVotesText = (TextView) header.findViewById(R.id.userVotesText);
        actionButton = (ImageView) header.findViewById(R.id.actionButton);
        tabhost = (TabHost) header.findViewById(android.R.id.tabhost);

        btnAddComment = (Button) header.findViewById(R.id.btnAddComment);
        etAddComment = (EditText) header.findViewById(R.id.etAddComment);
        etAddComment.requestFocus();

        btnDedicate = (Button) header.findViewById(R.id.btnDedicate);
        etAddDedication = (EditText) header.findViewById(R.id.etAddDedication);
        etAddDedication.requestFocus();


        if (song != null) {

            // Must be set whenever a song is given, because a switch on a null enum throws
            // NullPointerException.
            parent_screen = (Constants.SCREEN_TYPE) getArguments().getSerializable("current_screen_type");

            init(parent_screen, Constants.SCREEN_TYPE.tias_song_details);

            switch (parent_screen) {
                case tias_show:


                    // user_votes is a numeric string, and parseInt throws NumberFormatException on
                    // anything else; a value above zero means this user already voted, so the
                    // button is disabled and greyed.
                    if (Integer.parseInt(song.getUser_votes()) > 0) {

                        actionButton.setClickable(false);
                        actionButton.setImageResource(R.drawable.grey_request);
                    }

                    userVotesText.setText(song.getVote_count());

                    break;

                case tweet_meri_beat:
                    // In this mode the button opens the tweet pop-up instead of voting.
                    actionButton.setClickable(true);
                    actionButton.setImageResource(R.drawable.tweet);
                    break;

                default:
                    break;

            }

            topBarTitleText.setText(song.getTitle());
            songTitleText.setText(song.getTitle());
            musicTitleText.setText(song.getRecord_label());
            movieTitleText.setText(song.getAlbum());

            // Long texts are cut to their first 12 characters plus an ellipsis: the 17-character
            // title "Summer Night Song" shows as "Summer Night...", while a title of exactly 12
            // stays whole. These branches replace the texts set just above.
            if (song.getTitle().length() > 12) {
                topBarTitleText.setText(song.getTitle().substring(0, 12) + "...");
                songTitleText.setText(song.getTitle().substring(0, 12) + "...");
            } else {
                topBarTitleText.setText(song.getTitle());
                songTitleText.setText(song.getTitle());
            }

            // Album and record label follow the same 12-character rule and must be non-null for
            // length() to work.
            if (song.getAlbum().length() > 12) {
                movieTitleText.setText(song.getAlbum().substring(0, 12) + "...");
            } else {
                movieTitleText.setText(song.getAlbum());
            }

            if (song.getRecord_label().length() > 12) {
                musicTitleText.setText(song.getRecord_label().substring(0, 12) + "...");
            } else {
                musicTitleText.setText(song.getRecord_label());
            }

            // On load the bitmap goes through Toolbox.makeTransparent and becomes the header
            // image's background; the failure and placeholder callbacks do nothing.
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Bitmap trans = Toolbox.makeTransparent(bitmap);
                    ivSongImage.setBackgroundDrawable(new BitmapDrawable(trans));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // The same URL is requested twice: once as the image view's content and once for
            // mTarget, which sets the transparent copy behind it.
            Picasso.with(getActivity()).load(song.getImage_url()).into(ivSongImage);
            Picasso.with(getActivity()).load(song.getImage_url()).into(mTarget);


            // Looked up again by the same id as tabhost; when the layout has no tab host the tabs
            // are skipped, while the buttons below are still wired.
            TabHost tabHost = (TabHost) header.findViewById(android.R.id.tabhost);
            if (tabHost != null) {
                tabHost.setup();
                TabHost.TabSpec spec;

                // Tab ids "1" and "2" are parsed with parseInt in onTabChanged to choose the list,
                // so a non-numeric id would throw there; the custom indicator replaces the plain
                // text indicator set just before it.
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

                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        // Each tab switch builds a fresh adapter from the response stored for that
                        // tab, the same field the load listeners keep up to date.
                        switch (Integer.parseInt(tabId)) {
                            case 1:
                                lvActivity.setAdapter(new ActivityAdpater(getActivity(), commentsResponse));
                                break;

                            case 2:
                                lvActivity.setAdapter(new ActivityAdpater(getActivity(), dedicateResponse));
                                break;
                        }
                    }
                });
            }


            btnAddComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String message = etAddComment.getText().toString();

                    // A message needs at least three words, so "a  b" fails. Only a sent message
                    // marks a post as pending for the listeners below.
                    if (message != null && !message.isEmpty() && message.trim().split("\\s+", 0).length > 2) {
                        commentPosted = true;

                        // addCommentListner shows the progress dialog and, once the server
                        // answers, reloads the comments through activityListner.
                        SyncManager.addComment(getActivity(), addCommentListner, song.id, message, listDate);
                    } else {
                        Toast.makeText(getActivity(), "Message should be of minimum 3 words", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            btnDedicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String message = etAddDedication.getText().toString();

                    // Same three-word rule as comments; success chains through addDedicateListner
                    // to activityDedicationListner.
                    if (message != null && !message.isEmpty() && message.trim().split("\\s+", 0).length > 2) {
                        commentPosted = true;

                        SyncManager.addDedication(getActivity(), addDedicateListner, song.id, message, listDate);
                    } else {
                        Toast.makeText(getActivity(), "Message should be of minimum 3 words", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action depends on the screen type read in setListHeader; any other
                    // screen type makes the tap do nothing.
                    switch (parent_screen) {
                        case tias_show:

                            // A user_votes of 0 means no vote yet; after a successful vote it
                            // becomes "1", so a second tap only shows a toast.
                            if (Integer.parseInt(song.getUser_votes()) == 0) {
                                postRequest();
                            } else {
                                Toast.makeText(getActivity(), "Request already taken", Toast.LENGTH_SHORT).show();
                            }

                            break;


                        case tweet_meri_beat:
                            showTwitterPopUp();
                            break;


                        default:
                            break;
                    }
                }
            });


        }

        // Passing false keeps the header from being selectable in the list.
        lvActivity.addHeaderView(header, null, false);


        // Both lists load at once, with the comment and dedicate types; only the comments listener
        // sets the adapter on its first load, so comments are what the list shows first.
        SyncManager.getActivities(getActivity(), activityListner, listDate, song.id, "comment", Constants.SCREEN_TYPE.tias_show);
        SyncManager.getActivities(getActivity(), activityDedicationListner, listDate, song.id, "dedicate", Constants.SCREEN_TYPE.tias_show);


    }


    public SyncListener activityListner = new SyncListener() {
        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {

            if (responseObject != null) {

                // The fragment may be detached when the reply arrives; only replies containing
                // result are parsed, and others are dropped without a message.
                if (getActivity() != null && responseObject.toString().contains("result")) {

                    Log.e(TAG, "Response : " + responseObject);
                    Gson gson = new Gson();
                    commentsResponse = gson.fromJson(responseObject.toString(), CommentActivityResponse.class);
                    lvActivity.setAdapter(new ActivityAdpater(getActivity(), commentsResponse));

                    // Only the load that follows a post clears its field and shows a toast.
                    if (commentPosted) {
                        Log.e(TAG, "Response : " + responseObject);
                        etAddComment.setText("");
                        Toast.makeText(getActivity(), "Comment posted", Toast.LENGTH_LONG).show();
                        commentPosted = false;
                    }
                }
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {

        }
    };


    /**
     * Stores dedications for the Dedicate tab; it puts them on the list only when they arrive from
     * a reload after a post, not on the first load.
     */
    public SyncListener activityDedicationListner = new SyncListener() {
        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {

            if (responseObject != null) {

                if (getActivity() != null && responseObject.toString().contains("result")) {

                    Log.e(TAG, "Response : " + responseObject);
                    Gson gson = new Gson();
                    dedicateResponse = gson.fromJson(responseObject.toString(), CommentActivityResponse.class);

                    if (commentPosted) {
                        lvActivity.setAdapter(new ActivityAdpater(getActivity(), dedicateResponse));
                        Log.e(TAG, "Response : " + responseObject);
                        etAddDedication.setText("");
                        Toast.makeText(getActivity(), "Message dedicated", Toast.LENGTH_LONG).show();
                        commentPosted = false;
                    }
                }
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {

        }
    };


    /**
     * Reacts to addComment: any non-null reply triggers a reload of comments, and a failure only
     * closes the dialog, without a message.
     */
    public SyncListener addCommentListner = new SyncListener() {
        @Override
        public void onSyncStart() {

            pdRequest = new ProgressDialog(getActivity());
            pdRequest.setTitle("Posting your comment...");
            pdRequest.setCancelable(false);
            pdRequest.setCanceledOnTouchOutside(false);
            pdRequest.show();

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {

            // Dismissed before the reload starts, so the reload itself runs without a progress
            // dialog.
            pdRequest.dismiss();
            if (responseObject != null) {

                if (getActivity() != null) {

                    SyncManager.getActivities(getActivity(), activityListner, listDate, song.id, "comment", Constants.SCREEN_TYPE.tias_show);
                }
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            pdRequest.dismiss();
        }
    };


    /**
     * Mirror of addCommentListner for dedications, reloading through activityDedicationListner
     * with the dedicate type.
     */
    public SyncListener addDedicateListner = new SyncListener() {
        @Override
        public void onSyncStart() {

            pdRequest = new ProgressDialog(getActivity());
            pdRequest.setTitle("Posting your dedication...");
            pdRequest.setCancelable(false);
            pdRequest.setCanceledOnTouchOutside(false);
            pdRequest.show();

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {

            pdRequest.dismiss();
            if (responseObject != null) {

                if (getActivity() != null) {

                    SyncManager.getActivities(getActivity(), activityDedicationListner, listDate, song.id, "dedicate", Constants.SCREEN_TYPE.tias_show);
                }
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {

            pdRequest.dismiss();
        }
    };


    /**
     * Builds and shows the tweet dialog; the text that gets posted comes from its preview text
     * view, not from the edit field.
     */
    public void showTwitterPopUp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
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

        // The preview starts as just the hashtag.
        tv.setText("#" + song.getHashtag());
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tweetText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the preview becomes the typed text, a space and the hashtag:
                // typing "Loving it" with hashtag beat gives "Loving it #beat".
                tv.setText(tweetText.getText() + " " + "#" + song.getHashtag());
            }
        });
        builder.setView(dialogView);


        alertDialog = builder.create();
        alertDialog.show();
        // Widens the shown dialog to the full screen width while its height follows the content.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gets a Twitter access token, then closes the dialog and posts the text on a
     * PostTweetAsyncTask; a token failure closes the dialog and shows an error toast. Null text
     * does nothing.
     */
    public void postTweet(final String tweet, final Song song) {

        if (tweet != null) {

            TwitterHelper.getAccessToken(getActivity(), new TwitterAccessTokenListener() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    alertDialog.dismiss();
                    PostTweetAsyncTask postTweetAsyncTask = new PostTweetAsyncTask(getActivity(), accessToken, tweet);
                    postTweetAsyncTask.execute();
                }

                @Override
                public void onFailure(String reason) {
                    alertDialog.dismiss();
                    Toast.makeText(getActivity(), "Error in Posting Tweet!!!",Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Static, so it needs only a Context; it inflates the tab layout without a parent and sets its
     * label.
     */
    public static View getCustomIndicator(Context context, String tabLabel) {
        View tabIndicator = LayoutInflater.from(context).inflate(R.layout.song_detail_custom_tab, null);
        TextView tv = (TextView) tabIndicator.findViewById(R.id.tabHeaderText);
        tv.setText(tabLabel);
        return tabIndicator;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook helper with no dialog callback.
        uiHelper.onActivityResult(requestCode, resultCode, data, null);
        Log.e(TAG, "onActivityResult()");
    }

    /**
     * Builds a dialog with an invisible LikeView bound to Constants.DORMELIA_TV_FB_ID and a close
     * button; the dialog replaces alertDialog, so the close button dismisses this one.
     */
    public void showCommentSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_comment_successful, null, false);

        LikeView likeView = (LikeView) view.findViewById(R.id.likeView);
        likeView.setVisibility(View.INVISIBLE);
        likeView.setObjectId(Constants.DORMELIA_TV_FB_ID);
        likeView.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(Bundle errorBundle) {
                Log.e("onError()", "Error in liking" + errorBundle.toString());
            }
        });

        // The close button uses the ibCrossTweet id, the same id as in the tweet dialog layout.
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

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()");
    }
}
