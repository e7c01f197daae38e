/*
 * Pages through the selfie_show playlist dates with a SelfieSongListFragment for each page,
 * passing only the page's date as the playlist_date argument. The constructor fetches the date
 * list from Constants once; it gives the page count and each title.
 */
package com.dormelia.bplay.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.dormelia.bplay.fragments.SelfieSongListFragment;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;

public class SelfieListStylePagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<String> playlistDates;
	private static final String TAG = "SelfieListStylePagerAdapter";

	public SelfieListStylePagerAdapter(FragmentManager fm) {
		super(fm);
		playlistDates = Constants.getPlaylistDates(Constants.SCREEN_TYPE.selfie_show);
	}

	@Override
	public Fragment getItem(int position) {

		SelfieSongListFragment songListFragment = new SelfieSongListFragment();
		Bundle bundle = new Bundle();
		// Concatenating with an empty string turns the title into a String.
		bundle.putString("playlist_date", "" + getPageTitle(position));
		songListFragment.setArguments(bundle);
		Log.e(TAG, "getItem()-->" + position);
		return songListFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page reports POSITION_NONE, so notifyDataSetChanged recreates all fragments.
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
