/*
 * Base class for video screens with a top bar. After the activity is created, it wires the app
 * icon, search and settings buttons, then calls the subclass's init. Search clicks go to
 * searchFilter, and the app icon and settings button call Constants.changeScreen with 7 and 10.
 */
package com.dormelia.bplay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;

public abstract class VideoTopBarFragment extends Fragment {

    @InjectView(R.id.appIcon)
    ImageView appIcon;

    @InjectView(R.id.moreOptionsButton)
    ImageView moreOptionsButton;

    @InjectView(R.id.settingsbutton)
    ImageView settingsbutton;

    @InjectView(R.id.searchButton)
    ImageView searchButton;

    @InjectView(R.id.topBarTitleText)
    TextView topBarTitleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The views must be bound before this runs, because initTopBar sets listeners on them. init
     * runs second, so subclasses find the listeners already in place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTopBar();
        init();
    }

    private void initTopBar() {
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAppIconClick();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFilter();
            }
        });

        settingsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.changeScreen(getActivity(), 10, false, null);
            }
        });
    }

    /**
     * Subclasses can override this; the default changes screen with 7 and no bundle.
     */
    public void onAppIconClick() {
        Constants.changeScreen(getActivity(), 7, false, null);
    }

    /**
     * Subclasses supply loading in init, search handling in searchFilter and their screen type in
     * getScreenType. This class never wires filterList to a button.
     */
    public abstract void init();
    public abstract void searchFilter();
    public abstract void filterList();
    public abstract Constants.SCREEN_TYPE getScreenType();
}
