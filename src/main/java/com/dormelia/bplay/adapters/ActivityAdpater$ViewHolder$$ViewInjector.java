/*
 * Binds the comment row's four views into an ActivityAdpater.ViewHolder. inject looks up each id
 * through the finder on the given source and casts the view to its TextView or ImageView field. It
 * stops with an IllegalStateException at the first id not found, and fields set before that point
 * keep their views. reset sets all four fields back to null so the holder no longer references the
 * row's views.
 */
package com.dormelia.bplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelia.bplay.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityAdpater$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityAdpater.ViewHolder target, Object source) {
    // One local is reused for each lookup and is checked for null before its cast.
    View view;
    view = finder.findById(source, R.id.lblUserName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230890' for field 'lblUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lblUserName = (TextView) view;
    view = finder.findById(source, R.id.tvComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231043' for field 'tvComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvComment = (TextView) view;
    view = finder.findById(source, R.id.lblCommentDate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230885' for field 'lblCommentDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lblCommentDate = (TextView) view;
    view = finder.findById(source, R.id.ivUserDp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230883' for field 'ivUserDp' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivUserDp = (ImageView) view;
  }

  public static void reset(ActivityAdpater.ViewHolder target) {
    target.lblUserName = null;
    target.tvComment = null;
    target.lblCommentDate = null;
    target.ivUserDp = null;
  }
}
