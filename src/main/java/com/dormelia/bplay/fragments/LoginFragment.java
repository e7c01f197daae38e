/*
 * Offers the selfie show's three ways in, plus back, from one click handler that dispatches on the
 * tapped view's id. Views are looked up in onCreateView and wired in onActivityCreated, which runs
 * after it, so every field is set before any listener is attached. Email registration opens screen
 * 16 and the login button screen 20.
 */
package com.dormelia.bplay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.sromku.simple.fb.SimpleFacebook;

/**
 * Screens 14 (without a selfie user) and 15: the Selfie Wala Show's sign-in choice. The social
 * sign-in continues in MainActivity's login listener, which registers the user for the selfie
 * show because the menu has already set MainActivity.isSelfieShow.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";

    ImageView backButton;
    Button btnSocialLogin;
    Button btnRegisterEmail;
    Button btnLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        backButton = (ImageView) view.findViewById(R.id.backButton);
        btnSocialLogin = (Button) view.findViewById(R.id.btnSocialLogin);
        btnRegisterEmail = (Button) view.findViewById(R.id.btnRegisterEmail);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton.setOnClickListener(this);
        btnSocialLogin.setOnClickListener(this);
        btnRegisterEmail.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and nothing happens, so a view given this listener later
        // also needs its own case here.
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().onBackPressed();
                break;
            case R.id.btnSocialLogin:
                // Reuses the host's login listener, so this screen only works inside MainActivity;
                // in any other activity the cast throws ClassCastException. The sign-in result is
                // handled in that listener, not in this fragment.
                SimpleFacebook.getInstance(getActivity()).login(((MainActivity) getActivity()).onLoginListener);
                break;
            case R.id.btnRegisterEmail:
                Constants.changeScreen(getActivity(), 16, true, null);
                break;
            case R.id.btnLogin:
                Constants.changeScreen(getActivity(), 20, true, null);
                break;
        }
    }
}
