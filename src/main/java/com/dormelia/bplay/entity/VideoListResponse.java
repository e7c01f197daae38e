package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The videos of one category, wrapped as {"videoList": {"videos": [...]}}. Either level is null
 * when the reply carried none.
 */
public class VideoListResponse implements Serializable {

    public VideoList videoList;

    public VideoList getVideoList() {
        return videoList;
    }

    /**
     * The list object inside the reply.
     */
    public static class VideoList implements Serializable {

        /**
         * Read both levels with null checks: getVideoList().getVideos() fails when the reply has
         * no videoList.
         */
        public ArrayList<Video> videos;

        public ArrayList<Video> getVideos() {
            return videos;
        }
    }
}
