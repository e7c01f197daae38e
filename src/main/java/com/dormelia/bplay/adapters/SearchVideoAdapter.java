/*
 * Adds title search to the video list adapter. The constructor copies the given videos into
 * mVideoList, and the Filter tests each title against the lowercased query on a worker thread.
 * publishResults replaces the inherited videosList with the matches and redraws.
 */
package com.dormelia.bplay.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.Filter;
import android.widget.Filterable;

import com.dormelia.bplay.entity.Video;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoAdapter extends VideoListAdapter implements Filterable {

	private Filter filter;

	ArrayList<Video> mVideoList;

	public SearchVideoAdapter(Activity context, List<Video> videoList) {
		super(context, videoList);
		mVideoList = new ArrayList<Video>(videoList);
		filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Logs how many videos matched before they are shown.
				Log.i("publishResults", "" + results.count);
				videosList = (ArrayList<Video>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				// If there's nothing to filter on, return the original data for
				// your list
				if (constraint == null) {
					// A null constraint returns mVideoList itself as the full list.
					results.count = mVideoList.size();
					results.values = mVideoList;
				} else {
					List<Video> filteredList = new ArrayList<Video>();
					List<Video> startsWithList = new ArrayList<Video>();
					List<Video> containsList = new ArrayList<Video>();

					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < mVideoList.size(); i++) {

						Video video = mVideoList.get(i);
						String name = video.getTitle();

						Log.i("compare", name);

						// Unlike the song searches, there is no prefix ranking, so matches keep
						// their original order. Query "an" on ["Dance", "Anthem", "Rock"] gives
						// [Dance, Anthem].
						if (name.toLowerCase().contains(
								constraint.toString())) {
							containsList.add(video);
						}

					}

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
