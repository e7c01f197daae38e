/*
 * Holds one song's details as strings, readable through the public fields or the accessors. The
 * two paths differ only for vote_count, whose getter reformats the stored value.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;

public class Song implements Serializable {

	public String id;
	public String title;
	public String album;
	/**
	 * Reading this field directly gives the raw text, while getVote_count gives the padded form.
	 */
	public String vote_count;
	public String image;
	public String record_label;
	public String user_votes;
	public String hashtag;
	public String image_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getVote_count() {
		// The string is parsed and padded to at least two digits: "3" gives "03", and "42" stays
		// "42". A null or non-numeric value throws NumberFormatException.
		return String.format("%02d", Integer.parseInt(vote_count));
	}

	public void setVote_count(String vote_count) {
		this.vote_count = vote_count;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRecord_label() {
		return record_label;
	}

	public void setRecord_label(String record_label) {
		this.record_label = record_label;
	}

	public String getUser_votes() {
		return user_votes;
	}

	public void setUser_votes(String user_votes) {
		this.user_votes = user_votes;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getHashtag() {
		return hashtag;
	}

	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}
}
