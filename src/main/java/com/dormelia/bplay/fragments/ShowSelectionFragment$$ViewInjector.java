/*
 * Binds seven ShowSelectionFragment fields, six ImageViews and one LinearLayout, to views found by
 * resource id. Each lookup throws IllegalStateException naming its field when the view is absent,
 * so injection stops at the first missing view and later fields stay unset. reset nulls all seven
 * fields.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class ShowSelectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.ShowSelectionFragment target, Object source) {
    // One view variable is reused for every lookup, and each value is null-checked before its
    // cast.
    View view;
    view = finder.findById(source, R.id.setting_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230986' for field 'settingButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.settingButton = (ImageView) view;
    // Earlier fields stay assigned if a later lookup throws, because each field is written right
    // after its own check.
    view = finder.findById(source, R.id.tweet_meri_beat_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231071' for field 'tweet_meri_beat_button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tweet_meri_beat_button = (ImageView) view;
    view = finder.findById(source, R.id.tias_request_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231029' for field 'tias_request_button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tias_request_button = (ImageView) view;
    view = finder.findById(source, R.id.ishq_messenger_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230878' for field 'ishq_messenger_button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ishq_messenger_button = (ImageView) view;
    view = finder.findById(source, R.id.selfi_show_buttton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230983' for field 'selfi_show_buttton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selfi_show_buttton = (ImageView) view;
    view = finder.findById(source, R.id.video_show_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231084' for field 'video_show_button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.video_show_button = (ImageView) view;
    view = finder.findById(source, R.id.llDormeliaVideo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230899' for field 'llDormeliaVideo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // llDormeliaVideo is the only field cast to LinearLayout; a view of another type under that id
    // throws ClassCastException.
    target.llDormeliaVideo = (LinearLayout) view;
  }

  /**
   * Clears the same seven fields inject sets, in the same order, so the fragment drops its
   * references to those views.
   */
  public static void reset(com.dormelia.bplay.fragments.ShowSelectionFragment target) {
    target.settingButton = null;
    target.tweet_meri_beat_button = null;
    target.tias_request_button = null;
    target.ishq_messenger_button = null;
    target.selfi_show_buttton = null;
    target.video_show_button = null;
    target.llDormeliaVideo = null;
  }
}
