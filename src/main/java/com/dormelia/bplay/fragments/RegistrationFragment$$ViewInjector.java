/*
 * Binds the eleven annotated view fields of RegistrationFragment to views in an inflated layout,
 * and clears them again. inject looks up each id in declaration order. It throws
 * IllegalStateException at the first id that yields no view; otherwise it casts the view to the
 * field's type and stores it directly in the fragment. reset sets the same eleven fields back to
 * null. Both methods assign the fields directly, so those fields must stay visible from this
 * package and must not be private.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;
import com.dormelia.bplay.ui.CustomCheckboxWithoutSize;

/**
 * ButterKnife.inject(this, view) in RegistrationFragment.onCreateView reaches this class, which
 * ButterKnife finds by the fragment's class name plus the $$ViewInjector suffix.
 */
public class RegistrationFragment$$ViewInjector {
  /**
   * In onCreateView, source is the freshly inflated root view, so every id below must be found
   * under that view.
   */
  public static void inject(ButterKnife.Finder finder, final RegistrationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.backButton);
    if (view == null) {
      // Fields bound earlier in this method stay assigned when a later lookup throws; nothing is
      // rolled back, and the exception propagates to the caller.
      throw new IllegalStateException("Required view with id '" 
        + "2131230750" + "' for field 'backButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different view type under this id,
    // for example a Button where an ImageView is expected.
    target.backButton = (ImageView) view;
    view = finder.findById(source, R.id.nameText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230927" + "' for field 'nameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameText = (EditText) view;
    view = finder.findById(source, R.id.ageText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230743" + "' for field 'ageText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ageText = (TextView) view;
    view = finder.findById(source, R.id.emailText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230841" + "' for field 'emailText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailText = (EditText) view;
    view = finder.findById(source, R.id.passwordText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230941" + "' for field 'passwordText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordText = (EditText) view;
    view = finder.findById(source, R.id.passwordConfirmText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230940" + "' for field 'passwordConfirmText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordConfirmText = (EditText) view;
    view = finder.findById(source, R.id.genderSpinner);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230865" + "' for field 'genderSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderSpinner = (Spinner) view;
    view = finder.findById(source, R.id.citySpinner);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230790" + "' for field 'citySpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.citySpinner = (Spinner) view;
    view = finder.findById(source, R.id.tncCheckbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231033" + "' for field 'tncCheckbox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout must declare this id with the app's own CustomCheckboxWithoutSize class; a plain
    // CheckBox would fail this cast.
    target.tncCheckbox = (CustomCheckboxWithoutSize) view;
    view = finder.findById(source, R.id.acceptRegistrationButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230720" + "' for field 'acceptRegistrationButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.acceptRegistrationButton = (Button) view;
    view = finder.findById(source, R.id.tvRegisrationTerms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231054" + "' for field 'tvRegisrationTerms' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvRegisrationTerms = (TextView) view;
  }

  /**
   * Only the fragment's references are cleared, in the same order inject set them; listeners the
   * fragment attached to the views are not removed.
   */
  public static void reset(RegistrationFragment target) {
    target.backButton = null;
    target.nameText = null;
    target.ageText = null;
    target.emailText = null;
    target.passwordText = null;
    target.passwordConfirmText = null;
    target.genderSpinner = null;
    target.citySpinner = null;
    target.tncCheckbox = null;
    target.acceptRegistrationButton = null;
    target.tvRegisrationTerms = null;
  }
}
