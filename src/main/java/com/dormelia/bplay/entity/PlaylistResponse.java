package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One show's playlist for one date: the show's start time ("yyyy-MM-dd HH:mm:ss") and its songs.
 */
public class PlaylistResponse implements Serializable {

    /**
     * In "yyyy-MM-dd HH:mm:ss" form, text order is time order, so times compare without parsing.
     */
    public String show_timing;
    public ArrayList<Song> songs;

    public String getShow_timing() {
        return show_timing;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
