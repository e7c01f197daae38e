/*
 * Binds SelfieSongListFragment's songsListview to the view found through the ButterKnife finder,
 * throwing when it is missing; reset sets the field back to null.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SelfieSongListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SelfieSongListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.songsListview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231004' for field 'songsListview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The unchecked cast throws ClassCastException if that id names a widget that is not a
    // GridView.
    target.songsListview = (GridView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.SelfieSongListFragment target) {
    target.songsListview = null;
  }
}
