/*
 * Binds the new-password screen's four views from a layout source onto the fragment's fields, and
 * clears them on reset. Every view is required: a lookup that finds nothing throws, naming the
 * field.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

/**
 * Lookups run in a fixed order, and the first missing view stops the binding.
 */
public class SelfieNewPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SelfieNewPasswordFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.backButton);
    // Throwing here leaves the fields further down unassigned, so the fragment never gets a
    // half-bound layout without knowing it.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230750' for field 'backButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backButton = (ImageView) view;
    view = finder.findById(source, R.id.et_new_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230850' for field 'et_new_password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_new_password = (EditText) view;
    view = finder.findById(source, R.id.et_verify_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230851' for field 'et_verify_password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_verify_password = (EditText) view;
    view = finder.findById(source, R.id.btnSubmitNewPasswd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230771' for field 'btnSubmitNewPasswd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSubmitNewPasswd = (Button) view;
  }

  /**
   * Clears all four view references so that the fragment no longer holds views once they are gone.
   */
  public static void reset(com.dormelia.bplay.fragments.SelfieNewPasswordFragment target) {
    target.backButton = null;
    target.et_new_password = null;
    target.et_verify_password = null;
    target.btnSubmitNewPasswd = null;
  }
}
