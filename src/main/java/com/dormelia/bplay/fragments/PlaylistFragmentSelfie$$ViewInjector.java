/*
 * Binds the playlist fragment's view fields to views looked up by id, and clears them again.
 * inject first runs TopBarFragment's injector so the inherited fields are bound, then resolves
 * each id through the finder. When a view is missing it throws IllegalStateException naming the
 * field; otherwise it casts the view to the field's declared type. reset mirrors this: it runs the
 * parent reset first, then nulls the same fields.
 */
package com.dormelia.bplay.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class PlaylistFragmentSelfie$$ViewInjector {
  /**
   * The finder searches source for each id; PlaylistFragmentSelfie passes its freshly inflated
   * view. A missing view stops injection at that field, so later fields stay unset. A view of the
   * wrong class fails at the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.PlaylistFragmentSelfie target, Object source) {
    TopBarFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.pagerSlidingTabStrip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230937' for field 'pagerSlidingTabStrip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pagerSlidingTabStrip = (com.dormelia.bplay.ui.PagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.viewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231085' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.alertTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230744' for field 'alertTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertTextView = (android.widget.TextView) view;
    view = finder.findById(source, R.id.usernameText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231079' for field 'userNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userNameText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.mainImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230913' for field 'mainImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.helpLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'helpLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.helpLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.closeHelpButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230794' for field 'closeHelpButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.closeHelpButton = (android.widget.ImageView) view;
  }

  /**
   * After this runs, every listed field is null, so code that touches them before the next inject
   * will throw NullPointerException.
   */
  public static void reset(com.dormelia.bplay.fragments.PlaylistFragmentSelfie target) {
    TopBarFragment$$ViewInjector.reset(target);
    target.pagerSlidingTabStrip = null;
    target.viewPager = null;
    target.alertTextView = null;
    target.userNameText = null;
    target.mainImage = null;
    target.helpLayout = null;
    target.closeHelpButton = null;
  }
}
