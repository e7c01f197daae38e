package com.dormelia.bplay.adapters;

import android.content.Context;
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
 * One tile per song of a dated playlist: its picture with the title below. A tap on a tile is
 * handled by the screen that shows the grid.
 */
public class SongsGridStyleAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * The songs shown; the search adapter replaces it with its filtered list.
     */
    public ArrayList<Song> songs;
    public Constants.SCREEN_TYPE screen_type;

    public SongsGridStyleAdapter(Context c, ArrayList<Song> songs, Constants.SCREEN_TYPE screen_type) {
        context = c;
        layoutInflater = LayoutInflater.from(context);
        this.songs = songs;
        this.screen_type = screen_type;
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
        // The position is the id, so ids hold only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A tile is inflated only when no reused tile is passed in. A reused tile already carries
        // its holder as its tag.
        if (convertView == null) {
            // Inflated against the grid as parent but not attached, so the item layout's size
            // settings apply.
            convertView = layoutInflater.inflate(R.layout.item_songs_grid_style, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Song song = getItem(position);
        holder.songTitleText.setText(song.getTitle());
        // Loaded on every bind, reused tiles included. Picasso then replaces the tile's earlier
        // picture request with this song's.
        Picasso.with(context).load(song.getImage_url()).into(holder.thumbImage);
        return convertView;
    }

    /**
     * Holds the tile's views; stored as the tile view's tag.
     */
    static class ViewHolder {
        ImageView thumbImage;
        TextView songTitleText;

        ViewHolder(View view) {
            thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
            songTitleText = (TextView) view.findViewById(R.id.songTitleText);
        }
    }
}
