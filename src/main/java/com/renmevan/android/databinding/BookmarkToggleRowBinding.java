/*
 * Binds the bookmark_toggle_row layout to two typed references, an icon and a title, under a
 * RelativeLayout root. inflate creates the view tree and delegates to bind. bind looks up
 * bookmark_icon and then page_title, and throws with the resource name of the first one it cannot
 * find.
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

public final class BookmarkToggleRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final TextView pageTitle;

  private BookmarkToggleRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bookmarkIcon, @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.bookmarkIcon = bookmarkIcon;
    this.pageTitle = pageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkToggleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means the parent only supplies layout
    // parameters, and the returned root is the inflated row itself.
    View root = inflater.inflate(R.layout.bookmark_toggle_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkToggleRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The lookup order sets which ID is reported. If both views are missing, only bookmark_icon
      // is named, because the block exits at the first null.
      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned non-null, which matches the @NonNull
      // promise on the fields.
      return new BookmarkToggleRowBinding((RelativeLayout) rootView, bookmarkIcon, pageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
