/*
 * Binds the search screen's views from a layout into a SearchSongFragment and clears them again.
 * inject first runs the TopBarFragment binding on the same target. It then looks up each of its
 * three ids through the finder and casts the result into the matching field. reset mirrors this,
 * clearing the parent's fields before its own three.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SearchSongFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchSongFragment target, Object source) {
    // The parent binding runs first, so the inherited top-bar fields are already set if a lookup
    // below throws.
    TopBarFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.searchText);
    // Each view is required; a layout without it fails here at injection instead of on later use.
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

  /**
   * After reset, the fields stay null until inject runs again with a new layout.
   */
  public static void reset(SearchSongFragment target) {
    TopBarFragment$$ViewInjector.reset(target);
    target.searchText = null;
    target.searchListview = null;
    target.searchIcon = null;
  }
}
