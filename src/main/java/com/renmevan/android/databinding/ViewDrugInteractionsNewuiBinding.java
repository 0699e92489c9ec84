/*
 * Binds the views of the view_drug_interactions_newui layout to typed final fields, with the
 * layout's root serving as a DrawerLayout. Both inflate overloads inflate the layout unattached
 * and hand its root to bind. bind looks up each required child by id and either builds the
 * instance or throws naming the first id it could not find. Because the constructor is private,
 * bind is the only way an instance is made, and every field is set once there.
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

public final class ViewDrugInteractionsNewuiBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout dimBackground;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child with this id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragWebview;

  @NonNull
  public final RelativeLayout outerContainer;

  private ViewDrugInteractionsNewuiBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout dimBackground, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragWebview, @NonNull RelativeLayout outerContainer) {
    this.rootView = rootView;
    this.dimBackground = dimBackground;
    this.drawerLayout = drawerLayout;
    this.fragWebview = fragWebview;
    this.outerContainer = outerContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrugInteractionsNewuiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDrugInteractionsNewuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. When a parent is given, it only supplies layout
    // params, and attaching is done separately below so that one code path serves both cases.
    View root = inflater.inflate(R.layout.view_drug_interactions_newui, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDrugInteractionsNewuiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that
    // failed; with dim_background present but frag_webview absent, the exception names
    // frag_webview.
    missingId: {
      id = R.id.dim_background;
      FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a DrawerLayout, and this cast is reached only
      // after dim_background has been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragWebview == null) {
        break missingId;
      }

      id = R.id.outer_container;
      RelativeLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      return new ViewDrugInteractionsNewuiBinding((DrawerLayout) rootView, dimBackground,
          drawerLayout, fragWebview, outerContainer);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
