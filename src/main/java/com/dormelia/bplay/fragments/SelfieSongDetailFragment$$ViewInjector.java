/*
 * Binds the `SelfieSongDetailFragment` list view after the `TopBarFragment` views are bound, and
 * unbinds it again. `inject` fails fast when the list view is absent, and `reset` clears the
 * parent's fields before nulling `lvActivity`.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SelfieSongDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SelfieSongDetailFragment target, Object source) {
    com.dormelia.bplay.fragments.TopBarFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.commentsListview);
    // A missing list view aborts injection with an exception, so `lvActivity` is never left null
    // after a successful `inject`.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'lvActivity' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lvActivity = (ListView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.SelfieSongDetailFragment target) {
    com.dormelia.bplay.fragments.TopBarFragment$$ViewInjector.reset(target);
    target.lvActivity = null;
  }
}
