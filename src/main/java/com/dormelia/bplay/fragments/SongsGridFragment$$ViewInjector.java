/*
 * Copies the alertTextView and songsListview views of a SongsGridFragment out of an inflated
 * layout into its public fields, and clears them again. inject resolves each id through the Finder
 * against source and throws IllegalStateException naming the field when one is absent, so a layout
 * missing either view fails as soon as inject runs.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SongsGridFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SongsGridFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.alertTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230744' for field 'alertTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.alertTextView = (TextView) view;
        view = finder.findById(source, R.id.songsListview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231004' for field 'songsListview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.songsListview = (GridView) view;
    }

    /**
     * Sets both fields back to null, undoing inject.
     */
    public static void reset(com.dormelia.bplay.fragments.SongsGridFragment target) {
        target.alertTextView = null;
        target.songsListview = null;
    }
}
