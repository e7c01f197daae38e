package com.dormelia.bplay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for sizes, dates, bitmaps and random names.
 */
public final class Toolbox {

    private static final String TAG = "Toolbox";

    /**
     * Alpha of the faded copy that makeTransparent makes, out of 255.
     */
    private static final int TRANSPARENT_ALPHA = 80;

    private static final String RANDOM_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    private Toolbox() {
    }

    /**
     * Converts density-independent pixels to pixels for the device's screen density, e.g. 50dp
     * is 100px at a density of 2.0.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // density is a scale factor, not dpi. The result is not rounded to whole pixels.
        return dp * metrics.density;
    }

    /**
     * Label of a playlist date "yyyy-MM-dd" for its tab and its alert, e.g. "2015-03-02" gives
     * "Mon, 02 Mar". A text that is not such a date is returned as it is.
     */
    public static String getShortDate(String playlistDate) {
        try {
            // Locale.ENGLISH keeps weekday and month names in English and makes parsing
            // independent of the device locale. A new formatter is made on each call because
            // SimpleDateFormat is not thread-safe. Only ParseException is caught, so callers must
            // not pass null.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(playlistDate);
            return new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            Log.e(TAG, "getShortDate() not a date: " + playlistDate);
            return playlistDate;
        }
    }

    /**
     * Day and month of a video's publishing time "yyyy-MM-dd HH:mm:ss", e.g. "2 Mar". Only the
     * leading date is read. A text that is not such a date is returned as it is.
     */
    public static String getDayMonth(String publishedDate) {
        try {
            // parse(String) stops once the date pattern is matched, so a trailing " HH:mm:ss" is
            // ignored instead of failing.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(publishedDate);
            return new SimpleDateFormat("d MMM", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            Log.e(TAG, "getDayMonth() not a date: " + publishedDate);
            return publishedDate;
        }
    }

    /**
     * Parses a timestamp "yyyy-MM-dd HH:mm:ss" in the device's time zone; null when the text is
     * not one.
     */
    public static Date stringToDate(String timestamp) {
        try {
            // The formatter is lenient by default, so an out-of-range value rolls over instead of
            // failing. For example, "2015-02-30 10:00:00" becomes 2 Mar 2015.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp);
        } catch (ParseException e) {
            Log.e(TAG, "stringToDate() not a timestamp: " + timestamp);
            return null;
        }
    }

    /**
     * A faded copy of the bitmap, drawn at a low alpha over a transparent background.
     */
    public static Bitmap makeTransparent(Bitmap bitmap) {
        // The copy has the same size. It uses ARGB_8888 so it has an alpha channel, and it starts
        // fully transparent.
        Bitmap transparentBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBitmap);
        Paint paint = new Paint();
        // 80 out of 255 is about 31% opacity.
        paint.setAlpha(TRANSPARENT_ALPHA);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return transparentBitmap;
    }

    /**
     * A random text of letters and digits of the given length.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives each of the 62 characters the same chance. A length of 0 returns
            // an empty text. A negative length throws in the StringBuilder constructor.
            builder.append(RANDOM_CHARACTERS.charAt(random.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }
}
