/*
 * Shows one date's selfie-show playlist in a grid and opens a song screen on tap.
 * onActivityCreated reads the date from the arguments. onResume looks up the cached playlist
 * through Constants and asks SyncManager to fetch it when the result is null or empty;
 * songsListner then re-reads the cache and calls setSongListAdapter. setSongListAdapter builds a
 * fresh adapter and click listener, so it needs the songsListview that onCreateView injects.
 */
package com.dormelia.bplay.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.SelfieSongsListStyleAdapter;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SelfieSongListFragment extends Fragment{
	private static final String TAG = "SongListFragment";
	@InjectView(R.id.songsListview)
	public GridView songsListview;
	SelfieSongsListStyleAdapter songListAdapter;
	public ArrayList<Song> songsList;
	public Dialog alertDialog;
	/**
	 * Overwritten in onActivityCreated; getString yields null when the argument is missing, and
	 * that null is passed on as is.
	 */
	public String listDate = "";
	public SyncListener songsListner = new SyncListener() {
		@Override
		public void onSyncSuccess(String url, Object responseObject,
				long requestTimestamp) {
			// Skips the refresh once getActivity() is null, since the adapter is built from the
			// activity.
			if (responseObject != null && getActivity() != null) {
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

		// Failures are ignored, so the grid stays empty until a later onResume checks the cache
		// and fetches again.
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

		// The key must match the "playlist_date" that SelfieListStylePagerAdapter puts into the
		// arguments; onItemClick passes the date on to the next screen under the same key.
		listDate = getArguments().getString("playlist_date");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "listDate is " + listDate + "s");
		songsList=null;
		songsList = Constants.getPlaylistForDate(listDate,
				Constants.SCREEN_TYPE.selfie_show);
		// For example, 8 cached songs go straight to the adapter, while 0 songs or null start a
		// fetch.
		if (songsList != null && songsList.size() > 0) {
			setSongListAdapter();
		} else {
			SyncManager.getPlaylist(getActivity(), songsListner, listDate,
					Constants.SCREEN_TYPE.selfie_show);
		}
	}

	public void setSongListAdapter() {
		if (songsList != null && songsList.size() > 0) {
			// Detaching the old adapter first lets a repeat call, such as one from onResume and
			// another from a sync, replace it fully.
			songsListview.setAdapter(null);
			songListAdapter = new SelfieSongsListStyleAdapter(getActivity(),
					songsList);
			songsListview.setAdapter(songListAdapter);
			Log.e(TAG, "songsListview.setAdapter(songListAdapter)");

			songsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e(TAG, "onItemClick()--> " + position);
					// The item comes from the grid's own adapter, so position maps into the
					// songsList that adapter was built with.
					SelfieSongsListStyleAdapter adapter = (SelfieSongsListStyleAdapter) parent
							.getAdapter();
					Song song = adapter.getItem(position);
					if (song != null) {
						Log.e(TAG, "onItemClick()--> " + song.getTitle());
						// The bundle carries the date, the tapped song and the screen type to
						// whatever changeScreen opens for 21.
						Bundle bundle = new Bundle();
						bundle.putString("playlist_date", listDate);
						bundle.putSerializable("song_serializable",
								song);
						bundle.putSerializable("current_screen_type",
								Constants.SCREEN_TYPE.selfie_show);
						
						Constants
								.changeScreen(getActivity(), 21, true, bundle);
					}

				}
			});
		}


	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the support library's child fragment manager so a re-attach starts fresh
		try {
			// Reflection reaches the support Fragment's private mChildFragmentManager; a missing
			// or inaccessible field becomes a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
