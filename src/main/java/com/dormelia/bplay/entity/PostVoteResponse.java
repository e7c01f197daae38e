/*
 * Holds a vote outcome with success and the count both kept as strings.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;

public class PostVoteResponse implements Serializable {

	public String success;
	public String vote_count;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getVote_count() {
		// The stored string is parsed and padded to two digits: "7" gives "07", and "123" stays
		// "123". A null or non-numeric count throws NumberFormatException.
		return String.format("%02d", Integer.parseInt(vote_count));
	}

	public void setVote_count(String vote_count) {
		this.vote_count = vote_count;
	}

}
