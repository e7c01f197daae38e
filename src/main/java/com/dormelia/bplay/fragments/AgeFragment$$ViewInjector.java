/*
 * Binds AgeFragment's three view fields by looking up each id in the given source, and reset
 * clears them again. inject checks each lookup in turn and casts the view to the field's type.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

// Generated code from Butter Knife. Do not modify!
public class AgeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.AgeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tvDateSelection);
    // A missing view stops inject with IllegalStateException, and the fields bound before it stay
    // set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231045' for field 'tvDateSelection' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type makes this cast throw ClassCastException.
    target.tvDateSelection = (TextView) view;
    view = finder.findById(source, R.id.dpDOB);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230838' for field 'dpDOB' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dpDOB = (DatePicker) view;
    view = finder.findById(source, R.id.btnOkDOB);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230765' for field 'btnOkDOB' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnOkDOB = (Button) view;
  }

  /**
   * Sets the three fields back to null so they no longer point at the old views.
   */
  public static void reset(com.dormelia.bplay.fragments.AgeFragment target) {
    target.tvDateSelection = null;
    target.dpDOB = null;
    target.btnOkDOB = null;
  }
}
