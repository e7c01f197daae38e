/*
 * An ORMLite table row linking a show timing string, used as its key, to a playlist date and a
 * show type, all stored as plain strings.
 */
package com.dormelia.bplay.databasemodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

@DatabaseTable
public class ShowTimings implements Serializable {

	/**
	 * This is the primary key, so each row has a distinct show_timing.
	 */
	@DatabaseField(id = true)
	private String show_timing;
	@DatabaseField
	private String playlist_date;
	@DatabaseField
	private String show_type;

	/**
	 * ORMLite needs this no-argument constructor to create instances when it reads rows.
	 */
	public ShowTimings() {
	}

	public ShowTimings(String show_timing, String playlist_date, String show_type) {
		// This only runs Object's constructor and has no effect on the fields.
		super();
		this.show_timing = show_timing;
		this.playlist_date = playlist_date;
		this.show_type = show_type;
	}

	public String getPlaylist_date() {
		return playlist_date;
	}

	public void setPlaylist_date(String playlist_date) {
		this.playlist_date = playlist_date;
	}

	public String getShow_timing() {
		return show_timing;
	}

	public void setShow_timing(String show_timing) {
		this.show_timing = show_timing;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}


	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
