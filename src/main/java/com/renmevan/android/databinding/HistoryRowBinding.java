/*
 * Binds the history_row layout: a RelativeLayout root with an ImageView child and two TextView
 * children, exposed as public fields. Both inflate overloads end in bind, which also works on a
 * view inflated elsewhere. bind looks up each child by id and fails on the first one that is
 * absent.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class HistoryRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView topicThatChanged;

  private HistoryRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView pageTitle, @NonNull TextView topicThatChanged) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.pageTitle = pageTitle;
    this.topicThatChanged = topicThatChanged;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the inflater only takes layout params from parent. The addView below
    // attaches when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryRowBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so if arrow exists but page_title does not, the
    // message names page_title.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.topic_that_changed;
      TextView topicThatChanged = ViewBindings.findChildViewById(rootView, id);
      if (topicThatChanged == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new HistoryRowBinding((RelativeLayout) rootView, arrow, pageTitle, topicThatChanged);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
