/*
 * Pages through playlist dates for one screen type and makes a SongListFragment for each page,
 * with that page's date and the screen type as arguments. The constructor reads the date list from
 * Constants once; its size is the page count and its entries are the titles.
 */
package com.dormelia.bplay.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.dormelia.bplay.fragments.SongListFragment;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;

public class ListStylePagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<String> playlistDates;
	private static final String TAG = "ListStylePagerAdapter";
	Constants.SCREEN_TYPE screen_type;

	public ListStylePagerAdapter(FragmentManager fm,
			Constants.SCREEN_TYPE screen_type) {
		super(fm);
		playlistDates = Constants.getPlaylistDates(screen_type);
		this.screen_type = screen_type;

	}

	@Override
	public Fragment getItem(int position) {

		SongListFragment songListFragment = new SongListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("playlist_date", "" + getPageTitle(position));
		bundle.putSerializable("current_screen_type", screen_type);
		songListFragment.setArguments(bundle);
		Log.e(TAG, "getItem()-->" + position);
		return songListFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every page makes notifyDataSetChanged recreate all pages rather than
		// keep the existing fragments.
		return POSITION_NONE; // equivalent to -2, forces pages to be recreated
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return playlistDates.get(position);
	};

	@Override
	public int getCount() {
		return playlistDates.size();
	}
}
