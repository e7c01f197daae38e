/*
 * Binds and clears the five top-bar views of a VideoTopBarFragment through a ButterKnife Finder.
 * VideoListFragment's binder calls both methods before it handles its own grid.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class VideoTopBarFragment$$ViewInjector {
  /**
   * Looks up each id in turn and casts the view to the field's type. The first absent view stops
   * the bind with an IllegalStateException naming the field, and the fields before it stay set.
   * Unlike the TopBarFragment binder, there is no layout field, and moreOptionsButton takes the
   * place of the list-style button.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.VideoTopBarFragment target, Object source) {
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
    view = finder.findById(source, R.id.moreOptionsButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230918" + "' for field 'moreOptionsButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreOptionsButton = (ImageView) view;
    view = finder.findById(source, R.id.topBarTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231037" + "' for field 'topBarTitleText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarTitleText = (TextView) view;
  }

  /**
   * Nulls the same five fields that inject sets, so the fragment no longer holds the views after
   * reset.
   */
  public static void reset(com.dormelia.bplay.fragments.VideoTopBarFragment target) {
    target.appIcon = null;
    target.settingsbutton = null;
    target.searchButton = null;
    target.moreOptionsButton = null;
    target.topBarTitleText = null;
  }
}
