/*
 * Song search over the playlist of one date. It needs arguments that carry "playlist_date" and
 * "current_screen_type". It sets up the top bar, focuses the search field with the keyboard forced
 * open, and fills the list from Constants.getPlaylistForDate. Each keystroke runs the adapter's
 * filter. Tapping a song opens screen 21 with the date, the song and the parent screen type. A
 * list-style change from the top bar rebuilds the adapter.
 */
package com.dormelia.bplay.fragments;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.SelfieSearchSongsListStyleAdapter;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;

public class SelfieSearchSongFragment extends TopBarFragment {

    private static final String TAG = "SelfieSearchSongFragment";
    @InjectView(R.id.searchText)
    EditText searchText;
    @InjectView(R.id.searchListview)
    ListView searchListview;
    @InjectView(R.id.searchIcon)
    ImageView searchIcon;
    /**
     * Defaults to empty, and is then replaced by the "playlist_date" argument in
     * onActivityCreated.
     */
    public String listDate = "";

    public ArrayList<Song> songsList;
    Constants.SCREEN_TYPE parent_screen_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_song, container, false);
        // This fragment's views are bound first. super.onCreateView's return value is dropped, so
        // this layout is the view the fragment shows.
        ButterKnife.inject(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // getArguments is used without a null check, so this fragment must always be created with
        // an arguments bundle.
        Bundle bundle = getArguments();
        listDate = bundle.getString("playlist_date");
        parent_screen_type = (Constants.SCREEN_TYPE) bundle.getSerializable("current_screen_type");

        //locate top bar
        init(parent_screen_type, Constants.SCREEN_TYPE.search_song);

        //displaying search icon and input field
        searchIcon.setImageResource(R.drawable.search_grey);
        // The field gets focus first, so that the keyboard forced open next types into it.
        searchText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        /**
         * This will filter playlist list
         */
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change re-filters through the adapter. When no adapter was set, because
                // the playlist was empty, typing has no effect.
                Log.e("Search", "onTextChanged()-->" + s);
                ListAdapter ad = searchListview.getAdapter();
                if (ad != null && ad instanceof SelfieSearchSongsListStyleAdapter) {
                    Log.e("Search", "SearchSongsListStyleAdapter-->" + s);
                    SelfieSearchSongsListStyleAdapter adapter = (SelfieSearchSongsListStyleAdapter) ad;
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * Setting Adapter to ListView
         */
        songsList = Constants.getPlaylistForDate(listDate, parent_screen_type);
        // The adapter is set only for a non-empty playlist, and the list stays empty otherwise.
        if (songsList != null && songsList.size() > 0) {
            setSongListAdapter();
        }

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "onItemClick()--> " + position);
                // The tag on changeListviewButton holds the current list style. Only list_view
                // picks a song, so under any other style the click does nothing.
                Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE) changeListviewButton.getTag();
                Song song = null;

                switch (playlist_style) {
                    case list_view:
                        Log.d(TAG, "setting adapter ListStyleAdapter");
                        SelfieSearchSongsListStyleAdapter adapter = (SelfieSearchSongsListStyleAdapter) searchListview
                                .getAdapter();
                        song = adapter.getItem(position);
                        break;
                }

                if (song != null) {
                    Log.e(TAG, "onItemClick()--> " + song.getTitle());
                    // Passes the date and the parent screen type on, so the next screen can reload
                    // the same playlist context.
                    Bundle bundle = new Bundle();
                    bundle.putString("playlist_date", listDate);
                    bundle.putSerializable("song_serializable", song);
                    bundle.putSerializable("current_screen_type", parent_screen_type);
                    Constants.changeScreen(getActivity(), 21, true, bundle);
                }

            }
        });
    }

    /**
     * Checks the playlist size again through getPlaylistForDate, then builds the adapter from
     * songsList. list_view and default share one branch, so every style gets the list adapter.
     */
    public void setSongListAdapter() {
        if (Constants.getPlaylistForDate(listDate, parent_screen_type).size() > 0) {
            Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE) changeListviewButton.getTag();
            switch (playlist_style) {

                case list_view:
                default:
                    searchListview.setAdapter(new SelfieSearchSongsListStyleAdapter(getActivity(), songsList));
                    Log.d(TAG, "setting adapter ListStyleAdapter");

                    break;

            }

        }
    }

    /**
     * Rebuilding the adapter after the parent has handled the style change makes the list match
     * the new style.
     */
    @Override
    public void onListStyleChange() {
        super.onListStyleChange();
        setSongListAdapter();
    }

}
