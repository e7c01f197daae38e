/*
 * Adds title and album search to the selfie song list adapter. Every search runs over allSongs, a
 * copy of the constructor's list. The Filter builds ranked matches on a worker thread, and
 * publishResults makes them the inherited songs list and redraws.
 */
package com.dormelia.bplay.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.dormelia.bplay.entity.Song;

import java.util.ArrayList;
import java.util.List;

public class SelfieSearchSongsListStyleAdapter extends
		SelfieSongsListStyleAdapter implements Filterable {

	private Filter filter;

	ArrayList<Song> allSongs;

	public SelfieSearchSongsListStyleAdapter(Context context,
			ArrayList<Song> songsList) {
		super(context, songsList);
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
					// For a null constraint, allSongs itself, not a copy, becomes the shown list.
					results.count = allSongs.size();
					results.values = allSongs;
				} else {
					List<Song> filteredList = new ArrayList<Song>();
					List<Song> startsWithList = new ArrayList<Song>();
					List<Song> containsList = new ArrayList<Song>();

					// Lowercasing the query once and each field for every test makes the match
					// ignore case.
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < allSongs.size(); i++) {

						Song song = allSongs.get(i);
						String name = song.getTitle();
						String album = song.getAlbum();

						// A prefix of the title or album puts a song in startsWithList, a
						// substring only puts it in containsList, and startsWithList comes first.
						// Query "sun" puts a song on album "Sunset" ahead of one titled "Rising
						// Sun".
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
