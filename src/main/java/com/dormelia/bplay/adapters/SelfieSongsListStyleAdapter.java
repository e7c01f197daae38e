/*
 * Shows a list of Song objects in recycled rows with title, album, record label, vote count and
 * image, and lets the user vote once per song. Tapping the vote label of a song whose user_votes
 * is zero calls postSelfieVote. That method keeps the song and a Bundle in static fields and sends
 * the vote through SyncManager with requestListner. On a good response the listener updates the
 * stored song and calls notifyDataSetChanged, so getView redraws the row with the voted styling.
 */
package com.dormelia.bplay.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.PostVoteResponse;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The listview adapter
 */
public class SelfieSongsListStyleAdapter extends BaseAdapter {

    private static final String TAG = "SongsListStyleAdapter";
    public Context context;
    public LayoutInflater layoutInflater;
    public ArrayList<Song> songs;
    public Dialog alertDialog;
    /**
     * Static, so every adapter instance shares it. postSelfieVote stores the song here, and
     * onSyncSuccess updates whichever song was stored last.
     */
    public static Song selectedSong;
    public ProgressDialog pdRequest;
    /**
     * Static Bundle, rebuilt for each vote with the screen type. The callbacks then add the song
     * and, on success, the new vote count.
     */
    public static Bundle b;
    public Constants.SCREEN_TYPE screen_type;

    public SelfieSongsListStyleAdapter(Context c, ArrayList<Song> songs) {
        context = c;
        layoutInflater = LayoutInflater.from(context);
        this.songs = songs;
        screen_type = Constants.SCREEN_TYPE.selfie_show;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in, and its holder is kept as the
        // tag. Each row's views are therefore looked up once, and a recycled row reuses its
        // holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.item_selfie_songs_list_style, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Song song = getItem(position);
        holder.songTitleText.setText(song.getTitle());
        holder.movieTitleText.setText(song.getAlbum());
        holder.musicTitleText.setText(song.getRecord_label());
        holder.userVotesText.setText(song.getVote_count());

        // user_votes must parse as a decimal integer, because parseInt throws otherwise; any value
        // above zero means the user has already voted. Both branches set both views because a
        // recycled row may still show the other state.
        if(Integer.parseInt(song.getUser_votes())>0){
            holder.userVotesText.setBackgroundColor(context.getResources().getColor(R.color.user_voted_bg));
            holder.voteText.setBackgroundResource(R.drawable.vote_hover);
        } else{
            holder.voteText.setBackgroundResource(R.drawable.vote);
            holder.userVotesText.setBackgroundColor(context.getResources().getColor(R.color.user_vote_bg));
        }

        Picasso.with(context).load(song.getImage_url())
                .into(holder.thumbImage);

        holder.voteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is read when the label is tapped, not when the row is bound. Once a
                // successful vote sets user_votes to "1", a second tap only shows the toast.
                if(Integer.parseInt(song.getUser_votes())>0){
                    Toast.makeText(context, "Already voted", Toast.LENGTH_SHORT).show();
                } else {
                    postSelfieVote(song);
                }
            }
        });

        Log.e(TAG, "getView()-->" + position);
        return convertView;
    }

    /**
     * The song and Bundle are stored before the request so the listener can update them. The
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public void postSelfieVote(Song song) {// pass song_id, user_id

        selectedSong = song;
        b = new Bundle();
        b.putSerializable("current_screen_type", this.screen_type);

        SyncManager.postVote((Activity) context, requestListner,
                song.getId(), Constants.getSelfieUserId(context),this.screen_type);
    }

    public SyncListener requestListner = new SyncListener() {

        @Override
        public void onSyncSuccess(String url, Object responseObject, long tag) {

            pdRequest.dismiss();
            // A body whose string form contains "error" anywhere is treated as a failure;
            // otherwise it is parsed as PostVoteResponse JSON. For example, a vote_count of "12"
            // sets the stored song's count to "12" and its user_votes to "1", and the redraw shows
            // 12 with the voted styling.
            if (responseObject != null && !responseObject.toString().contains("error")) {
                Gson gson =  new Gson();
                PostVoteResponse res = gson.fromJson(responseObject.toString(), PostVoteResponse.class);
                selectedSong.setVote_count(res.getVote_count());
                selectedSong.setUser_votes("1");
                Log.e(TAG,"responseObject not NULL"+selectedSong.getUser_votes());
                b.putSerializable("song_serializable", selectedSong);
                b.putString("vote_count", res.getVote_count());

                Toast.makeText(context, "Voted successfully", Toast.LENGTH_SHORT).show();
                SelfieSongsListStyleAdapter.this.notifyDataSetChanged();
            } else {// error response
                Toast.makeText(context, "Invalid request", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSyncStart() {
            // Success and failure both dismiss pdRequest, so they depend on this having run first
            // for the request.
            pdRequest = new ProgressDialog(context);
            pdRequest.setTitle("Sending your request...");
            pdRequest.setCancelable(false);
            pdRequest.setCanceledOnTouchOutside(false);
            pdRequest.show();

        }

        @Override
        public void onSyncProgress(float percentage, long tag) {

        }

        @Override
        public void onSyncFailure(String url, String object, long tag) {
            pdRequest.dismiss();
            // Only the song is put back into the Bundle here; its vote fields stay unchanged and
            // no toast is shown.
            b.putSerializable("song_serializable", selectedSong); //even in onfaliure, pass the serializable data back...
        }
    };

    /**
     * Holds one row's views. ButterKnife.inject fills the annotated fields from the inflated row
     * and throws if any id is missing.
     */
    static class ViewHolder {
        @InjectView(R.id.thumbImage)
        public ImageView thumbImage;
        @InjectView(R.id.songTitleText)
        public TextView songTitleText;
        @InjectView(R.id.movieTitleText)
        public TextView movieTitleText;
        @InjectView(R.id.musicTitleText)
        public TextView musicTitleText;
        @InjectView(R.id.voteText)
        public TextView voteText;
        @InjectView(R.id.userVotesText)
        public TextView userVotesText;
        @InjectView(R.id.dedicateText)
        public TextView dedicateText;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
