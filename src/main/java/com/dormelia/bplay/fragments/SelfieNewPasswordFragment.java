/*
 * Lets a user set a new password for the selfie account. It uses the email and reset code passed
 * in the fragment's arguments. Submitting checks that the two password fields are filled and
 * equal, then shows a progress dialog and sends the email, the reset code and the new password
 * through SyncManager.changePassword. newPassListner closes the dialog. It reports success and
 * changes screen only when the response's success flag is set; otherwise it shows a failure toast.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.SelfieActivityResponse;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;

public class SelfieNewPasswordFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "RegistrationFragment";
    /**
     * Read from the arguments in onActivityCreated. Both stay null when no arguments were given,
     * and they are then sent as null.
     */
    String email, reset_code;
    ProgressDialog pgDialog;
    @InjectView(R.id.backButton)
    ImageView backButton;

    @InjectView(R.id.et_new_password)
    EditText et_new_password;
    @InjectView(R.id.et_verify_password)
    EditText et_verify_password;

    @InjectView(R.id.btnSubmitNewPasswd)
    Button btnSubmitNewPasswd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selfie_new_password, container, false);
        // Views must be bound here, because onActivityCreated attaches listeners to them right
        // away.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        backButton.setOnClickListener(this);
        btnSubmitNewPasswd.setOnClickListener(this);

        // Arguments are read after the listeners are attached. A click can't happen before this
        // method returns, so the values are ready in time.
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString("email");
            reset_code = args.getString("reset_code");
        }
    }

    public void newPassword() {

        // A failed check has already shown an error dialog, so nothing is sent.
        if (validatePass()) {
            String pass = et_new_password.getText().toString();
            showProgressDialog();

            // Only et_new_password is sent, because validatePass has already confirmed that the
            // verify field holds the same text.
            SyncManager.changePassword(getActivity(), newPassListner, email, reset_code, pass, Constants.SCREEN_TYPE.selfie_show);
        }
    }

    /**
     * Checks run in order and report only the first problem. For example, "abc" and "abd" pass
     * both emptiness checks and then fail with "Passwords do not match". An empty new password is
     * reported even if the verify field is empty too.
     */
    private boolean validatePass() {
        String new_pass = et_new_password.getText().toString();
        String verify_new_pass = et_verify_password.getText().toString();

        String errorMessage = null;
        boolean hasError = false;

        if (new_pass == null || new_pass.isEmpty()) {
            errorMessage = "Please enter valid password";
            hasError = true;
        } else if (verify_new_pass == null || verify_new_pass.isEmpty()) {
            errorMessage = "Please verify your password";
            hasError = true;
        } else if (!new_pass.equals(verify_new_pass)) {
            errorMessage = "Passwords do not match";
            hasError = true;
        }

        if (hasError) {
            showErrorDialog(errorMessage);
        }

        return !hasError;

    }

    /**
     * Non-cancelable dialog: only its Ok button dismisses it.
     */
    public void showErrorDialog(String errorMessage) {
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

        // A new dialog replaces the field on every call, so the callbacks dismiss only the most
        // recent one.
        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setMessage("Sending...");
        pgDialog.setCancelable(false);
        pgDialog.setCanceledOnTouchOutside(false);
        pgDialog.show();
    }

    /**
     * Guards against a callback arriving before any dialog was shown.
     */
    public void hideProgressDialog() {
        if (pgDialog != null)
            pgDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Back and submit are told apart by view id, and any other id is ignored.
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().onBackPressed();
                break;

            case R.id.btnSubmitNewPasswd:
                newPassword();
                break;

            default:
                break;
        }
    }


    /******
     * Sync Listeners
     ***/

    SyncListener newPassListner = new SyncListener() {

        // The response is cast to SelfieActivityResponse. Its success flag decides between a
        // success toast with a move to screen 20 and a failure toast, and on failure the user
        // stays on this screen.
        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            hideProgressDialog();
            pgDialog.dismiss();

            if (((SelfieActivityResponse) responseObject).success) {
                Toast.makeText(getActivity(), "We have successfully changed the password.", Toast.LENGTH_LONG).show();
                Constants.changeScreen(getActivity(), 20, false, null);
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Password reset failed.",
                        Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        // The reason text is not shown: every failure gives the same toast as a rejected reset.
        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            hideProgressDialog();
            pgDialog.dismiss();
            Toast.makeText(getActivity().getApplicationContext(), "Password reset failed.",
                    Toast.LENGTH_SHORT).show();
        }
    };

}
