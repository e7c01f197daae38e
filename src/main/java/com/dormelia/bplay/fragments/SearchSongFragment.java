/*
 * Shows a searchable list of songs for one playlist date, filtered as the user types.
 * onActivityCreated reads the date and the parent screen type from the fragment arguments, sets up
 * the top bar, picks a search icon, opens the soft keyboard and loads the playlist through
 * Constants.getPlaylistForDate. setSongListAdapter picks a grid or list adapter from the style
 * stored as the tag of changeListviewButton, and onListStyleChange rebuilds that adapter. Each
 * text change is passed to the current adapter's filter. A row click in the tias_show screen opens
 * the song, passing the date, the song and the screen type in a Bundle.
 */
package com.dormelia.bplay.fragments;

import android.app.Activity;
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
import com.dormelia.bplay.adapters.SearchSongsGridStyleAdapter;
import com.dormelia.bplay.adapters.SearchSongsListStyleAdapter;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;

public class SearchSongFragment extends TopBarFragment
{
	private static final String TAG = "SearchSongFragment";
	/**
	 * Screen type that opened this search; it chooses the icon, the playlist source and what a row
	 * click does.
	 */
	Constants.SCREEN_TYPE parent_screen_type;
	@InjectView(R.id.searchText) EditText searchText;
	@InjectView(R.id.searchListview) ListView searchListview;
	@InjectView(R.id.searchIcon) ImageView searchIcon;
	/**
	 * Empty until onActivityCreated reads it from the arguments; it is passed on when a song is
	 * opened.
	 */
	public String listDate="";
	/**
	 * Null or empty means setSongListAdapter sets no adapter, so typing and clicks have no rows to
	 * act on.
	 */
	public ArrayList<Song> songsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_search_song, container, false);
		ButterKnife.inject(this, view);
		
		// The view returned by the parent is ignored; the layout inflated here is the one shown.
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold both keys: with no arguments b is null and the next lines throw,
		// and a null screen type makes the switch below throw NullPointerException.
		Bundle b= getArguments();
		listDate = b.getString("playlist_date");
		parent_screen_type = (Constants.SCREEN_TYPE) b.getSerializable("current_screen_type");
		init(parent_screen_type, Constants.SCREEN_TYPE.search_song);
		
		// Any screen type other than these three keeps the icon set in the layout.
		switch (parent_screen_type) {
		case tweet_meri_beat:
			searchIcon.setImageResource(R.drawable.tweet_search);
			break;
			
		case tias_show:
			searchIcon.setImageResource(R.drawable.search);
			break;
			
		case ishq_messenger:
			searchIcon.setImageResource(R.drawable.ishq_search);
			break;

		default:
			break;
		}
		
		
		
		 // to open keyboard
		searchText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(imm != null)
		{
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		}

		searchText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				Log.e("Search", "onTextChanged()-->"+s);
				// The adapter is fetched on each change because onListStyleChange can replace it;
				// before any adapter is set, typing does nothing.
				ListAdapter ad = searchListview.getAdapter();
				if (ad != null) 
				{
					if (ad instanceof SearchSongsListStyleAdapter) 
					{
						Log.e("Search", "SearchSongsListStyleAdapter-->"+s);
						SearchSongsListStyleAdapter adapter = ((SearchSongsListStyleAdapter)ad);
						// android.widget.Filter works asynchronously, so the visible rows update
						// after this call returns.
						adapter.getFilter().filter(s);
					} 
					else if (ad instanceof SearchSongsGridStyleAdapter) 
					{
						Log.e("Search", "OutletSubAreaSelectionListAdapter-->"+s);
						SearchSongsGridStyleAdapter adapter = ((SearchSongsGridStyleAdapter)ad);
						adapter.getFilter().filter(s);						
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{				
			}
		});
		
		
		songsList = Constants.getPlaylistForDate(listDate, parent_screen_type);
		if(songsList != null && songsList.size() >0)
		{
			setSongListAdapter();
		}
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Log.e(TAG, "onItemClick()--> "+position);
				Song song = null;
				// The casts below assume the style tag still matches the adapter that
				// setSongListAdapter installed, so the position indexes the filtered rows of that
				// same adapter.
				Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE) changeListviewButton.getTag();
				switch (playlist_style)
				{
				case grid_view:
					// The position is read from the current adapter, so it matches the filtered rows.
					SearchSongsGridStyleAdapter gridAdapter= (SearchSongsGridStyleAdapter)searchListview.getAdapter();
					song = gridAdapter.getItem(position);
					Log.d(TAG, "setting adapter GridStyleAdapter");
					break;
				case list_view:
					Log.d(TAG, "setting adapter ListStyleAdapter");
					SearchSongsListStyleAdapter listAdapter= (SearchSongsListStyleAdapter)searchListview.getAdapter();
					song = listAdapter.getItem(position);
					break;

				// Any other style leaves song null, so the click does nothing.
				default:
					break;
				}
				if(song != null)
				{
					Log.e(TAG, "onItemClick()--> "+song.getTitle());
					// The bundle reuses the keys this fragment reads from its own arguments, plus
					// the chosen song.
					Bundle b = new Bundle();
					b.putString("playlist_date", listDate);
					b.putSerializable("song_serializable", song);
					b.putSerializable("current_screen_type", parent_screen_type);
					
					// Only tias_show acts on the bundle; for tweet_meri_beat and ishq_messenger
					// the bundle is built and dropped.
					switch (parent_screen_type) 
					{
					case tweet_meri_beat:
						break;
	
					case tias_show:
						// open the selected song
						Constants.changeScreen(getActivity(), 8, true, b);
						break;
	
					case ishq_messenger:
						break;
					}		
				}
				
			}
		});
	}
	
	
	/**
	 * Replaces the list's adapter with a new one over the full songsList. Every style except
	 * grid_view, list_view included, gets the list adapter.
	 */
	public void setSongListAdapter()
	{
		// A date without a cached playlist leaves the list without an adapter.
		if(songsList != null && songsList.size() > 0)
		{
			Constants.PLAYLIST_STYLE playlist_style = (Constants.PLAYLIST_STYLE) changeListviewButton.getTag();
			switch (playlist_style)
			{
			case grid_view:
				searchListview.setAdapter(new SearchSongsGridStyleAdapter(getActivity(), songsList,parent_screen_type));
				Log.d(TAG, "setting adapter GridStyleAdapter");
				break;

			default:
				searchListview.setAdapter(new SearchSongsListStyleAdapter(getActivity(), songsList,parent_screen_type));
				Log.d(TAG, "setting adapter ListStyleAdapter");
				break;
			}	
		}
	}
	
	
	@Override
	public void onListStyleChange() {
		// The new adapter starts unfiltered even if searchText still holds text, because only
		// onTextChanged applies a filter.
		super.onListStyleChange();
		setSongListAdapter();
	}	
}
