/*
 * Binds the five views of the forgot-password layout into a SelfieForgotPasswordFragment and
 * clears them again. inject looks up each id through the finder in turn and casts it to the
 * field's type. A missing view stops binding with an IllegalStateException: fields bound before it
 * stay set and later ones stay unchanged. reset sets all five fields back to null. No parent
 * binding runs before or after these steps.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SelfieForgotPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelfieForgotPasswordFragment target, Object source) {
    View view;
    // Each cast must agree with the widget type in the layout; a different type fails with
    // ClassCastException.
    view = finder.findById(source, R.id.backButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230750' for field 'backButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backButton = (ImageView) view;
    view = finder.findById(source, R.id.usernameTextForgotPasswd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231080' for field 'usernameTextForgotPasswd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextForgotPasswd = (EditText) view;
    view = finder.findById(source, R.id.resetCodeText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230952' for field 'resetCodeText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resetCodeText = (EditText) view;
    view = finder.findById(source, R.id.tv_reset_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231069' for field 'tv_reset_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_reset_code = (TextView) view;
    view = finder.findById(source, R.id.btnSubmitForgotPasswd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230770' for field 'btnSubmitForgotPasswd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSubmitForgotPasswd = (Button) view;
  }

  /**
   * The fragment must be injected again before any of these fields are used after a reset.
   */
  public static void reset(SelfieForgotPasswordFragment target) {
    target.backButton = null;
    target.usernameTextForgotPasswd = null;
    target.resetCodeText = null;
    target.tv_reset_code = null;
    target.btnSubmitForgotPasswd = null;
  }
}
