/*
 * Binds the views of an inflated DPFragment layout to the fragment's fields and later clears them.
 * inject looks up eight ids through the ButterKnife finder from the given source. It throws
 * IllegalStateException as soon as one of them is missing, and otherwise casts each view to its
 * field's widget type. reset nulls the same eight fields. inject has to run before the fragment
 * uses any of these fields.
 */
package com.dormelia.bplay.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class DPFragment$$ViewInjector {
  /**
   * Views are looked up and assigned in a fixed order. When an id is missing, the exception stops
   * the method: fields handled before it stay assigned and later ones keep whatever they held. A
   * view of the wrong class fails with ClassCastException at its cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.DPFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.btnCapturePic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230759' for field 'btnCapturePic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnCapturePic = (android.widget.Button) view;
    view = finder.findById(source, R.id.btnGallery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'btnGallery' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnGallery = (android.widget.Button) view;
    view = finder.findById(source, R.id.useDefaultSelfie);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231074' for field 'useDefaultSelfie' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.useDefaultSelfie = (android.widget.Button) view;
    view = finder.findById(source, R.id.mainImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230913' for field 'mainImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.ivBack);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230880' for field 'ivBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivBack = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.lldefault);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230904' for field 'lldefault' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lldefault = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.ibCheckDefault);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230869' for field 'ibCheckDefault' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ibCheckDefault = (android.widget.ImageButton) view;
    view = finder.findById(source, R.id.ckDefaultSelfie);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230791' for field 'ckDefaultSelfie' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ckDefaultSelfie = (android.widget.Button) view;
  }

  /**
   * Sets back to null every field that inject assigns, so the fragment holds no views after its
   * layout is discarded. Any use of them before the next inject fails with NullPointerException.
   */
  public static void reset(com.dormelia.bplay.fragments.DPFragment target) {
    target.btnCapturePic = null;
    target.btnGallery = null;
    target.useDefaultSelfie = null;
    target.mainImage = null;
    target.ivBack = null;
    target.lldefault = null;
    target.ibCheckDefault = null;
    target.ckDefaultSelfie = null;
  }
}
