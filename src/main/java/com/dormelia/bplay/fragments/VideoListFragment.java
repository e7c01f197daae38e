/*
 * Shows the videos of one category in a grid under the video top bar. The category id is read from
 * the fragment arguments when the view is created. The base class's onActivityCreated then calls
 * init, which fetches the list through SyncManager unless one is already held, and the sync
 * listener stores the result and builds the adapter. The more-options popup sorts the held list in
 * place and refreshes the adapter, and a tap on the grid opens the player with the video's YouTube
 * id.
 */
package com.dormelia.bplay.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.PlayerFragmentActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.VideoListAdapter;
import com.dormelia.bplay.entity.Video;
import com.dormelia.bplay.entity.VideoListResponse;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.Toolbox;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoListFragment extends VideoTopBarFragment {

	/**
	 * Created in onCreate with no callback, and used to track share dialogs and receive their
	 * activity results.
	 */
	private UiLifecycleHelper uiHelper;
    @InjectView(R.id.lv_video_categories)
    GridView listview;

    VideoListAdapter videoListAdapter;

    /**
     * Stays null until the first successful sync. Once set, init reuses it instead of fetching
     * again.
     */
    ArrayList<Video> videosList;

    ProgressDialog progressDialog;

    /**
     * Stays empty when the fragment has no arguments; a bundle without the key sets it to null.
     */
    String categoryId = "";
    /**
     * The most recent filter popup; the item listener dismisses whichever popup this field holds
     * when a row is tapped.
     */
    PopupWindow popup = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new UiLifecycleHelper(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_common, container, false);
        ButterKnife.inject(this, view);
        // The arguments are read here, since the category id is needed when init runs later.
        getParameters();
        // The base creates no view of its own; this fragment returns the inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        listview.setPadding(0,0,0,0);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The search button is made visible and the more-options button is wired here, because the
        // base wires only the icon, search and settings buttons.
        searchButton.setVisibility(View.VISIBLE);
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterList();
            }
        });
    }

    /**
     * Hands the held list, which is null before the first successful sync, to
     * Constants.changeScreen with 28 under the key song_serializable.
     */
    @Override
    public void searchFilter() {
        Bundle b = new Bundle();
        b.putParcelableArrayList("song_serializable", videosList);
        Constants.changeScreen(getActivity(), 28, true, b);

    }

    /**
     * Anchors the popup to the button's position on the whole screen, not its position within the
     * parent.
     */
    @Override
    public void filterList() {
        Log.i("filterList", "filterList");

        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        moreOptionsButton.getLocationOnScreen(location);
        //Initialize the Point with x, and y positions
        Point p = new Point();
        p.x = location[0];
        p.y = location[1];
        Log.i("Points", p.x+" - "+p.y);
        showPopup(getActivity(), p);

    }

    /**
     * The popup is 140 dp wide and opens 106 dp left of the button's x, with its top at the
     * button's y, so its right edge sits 34 dp right of the button's left edge. For example, with
     * the button at x 900 px and 3 px per dp, the popup opens at 900 - 318 = 582 and spans 420 px.
     */
    private void showPopup(final Activity context, Point p) {
        final int popupWidth = (int) Toolbox.convertDpToPixel(140, getActivity().getApplicationContext());
        LinearLayout viewGroup = new LinearLayout(getActivity());
        LayoutInflater layoutInflater
                = (LayoutInflater)context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.video_popup_filter, viewGroup);
        // Row positions follow this order, and the item listener switches on that position.
        final String[] items = {"Latest", "Most viewed", "All videos"};
        ArrayAdapter<String> itemsAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.video_popup_filter_item, items);

        ListView filterList = (ListView) layout.findViewById(R.id.lvFilter);

        filterList.setAdapter(itemsAdapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("filterList clicked", items[i]);
                // Before the videos have arrived there is nothing to sort.
                if (videosList == null) {
                    popup.dismiss();
                    return;
                }
                // Both sorts are descending: "Latest" puts the newest published first and "Most
                // viewed" the most views first. "All videos" keeps the current order.
                switch (i) {
                    case 0:Collections.sort(videosList, new Comparator<Video>() {
                        @Override
                        public int compare(Video o1, Video o2) {
                            return o2.getPublished().compareTo(o1.getPublished());
                        }
                    });break;
                    case 1:
                        Collections.sort(videosList, new Comparator<Video>() {
                            @Override
                            public int compare(Video o1, Video o2) {
                                return o2.getViewCount().compareTo(o1.getViewCount());
                            }
                        });break;
                    case 2:;break;
                }
                popup.dismiss();
                videoListAdapter.notifyDataSetChanged();
            }
        });
        popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        // Focusable, so the popup's list receives touches and key events while it is shown.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.popup_background));
        int OFFSET_X = (int)Toolbox.convertDpToPixel(106, getActivity().getApplicationContext());
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x - OFFSET_X, p.y);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook helper complete a share dialog call it tracks.
        uiHelper.onActivityResult(requestCode, resultCode, data, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shares the short YouTube address built from the given id and registers the presented call
     * with uiHelper.
     */
    public void showFacebookShareDialog(String youtubeID) {
        Log.i("showFacebookShareDialog", "showFacebookShareDialog");

        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
                .setLink("https://youtu.be/" + youtubeID)
                .build();
        uiHelper.trackPendingDialogCall(shareDialog.present());
    }




    /**
     * The base calls this after the top bar is wired. A fetch shows the progress dialog through
     * the listener and fills videosList on success; when a list is already held, this only
     * rebuilds the adapter.
     */
    @Override
    public void init() {
        if(videosList == null) {
            SyncManager.getListofVideosByCategory(getActivity(), categoryId, videosListListner, getScreenType());
        }else{
            setupListview();
        }
    }

    @Override
    public Constants.SCREEN_TYPE getScreenType() {
        return Constants.SCREEN_TYPE.video_list;
    }

    private void getParameters() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
        }
    }

    /**
     * Receives the category fetch callbacks. The dialog is shown only while the fragment is
     * attached. A null response or a null video list leaves videosList as it was but still closes
     * the dialog, and a failure only closes it.
     */
    SyncListener videosListListner = new SyncListener() {
        @Override
        public void onSyncStart() {
            if (getActivity() != null) {
                showDialog();
            }
        }


        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {

            VideoListResponse videoListResponse = (VideoListResponse) responseObject;
            if (videoListResponse != null && videoListResponse.getVideoList() != null) {

                // Replaces any earlier list and rebuilds the grid around the new one.
                videosList = videoListResponse.getVideoList().getVideos();
                setupListview();

            }

            dismissDialog();
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            dismissDialog();
        }


        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }
    };

    private void setupListview() {

        videoListAdapter = new VideoListAdapter(getActivity(), videosList);
        listview.setAdapter(videoListAdapter);
        // Passes the tapped video's YouTube id to PlayerFragmentActivity under the extra videoId.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = videoListAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), PlayerFragmentActivity.class);
                intent.putExtra("videoId", video.getYoutubeId());
                startActivity(intent);

            }
        });
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so both success and
     * failure can call it.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reuses one dialog across fetches. Neither back nor an outside touch cancels it, so it stays
     * until the sync listener dismisses it.
     */
    private void showDialog() {

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

    }

}
