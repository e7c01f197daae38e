/*
 * Binds SelfieSongsGridFragment's songsListview to the GridView found through the ButterKnife
 * finder, throwing IllegalStateException when the layout lacks it; reset sets the field back to
 * null.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SelfieSongsGridFragment$$ViewInjector {
  /**
   * The cast to GridView fails if the layout declares songsListview as some other widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SelfieSongsGridFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.songsListview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231004' for field 'songsListview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.songsListview = (GridView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.SelfieSongsGridFragment target) {
    // After reset, any use of songsListview before another inject throws NullPointerException.
    target.songsListview = null;
  }
}
