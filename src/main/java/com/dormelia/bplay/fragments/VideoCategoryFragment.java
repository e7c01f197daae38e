/*
 * Shows the video categories as a grid of tiles, each with a title and a picture that Picasso
 * loads from the category's thumbnail URL. init either asks SyncManager for the categories through
 * categoriesListner or rebuilds the grid from the list it already holds. While the request runs,
 * the listener shows a progress dialog that cannot be cancelled and closes it on success or on
 * failure. The fetched list is kept and the grid built only while the fragment is attached, and a
 * failure shows a toast. A tapped tile hands its category id to screen 27.
 */
package com.dormelia.bplay.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.VideoCategory;
import com.dormelia.bplay.entity.VideoCategoryResponse;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Screen 26: the video categories in a grid; a tap opens the category's videos (27). The
 * categories are fetched once and reused while categoriesList stays non-null.
 */
public class VideoCategoryFragment extends VideoTopBarFragment {

    private static final String TAG = "VideoCategoryFragment";

    /**
     * Set in onCreateView; setupListview uses it without a null check, so it must run after the
     * view exists.
     */
    GridView listview;

    /**
     * Null until a fetch succeeds; both the adapter and the click handler read this field
     * directly, by position.
     */
    ArrayList<VideoCategory> categoriesList;

    /**
     * A new dialog is made on each sync start; dismissDialog closes it only if it exists and is
     * showing.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_common, container, false);
        // These top bar fields are declared in VideoTopBarFragment and are filled here from this
        // fragment's layout.
        appIcon = (ImageView) view.findViewById(R.id.appIcon);
        moreOptionsButton = (ImageView) view.findViewById(R.id.moreOptionsButton);
        settingsbutton = (ImageView) view.findViewById(R.id.settingsbutton);
        searchButton = (ImageView) view.findViewById(R.id.searchButton);
        topBarTitleText = (TextView) view.findViewById(R.id.topBarTitleText);
        listview = (GridView) view.findViewById(R.id.lv_video_categories);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The categories have no search and no sort, so neither button shows here.
        searchButton.setVisibility(View.GONE);
        moreOptionsButton.setVisibility(View.GONE);
        topBarTitleText.setText("Videos");
    }

    @Override
    public void init() {
        // A failed fetch leaves the list null, so the next init fetches again instead of showing
        // an empty grid.
        if (categoriesList == null) {
            SyncManager.getVideoCategories(getActivity(), categoriesListner, getScreenType());
        } else {
            setupListview();
        }
    }

    @Override
    public void searchFilter() {
    }

    @Override
    public void filterList() {
    }

    @Override
    public Constants.SCREEN_TYPE getScreenType() {
        // Passed with the category request in init.
        return Constants.SCREEN_TYPE.video_list;
    }

    SyncListener categoriesListner = new SyncListener() {
        @Override
        public void onSyncStart() {
            // The dialog needs the activity, so none is shown while the fragment is detached.
            if (getActivity() != null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(Constants.MSG_PLEASE_WAIT);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            // Dismissed before the attachment check, so the dialog closes even when the grid is
            // not built.
            dismissDialog();
            VideoCategoryResponse response = (VideoCategoryResponse) responseObject;
            // The grid is built only while the fragment is attached.
            if (response != null && response.getVideo_lists() != null && getActivity() != null) {
                // Replaces any earlier list. The grid is then rebuilt from it.
                categoriesList = response.getVideo_lists();
                setupListview();
            }
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            dismissDialog();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), Constants.ERROR_OCCURRED, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }
    };

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setupListview() {
        // A fresh adapter on each call; it reads categoriesList whenever the grid asks for a tile.
        listview.setAdapter(new CategoryAdapter());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so it names the tapped
                // tile's category.
                VideoCategory category = categoriesList.get(position);
                Bundle bundle = new Bundle();
                // VideoListFragment reads the id as a string under this key.
                bundle.putString("categoryId", category.getId());
                Constants.changeScreen(getActivity(), 27, true, bundle);
            }
        });
    }

    /**
     * One tile per category: its picture with the title below.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoriesList.size();
        }

        @Override
        public VideoCategory getItem(int position) {
            return categoriesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the click handler uses the position, not the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled tile is reused as is; only a new one is inflated, and both get their
            // title and picture set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_category, parent, false);
            }
            VideoCategory category = getItem(position);
            TextView categoryTitle = (TextView) convertView.findViewById(R.id.categoryTitle);
            ImageView categoryImage = (ImageView) convertView.findViewById(R.id.categoryImage);
            categoryTitle.setText(category.getTitle());
            // Picasso loads the picture off the UI thread, and a recycled tile's earlier load into
            // the same ImageView is replaced by this one.
            Picasso.with(getActivity()).load(category.getThumbnailUrl()).into(categoryImage);
            return convertView;
        }
    }
}
