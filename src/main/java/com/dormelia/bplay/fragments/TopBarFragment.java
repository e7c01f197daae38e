/*
 * Drives a shared top bar whose colour, title, icons and click actions depend on the screen it
 * sits on. A caller runs one of the init overloads after the views are bound. The one-argument
 * form paints the bar for a top-level show and wires every button. The two-argument form does that
 * for the parent screen first, then turns the bar into a detail or search bar with a back icon.
 * The currScreen_type value set by init later decides what an app-icon click does, and the
 * list-style button keeps its current style in its view tag.
 */
package com.dormelia.bplay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.Toolbox;

public class TopBarFragment extends Fragment {

    @InjectView(R.id.appIcon)
    ImageView appIcon;

    @InjectView(R.id.changeListviewButton)
    ImageView changeListviewButton;

    @InjectView(R.id.settingsbutton)
    ImageView settingsbutton;

    @InjectView(R.id.searchButton)
    ImageView searchButton;

    @InjectView(R.id.topBarTitleText)
    TextView topBarTitleText;

    @InjectView(R.id.topBarLayout)
    RelativeLayout topBarLayout;

    /**
     * Holds the last screen type given to init. onAppIconClick switches on it, so init must run
     * before the icon can be clicked.
     */
    public Constants.SCREEN_TYPE currScreen_type;

    /**
     * Background applied to topBarLayout. It starts fully transparent and keeps that value, or the
     * last one set, when init gets a screen type its switch does not list.
     */
    public int color = 0x00000000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Screen types outside the four cases leave the title empty and the colour unchanged. The
     * selfie show hides the list-style button, but that button still gets its tag and listener
     * below.
     */
    public void init(Constants.SCREEN_TYPE screenType) {
        currScreen_type = screenType;
        String titleText = "";
        switch (screenType) {
            case tweet_meri_beat:
                color = getResources().getColor(R.color.tweet_meri_beat_icon_background);
                titleText = "Tweet Meri Beat";
                break;
            case tias_show:
                color = getResources().getColor(R.color.tias_request_icon_background);
                titleText = "Tia's Request Show";
                break;
            case ishq_messenger:
                color = getResources().getColor(R.color.ishq_messenger_icon_background);
                titleText = "Ishq Messenger";
                break;
            case selfie_show:
                color = getResources().getColor(R.color.selfie_show_icon_background);
                titleText = "Selfie Wala Show";
                changeListviewButton.setVisibility(View.GONE);
                break;
        }
        topBarLayout.setBackgroundColor(color);
        topBarTitleText.setText(titleText);

        // Seeds the tag that onListStyleChange reads; every init call resets it to list_view.
        changeListviewButton.setTag(Constants.PLAYLIST_STYLE.list_view);
        changeListviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListStyleChange();
            }
        });

        settingsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsButtonClicked();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClicked();
            }
        });

        appIcon.setImageResource(R.drawable.left_navigation_drawer);
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAppIconClick();
            }
        });
    }

    /**
     * The order matters. The parent type is painted and wired first, and only then is
     * currScreen_type overwritten, so an app-icon click goes back instead of changing screen.
     * Types not listed here keep the parent's bar and change only currScreen_type.
     */
    public void init(Constants.SCREEN_TYPE parentScreenType, Constants.SCREEN_TYPE screenType) {
        init(parentScreenType);
        currScreen_type = screenType;

        switch (screenType) {
            case tias_song_details:
                searchButton.setVisibility(View.GONE);
                appIcon.setImageResource(R.drawable.back);
                changeAppIconParamsForBackButton();
                changeListviewButton.setVisibility(View.GONE);
                break;
            case search_song:
                topBarTitleText.setText("Search");
                appIcon.setImageResource(R.drawable.back);
                changeAppIconParamsForBackButton();
                searchButton.setVisibility(View.GONE);
                break;
            case selfie_song_detail:
                appIcon.setImageResource(R.drawable.back);
                changeAppIconParamsForBackButton();
                searchButton.setVisibility(View.GONE);
                changeListviewButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Top-level show screens call Constants.changeScreen with 7 and no bundle, while detail and
     * search screens hand off to the activity's back handling. Any other type does nothing.
     */
    public void onAppIconClick() {
        switch (currScreen_type) {
            case tweet_meri_beat:
            case tias_show:
            case ishq_messenger:
            case selfie_show:
                Constants.changeScreen(getActivity(), 7, false, null);
                break;
            case tias_song_details:
            case search_song:
            case selfie_song_detail:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Toggles the style. A tag of grid_view becomes list_view with the listing image, and
     * list_view or any other tag becomes grid_view with the grid image. For example, just after
     * init the tag is list_view, so the first click switches to grid_view.
     */
    public void onListStyleChange() {
        Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE) changeListviewButton.getTag();
        switch (playlist_style) {
            default:
                changeListviewButton.setTag(Constants.PLAYLIST_STYLE.grid_view);
                changeListviewButton.setImageResource(R.drawable.gird);
                break;
            case grid_view:
                changeListviewButton.setTag(Constants.PLAYLIST_STYLE.list_view);
                changeListviewButton.setImageResource(R.drawable.listing);
                break;
        }
    }

    public void onSettingsButtonClicked() {
        Constants.changeScreen(getActivity(), 10, false, null);
    }

    public void onSearchButtonClicked() {
    }

    /**
     * Fits the app icon to the back drawable: at most 20 by 10 dp, at least 20 dp wide, 10 dp of
     * left padding and 4 dp above and below, scaled to sit inside. Each dp value is converted
     * through getActivity() and truncated to int, so the fragment must be attached.
     */
    public void changeAppIconParamsForBackButton(){
        appIcon.setMaxHeight((int) Toolbox.convertDpToPixel(10, getActivity()));
        appIcon.setMaxWidth((int)Toolbox.convertDpToPixel(20, getActivity()));
        appIcon.setPadding((int)Toolbox.convertDpToPixel(10, getActivity()), (int)Toolbox.convertDpToPixel(4, getActivity()), 0,(int)Toolbox.convertDpToPixel(4, getActivity()));
        appIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        appIcon.setMinimumWidth((int)Toolbox.convertDpToPixel(20, getActivity()));
    }

}
