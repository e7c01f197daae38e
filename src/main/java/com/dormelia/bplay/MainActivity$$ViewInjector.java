/*
 * Copies the twelve views that MainActivity's layout must contain into the activity's fields, and
 * clears them again. inject looks each id up through the finder in the source object, fails with
 * IllegalStateException on the first id that is absent, and casts each found view to its field's
 * type. reset sets the same twelve fields to null. If inject runs before the views exist in
 * source, the first lookup returns null and it throws at once.
 */
package com.dormelia.bplay;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Holds no state of its own; both methods are static and act only on the target passed in.
 */
public class MainActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order. If the fifth lookup misses, the four fields before it are
   * already assigned and the rest keep their old values. A view of the wrong class makes the cast
   * throw ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.MainActivity target, Object source) {
    // One local is reused for every lookup; each assignment overwrites the previous view before it
    // is checked.
    View view;
    view = finder.findById(source, R.id.slidingLayer1);
    // A null result means the id is not in the searched hierarchy. The message names the field,
    // and nothing is assigned for this field or any later one.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230992' for field 'leftSlidingLayer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.leftSlidingLayer = (com.slidinglayer.SlidingLayer) view;
    view = finder.findById(source, R.id.btnTiasShow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230773' for field 'btnTiasShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnTiasShow = (android.widget.Button) view;
    view = finder.findById(source, R.id.btnTweetMyBeat);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230774' for field 'btnTweetMyBeat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnTweetMyBeat = (android.widget.Button) view;
    view = finder.findById(source, R.id.btnIshqMessenger);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230762' for field 'btnIshqMessenger' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnIshqMessenger = (android.widget.Button) view;
    view = finder.findById(source, R.id.btnSelfieShow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230769' for field 'btnSelfieShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSelfieShow = (android.widget.Button) view;
    view = finder.findById(source, R.id.btnDormeliaVideo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230757' for field 'btnDormeliaVideo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnDormeliaVideo = (android.widget.Button) view;
    // The right layer is looked up after the five menu buttons. The five views after it are the
    // profile and settings controls that the activity fills from stored preferences.
    view = finder.findById(source, R.id.rightSlidingLayer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230954' for field 'rightSlidingLayer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightSlidingLayer = (com.slidinglayer.SlidingLayer) view;
    view = finder.findById(source, R.id.profileDetailsLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230944' for field 'profileDetailsLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileDetailsLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.profileImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230945' for field 'profileImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileImageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.profileName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230946' for field 'profileName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.notificationsToggleButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230933' for field 'notificationsToggleButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsToggleButton = (android.widget.ToggleButton) view;
    view = finder.findById(source, R.id.logoutLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230907' for field 'logoutLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.logoutLayout = (android.widget.RelativeLayout) view;
  }

  /**
   * Nulls exactly the twelve fields that inject sets, in the same order. Other fields of the
   * target, such as btnAboutApp, are left as they are. Calling it before inject only writes nulls.
   */
  public static void reset(com.dormelia.bplay.MainActivity target) {
    target.leftSlidingLayer = null;
    target.btnTiasShow = null;
    target.btnTweetMyBeat = null;
    target.btnIshqMessenger = null;
    target.btnSelfieShow = null;
    target.btnDormeliaVideo = null;
    target.rightSlidingLayer = null;
    target.profileDetailsLayout = null;
    target.profileImageView = null;
    target.profileName = null;
    target.notificationsToggleButton = null;
    target.logoutLayout = null;
  }
}
