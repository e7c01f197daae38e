/*
 * Filters a handed-over list of videos as the user types and plays the tapped one in
 * PlayerFragmentActivity. The list arrives as parcelables and is wrapped in a SearchVideoAdapter,
 * and every text change is passed to that adapter's filter. The rows on show are whatever the
 * latest filter pass left. Both the tap and the back arrow hide the keyboard before leaving the
 * screen.
 */
package com.dormelia.bplay.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormelia.bplay.PlayerFragmentActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.SearchVideoAdapter;
import com.dormelia.bplay.entity.Video;

import java.util.ArrayList;

/**
 * Screen 28: searches the titles of the videos VideoListFragment hands over under
 * "song_serializable"; a tap plays the video.
 */
public class SearchVideoFragment extends Fragment {

    private static final String TAG = "SearchVideoFragment";

    ImageView ivBack;
    EditText searchText;
    ListView searchListview;

    SearchVideoAdapter searchVideoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_video, container, false);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        searchText = (EditText) view.findViewById(R.id.searchText);
        searchListview = (ListView) view.findViewById(R.id.searchListview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read with getParcelableArrayList because Video is Parcelable; the key must match the one
        // the caller puts, or the list comes back null.
        ArrayList<Video> videos = getArguments().getParcelableArrayList("song_serializable");
        // The list is null when the search opens before the videos have loaded.
        if (videos == null) {
            videos = new ArrayList<Video>();
        }
        // With an empty list the screen still opens normally: the list view stays empty and any
        // query finds nothing.
        searchVideoAdapter = new SearchVideoAdapter(getActivity(), videos);
        searchListview.setAdapter(searchVideoAdapter);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged()-->" + s);
                // Passes the whole current text, not just the changed characters, so each pass is
                // a fresh query on the full field; which videos match is decided inside the
                // adapter.
                searchVideoAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter, so the position matches the filtered rows.
                Video video = searchVideoAdapter.getItem(position);
                // Hidden before the player starts, so the keyboard does not stay open over it.
                hideKeyboard();
                Intent intent = new Intent(getActivity(), PlayerFragmentActivity.class);
                // The player appends this id to its embed address as it stands; a null id would be
                // appended as the text "null".
                intent.putExtra("videoId", video.getYoutubeId());
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });

        // Focuses the search field as soon as the screen is set up, so typing can start without a
        // tap on it.
        searchText.requestFocus();
    }

    /**
     * Asks the input method service to close the keyboard for the search field's window; a null
     * service is skipped, and the 0 flags set no conditions on the hiding.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }
}
