/*
 * Binds the login screen's five views from a layout source onto the fragment's fields, and clears
 * them again. Each view is looked up by its R.id through the given finder. A missing view stops
 * the binding with an exception, and reset sets every field back to null.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

/**
 * ButterKnife calls inject when the fragment binds its views. It looks the views up in a fixed
 * order, so the first missing one is the one reported.
 */
public class SelfieLoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.SelfieLoginFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.backButton);
    // Every view here is required, so a missing id throws at once, and fields further down stay
    // unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230750' for field 'backButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backButton = (ImageView) view;
    view = finder.findById(source, R.id.usernameText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231079' for field 'usernameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameText = (EditText) view;
    view = finder.findById(source, R.id.passwordText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230941' for field 'passwordText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordText = (EditText) view;
    view = finder.findById(source, R.id.btnLogin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230763' for field 'btnLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnLogin = (Button) view;
    view = finder.findById(source, R.id.tv_forgot_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231065' for field 'tv_forgot_password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_forgot_password = (TextView) view;
  }

  /**
   * Nulls the same five fields, so that no view is held after the fragment's views are gone.
   */
  public static void reset(com.dormelia.bplay.fragments.SelfieLoginFragment target) {
    target.backButton = null;
    target.usernameText = null;
    target.passwordText = null;
    target.btnLogin = null;
    target.tv_forgot_password = null;
  }
}
