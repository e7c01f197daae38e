/*
 * Binds the six top-bar views of a TopBarFragment from a source through a ButterKnife Finder, and
 * clears them again. inject looks up each id in turn and casts the view to the field's widget
 * type, failing at the first view it cannot find. reset nulls the same six fields, so the fragment
 * stops holding the views.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class TopBarFragment$$ViewInjector {
  /**
   * A missing view stops the whole bind with an IllegalStateException that names the field, so
   * fields bound earlier in the sequence are already set when it throws. A view of the wrong class
   * fails at its cast with a ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.TopBarFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.appIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230747" + "' for field 'appIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appIcon = (ImageView) view;
    view = finder.findById(source, R.id.settingsbutton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230987" + "' for field 'settingsbutton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.settingsbutton = (ImageView) view;
    view = finder.findById(source, R.id.searchButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230966" + "' for field 'searchButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchButton = (ImageView) view;
    view = finder.findById(source, R.id.changeListviewButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230786" + "' for field 'changeListviewButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changeListviewButton = (ImageView) view;
    view = finder.findById(source, R.id.topBarTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231037" + "' for field 'topBarTitleText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarTitleText = (TextView) view;
    view = finder.findById(source, R.id.topBarLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231036" + "' for field 'topBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarLayout = (RelativeLayout) view;
  }

  /**
   * Clears exactly the fields that inject sets, leaving the views themselves untouched.
   */
  public static void reset(com.dormelia.bplay.fragments.TopBarFragment target) {
    target.appIcon = null;
    target.settingsbutton = null;
    target.searchButton = null;
    target.changeListviewButton = null;
    target.topBarTitleText = null;
    target.topBarLayout = null;
  }
}
