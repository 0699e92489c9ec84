/*
 * Binds the cme layout, whose root is a DrawerLayout, to typed references for a dim background
 * frame and an outer container. inflate creates the tree and passes it to bind. bind looks up the
 * two children and reuses the root itself as the drawerLayout field. A missing child stops binding
 * with a NullPointerException naming that child's ID.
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

public final class CmeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout dimBackground;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout outerContainer;

  private CmeBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout dimBackground,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout outerContainer) {
    this.rootView = rootView;
    this.dimBackground = dimBackground;
    this.drawerLayout = drawerLayout;
    this.outerContainer = outerContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching lets bind receive the DrawerLayout root directly, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.cme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.dim_background;
      FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // The root is used for this field, so it needs no lookup or null check. The same object
      // fills both the root slot and drawerLayout, and getRoot and drawerLayout return the same
      // view.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.outer_container;
      // id is set to outer_container before this lookup. If the lookup fails, the exception names
      // outer_container, not dim_background.
      RelativeLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      return new CmeBinding(drawerLayout, dimBackground, drawerLayout, outerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
