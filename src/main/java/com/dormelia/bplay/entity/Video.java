package com.dormelia.bplay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a category. Published is "yyyy-MM-dd HH:mm:ss", so its text order is its time
 * order. Parcelable, so a list of videos can travel in a Bundle to the search screen.
 */
public class Video implements Parcelable {

    public String title;
    public String published;
    public int viewCount;
    public String duration_formatted;
    /**
     * 0 for a video that may be shared, any other value for an exclusive one.
     */
    public int isExclusive;
    public String thumbnailUrl;
    public String youtubeId;

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public Video() {
    }

    /**
     * Private, so a Video is rebuilt from a parcel only through CREATOR.
     */
    private Video(Parcel in) {
        title = in.readString();
        published = in.readString();
        // Reads must follow writeToParcel's order and types exactly. One mismatch shifts every
        // later field.
        viewCount = in.readInt();
        duration_formatted = in.readString();
        isExclusive = in.readInt();
        thumbnailUrl = in.readString();
        youtubeId = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getPublished() {
        return published;
    }

    /**
     * Boxed, so lists of videos can be sorted with compareTo.
     */
    public Integer getViewCount() {
        return viewCount;
    }

    public String getDuration_formatted() {
        return duration_formatted;
    }

    public int getIsExclusive() {
        return isExclusive;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(published);
        dest.writeInt(viewCount);
        dest.writeString(duration_formatted);
        dest.writeInt(isExclusive);
        dest.writeString(thumbnailUrl);
        dest.writeString(youtubeId);
    }

    /**
     * Parcelable requires this public static field named CREATOR. A Bundle finds it by that name
     * when it rebuilds the list.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
