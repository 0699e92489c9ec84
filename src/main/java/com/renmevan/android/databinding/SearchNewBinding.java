/*
 * Binds the search_new layout, whose root is a DrawerLayout, and finds the FrameLayout
 * fragment_display inside it. rootView and drawerLayout are the same object, reached either
 * through getRoot or through the field.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchNewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentDisplay;

  private SearchNewBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragmentDisplay) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragmentDisplay = fragmentDisplay;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand so bind receives the DrawerLayout root rather than the parent.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.search_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // The DrawerLayout cast above runs first, so a root of another type throws ClassCastException
    // before fragment_display is ever searched for.
    int id;
    missingId: {
      id = R.id.fragment_display;
      FrameLayout fragmentDisplay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDisplay == null) {
        break missingId;
      }

      return new SearchNewBinding((DrawerLayout) rootView, drawerLayout, fragmentDisplay);
    }
    // Only fragment_display can reach this point, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
