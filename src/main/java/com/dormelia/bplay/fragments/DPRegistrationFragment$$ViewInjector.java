/*
 * Binds the four views that DPRegistrationFragment needs, taking them from an inflated source, and
 * clears them again. inject asks the finder for each id in turn and throws IllegalStateException
 * at the first id that is missing, so any field bound before that point stays set. reset sets all
 * four fields back to null.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class DPRegistrationFragment$$ViewInjector {
  /**
   * The source is passed unchanged to the finder, and the finder does each lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.DPRegistrationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.btnCapturePic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230759" + "' for field 'btnCapturePic' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found under this id is not a Button.
    target.btnCapturePic = (Button) view;
    view = finder.findById(source, R.id.btnGallery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230761" + "' for field 'btnGallery' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnGallery = (Button) view;
    view = finder.findById(source, R.id.mainImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230913" + "' for field 'mainImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainImage = (ImageView) view;
    view = finder.findById(source, R.id.ivBack);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230880" + "' for field 'ivBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivBack = (ImageView) view;
  }

  public static void reset(com.dormelia.bplay.fragments.DPRegistrationFragment target) {
    target.btnCapturePic = null;
    target.btnGallery = null;
    target.mainImage = null;
    target.ivBack = null;
  }
}
