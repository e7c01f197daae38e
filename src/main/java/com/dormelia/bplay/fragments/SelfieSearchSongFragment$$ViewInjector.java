/*
 * Binds the song-search screen's views onto the fragment. The top-bar views are bound first
 * through TopBarFragment's injector, then the search field, the list and the search icon. Any
 * missing required view throws. reset clears both sets in the same order.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SelfieSearchSongFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SelfieSearchSongFragment target, Object source) {
    // Binding the parent's views first means the inherited top-bar fields are set before this
    // screen's own views.
    TopBarFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.searchText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230969' for field 'searchText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchText = (EditText) view;
    view = finder.findById(source, R.id.searchListview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230968' for field 'searchListview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchListview = (ListView) view;
    view = finder.findById(source, R.id.searchIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230967' for field 'searchIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchIcon = (ImageView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.SelfieSearchSongFragment target) {
    // Clears the inherited top-bar fields too, not only the three declared here.
    TopBarFragment$$ViewInjector.reset(target);
    target.searchText = null;
    target.searchListview = null;
    target.searchIcon = null;
  }
}
