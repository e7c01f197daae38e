/*
 * Adds title and album search to the song list adapter. A copy of the songs given to the
 * constructor is the source for every search. The Filter ranks matches on a worker thread, and
 * publishResults puts them in the inherited songs field and redraws.
 */
package com.dormelia.bplay.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchSongsListStyleAdapter extends SongsListStyleAdapter
		implements Filterable {

	private Filter filter;

	ArrayList<Song> allSongs;

	public SearchSongsListStyleAdapter(Context context,
			ArrayList<Song> songsList, Constants.SCREEN_TYPE screen_type) {
		super(context, songsList, screen_type);
		allSongs = new ArrayList<Song>(songsList);
		filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				songs = (ArrayList<Song>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				// If there's nothing to filter on, return the original data for
				// your list
				if (constraint == null) {
					// A null constraint hands back allSongs itself as the full list.
					results.count = allSongs.size();
					results.values = allSongs;
				} else {
					List<Song> filteredList = new ArrayList<Song>();
					List<Song> startsWithList = new ArrayList<Song>();
					List<Song> containsList = new ArrayList<Song>();

					// The query is lowercased once, and titles and albums are lowercased for each
					// comparison, so case is ignored.
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < allSongs.size(); i++) {

						Song song = allSongs.get(i);
						String name = song.getTitle();
						String album = song.getAlbum();

						// A prefix match on either the title or the album outranks any substring
						// match. For query "ro", a song titled "Hero" on album "Rock" goes to
						// startsWithList, while "Hero" on album "Echo" goes to containsList.
						if (name.toLowerCase().startsWith(
								constraint.toString())
								|| album.toLowerCase().startsWith(
										constraint.toString())) {
							startsWithList.add(song);
						} else if (name.toLowerCase().contains(
								constraint.toString())
								|| album.toLowerCase().contains(
										constraint.toString())) {
							containsList.add(song);
						}

					}

					filteredList.addAll(startsWithList);
					filteredList.addAll(containsList);

					results.count = filteredList.size();
					results.values = filteredList;

				}
				return results;
			}
		};

	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
