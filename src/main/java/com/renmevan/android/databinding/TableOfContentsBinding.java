/*
 * Binds the table-of-contents layout, whose root is a DrawerLayout holding a dim background, a
 * fragment display frame and an outer container. bind checks the three child IDs in order and
 * reports the first missing one with a NullPointerException. The drawerLayout field is the root
 * itself, the same object getRoot returns.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class TableOfContentsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout dimBackground;

  /**
   * Same object as rootView; kept as a separate public field so callers can use it without calling
   * getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentDisplay;

  @NonNull
  public final RelativeLayout outerContainer;

  private TableOfContentsBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout dimBackground, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragmentDisplay, @NonNull RelativeLayout outerContainer) {
    this.rootView = rootView;
    this.dimBackground = dimBackground;
    this.drawerLayout = drawerLayout;
    this.fragmentDisplay = fragmentDisplay;
    this.outerContainer = outerContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableOfContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableOfContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the DrawerLayout root, not the parent, is what bind casts.
    View root = inflater.inflate(R.layout.table_of_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableOfContentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dim_background;
      FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, since findChildViewById skips the root view. A
      // root that is not a DrawerLayout throws ClassCastException here, after dim_background has
      // already been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment_display;
      FrameLayout fragmentDisplay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDisplay == null) {
        break missingId;
      }

      id = R.id.outer_container;
      RelativeLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so both fields end up holding the same
      // object.
      return new TableOfContentsBinding((DrawerLayout) rootView, dimBackground, drawerLayout,
          fragmentDisplay, outerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
