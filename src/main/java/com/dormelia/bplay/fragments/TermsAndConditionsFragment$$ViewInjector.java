/*
 * Binds the views of TermsAndConditionsFragment's layout to its fields, and clears them again.
 * inject looks up twelve ids through the ButterKnife Finder on the given source, casts each view
 * to its field's type and stores it. reset nulls the same twelve fields. inject needs a source
 * whose layout already holds these ids, which is why the fragment calls ButterKnife.inject with
 * its freshly inflated view. After reset, any listener that still reads a field will get null.
 */
package com.dormelia.bplay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class TermsAndConditionsFragment$$ViewInjector {
  /**
   * The one local view is reused for every lookup. The lookups run in a fixed order, and the first
   * missing id throws, so the fields before it are already assigned and the fields after it stay
   * unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.dormelia.bplay.fragments.TermsAndConditionsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.termsHeader);
    // Every binding here is required: a null lookup becomes an IllegalStateException naming the
    // field, rather than a later NullPointerException in the fragment.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231024' for field 'termsHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.termsHeader = (TextView) view;
    view = finder.findById(source, R.id.termsCheckbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231023' for field 'termsCheckbox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A cast fails with ClassCastException if the layout gives this id a widget that is not a
    // CheckBox; the same holds for each TextView and Button cast.
    target.termsCheckbox = (CheckBox) view;
    view = finder.findById(source, R.id.tvGlobalTerms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231048' for field 'tvGlobalTerms' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvGlobalTerms = (TextView) view;
    view = finder.findById(source, R.id.tvSupplementalTermsOfUse);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231060' for field 'tvSupplementalTermsOfUse' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSupplementalTermsOfUse = (TextView) view;
    view = finder.findById(source, R.id.tvPrivacyPolicy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231053' for field 'tvPrivacyPolicy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvPrivacyPolicy = (TextView) view;
    view = finder.findById(source, R.id.tvAddendum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231041' for field 'tvAddendum' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAddendum = (TextView) view;
    view = finder.findById(source, R.id.tvDMCA);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231044' for field 'tvDMCA' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvDMCA = (TextView) view;
    view = finder.findById(source, R.id.tvTiasShow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231062' for field 'tvTiasShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTiasShow = (TextView) view;
    view = finder.findById(source, R.id.tvTweetMeriBeat);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231063' for field 'tvTweetMeriBeat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTweetMeriBeat = (TextView) view;
    view = finder.findById(source, R.id.tvIshqMessenger);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231050' for field 'tvIshqMessenger' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvIshqMessenger = (TextView) view;
    view = finder.findById(source, R.id.tvSelfieShow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231058' for field 'tvSelfieShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSelfieShow = (TextView) view;
    view = finder.findById(source, R.id.btnOk);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230764' for field 'btnOk' was not found. If this view is optional add '@Optional' annotation.");
    }
    // btnOk has no access modifier in the fragment, so this assignment works only because the
    // injector sits in the same package.
    target.btnOk = (Button) view;
  }

  /**
   * Nulls the fields in the same set that inject fills; it needs no Finder because it looks
   * nothing up.
   */
  public static void reset(com.dormelia.bplay.fragments.TermsAndConditionsFragment target) {
    target.termsHeader = null;
    target.termsCheckbox = null;
    target.tvGlobalTerms = null;
    target.tvSupplementalTermsOfUse = null;
    target.tvPrivacyPolicy = null;
    target.tvAddendum = null;
    target.tvDMCA = null;
    target.tvTiasShow = null;
    target.tvTweetMeriBeat = null;
    target.tvIshqMessenger = null;
    target.tvSelfieShow = null;
    target.btnOk = null;
  }
}
