/*
 * Pages through the selfie_show playlist dates and creates a SelfieSongsGridFragment for each
 * page, whose only argument is that page's date. The date list is fetched from Constants once, at
 * construction, and sets both the page count and the titles.
 */
package com.dormelia.bplay.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dormelia.bplay.fragments.SelfieSongsGridFragment;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;

public class SelfieGridStylePagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<String> playlistDates;
	private static final String TAG = "SelfieGridStylePagerAdapter";

	public SelfieGridStylePagerAdapter(FragmentManager fm) {
		super(fm);
		playlistDates = Constants.getPlaylistDates(Constants.SCREEN_TYPE.selfie_show);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing existing
		// fragments.
		return POSITION_NONE; // equivalent to -2, forces pages to be recreated
	}

	@Override
	public Fragment getItem(int position) {

		SelfieSongsGridFragment songsGridFragment = new SelfieSongsGridFragment();
		Bundle bundle = new Bundle();
		bundle.putString("playlist_date", "" + getPageTitle(position));
		songsGridFragment.setArguments(bundle);
		return songsGridFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions must stay below the date list's size.
		return playlistDates.get(position);
	};

	@Override
	public int getCount() {
		return playlistDates.size();
	}
}
