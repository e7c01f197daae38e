/*
 * Fetches the selfie-show playlist for the date in its arguments. onActivityCreated stores the
 * date, then onResume reads the cached list from Constants and, when it is null or empty, asks
 * SyncManager to download it. songsListner re-reads the cache on success and hands over to
 * setSongListAdapter. onCreateView inflates the list layout and injects songsListview first.
 */
package com.dormelia.bplay.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;

import java.util.ArrayList;

/**
 * Loads the same selfie-show playlist as SelfieSongListFragment, into the same GridView layout.
 */
public class SelfieSongsGridFragment extends Fragment{
	private static final String TAG = "SelfieSongsGridFragment";
	@InjectView(R.id.songsListview)
	public GridView songsListview;
	/**
	 * Replaced on each onResume and each successful sync; may be null when Constants has no list
	 * for the date.
	 */
	public ArrayList<Song> songsList;
	public Dialog alertDialog;
	/**
	 * Set from the "playlist_date" argument in onActivityCreated; each page keeps its own date.
	 */
	public String listDate = "";

	public SyncListener songsListner = new SyncListener() {
		@Override
		public void onSyncSuccess(String url, Object responseObject,
				long requestTimestamp) {
			// Unlike the list version, this does not check getActivity(), so it runs after detach
			// too.
			if (responseObject != null) {
				songsList = Constants
						.getPlaylistForDate(listDate, Constants.SCREEN_TYPE.selfie_show);
				setSongListAdapter();
			}
		}

		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncProgress(float percentProgress, long requestTimestamp) {

		}

		// Failures are ignored, leaving songsList as whatever empty or null value onResume read.
		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_selfie_song_list,
				container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		listDate = getArguments().getString("playlist_date");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "listDate is " + listDate + "s");
		songsList = Constants.getPlaylistForDate(listDate,
				Constants.SCREEN_TYPE.selfie_show);
		// For example, a cached list of 12 songs skips the network; 0 songs or null start
		// SyncManager.getPlaylist with songsListner as its callback.
		if (songsList != null && songsList.size() > 0) {
			setSongListAdapter();
		} else {
			SyncManager.getPlaylist(getActivity(), songsListner, listDate,
					Constants.SCREEN_TYPE.selfie_show);
		}
	}

	public void setSongListAdapter() {
		if (songsList != null && songsList.size() > 0) {

		}

	}

}
