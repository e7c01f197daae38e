/*
 * Pages through playlist dates for one screen type and creates a SongsGridFragment for each page,
 * whose arguments carry that page's date and the screen type. The date list is fetched from
 * Constants once, in the constructor, and supplies both the page count and each page title.
 */
package com.dormelia.bplay.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dormelia.bplay.fragments.SongsGridFragment;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;

public class GridStylePagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<String> playlistDates;
	private static final String TAG = "GridStylePagerAdapter";

	Constants.SCREEN_TYPE screen_type;

	public GridStylePagerAdapter(FragmentManager fm,
			Constants.SCREEN_TYPE screen_type) {
		super(fm);
		playlistDates = Constants.getPlaylistDates(screen_type);
		this.screen_type = screen_type;

	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
		// pages.
		return POSITION_NONE; // equivalent to -2, forces pages to be recreated
	}

	@Override
	public Fragment getItem(int position) {

		SongsGridFragment songsGridFragment = new SongsGridFragment();
		Bundle bundle = new Bundle();
		// The page title, which is the date, becomes the fragment's playlist_date argument.
		bundle.putString("playlist_date", "" + getPageTitle(position));

		bundle.putSerializable("current_screen_type", screen_type);

		songsGridFragment.setArguments(bundle);
		return songsGridFragment;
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
