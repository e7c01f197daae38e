/*
 * Supplies the rows of a video list from a List of Video. getView inflates item_video_list only
 * when no recycled row is passed in and caches a ViewHolder in the row's tag. Each call then
 * refills the holder's views from the Video at that position: title, date and view count,
 * duration, share row and thumbnail. Tapping the share row sends the video's title and link to a
 * system share chooser opened from the activity.
 */
package com.dormelia.bplay.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.Video;
import com.dormelia.bplay.utils.Toolbox;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	/**
	 * Public and read on every call, so callers may replace or change it and then ask the list to
	 * refresh; a null list yields an empty list.
	 */
	public List<Video> videosList;
	LayoutInflater layoutInflater;
	Activity context;

	public VideoListAdapter(Activity context, List<Video> videosList) {
		this.context = context;
		this.videosList = videosList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videosList == null ? 0 : videosList.size();
	}

	@Override
	public Video getItem(int position) {
		// No bounds check; positions are expected to stay under getCount().
		return videosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id follows the slot rather than the video when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_video_list, null);
			viewHolder = new ViewHolder(convertView);
			// The tag carries the holder to later getView calls that receive this row for reuse,
			// so lookups happen only once per inflated row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Video video = getItem(position);
		// Titles longer than 64 characters are cut: a 70-character title shows its first 64
		// characters plus "...", 67 in all, while a title of exactly 64 is shown whole.
		if (video.getTitle().length() <= 64)
			viewHolder.videoTitle.setText(video.getTitle());
		else
			viewHolder.videoTitle.setText(video.getTitle().substring(0, 64) + "...");
		// Joins the formatted publish day and month with the view count, as in "<day month>, 1200
		// views".
		viewHolder.videoDateVotes.setText(Toolbox.getDayMonth(video.getPublished()) + ", " + video.getViewCount()
				+ " views");
		viewHolder.videoDuration.setText(video.getDuration_formatted());

		// A recycled row keeps the listener set for whatever video it last showed; only an
		// exclusive video's row hides it.
		if (video.getIsExclusive() == 0) {
			viewHolder.llShareVideo.setVisibility(View.VISIBLE);
			viewHolder.llShareVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onshareButtonClicked(video);
				}
			});
		} else {
			// INVISIBLE keeps the share row's space in the layout, so rows line up whether or not
			// sharing is offered.
			viewHolder.llShareVideo.setVisibility(View.INVISIBLE);
		}

		// Picasso loads the thumbnail asynchronously into the recycled ImageView.
		Picasso.with(context).load(video.getThumbnailUrl()).into(viewHolder.thumbImage);

		return convertView;
	}

	/**
	 * Hides the soft keyboard for the activity's window, then offers the video as plain text to
	 * any app that handles ACTION_SEND, through a chooser titled with the video's title.
	 */
	public void onshareButtonClicked(Video v) {
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The shared text is the title, two spaces, then a short video link built from the YouTube
		// id.
		String share_content = v.getTitle() + "  " + "https://youtu.be/" + v.getYoutubeId();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_content);
		context.startActivity(Intent.createChooser(shareIntent, v.getTitle()));
	}

	public static class ViewHolder {

		@InjectView(R.id.videoTitle)
		TextView videoTitle;
		@InjectView(R.id.videoDateVotes)
		TextView videoDateVotes;
		@InjectView(R.id.tvShareVideo)
		TextView tvShareVideo;
		@InjectView(R.id.videoDuration)
		TextView videoDuration;
		@InjectView(R.id.thumbImage)
		ImageView thumbImage;
		@InjectView(R.id.ivShareVideo)
		ImageView ivShareVideo;
		@InjectView(R.id.llShareVideo)
		LinearLayout llShareVideo;

		public ViewHolder(View view) {
			// Populates the annotated fields from the row view; a missing id throws
			// IllegalStateException here.
			ButterKnife.inject(this, view);
		}
	}

}
