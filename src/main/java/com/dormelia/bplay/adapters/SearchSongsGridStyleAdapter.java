/*
 * Adds title search to the song grid adapter. The constructor copies the given songs into
 * allSongs, and the Filter ranks matches against that copy on a worker thread. publishResults then
 * swaps the inherited songs list for the result and redraws the grid on the UI thread.
 */
package com.dormelia.bplay.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchSongsGridStyleAdapter extends SongsGridStyleAdapter
		implements Filterable {

	private Filter filter;

	ArrayList<Song> allSongs;

	public SearchSongsGridStyleAdapter(Context context,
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
					// With a null constraint, the allSongs list itself, not a copy, becomes the
					// displayed list.
					results.count = allSongs.size();
					results.values = allSongs;
				} else {
					List<Song> filteredList = new ArrayList<Song>();
					List<Song> startsWithList = new ArrayList<Song>();
					List<Song> containsList = new ArrayList<Song>();

					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < allSongs.size(); i++) {

						Song song = allSongs.get(i);
						String name = song.getTitle();

						// Titles that start with the lowercased query come before titles that only
						// contain it, and each song lands in at most one list. For query "lo",
						// "Love" and "Hello" give [Love, Hello]; an empty query matches every
						// title by prefix, in the original order.
						if (name.toLowerCase().startsWith(
								constraint.toString())) {
							startsWithList.add(song);
						} else if (name.toLowerCase().contains(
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
