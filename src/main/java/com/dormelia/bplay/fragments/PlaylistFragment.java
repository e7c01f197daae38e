/*
 * Shows a screen type's playlist as tabs over a ViewPager, with pages built from the playlist
 * dates that Constants holds for the current screen type. Subclasses call init with their type. If
 * dates are cached, the pager is built at once. Otherwise SyncManager fetches them and the
 * listener builds the pager on success. The adapter follows the list or grid style stored as a tag
 * on changeListviewButton. Search opens screen 9 with the current page's title as the date.
 */
package com.dormelia.bplay.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.GridStylePagerAdapter;
import com.dormelia.bplay.adapters.ListStylePagerAdapter;
import com.dormelia.bplay.entity.PlaylistDatesResponse;
import com.dormelia.bplay.ui.PagerSlidingTabStrip;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;

public class PlaylistFragment extends TopBarFragment
{

    private static final String TAG = "PlaylistFragment";

    @InjectView(R.id.pagerSlidingTabStrip)
    public PagerSlidingTabStrip pagerSlidingTabStrip;
    @InjectView(R.id.viewPager)
    public ViewPager viewPager;

    @InjectView(R.id.helpLayout)
    public RelativeLayout helpLayout;
    @InjectView(R.id.closeHelpButton)
    public ImageView closeHelpButton;

    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        // The view returned is the one inflated here, and the parent's return value is ignored.
        // This class's injector chains to TopBarFragment's, so one call binds both classes'
        // fields.
        ButterKnife.inject(this, view);
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void init(Constants.SCREEN_TYPE screen_type)
    {
        // The parent's init runs before the dates check below, which reads currScreen_type.
        super.init(screen_type);
        // With no cached dates, a fetch starts and playlistSyncListner builds the pager when it
        // succeeds.
        if (Constants.getPlaylistDates(currScreen_type).size() > 0)
        {
            setPagerAndTabs();
        } else
        {
            SyncManager.getPlaylistDates(getActivity(), playlistSyncListner, currScreen_type);
        }
    }

    public void setPagerAndTabs()
    {
        Log.d(TAG, "setPagerAndTabs()");
        Log.d(TAG, "Constants.getPlaylistDates().size()---->" + Constants.getPlaylistDates(currScreen_type).size());
        // With no dates, for example after a response that stored none, nothing is built and the
        // pager keeps any previous adapter.
        if (Constants.getPlaylistDates(currScreen_type).size() > 0)
        {

            // The tag must hold a PLAYLIST_STYLE; every style other than grid_view gets the list
            // adapter.
            Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE) changeListviewButton.getTag();
            switch (playlist_style)
            {
                case grid_view:
                    // A new adapter is made on each call, and its pages live in the child fragment
                    // manager.
                    viewPager.setAdapter(new GridStylePagerAdapter(getChildFragmentManager(), currScreen_type));
                    Log.d(TAG, "setting adapter GridStylePagerAdapter");
                    break;
                default:
                    viewPager.setAdapter(new ListStylePagerAdapter(getChildFragmentManager(), currScreen_type));
                    Log.d(TAG, "setting adapter ListStylePagerAdapter");
                    break;
            }
            Log.d(TAG, "setting adapter");

            // Converts 4dp to pixels; at a display density of 2.0 this gives 8 px.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);

            // Bind the tabs to the ViewPager
            Log.d(TAG, "setting viewpager to tab strip");
            // The strip is bound only after the adapter is set, and notifyDataSetChanged rebuilds
            // its tabs after a style change.
            pagerSlidingTabStrip.setViewPager(viewPager);
            pagerSlidingTabStrip.setTextColor(Color.BLACK);
            pagerSlidingTabStrip.notifyDataSetChanged();
            pagerSlidingTabStrip.setIndicatorHeight(3);

            // Screen types not listed keep the strip's default indicator colour.
            switch (currScreen_type)
            {
                case ishq_messenger:
                    pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.ishq_messenger_icon_background));
                    break;
                case tweet_meri_beat:
                    pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.tweet_meri_beat_icon_background));
                    break;
                case tias_show:
                    pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.tias_request_icon_background));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onListStyleChange()
    {
        super.onListStyleChange();

        // Rebuilds the pager so that the new list or grid style takes effect.
        setPagerAndTabs();
    }

    @Override
    public void onSearchButtonClicked()
    {
        super.onSearchButtonClicked();

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null)
        {
            // The title of the page currently shown is passed on as the playlist date; when there
            // is no adapter yet, the search does nothing.
            String playlist_date = String.valueOf(adapter.getPageTitle(viewPager.getCurrentItem()));
            Bundle bundle = new Bundle();
            bundle.putString("playlist_date", playlist_date);
            bundle.putSerializable("current_screen_type", currScreen_type);
            Constants.changeScreen(getActivity(), 9, true, bundle);
        }
    }


    public SyncListener playlistSyncListner = new SyncListener()
    {
        @Override
        public void onSyncStart()
        {
            // When the fragment is detached, no dialog is shown.
            if (getActivity() != null)
            {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp)
        {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp)
        {
            // setPagerAndTabs reads the dates from Constants, not from responseObject.
            if (responseObject != null && getActivity() != null)
            {
                PlaylistDatesResponse response = (PlaylistDatesResponse) responseObject;

                setPagerAndTabs();
            }
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp)
        {
            // A failure only dismisses the dialog; the pager stays empty and no retry is made.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    };

}
