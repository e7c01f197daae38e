/*
 * Binds the seven view fields of VideoListAdapter.ViewHolder to views in an inflated row and
 * clears them again. The inject method looks up each view by resource id through the ButterKnife
 * finder, fails fast when one is absent, and casts it to the field's type; reset drops the same
 * references.
 */
package com.dormelia.bplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class VideoListAdapter$ViewHolder$$ViewInjector {
  /**
   * Fields are filled in declaration order from the same source, so a missing id throws at that
   * point, leaving earlier fields already set and later ones untouched. A view of the wrong class
   * fails at the cast with a ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final VideoListAdapter.ViewHolder target, Object source) {
    // One local is reused for every lookup because each view is assigned to its field right after
    // the null check.
    View view;
    view = finder.findById(source, R.id.videoTitle);
    // Every binding here is required, so a layout without the id stops injection instead of
    // leaving a null field for later code to trip over.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231083' for field 'videoTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.videoTitle = (TextView) view;
    view = finder.findById(source, R.id.videoDateVotes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231081' for field 'videoDateVotes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.videoDateVotes = (TextView) view;
    view = finder.findById(source, R.id.tvShareVideo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231059' for field 'tvShareVideo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvShareVideo = (TextView) view;
    view = finder.findById(source, R.id.videoDuration);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231082' for field 'videoDuration' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.videoDuration = (TextView) view;
    view = finder.findById(source, R.id.thumbImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231028' for field 'thumbImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.thumbImage = (ImageView) view;
    view = finder.findById(source, R.id.ivShareVideo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230881' for field 'ivShareVideo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivShareVideo = (ImageView) view;
    // The adapter uses this layout as the share tap target and toggles its visibility.
    view = finder.findById(source, R.id.llShareVideo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230903' for field 'llShareVideo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llShareVideo = (LinearLayout) view;
  }

  /**
   * Nulls every bound field so the holder no longer keeps references to the row's views; it must
   * be injected again before the views are used.
   */
  public static void reset(VideoListAdapter.ViewHolder target) {
    target.videoTitle = null;
    target.videoDateVotes = null;
    target.tvShareVideo = null;
    target.videoDuration = null;
    target.thumbImage = null;
    target.ivShareVideo = null;
    target.llShareVideo = null;
  }
}
