package com.dormelia.bplay.entity;

import java.io.Serializable;

/**
 * One video category: its id, which the video list of the category is asked for with, its title
 * and the URL of its picture.
 */
public class VideoCategory implements Serializable {

    /**
     * Held as text, so the id is passed on exactly as the server sent it.
     */
    public String id;
    public String title;
    public String thumbnailUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
