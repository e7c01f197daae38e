/*
 * Holds a list of video categories; it is null until set, and the getter returns this same list.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCategoryResponse implements Serializable {

	public ArrayList<VideoCategory> video_lists;

	public ArrayList<VideoCategory> getVideo_lists() {
		return video_lists;
	}

	public void setVideo_lists(ArrayList<VideoCategory> video_lists) {
		this.video_lists = video_lists;
	}
}
