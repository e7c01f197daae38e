/*
 * Runs a two-step password recovery for the selfie screen. The user first submits an email address
 * to request a reset code, then submits the same email with the code to verify it. onClick picks
 * the step from whether the reset-code field is visible, and forgotListner makes it visible after
 * a successful request. Each step validates its input, shows a progress dialog and calls
 * SyncManager with its own listener. The listeners close the dialog, then show a toast or, after a
 * verified code, open the reset password screen with the email and code.
 */
package com.dormelia.bplay.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.ErrorResponse;
import com.dormelia.bplay.entity.SelfieActivityResponse;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfieForgotPasswordFragment extends Fragment implements View.OnClickListener
{
	private static final String TAG = "RegistrationFragment";

	@InjectView(R.id.backButton)
	ImageView backButton;

	@InjectView(R.id.usernameTextForgotPasswd)
	EditText usernameTextForgotPasswd;
	
	@InjectView(R.id.resetCodeText)
	EditText resetCodeText;
	
	@InjectView(R.id.tv_reset_code)
	TextView tv_reset_code;



	@InjectView(R.id.btnSubmitForgotPasswd)
	Button btnSubmitForgotPasswd;
	
	/**
	 * Replaced on each showProgressDialog call; the listeners dismiss whichever dialog it holds
	 * when the callback arrives.
	 */
	ProgressDialog pgDialog;
	
	/**
	 * Captured when a request is sent and read by verifyCodeListner to build the next screen's
	 * bundle.
	 */
	String email;
	String reset_code;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selfie_forgot, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		backButton.setOnClickListener(this);
		btnSubmitForgotPasswd.setOnClickListener(this);
	}


	public void forgotPassword()
	{
		if(validateFields())
		{
			email = usernameTextForgotPasswd.getText().toString();
			showProgressDialog();
			
			// The result arrives in forgotListner.
			SyncManager.forgotPasswordSelfie(getActivity(), forgotListner, email, Constants.SCREEN_TYPE.selfie_show);
		}
	}
	public void verfiyResetCode()
	{
		// The && stops at a bad email, so only one error dialog appears even when the code is also
		// empty.
		if(validateFields() && validateResetCode())
		{
			email = usernameTextForgotPasswd.getText().toString();
			reset_code = resetCodeText.getText().toString();
			showProgressDialog();
			
			SyncManager.resetCode(getActivity(), verifyCodeListner, email, reset_code, Constants.SCREEN_TYPE.selfie_show);
		}
	}
	/**
	 * Only the email is checked; a failure shows the error dialog and then returns false.
	 */
	public boolean validateFields()
	{
		boolean flag = true;
		String message = null;
		if (!validateEmail())
		{
			message = "Invalid email Id";
		}
		
		if (message != null) 
		{
			flag = false;
			showErrorDialog(message);
		}
		return flag;
	}
	
	
	private boolean validateEmail() 
	{
		String email = usernameTextForgotPasswd.getText().toString();
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Matcher matcher;
		Pattern pattern;
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		// The null and empty checks run before matching, but after the matcher is built; an empty
		// string would be rejected by the pattern itself anyway.
		return (email != null) && (!email.isEmpty()) && matcher.matches();
	}
	/**
	 * Only emptiness is checked, so a code of spaces passes.
	 */
	private boolean validateResetCode() 
	{
		boolean flag = true;
		String code =resetCodeText.getText().toString();
		if (code == null || code.isEmpty()) 
		{
			showErrorDialog("Please enter code.");
			flag = false;
		}
		return flag;
	}

	SyncListener forgotListner = new SyncListener() {
		
		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			hideProgressDialog();
			pgDialog.dismiss();
			// A response whose text contains "error" goes to the else branch, which reads it as an
			// ErrorResponse.
			if (responseObject!=null && !responseObject.toString().contains("error")) {
				SelfieActivityResponse commonResp = (SelfieActivityResponse) responseObject;
				if (commonResp.success) {
					// Showing the code field switches the submit button to the verify step in
					// onClick.
					resetCodeText.setVisibility(View.VISIBLE);
					tv_reset_code.setVisibility(View.VISIBLE);
					
				}
				else
				{
					Toast.makeText(getActivity().getApplicationContext(), "We are unable to process your request." , Toast.LENGTH_SHORT).show();
				}
			
				
			} else {
				// This branch also runs for a null response, which has no error to show.
				ErrorResponse err = (ErrorResponse) responseObject;
				Toast.makeText(getActivity().getApplicationContext(), err != null ? err.getError() : "Some error occurred", Toast.LENGTH_SHORT).show();
			}
		
		}
		
		@Override
		public void onSyncStart() {
			
		}
		
		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {
			
		}
		
		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {
			hideProgressDialog();
			pgDialog.dismiss();
			try {
				// A null or malformed reason leaves no usable ErrorResponse, and the exception
				// that follows leads to the generic toast.
				ErrorResponse err = new Gson().fromJson(reason,
						ErrorResponse.class);
				Toast.makeText(getActivity().getApplicationContext(), err.getError(), Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
			}
		}

		
	};
	/**
	 * Same handling as forgotListner, except that success moves on to the next screen.
	 */
	SyncListener verifyCodeListner = new SyncListener() {
		
		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			hideProgressDialog();
			pgDialog.dismiss();
			if (responseObject!=null && !responseObject.toString().contains("error")) {
				SelfieActivityResponse commonResp = (SelfieActivityResponse) responseObject;
				if (commonResp.success) {

					// Uses the email and code stored when the request was sent, not the current
					// field text.
					Bundle b= new Bundle();
					b.putString("email", email);
					b.putString("reset_code", reset_code);
					// go on to the reset password screen
					Constants.changeScreen(getActivity(), 25, true, b);
					
				}
				else
				{
					Toast.makeText(getActivity().getApplicationContext(), "We are unable to verify the code, Please check code you have entered." , Toast.LENGTH_LONG).show();
				}
			
				
			} else {
				ErrorResponse err = (ErrorResponse) responseObject;
				Toast.makeText(getActivity().getApplicationContext(), err != null ? err.getError() : "Some error occurred", Toast.LENGTH_SHORT).show();
			}
		
		}
		
		@Override
		public void onSyncStart() {
			
		}
		
		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {
			
		}
		
		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {
			hideProgressDialog();
			pgDialog.dismiss();
			try {
				ErrorResponse err = new Gson().fromJson(reason,
						ErrorResponse.class);
				Toast.makeText(getActivity().getApplicationContext(), err.getError(), Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
			}
		}

		
	};

	
	/**
	 * Neither back nor a touch outside closes the dialog; only Ok dismisses it.
	 */
	public void showErrorDialog(String errorMessage)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setMessage(errorMessage);
		alertDialog.setTitle("Error");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss(); 
			} 
		});

		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Builds a new non-cancelable dialog on every call and stores it in pgDialog for the listeners
	 * to close.
	 */
	public void showProgressDialog()
	{
		pgDialog = new ProgressDialog(getActivity());
		pgDialog.setMessage("Sending...");
		pgDialog.setCancelable(false);
		pgDialog.setCanceledOnTouchOutside(false);
		pgDialog.show();
	}
	public void hideProgressDialog()
	{
		// pgDialog is null until the first request, so calling this before one does nothing.
		if(pgDialog !=null)
		{
			pgDialog.dismiss();  
		}
	}
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{

		case R.id.backButton:
			getActivity().onBackPressed();
			break;
		case R.id.btnSubmitForgotPasswd:
			// The code field's visibility is the only step marker; nothing here hides it again, so
			// once it shows, every tap verifies.
			if (resetCodeText.getVisibility() == View.VISIBLE) 
			{
				verfiyResetCode();
			}
			else
			forgotPassword();
			break;

		}
	}
}
