/*
 * Holds one page of comment activity: a playlist date, a max_id string and a list of results. The
 * public fields and the accessors reach the same state.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentActivityResponse implements Serializable {

	public String                       playlist_date;
	public String                       max_id;
	/**
	 * This stays null until it is set; getResult returns this same list, so a caller's edits
	 * change this object.
	 */
	public ArrayList<CommentActivityResult> result;

	public String getPlaylist_date() {
		return playlist_date;
	}

	public void setPlaylist_date(String playlist_date) {
		this.playlist_date = playlist_date;
	}

	public String getMax_id() {
		return max_id;
	}

	public void setMax_id(String max_id) {
		this.max_id = max_id;
	}

	public ArrayList<CommentActivityResult> getResult() {
		return result;
	}

	public void setResult(ArrayList<CommentActivityResult> result) {
		this.result = result;
	}

}
