/*
 * Gives typed, final references to the views of the bookmark_row layout, so callers do not have to
 * look them up again. A binding comes either from inflate, which inflates the layout and passes
 * the new root to bind, or from bind on a view that is already inflated. bind finds seven required
 * children in a fixed order and throws as soon as one is absent. The private constructor sets each
 * field once, so a binding stays tied to the single view tree it was built from.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class BookmarkRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView deleteConfirmButton;

  @NonNull
  public final LinearLayout endIcons;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final LinearLayout startIcons;

  @NonNull
  public final TextView topicThatChanged;

  private BookmarkRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView deleteButton, @NonNull TextView deleteConfirmButton,
      @NonNull LinearLayout endIcons, @NonNull TextView pageTitle,
      @NonNull LinearLayout startIcons, @NonNull TextView topicThatChanged) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.deleteButton = deleteButton;
    this.deleteConfirmButton = deleteConfirmButton;
    this.endIcons = endIcons;
    this.pageTitle = pageTitle;
    this.startIcons = startIcons;
    this.topicThatChanged = topicThatChanged;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attachment
    // is done separately below, so bind always gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.bookmark_row, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the ID that was not
      // found. For example, if arrow is found but delete_button is not, the exception names
      // delete_button and the other five lookups are skipped.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_confirm_button;
      TextView deleteConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirmButton == null) {
        break missingId;
      }

      id = R.id.end_icons;
      LinearLayout endIcons = ViewBindings.findChildViewById(rootView, id);
      if (endIcons == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.start_icons;
      LinearLayout startIcons = ViewBindings.findChildViewById(rootView, id);
      if (startIcons == null) {
        break missingId;
      }

      id = R.id.topic_that_changed;
      TextView topicThatChanged = ViewBindings.findChildViewById(rootView, id);
      if (topicThatChanged == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout. A root of any other type fails
      // here with a ClassCastException, not with the missing-view message.
      return new BookmarkRowBinding((RelativeLayout) rootView, arrow, deleteButton,
          deleteConfirmButton, endIcons, pageTitle, startIcons, topicThatChanged);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
