/*
 * Runs the sign-up screen: RegistrationFragment collects a name, date of birth, email, gender,
 * city and password, checks them, and sends them through SyncManager.registerUser. Views are bound
 * in onCreateView and wired in onActivityCreated. The accept button calls register, which starts
 * the request only when validateFields passes, and the request's callbacks arrive on
 * registrationListner. That listener shows and hides the shared progressDialog; on success it
 * stores the returned user id and name in preferences and calls Constants.changeScreen. The nested
 * DatePickerFragment sets the birth date through the static currentAgeText, and tapping the terms
 * text opens showTncAlert.
 */
package com.dormelia.bplay.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.TNCWebViewActivity;
import com.dormelia.bplay.entity.RegisterResponse;
import com.dormelia.bplay.ui.CustomCheckboxWithoutSize;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fragment to manage the registration functionality.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "RegistrationFragment";
    /**
     * Static handle to the current ageText, so the static DatePickerFragment can write the chosen
     * date back. It is reassigned in onActivityCreated, so it points at the most recently created
     * instance's view, and cleared in onDestroyView, so it keeps no old view or activity alive.
     */
    public static TextView currentAgeText;
    /**
     * This is a field rather than a local so that the anonymous close-button listeners in
     * showTncAlert can reach the dialog.
     */
    AlertDialog alertDialog;
    /**
     * Shared by showProgressDialog and hideProgressDialog; each show replaces the reference with a
     * new dialog.
     */
    ProgressDialog progressDialog;
    @InjectView(R.id.backButton)
    ImageView backButton;
    @InjectView(R.id.nameText)
    EditText nameText;
    @InjectView(R.id.ageText)
    public TextView ageText;
    @InjectView(R.id.emailText)
    EditText emailText;
    @InjectView(R.id.passwordText)
    EditText passwordText;
    @InjectView(R.id.passwordConfirmText)
    EditText passwordConfirmText;
    @InjectView(R.id.genderSpinner)
    Spinner genderSpinner;
    @InjectView(R.id.citySpinner)
    Spinner citySpinner;
    @InjectView(R.id.tncCheckbox)
    CustomCheckboxWithoutSize tncCheckbox;
    @InjectView(R.id.acceptRegistrationButton)
    Button acceptRegistrationButton;
    @InjectView(R.id.tvRegisrationTerms)
    public TextView tvRegisrationTerms;
    //Listener to get the response of SyncManager.
    SyncListener registrationListner = new SyncListener() {
        @Override
        public void onSyncStart() {
            // showProgressDialog makes the dialog non-cancelable, so it blocks input until a
            // success or failure callback hides it.
            showProgressDialog();
        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {
        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            // responseObject is cast to RegisterResponse without a type check, so registerUser
            // must deliver that type to this listener on success.
            hideProgressDialog();
            //Write the user id and user name in SharedPreferences.
            SharedPreferencesManager.writeString(getActivity(),
                    Constants.PREF_KEY_SELFIE_USERID, ((RegisterResponse) responseObject).getUser_id());
            SharedPreferencesManager.writeString(getActivity(),
                    Constants.PREF_KEY_SELFIE_USER_NAME, ((RegisterResponse) responseObject).getUser_name());
            //Switch to the next screen using Constants.changeScreen()
            Bundle bundle = new Bundle();
            // The bundle passes IS_SELFIE_FOR_REGISTRATION as true to the screen that changeScreen
            // opens.
            bundle.putBoolean(Constants.IS_SELFIE_FOR_REGISTRATION, true);
            Toast.makeText(getActivity(), "You have registered successfully and logged in.", Toast.LENGTH_SHORT).show();
            Constants.changeScreen(getActivity(), 22, true, bundle);
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            // The reason string is not shown; the user sees a fixed message, and no field is
            // cleared, so the same input can be resent.
            hideProgressDialog();
            //Show the failure message to the user.
            Toast.makeText(getActivity(), "Some error occurred while registering.", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // This must run before onActivityCreated, which dereferences the injected fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentAgeText = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three views share the fragment's onClick, which dispatches by view id; the terms
        // text below gets its own listener instead.
        backButton.setOnClickListener(this);
        acceptRegistrationButton.setOnClickListener(this);
        ageText.setOnClickListener(this);
        currentAgeText = ageText;
        // By default, set age text as per saved age in Preference
        ageText.setText(Constants.getDOB(getActivity()));
        // With no key listener, the field cannot be typed into, so the date can only come from the
        // picker that a click on it opens.
        ageText.setKeyListener(null);
        //build the text in html format
        tvRegisrationTerms.setText(Html.fromHtml("<u>I agree to the Disney Privacy Policy and the Disney India Addendum and the Global Terms\nof Use and the Supplemental Terms of Use.</u>"));
        // Opening the terms dialog does not tick tncCheckbox; validateFields still requires the
        // user to check it.
        tvRegisrationTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTncAlert();
            }
        });
    }

    /**
     * Method to register the user.
     */
    public void register() {
        // On failure, validateFields has already shown its own error dialog, so nothing else
        // happens here.
        if (validateFields()) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Any view's window token identifies the fragment's window, so hiding through
                // passwordText closes the keyboard whichever field has focus.
                imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
            }
            //When all the fields are validated, then fetch the details of user.
            String name = nameText.getText().toString();
            // The date sent is the stored preference, not ageText. onDateSet stores year-month-day
            // but displays day-month-year, and validateAge only checks that the displayed text is
            // non-empty.
            String age = Constants.getDOB(getActivity());
            String email = emailText.getText().toString();
            // Gender is cast to String, so the gender spinner's items must be strings; city uses
            // toString and accepts any item type.
            String gender = (String) genderSpinner.getSelectedItem();
            String city = citySpinner.getSelectedItem().toString();
            // Only passwordText is sent; validateBothPassword has already confirmed that the
            // confirm field holds identical text.
            String password = passwordText.getText().toString();
            // forDebugging
            Log.e(TAG, name + "<-->" + email + "<-->" + age + "<-->" + gender + "<-->" + city);
            //call SyncManager's registerUser to make an api call.
            SyncManager.registerUser(getActivity(), registrationListner, null, name, city, email,
                    age, gender, password, Constants.SCREEN_TYPE.selfie_show);
        }
    }

    /**
     * Validate all the input fields.
     */
    public boolean validateFields() {
        boolean valid = true;
        String message = null;
        // Checks run in a fixed order, and only the first failure is reported. For example, an
        // empty name with a bad email yields only "Please enter your name.". The terms checkbox is
        // checked last, after the passwords match.
        if (!(validateName()))
            message = "Please enter your name.";
        else if (!(validateAge()))
            message = "Please enter your age.";
        else if (!(validateEmail()))
            message = "Please enter a valid email address.";
        else if (!(validateCity()))
            message = "Please enter a valid city.";
        else if (!validatePassword())
            message = "Please enter password.";
        else if (!validateConfirmPassword())
            message = "Please confirm your password.";
        else if (!validateBothPassword())
            message = "Password and Confirm password do not match.";
        else if (!(tncCheckbox.isChecked()))
            message = "Please accept terms & conditions.";
        if (message != null) {
            valid = false;
            showErrorDialog(message);
        }
        return valid;
    }

    /**
     * Method to validate user's name.
     */
    public boolean validateName() {
        String name = nameText.getText().toString();
        // Only emptiness is tested, so a name made only of spaces, such as "  ", passes.
        if (name == null || name.isEmpty())
            return false;
        return true;
    }

    /**
     * Method to validate user's city.
     */
    public boolean validateCity() {
        // Rejects empty text or an item reading City in any letter case, such as "city" or "CITY".
        String city = citySpinner.getSelectedItem().toString();
        Log.i("city", city);
        if (city == null || city.isEmpty() || city.equalsIgnoreCase("City"))
            return false;
        return true;
    }

    /**
     * Method to validate Date of birth of the user.
     */
    public boolean validateAge() {
        // Any non-empty text passes; the 18-year limit is enforced only in onDateSet, when a date
        // is picked.
        String age = ageText.getText().toString();
        if (age == null || age.isEmpty())
            return false;
        return true;
    }

    /**
     * Method to validate Password.
     */
    public boolean validatePassword() {
        String password = passwordText.getText().toString();
        if (password == null || password.isEmpty())
            return false;
        return true;
    }

    /**
     * Method to validate Confirm Password.
     */
    public boolean validateConfirmPassword() {
        String password = passwordConfirmText.getText().toString();
        if (password == null || password.isEmpty())
            return false;
        return true;
    }

    /**
     * Method to validate both the passwords.
     */
    public boolean validateBothPassword() {
        String password = passwordText.getText().toString();
        String confirmPassword = passwordConfirmText.getText().toString();
        // The comparison is exact and case-sensitive, and it runs only after both fields are known
        // to be non-empty.
        if (!(password.equals(confirmPassword)))
            return false;
        return true;
    }

    /**
     * Method to validate Email.
     */
    private boolean validateEmail() {
        String email = emailText.getText().toString();
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        // matches() requires the whole string to fit the pattern, so leading or trailing spaces
        // make the email invalid.
        if (email == null || email.isEmpty() || !(matcher.matches()))
            return false;
        return true;
    }

    /**
     * Method to show the error message to the user in case of finding an invalid input .
     */
    public void showErrorDialog(String message) {
        // This is a local variable, so the alertDialog field used by the terms dialog is left
        // unchanged.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        alertDialog.setTitle("Error");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back and outside touches are ignored, so only the Ok button, which dismisses, closes it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Method to show the progress bar on the screen.
     */
    public void showProgressDialog() {
        // Each call creates a new dialog, and the field then refers only to the newest one, which
        // is the one hideProgressDialog dismisses.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Method to hide progress bar from the screen.
     */
    public void hideProgressDialog() {
        // The null and isShowing checks let a callback arrive before any dialog was shown, or
        // after it was closed, without error.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored.
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().onBackPressed();
                break;
            case R.id.acceptRegistrationButton:
                register();
                break;
            case R.id.ageText:
                // Each click adds a new picker under the tag datePicker; its result reaches the
                // screen through currentAgeText, not through this fragment.
                new DatePickerFragment().show(getFragmentManager(), "datePicker");
                break;
        }
    }

    /**
     * A DialogFragment to display the date picker on screen.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Being static, the picker holds no reference to the registration fragment and reaches the
         * date field only through currentAgeText. It opens on today's date using Calendar's
         * zero-based month, and this fragment itself receives onDateSet.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar now = Calendar.getInstance();
            try {
                // Any date in the current year, including leaving the picker on today, only shows
                // the "Please select a date" toast and stores nothing.
                if (now.get(Calendar.YEAR) != year) {
                    // Accepted from the 18th birthday on, so month and day count as well as the year.
                    if (!new GregorianCalendar(year + 18, month, day).after(now)) {
                        // The preference is stored as year-month-day, like the age gate stores it, while the
                        // text shown below is day-month-year. The picker's month is zero-based, hence the +1,
                        // so picking 5 March 2000 stores "2000-3-5".
                        SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_DOB, year + "-" + (month + 1) + "-" + day);
                        // The age-bar flag is set to true only on this accepted branch, together
                        // with the stored date.
                        SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREF_KEY_AGE_BAR, true);
                        currentAgeText.setText(day + "-" + (month + 1) + "-" + year);
                    } else {
                        // A rejected pick leaves both the preference and the displayed text as
                        // they were. GregorianCalendar is lenient, so a 29 February pick whose
                        // year+18 is not a leap year is compared as 1 March.
                        Toast.makeText(getActivity(), "Age should be more then 18 yrs", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select a date", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }


        }
    }

    // Shows the terms and conditions in an alert dialog
    public void showTncAlert() {

        // The dialog is built fresh on every call from dialog_selfie_registration_terms, and each
        // link view gets its own listener.
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The field is cleared first and assigned only after every listener is set; the close
        // buttons read it when clicked, by which time it holds this dialog.
        alertDialog = null;
        // The root is null because the AlertDialog becomes the view's parent through setView.
        View dialogView = inflater.inflate(R.layout.dialog_selfie_registration_terms, null);
        RelativeLayout alertTitle = (RelativeLayout) dialogView.findViewById(R.id.alertTitle);
        // getResources requires the fragment to be attached to an activity, as do the getActivity
        // calls here.
        alertTitle.setBackgroundColor(getResources().getColor(R.color.selfie_show_icon_background));
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnPostTweet);
        TextView tvDisneyPolicy = (TextView) dialogView.findViewById(R.id.tvDisneyPolicy);
        TextView tvDisneyAddendum = (TextView) dialogView.findViewById(R.id.tvDisneyAddendum);
        TextView tvGlobalTerms = (TextView) dialogView.findViewById(R.id.tvGlobalTerms);
        TextView tvSupplementalTermsOfUse = (TextView) dialogView.findViewById(R.id.tvSupplementalTermsOfUse);
        TextView tvSelfieShow = (TextView) dialogView.findViewById(R.id.tvSelfieShow);
        tvDisneyPolicy.setText(Html.fromHtml("<u>Disney Privacy Policy</u>"));
        tvDisneyAddendum.setText(Html.fromHtml("<u>Addendum to Privacy Policy - For Indian residents</u>"));
        tvGlobalTerms.setText(Html.fromHtml("<u>Global Terms Of Use</u>"));
        tvSupplementalTermsOfUse.setText(Html.fromHtml("<u>Supplemental Terms Of Use</u>"));
        tvSelfieShow.setText(Html.fromHtml("<u>Selfie Wala Show</u>"));
        // The four legal links open their URL with ACTION_VIEW in whatever app handles it, while
        // the show link below stays inside TNCWebViewActivity.
        tvDisneyAddendum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Constants.URL_ANDENDUM));
                startActivity(i);

            }
        });
        tvSupplementalTermsOfUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Constants.URL_SUPPLEMENT));
                startActivity(i);

            }
        });
        tvGlobalTerms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Constants.URL_GTU));
                startActivity(i);

            }
        });
        tvDisneyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Constants.URL_PRIVACY));
                startActivity(i);

            }
        });
        tvSelfieShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onWebViewLoad(Constants.URL_SELFIE_SHOW);

            }
        });
        // get cross button
        ImageButton btnCross = (ImageButton) dialogView.findViewById(R.id.ibCrossTweet);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        // The view with id btnPostTweet, the cross and the cancel button all do the same thing:
        // they dismiss the dialog without touching tncCheckbox.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss
                alertDialog.dismiss();


            }
        });

        // set onclick listener on cross button
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss
                alertDialog.dismiss();

            }
        });
        // set onclick listener to cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialogbuilder.setView(dialogView);
        alertDialog = dialogbuilder.create();
        alertDialog.show();
    }

    public void onWebViewLoad(String tncUrl) {
        // The URL travels under the extra key tncUrl, so TNCWebViewActivity must read it by that
        // same name.
        Intent intent = new Intent(getActivity(), TNCWebViewActivity.class);
        intent.putExtra("tncUrl", tncUrl);
        startActivity(intent);
    }
}
