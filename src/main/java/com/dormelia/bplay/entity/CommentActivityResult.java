package com.dormelia.bplay.entity;

import java.io.Serializable;

/**
 * One comment or dedication on a song: its text, when it was posted ("yyyy-MM-dd HH:mm:ss"), and
 * the poster's name and picture. Filled by a JSON mapper through the field names.
 */
public class CommentActivityResult implements Serializable {

    /**
     * The field names are the JSON keys. Renaming one leaves it null after mapping.
     */
    public String comment_text;
    /**
     * Held as text; parse it with the pattern in the class comment.
     */
    public String date_added;
    public String user_name;
    public String profile_image_url;

    public String getComment_text() {
        return comment_text;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
