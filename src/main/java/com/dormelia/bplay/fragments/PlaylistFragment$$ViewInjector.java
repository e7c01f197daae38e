/*
 * Binds the four PlaylistFragment views and clears them again. inject first binds TopBarFragment's
 * views through that class's injector, then looks up each own id in turn and throws
 * IllegalStateException at the first one missing. reset clears the parent's fields first and then
 * these four.
 */
package com.dormelia.bplay.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;
import com.dormelia.bplay.ui.PagerSlidingTabStrip;

public class PlaylistFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.PlaylistFragment target, Object source) {
    View view;
    // If a parent view is missing, the exception is thrown before any of this class's ids are
    // looked up.
    com.dormelia.bplay.fragments.TopBarFragment$$ViewInjector.inject(finder, target, source);
    view = finder.findById(source, R.id.pagerSlidingTabStrip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230937" + "' for field 'pagerSlidingTabStrip' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view is not a PagerSlidingTabStrip.
    target.pagerSlidingTabStrip = (PagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.viewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231085" + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, R.id.helpLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230866" + "' for field 'helpLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.helpLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.closeHelpButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230794" + "' for field 'closeHelpButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.closeHelpButton = (ImageView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.PlaylistFragment target) {
    // Mirrors inject, clearing the parent's fields before this class's own.
    com.dormelia.bplay.fragments.TopBarFragment$$ViewInjector.reset(target);
    target.pagerSlidingTabStrip = null;
    target.viewPager = null;
    target.helpLayout = null;
    target.closeHelpButton = null;
  }
}
