/*
 * Holds a list of playlist dates as unparsed strings; it is null until set.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaylistDatesResponse implements Serializable {

	/**
	 * The getter hands back this same list, not a copy.
	 */
	public ArrayList<String> playlist_dates;

	public ArrayList<String> getPlaylist_dates() {
		return playlist_dates;
	}

	public void setPlaylist_dates(ArrayList<String> playlist_dates) {
		this.playlist_dates = playlist_dates;
	}

}
