/*
 * Binds the comments list of a SongDetailFragment from a source view. inject first lets the
 * TopBarFragment injector bind the inherited views, then stores the list found by its id. reset
 * clears the fields in the same parent-first order.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class SongDetailFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SongDetailFragment target, Object source) {
    TopBarFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.commentsListview);
    if (view == null) {
      // A layout without this list fails at once instead of leaving the field null.
      throw new IllegalStateException("Required view with id '2131230822' for field 'lvActivity' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lvActivity = (ListView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.SongDetailFragment target) {
    TopBarFragment$$ViewInjector.reset(target);
    target.lvActivity = null;
  }
}
