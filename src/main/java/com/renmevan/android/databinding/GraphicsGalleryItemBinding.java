/*
 * Wraps one gallery entry layout: a LinearLayout root holding a subheading TextView and a nested
 * RecyclerView. inflate builds R.layout.graphics_gallery_item and can attach it to a parent. bind
 * finds both children in order, then returns a binding holding them, or throws with the name of
 * the first child that is missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class GraphicsGalleryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView graphicsSubheading;

  /**
   * The binding only holds this reference and sets nothing on it, so any adapter or layout manager
   * must be supplied by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView subGraphicsRecyclerView;

  private GraphicsGalleryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView graphicsSubheading, @NonNull RecyclerView subGraphicsRecyclerView) {
    this.rootView = rootView;
    this.graphicsSubheading = graphicsSubheading;
    this.subGraphicsRecyclerView = subGraphicsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicsGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the caller attaches the root, for example when handing it to a list
    // adapter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicsGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the layout's own root
    // is returned. addView attaches it only on request.
    View root = inflater.inflate(R.layout.graphics_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicsGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // The subheading is checked first; if graphics_subheading is missing, the RecyclerView lookup
    // never runs and the exception names the subheading id.
    missingId: {
      id = R.id.graphics_subheading;
      TextView graphicsSubheading = ViewBindings.findChildViewById(rootView, id);
      if (graphicsSubheading == null) {
        break missingId;
      }

      id = R.id.sub_graphics_recycler_view;
      RecyclerView subGraphicsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subGraphicsRecyclerView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new GraphicsGalleryItemBinding((LinearLayout) rootView, graphicsSubheading,
          subGraphicsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
