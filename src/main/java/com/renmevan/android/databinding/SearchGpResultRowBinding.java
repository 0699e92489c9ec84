/*
 * Wraps a search result row whose root LinearLayout holds a thumbnail frame, an image and a title
 * text. Both inflate methods build search_gp_result_row and pass it to bind. bind checks the three
 * children in order and either returns a binding with all of them set or throws a
 * NullPointerException naming the first missing one.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchGpResultRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout thumbnailFrame;

  @NonNull
  public final ImageView thumbnailImageview;

  @NonNull
  public final TextView thumbnailTitle;

  private SearchGpResultRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout thumbnailFrame, @NonNull ImageView thumbnailImageview,
      @NonNull TextView thumbnailTitle) {
    this.rootView = rootView;
    this.thumbnailFrame = thumbnailFrame;
    this.thumbnailImageview = thumbnailImageview;
    this.thumbnailTitle = thumbnailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGpResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the caller has to add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGpResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.search_gp_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchGpResultRowBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      // If thumbnail_frame and thumbnail_title are both missing, the block exits with id still at
      // thumbnail_frame, so only that name appears in the message.
      id = R.id.thumbnail_frame;
      LinearLayout thumbnailFrame = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFrame == null) {
        break missingId;
      }

      id = R.id.thumbnail_imageview;
      ImageView thumbnailImageview = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new SearchGpResultRowBinding((LinearLayout) rootView, thumbnailFrame,
          thumbnailImageview, thumbnailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
