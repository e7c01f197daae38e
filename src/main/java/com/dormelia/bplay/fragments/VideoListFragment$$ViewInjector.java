/*
 * Binds the video grid of a VideoListFragment after first binding the top-bar views it inherits,
 * and resets both in the same order.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class VideoListFragment$$ViewInjector {
  /**
   * The top-bar bind runs first, so a missing top-bar view throws before the grid is looked up at
   * all.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.VideoListFragment target, Object source) {
    com.dormelia.bplay.fragments.VideoTopBarFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.lv_video_categories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230912" + "' for field 'listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listview = (GridView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.VideoListFragment target) {
    com.dormelia.bplay.fragments.VideoTopBarFragment$$ViewInjector.reset(target);
    target.listview = null;
  }
}
