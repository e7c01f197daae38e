/*
 * Feeds a ListView with comment rows taken from a CommentActivityResponse's result list. getView
 * inflates the row layout only when there is no recycled view and keeps a ViewHolder in the view's
 * tag. It fills the holder's views with the comment text, a relative date from PrettyTime, the
 * user name, and a profile image loaded by Picasso.
 */
package com.dormelia.bplay.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.CommentActivityResponse;
import com.dormelia.bplay.entity.CommentActivityResult;
import com.dormelia.bplay.utils.Toolbox;
import com.squareup.picasso.Picasso;

import org.ocpsoft.prettytime.PrettyTime;

public class ActivityAdpater extends BaseAdapter {

	public Context mContext;
	public CommentActivityResponse activities;

	public ActivityAdpater(Context mContext, CommentActivityResponse response) {
		this.mContext = mContext;
		this.activities = response;
	}

	@Override
	public int getCount() {
		// A null response or a null result list counts as zero rows, so the list view then asks
		// for no positions.
		int count = 0;
		if (activities != null && activities.getResult() != null) {
			count = activities.getResult().size();
		}
		return count;
	}

	@Override
	public CommentActivityResult getItem(int position) {
		Log.d("TiaShowApplication", "getItem" + position);
		// There is no null check here, so callers must pass a position below getCount.
		return activities.getResult().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup listView) {

		ViewHolder viewHolder;
		if (convertView == null) {

			// The cast needs mContext to be an Activity; any other Context fails here with a
			// ClassCastException.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.comments_listview, listView, false);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentActivityResult res = getItem(position);
		Log.d("TiaShowApplication", "getView" + res.getComment_text());

		viewHolder.tvComment.setText(res.getComment_text());

		PrettyTime p = new PrettyTime();
		// A non-empty date is parsed by Toolbox.stringToDate and shown relative to now, such as "3
		// days ago"; null or empty text is set as it is.
		if (res.getDate_added() != null && !res.getDate_added().isEmpty()) {
			String formatedDate = p.format(Toolbox.stringToDate(res
					.getDate_added()));
			viewHolder.lblCommentDate.setText(formatedDate);
		} else {
			viewHolder.lblCommentDate.setText(res.getDate_added());
		}

		viewHolder.lblUserName.setText(res.getUser_name());

		Picasso.with(mContext).load(res.getProfile_image_url())
				.into(viewHolder.ivUserDp);
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.lblUserName)
		public TextView lblUserName;

		@InjectView(R.id.tvComment)
		public TextView tvComment;

		@InjectView(R.id.lblCommentDate)
		public TextView lblCommentDate;

		@InjectView(R.id.ivUserDp)
		public ImageView ivUserDp;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
