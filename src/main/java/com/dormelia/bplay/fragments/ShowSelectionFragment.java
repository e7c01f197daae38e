/*
 * Drives the show-selection screen: six image buttons and a layout all send clicks to onClick,
 * which switches on the view id. Each case either opens a screen through Constants.changeScreen or
 * hands off to MainActivity's login handlers and alerts. onCreateView inflates and injects the
 * views and may show a one-button welcome dialog counted in SharedPreferences. onActivityCreated
 * hides the action bar and registers the listeners, onResume shows the top bar only for a Facebook
 * or Twitter login or an alert, and onDestroyView greys the settings icon and dismisses the
 * dialog.
 */
package com.dormelia.bplay.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.twitterutils.TwitterHelper;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.sromku.simple.fb.SimpleFacebook;

public class ShowSelectionFragment extends Fragment implements
		View.OnClickListener {
	public static final String TAG = "ShowSelectionFragment";
	View view;
	private SimpleFacebook mSimpleFacebook;

	public Dialog alertDialog;
	@InjectView(R.id.setting_button)
	public ImageView settingButton;
	@InjectView(R.id.tweet_meri_beat_button)
	public ImageView tweet_meri_beat_button;
	@InjectView(R.id.tias_request_button)
	public ImageView tias_request_button;
	@InjectView(R.id.ishq_messenger_button)
	public ImageView ishq_messenger_button;
	@InjectView(R.id.selfi_show_buttton)
	public ImageView selfi_show_buttton;
	@InjectView(R.id.video_show_button)
	public ImageView video_show_button;
	@InjectView(R.id.llDormeliaVideo)
	public LinearLayout llDormeliaVideo;


	/**
	 * Looked up directly in onCreateView rather than injected; onResume uses it to show or hide
	 * the top bar.
	 */
	RelativeLayout topbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show_selection, container,
				false);
		ButterKnife.inject(this, view);
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
		topbar = (RelativeLayout) view.findViewById(R.id.topBarLayout);

		// Show the welcome alert on the first three visits
			SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences((MainActivity)getActivity());
			// The counter defaults to 0, so stored values 0, 1 and 2 pass the check and are
			// written back as 1, 2 and 3; from 3 on no dialog appears.
			int alertSharedPreferenceData = prefs.getInt("alert_counter",0);
			Log.i(TAG,"$$$$$$$$$$ alertSharedPreferenceData ::: " +alertSharedPreferenceData);
			if(alertSharedPreferenceData < 3){
				int newAlertSharedPreferenceData = alertSharedPreferenceData;
				newAlertSharedPreferenceData++;
				SharedPreferences.Editor editSharedPreferences  = prefs.edit();
				editSharedPreferences.putInt("alert_counter", newAlertSharedPreferenceData);
				// commit writes synchronously, so the new count is stored before the dialog is
				// built.
				editSharedPreferences.commit();
				AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity)getActivity());
				LayoutInflater inflater2 = LayoutInflater.from((MainActivity)getActivity());
				alertDialog = null;
				View view  = inflater2.inflate(R.layout.dialog_sms_notification, null);
				RelativeLayout alertTitle = (RelativeLayout)view.findViewById(R.id.alertTitle);
				Button btnSubmit = (Button)view.findViewById(R.id.btnPostTweet);
				Button btnCancel = (Button)view.findViewById(R.id.btnCancel);
				// Only the submit button stays visible and is relabelled Ok, making the dialog a
				// plain acknowledgement.
				btnCancel.setVisibility(View.GONE);
				TextView tvNotification = (TextView)view.findViewById(R.id.tvNotification);
				tvNotification.setText(Html.fromHtml(Constants.ISHQ_MESSENGER_WELCOME_ALERT_MESSAGE));

				alertTitle.setBackgroundColor(getResources().getColor(R.color.ishq_messenger_icon_background));

				btnSubmit.setText("Ok");
				btnSubmit.setTextColor(getResources().getColor(R.color.ishq_messenger_icon_background));
				btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the field at click time, when it already holds the dialog created
						// below.
						alertDialog.dismiss();
					}
				});
				builder.setView(view);
				alertDialog = builder.create();
				alertDialog.show();

		}
		
		// Returns the inflated root field, not the dialog layout, because the local view declared
		// in the if block is out of scope here.
		return view;
	}
	@Override
	public void onResume() {
		
		// Runs before super.onResume() and relies on onCreateView having set settingButton and
		// topbar.
		if (Constants.isFaceBookLoggedIn(getActivity()) || Constants.isTwitterLoggedIn(getActivity()) || Constants.hasAlert(getActivity())) {
			topbar.setVisibility(View.VISIBLE);
			settingButton.setImageResource(R.drawable.setting);
		} else {
			topbar.setVisibility(View.GONE);
		}
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).getSupportActionBar().hide();
		// All seven views share this fragment as their listener, so every click lands in onClick.
		settingButton.setOnClickListener(this);
		tweet_meri_beat_button.setOnClickListener(this);
		tias_request_button.setOnClickListener(this);
		ishq_messenger_button.setOnClickListener(this);
		selfi_show_buttton.setOnClickListener(this);
		video_show_button.setOnClickListener(this);
		llDormeliaVideo.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		settingButton.setImageResource(R.drawable.setting_grey);
		// The welcome dialog goes with the view, so it keeps no window or activity alive.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	
	public void onSettingsButtonClicked() {
		Constants.changeScreen(getActivity(), 10, false, null);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.setting_button:
			Log.e(TAG, "setting_button");
			onSettingsButtonClicked();
			break;
		case R.id.tweet_meri_beat_button:
			Log.e(TAG, "tweet_meri_beat_button");
			// Once the Twitter popup has been shown, a logged-in user goes to
			// MainActivity.onTwitterLogin and others start a Twitter login with the activity's
			// accessTokenListener; before that, showAgeAlert(4) comes first.
			if (Constants
					.isTwitterPopupShown(getActivity().getApplicationContext())) {
				if (TwitterHelper.isTwitterLoggedIn(getActivity())) {
					Log.e(TAG, "twitter is logged in");
					((MainActivity)(getActivity())).onTwitterLogin();
				} else {
					TwitterHelper.loginToTwitter(getActivity(),((MainActivity)(getActivity())).accessTokenListener);
				}
			} else {
				((MainActivity)(getActivity())).showAgeAlert(4);
			}
			break;
		case R.id.tias_request_button:
			// The static isSelfieShow flag is shared through MainActivity; this branch clears it
			// and the selfie branch sets it before anything else runs.
			MainActivity.isSelfieShow = false;
			Log.e(TAG, "tias_request_button");
			// Facebook login starts only after isAgeTelecastAccepted is true; otherwise
			// MainActivity.showTelecastAlert is shown.
			if (Constants.isAgeTelecastAccepted(getActivity().getApplicationContext())) {
				if (Constants.isFaceBookLoggedIn(getActivity())) {
					Log.e(TAG, "facebook is logged in");
					((MainActivity)(getActivity())).onFacebookLogin();
				} else {
					// SimpleFacebook is fetched again for the current activity, and MainActivity's
					// onLoginListener receives the login result.
					mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
					mSimpleFacebook.login((((MainActivity)(getActivity())).onLoginListener));
				}
			} else {
				((MainActivity)(getActivity())).showTelecastAlert();
			}
			break;
		case R.id.ishq_messenger_button:
			Log.e(TAG, "ishq_messenger_button");
			
			if (!Constants
					.isIshqMessengerPopupShown(getActivity())) {
				((MainActivity)(getActivity())).showAgeAlert(6);
			} else {
				// The SMS notification preference is set to true every time the messenger screen
				// is opened after its popup.
				SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREF_KEY_SMS_NOTIFICATION, true);
				Constants.changeScreen(getActivity(), 6, true, null);
			}	
			break;
		case R.id.selfi_show_buttton:
			Log.e(TAG, "selfi_show_buttton");
			MainActivity.isSelfieShow = true;

			if (!Constants
					.isSelfiePopupShown(getActivity())) {
				((MainActivity)(getActivity())).showAgeAlert(14);
			} else {
				String selfieUserId = Constants.getSelfieUserId(getActivity());
				// A stored selfie user id leads to changeScreen with 14, a null one to 15.
				if(selfieUserId != null){
					Constants.changeScreen(getActivity(), 14, true, null);
				}else{
					Constants.changeScreen(getActivity(), 15, true, null);
				}
			}
			break;
		
		// Both the button and the llDormeliaVideo layout open screen 26.
		case R.id.video_show_button:
			Constants.changeScreen(getActivity(), 26, true, null);
			break;
		case R.id.llDormeliaVideo:
			Constants.changeScreen(getActivity(), 26, true, null);
			break;			

		default:
			break;
		}
	}	



}
