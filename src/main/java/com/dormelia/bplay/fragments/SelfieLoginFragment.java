/*
 * Email-and-password login screen for the selfie feature. Once its views are bound, one click
 * handler sends back presses, login and forgot-password taps to the right action. Login first
 * checks the fields, then hides the keyboard, shows a modal progress dialog and hands the
 * credentials to SyncManager. The sync listener later closes that dialog. On success it stores the
 * returned user id, user name and selfie path in shared preferences and changes screen. On failure
 * it shows a toast.
 */
package com.dormelia.bplay.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.ErrorResponse;
import com.dormelia.bplay.entity.SelfieLoginResponse;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfieLoginFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "RegistrationFragment";
    @InjectView(R.id.backButton)
    ImageView backButton;
    @InjectView(R.id.usernameText)
    EditText usernameText;
    @InjectView(R.id.passwordText)
    EditText passwordText;
    @InjectView(R.id.btnLogin)
    Button btnLogin;
    @InjectView(R.id.tv_forgot_password)
    TextView tv_forgot_password;

    /**
     * Kept as a field so that the sync callbacks can dismiss the dialog that showProgressDialog
     * opened.
     */
    ProgressDialog pgDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selfie_login, container, false);
        // Binding must happen before the underline step below, which reads tv_forgot_password.
        ButterKnife.inject(this, view);

        // ORs in the underline flag, so any paint flags already set on the text stay in place.
        tv_forgot_password.setPaintFlags(tv_forgot_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here, after onCreateView has bound the views, and all three share
        // this fragment's onClick.
        backButton.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
    }

    public void login() {

        // If validation fails, validateFields has already shown an error dialog, so nothing is
        // sent and no progress dialog appears.
        if (validateFields()) {

            String email = usernameText.getText().toString();
            String password = passwordText.getText().toString();
            //hide keyboard on login
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, so the keyboard is hidden only when the manager is
            // present.
            if (imm != null) {
                imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
            }
            showProgressDialog();
            // The request's result comes back through loginListner, which also dismisses the
            // progress dialog shown just above.
            SyncManager.loginUserForSelfie(getActivity(), loginListner, email, password, Constants.SCREEN_TYPE.selfie_show);
        }

    }

    /**
     * Checks run in order, and only the first failure is reported: a bad email hides any password
     * problem. Returns true only when both checks pass.
     */
    public boolean validateFields() {
        boolean result = true;
        String errorMessage = null;

        if (!validateEmail()) {
            errorMessage = "Please Enter Valid Email Id...";
        } else if (!validatePassword()) {
            errorMessage = "Please Enter Your User Name...";
        }

        if (errorMessage != null) {
            result = false;
            showErrorDialog(errorMessage);
        }

        return result;
    }

    /**
     * getText().toString() gives an empty string for an empty field, so here the isEmpty test is
     * the check that matters.
     */
    public boolean validatePassword() {
        String password = passwordText.getText().toString();
        return !(password == null || password.isEmpty());
    }

    private boolean validateEmail() {

        String email = usernameText.getText().toString();
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        // An empty email returns false before the matcher is consulted. The regex would reject it
        // anyway, since it needs at least one character before the @.
        return !(email == null || email.isEmpty()) && matcher.matches();
    }


    public void showErrorDialog(String errorMessage) {
        // A modal error dialog: it can't be cancelled by back or by an outside touch, so only the
        // Ok button closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(errorMessage);
        alertDialog.setTitle("Error");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    public void showProgressDialog() {
        // Each call makes a new dialog and overwrites the field, so only the latest dialog can be
        // dismissed later.
        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setMessage("Logging in...");
        pgDialog.setCancelable(false);
        pgDialog.setCanceledOnTouchOutside(false);
        pgDialog.show();
    }

    public void hideProgressDialog() {
        // The null check covers the case where no login has shown a dialog yet.
        if (pgDialog != null)
            pgDialog.dismiss();
    }


    @Override
    public void onClick(View v) {

        // One handler serves the three views, told apart by view id. Any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().onBackPressed();
                break;

            case R.id.btnLogin:
                login();
                break;

            case R.id.tv_forgot_password:
                Constants.changeScreen(getActivity(), 24, true, null);
                break;

            default:
                break;
        }
    }

    /******
     * Sync Listeners
     ***/

    SyncListener loginListner = new SyncListener() {

        // Casts responseObject to SelfieLoginResponse, so the sync layer must deliver that type
        // for this request. The three preference writes come before changeScreen, so the values
        // are stored by the time the next screen is shown.
        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            hideProgressDialog();

            pgDialog.dismiss();
            SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_SELFIE_USERID,
                    ((SelfieLoginResponse) responseObject).getUser_id());

            SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_SELFIE_USER_NAME,
                    ((SelfieLoginResponse) responseObject).getUser_name());

            SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_SELFIE_PATH,
                    ((SelfieLoginResponse) responseObject).getSelfie());
            pgDialog.dismiss();
            pgDialog.dismiss();
            Constants.changeScreen(getActivity(), 14, true, null);
        }

        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        // The failure reason is parsed as an ErrorResponse JSON. Gson returns null for null or
        // empty input, and the resulting NullPointerException, like any parse error, falls into
        // the catch and shows the generic message.
        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            hideProgressDialog();
            pgDialog.dismiss();
            try {
                ErrorResponse err = new Gson().fromJson(reason,
                        ErrorResponse.class);
                Toast.makeText(getActivity().getApplicationContext(), err.getError(),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Some error occurred",
                        Toast.LENGTH_SHORT).show();
            }

        }
    };
}
