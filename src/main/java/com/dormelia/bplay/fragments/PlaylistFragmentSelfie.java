/*
 * Shows the selfie user's playlist as date tabs in a ViewPager, puts their selfie in the header,
 * and lets them set or remove a reminder alert for the show on the selected date. init, invoked
 * through TopBarFragment, loads the picture and either builds the pager at once from cached
 * playlist dates or fetches them via SyncManager, whose listener builds it on success. The
 * selected page's title is stored as a date string in alertTextView's tag, and updateAlertText,
 * getShowAlerts, setShowAlert and showAlert all read that tag. Alerts live in DBManager and are
 * scheduled or cancelled through Constants.
 */
package com.dormelia.bplay.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.SelfieGridStylePagerAdapter;
import com.dormelia.bplay.adapters.SelfieListStylePagerAdapter;
import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.databasemodel.ShowTimings;
import com.dormelia.bplay.ui.CustomCheckBox;
import com.dormelia.bplay.ui.PagerSlidingTabStrip;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.utils.Toolbox;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlaylistFragmentSelfie extends TopBarFragment {

    private static final String TAG = "PlaylistFragmentSelfie";

    @InjectView(R.id.pagerSlidingTabStrip)
    public PagerSlidingTabStrip pagerSlidingTabStrip;

    @InjectView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Set in onCreateView; the alert lookups and writes below dereference it, so they only work
     * once the view has been created.
     */
    DBManager dbManager;

    @InjectView(R.id.alertTextView)
    TextView alertTextView;

    @InjectView(R.id.usernameText)
    TextView userNameText;

    @InjectView(R.id.mainImage)
    ImageView mainImage;

    @InjectView(R.id.helpLayout)
    public RelativeLayout helpLayout;

    @InjectView(R.id.closeHelpButton)
    public ImageView closeHelpButton;

    /**
     * Rebuilt on every showAlert call; the dialog's button listeners dismiss whatever this holds
     * when they are clicked.
     */
    public Dialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs on this fragment's own layout before the parent's onCreateView; the
        // parent's returned view is ignored and only this inflated view is returned.
        View view = inflater.inflate(R.layout.fragment_selfie_playlist, container, false);
        ButterKnife.inject(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        dbManager = DBManager.getInstance(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so userNameText has already been injected here.
        userNameText.setText("Welcome " + Constants.getSelfieUserName(getActivity()));
    }

    @Override
    public void init(Constants.SCREEN_TYPE screen_type) {
        super.init(screen_type);
        SharedPreferencesManager.getSharedPreferences(getActivity());

        setPic();
        // With cached dates, for example three, the pager is built immediately; with an empty list
        // the dates are fetched and playlistSyncListner builds the pager when they arrive.
        if (Constants.getPlaylistDates(screen_type).size() > 0)
            setPagerAndTabs();
        else
            SyncManager.getPlaylistDates(getActivity(), playlistSyncListner, screen_type);
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.changeScreen(getActivity(), 22, true, null);
            }
        });
    }

    /**
     * Picasso holds targets weakly, so the background target is kept here until its bitmap arrives.
     */
    Target mTarget;

    /**
     * Loads the same selfie twice: once as the ImageView's content and once into mTarget for the
     * transparent background. skipMemoryCache makes Picasso skip its memory cache on both loads. A
     * null path loads nothing, and any exception is swallowed, leaving the image as it was.
     */
    private void setPic() {
        try {
            String selfiePath = Constants.getSelfiePath(getActivity());

            Log.e(TAG, "URL path : " + selfiePath);

            if (selfiePath !=null) {
                // Uses a transparent copy of the selfie as the image's background
                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Picasso delivers this on the main thread, so the view can be updated
                        // directly.
                        Bitmap transparentBitmap = Toolbox.makeTransparent(bitmap);

                        mainImage.setBackgroundDrawable(new BitmapDrawable(transparentBitmap));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                Picasso.with(getActivity()).load(selfiePath).skipMemoryCache().into(mainImage);
                Picasso.with(getActivity()).load(selfiePath).skipMemoryCache().into(mTarget);
            }

        } catch (Exception e){

        }
    }

    /**
     * Called from init, from a successful sync and on a list-style change; each call installs a
     * new adapter. The click listener on alertTextView is attached even when there are no dates,
     * but showAlert then does nothing because the tag is still unset.
     */
    public void setPagerAndTabs(){
        Log.d ("PlaylistFragmentSelfie", "setPagerAndTabs()");
        Log.d ("PlaylistFragmentSelfie", "Constants.getPlaylistDates().size()---->" + Constants.getPlaylistDates(currScreen_type).size());
        if(Constants.getPlaylistDates(currScreen_type).size() >0){
            // The button's tag must hold a PLAYLIST_STYLE; a null tag makes the switch throw
            // NullPointerException.
            Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE)changeListviewButton.getTag();
            switch (playlist_style){
                case grid_view:
                    viewPager.setAdapter(new SelfieGridStylePagerAdapter(getChildFragmentManager()));
                    Log.d ("PlaylistFragmentSelfie", "setting adapter GridStylePagerAdapter");
                    break;
                // Any style other than grid_view gets the list adapter.
                default:
                    viewPager.setAdapter(new SelfieListStylePagerAdapter(getChildFragmentManager()));
                    Log.d("PlaylistFragmentSelfie", "setting adapter ListStylePagerAdapter");
                    break;
            }

            // Converts 4dp to pixels; on a screen with density 2.0 this gives 8, and the cast
            // truncates any fraction.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            Log.d ("PlaylistFragmentSelfie", "setting viewpager to tab strip");
            pagerSlidingTabStrip.setViewPager(viewPager);

            pagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.selfie_show_icon_background));
            pagerSlidingTabStrip.setTextColor(Color.BLACK);
            pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.selfie_show_icon_background));
            pagerSlidingTabStrip.setIndicatorHeight(3);
            pagerSlidingTabStrip.notifyDataSetChanged();

            // The first page is shown first, so its date is written into the alert text here;
            // later pages are handled by the listener below.
            updateAlertText(0);
            pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateAlertText(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

        alertTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
    }

    /**
     * Takes the page title as the date, writes the label and stores the date in the tag, then
     * colours the label green if an alert exists for that date, otherwise white. With no adapter,
     * nothing changes and the previous tag stays.
     */
    private void updateAlertText(int position){
        PagerAdapter adapter = viewPager.getAdapter();
        if(adapter != null) {
            // The concatenation turns a null title into the string "null" instead of null.
            String listDate = adapter.getPageTitle(position) + "";
            alertTextView.setText(Html.fromHtml("Add Alert for  " + Toolbox.getShortDate(listDate)));
            alertTextView.setTag(listDate);
            // Must come after setTag, because getShowAlerts reads the date from the tag.
            ShowAlerts showAlerts = getShowAlerts();
            if (showAlerts != null) {
                alertTextView.setBackgroundResource(R.drawable.green_rounded_corner);
                alertTextView.setTextColor(getResources().getColor(R.color.alert_text_alerts_set));
            } else {
                alertTextView.setBackgroundResource(R.drawable.white_rounded_corner);
                alertTextView.setTextColor(getResources().getColor(R.color.alert_text_no_alerts_set));
            }
        }
    }

    /**
     * Initialised at construction but only called later by SyncManager; every getActivity check
     * skips the UI work once the fragment is detached. onSyncStart shows a non-cancelable progress
     * dialog, and both outcomes dismiss it.
     */
    public SyncListener playlistSyncListner = new SyncListener() {
        @Override
        public void onSyncStart() {
            if(getActivity() != null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if(responseObject != null && getActivity() != null) {
                // A response counts as success only if its toString contains no "error"; a
                // response like {"error":...} gives the toast and no pager.
                if (!responseObject.toString().contains("error")) {
                    setPagerAndTabs();
                } else
                    Toast.makeText(getActivity(), "No playlist available at the moment", Toast.LENGTH_SHORT).show();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "No playlist available at the moment", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (getActivity() != null)
                Toast.makeText(getActivity(), "No playlist available at the moment", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Shared between onSyncStart and the completion callbacks; it stays null if onSyncStart ran
     * while detached.
     */
    ProgressDialog progressDialog;

    @Override
    public void onListStyleChange() {
        super.onListStyleChange();
        setPagerAndTabs();
    }

    @Override
    public void onSearchButtonClicked() {
        super.onSearchButtonClicked();
        PagerAdapter adapter = viewPager.getAdapter();
        if(adapter != null) {
            String playlist_date = String.valueOf(adapter.getPageTitle(viewPager.getCurrentItem()));
            Bundle bundle = new Bundle();
            bundle.putString("playlist_date", playlist_date);
            bundle.putSerializable("current_screen_type", currScreen_type);
            Constants.changeScreen(getActivity(), 19, true, bundle);
        }
    }

    /**
     * Looks up timings by date and by currScreen_type's string form, and returns the first match;
     * a null or empty result gives null.
     */
    public ShowTimings getShowTimings(String listDate) {
        ShowTimings showTimings = null;
        List<ShowTimings> showTimingsList = dbManager.getShowTimingsByDateAndShow(listDate, currScreen_type.toString());
        if (showTimingsList != null && showTimingsList.size() > 0) {
            showTimings = showTimingsList.get(0);
        }
        return showTimings;
    }

    /**
     * Chains tag date → first show timing → first alert for that timing; a null at any step yields
     * null, and if several alerts match only the first is returned.
     */
    public ShowAlerts getShowAlerts() {
        String listDate = (String)alertTextView.getTag();
        ShowTimings showTimings = getShowTimings(listDate);
        ShowAlerts showAlert = null;
        if(showTimings != null && showTimings.getShow_timing() != null) {
            List<ShowAlerts> showAlerts = dbManager.getShowAlertsByShowTiming(showTimings.getShow_timing());
            if (showAlerts != null && showAlerts.size() > 0) {
                showAlert = showAlerts.get(0);
            }
        }
        return showAlert;
    }

    /**
     * The show timing must match "yyyy-MM-dd HH:mm:ss"; for example "… 20:30:00" is parsed in the
     * default time zone to epoch milliseconds. The parse happens before the insert, so a parse
     * failure stores nothing. Any exception is logged, and no alarm is set.
     */
    public void setShowAlert(int interval) {
        try {
            String listDate = (String) alertTextView.getTag();
            ShowTimings showTimings = getShowTimings(listDate);
            if (showTimings != null && showTimings.getShow_timing() != null) {
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(showTimings.getShow_timing());
                ShowAlerts showAlerts = new ShowAlerts(showTimings.getShow_timing(), currScreen_type.toString(), interval, date.getTime());
                dbManager.insertShowAlerts(showAlerts);
                Constants.setAlarm(getActivity(), showAlerts);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to set Alert!!!");
        }
    }

    /**
     * A SQLException is only printed; showAlert still cancels the alarm after calling this.
     */
    public void removeShowAlert(ShowAlerts showAlerts) {
        try {
            dbManager.removeShowAlerts(showAlerts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 15, 30 and 60 tick a box; any other interval leaves all three unticked. showAlert calls
     * this before attaching the listeners, so preselecting does not trigger the unchecking logic.
     */
    public void setPreviousCheckBoxSelection(CustomCheckBox checkBox15Min, CustomCheckBox checkBox30Min, CustomCheckBox checkBox1Hour, int interval) {
        switch (interval){
            case 15:
                checkBox15Min.setChecked(true);
                break;
            case 30:
                checkBox30Min.setChecked(true);
                break;
            case 60:
                checkBox1Hour.setChecked(true);
                break;

        }
    }

    /**
     * Does nothing until updateAlertText has set the tag. The stored alert is read once, when the
     * dialog opens, and the OK handler uses that snapshot.
     */
    public void showAlert(){
        if(alertTextView.getTag() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            alertDialog = null;
            View dialogView = inflater.inflate(R.layout.dialog_set_alert, null);
            Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
            final CustomCheckBox checkBox15Min = (CustomCheckBox) dialogView.findViewById(R.id.cb15);
            final CustomCheckBox checkBox30Min = (CustomCheckBox) dialogView.findViewById(R.id.cb30);
            final CustomCheckBox checkBox1Hour = (CustomCheckBox) dialogView.findViewById(R.id.cb1);
            final ShowAlerts showAlert = getShowAlerts();
            if(showAlert != null){
                setPreviousCheckBoxSelection(checkBox15Min, checkBox30Min, checkBox1Hour, showAlert.getAlert_interval());
            }
            // These three listeners make the boxes exclusive like a radio group but still allow
            // none to be checked; unchecking one leaves the others untouched.
            checkBox15Min.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        checkBox30Min.setChecked(false);
                        checkBox1Hour.setChecked(false);
                    }
                }
            });
            checkBox30Min.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        checkBox15Min.setChecked(false);
                        checkBox1Hour.setChecked(false);
                    }
                }
            });
            checkBox1Hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        checkBox30Min.setChecked(false);
                        checkBox15Min.setChecked(false);
                    }
                }
            });
            ImageButton btnCross = (ImageButton) dialogView.findViewById(R.id.btnAlertCross);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first checked box in the order 15, 30, 60 wins. If none is checked and
                    // an alert existed, for example a 30-minute one the user unticked, its row is
                    // deleted and its alarm cancelled.
                    if(checkBox15Min.isChecked())
                        setShowAlert(15);
                    else if(checkBox30Min.isChecked())
                        setShowAlert(30);
                    else if(checkBox1Hour.isChecked())
                        setShowAlert(60);
                    else{
                        if(showAlert != null) {
                            removeShowAlert(showAlert);
                            Constants.removeAlarm(getActivity(), showAlert);
                        }
                    }
                    alertDialog.dismiss();
                    // Recolours the label for the current page so it reflects the alert just saved
                    // or removed.
                    updateAlertText(viewPager.getCurrentItem());
                }
            });
            btnCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            builder.setView(dialogView);
            // Assigned before show so the button listeners dismiss this dialog rather than an
            // earlier one.
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

}
