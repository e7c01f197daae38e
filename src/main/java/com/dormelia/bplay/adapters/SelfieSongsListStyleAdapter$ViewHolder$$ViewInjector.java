/*
 * Binds each view field of a SelfieSongsListStyleAdapter.ViewHolder to the view with the matching
 * resource id, found under a source object through a ButterKnife finder, and clears those fields
 * again. inject looks up seven ids in a fixed order, casts each result to ImageView or TextView
 * and assigns it. reset nulls the same seven fields so the holder stops referring to those views.
 */
package com.dormelia.bplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

public class SelfieSongsListStyleAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so the first id not found throws IllegalStateException naming the
   * field. Fields assigned before that point stay set and later ones keep their old values. Each
   * cast assumes the layout uses an ImageView or TextView, or a subclass, for that id; any other
   * view type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SelfieSongsListStyleAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.thumbImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231028' for field 'thumbImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.thumbImage = (ImageView) view;
    view = finder.findById(source, R.id.songTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231003' for field 'songTitleText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.songTitleText = (TextView) view;
    view = finder.findById(source, R.id.movieTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'movieTitleText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.movieTitleText = (TextView) view;
    view = finder.findById(source, R.id.musicTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230926' for field 'musicTitleText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.musicTitleText = (TextView) view;
    view = finder.findById(source, R.id.voteText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231087' for field 'voteText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.voteText = (TextView) view;
    view = finder.findById(source, R.id.userVotesText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231078' for field 'userVotesText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userVotesText = (TextView) view;
    view = finder.findById(source, R.id.dedicateText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230832' for field 'dedicateText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dedicateText = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns so the views can be released, and leaves the
   * holder ready for another inject.
   */
  public static void reset(SelfieSongsListStyleAdapter.ViewHolder target) {
    target.thumbImage = null;
    target.songTitleText = null;
    target.movieTitleText = null;
    target.musicTitleText = null;
    target.voteText = null;
    target.userVotesText = null;
    target.dedicateText = null;
  }
}
