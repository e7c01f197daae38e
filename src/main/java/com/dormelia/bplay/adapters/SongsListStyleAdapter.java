package com.dormelia.bplay.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per song of a dated playlist: picture, title, album and record label. Tia's Request
 * Show rows add the vote count and a request action, Tweet Meri Beat rows a tweet action; both
 * actions open the song's detail screen (8), which sends the request or the tweet. Ishq Messenger
 * rows show the song only.
 */
public class SongsListStyleAdapter extends BaseAdapter {

    private static final String TAG = "SongsListStyleAdapter";
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * The songs shown; the search adapters replace it with their filtered list.
     */
    public ArrayList<Song> songs;
    public Constants.SCREEN_TYPE screen_type;
    /**
     * The playlist date the songs belong to, handed on to the detail screen.
     */
    public String listDate;

    public SongsListStyleAdapter(Context c, ArrayList<Song> songs, Constants.SCREEN_TYPE screen_type) {
        context = c;
        layoutInflater = LayoutInflater.from(context);
        this.songs = songs;
        this.screen_type = screen_type;
    }

    /**
     * May be called after the list is shown. Rows already bound pick up the new date on their next
     * tap.
     */
    public void setListDate(String listDate) {
        this.listDate = listDate;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_songs_list_style, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Song song = getItem(position);
        holder.songTitleText.setText(song.getTitle());
        holder.movieTitleText.setText(song.getAlbum());
        holder.musicTitleText.setText(song.getRecord_label());
        Picasso.with(context).load(song.getImage_url()).into(holder.thumbImage);

        // Every branch sets both views' visibility and the action's picture and listener, so a
        // reused row never keeps another song's state.
        switch (screen_type) {
            case tias_show:
                holder.userVotesText.setVisibility(View.VISIBLE);
                holder.userVotesText.setText(song.getVote_count());
                holder.actionButton.setVisibility(View.VISIBLE);
                // Any request count above zero marks the song as already requested by this user.
                if (Integer.parseInt(song.getUser_votes()) > 0) {
                    // Both branches set the colour and the icon, so a reused row never shows the
                    // previous song's requested look.
                    holder.userVotesText.setBackgroundColor(context.getResources().getColor(R.color.user_voted_bg));
                    holder.actionButton.setImageResource(R.drawable.grey_request);
                } else {
                    holder.userVotesText.setBackgroundColor(context.getResources().getColor(R.color.user_vote_bg));
                    holder.actionButton.setImageResource(R.drawable.vote);
                }
                setOpenDetailAction(holder.actionButton, song);
                break;
            case tweet_meri_beat:
                holder.userVotesText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setImageResource(R.drawable.tweet);
                setOpenDetailAction(holder.actionButton, song);
                break;
            default:
                holder.userVotesText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                // Cleared, so no detail action is left on a row whose button is hidden.
                holder.actionButton.setOnClickListener(null);
                break;
        }

        Log.d(TAG, "getView()-->" + position);
        return convertView;
    }

    /**
     * Opens the detail screen with the three arguments it reads.
     */
    private void setOpenDetailAction(ImageView actionButton, final Song song) {
        // A new listener on each bind replaces the one set for the row's previous song.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // listDate is read at the tap, not at bind time, so a date set after the rows are
                // shown still reaches the detail screen.
                bundle.putString("playlist_date", listDate);
                bundle.putSerializable("song_serializable", song);
                bundle.putSerializable("current_screen_type", screen_type);
                // The keys and value types must stay as screen 8 reads them. A renamed key reaches
                // it as null.
                Constants.changeScreen(context, 8, true, bundle);
            }
        });
    }

    /**
     * Holds the row's views so a reused row skips the lookups; stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView thumbImage;
        TextView songTitleText;
        TextView movieTitleText;
        TextView musicTitleText;
        TextView userVotesText;
        ImageView actionButton;

        ViewHolder(View view) {
            thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
            songTitleText = (TextView) view.findViewById(R.id.songTitleText);
            movieTitleText = (TextView) view.findViewById(R.id.movieTitleText);
            musicTitleText = (TextView) view.findViewById(R.id.musicTitleText);
            userVotesText = (TextView) view.findViewById(R.id.userVotesText);
            actionButton = (ImageView) view.findViewById(R.id.actionButton);
        }
    }
}
