/*
 * Binds include_left_drawer, whose RelativeLayout root serves as the leftDrawer view and contains
 * a FrameLayout options panel. bind takes the root as leftDrawer directly and looks up only the
 * options panel by id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class IncludeLeftDrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout leftDrawer;

  @NonNull
  public final FrameLayout optionsPanel;

  private IncludeLeftDrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout leftDrawer, @NonNull FrameLayout optionsPanel) {
    this.rootView = rootView;
    this.leftDrawer = leftDrawer;
    this.optionsPanel = optionsPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLeftDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLeftDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false on inflate. The addView below attaches only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.include_left_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLeftDrawerBinding bind(@NonNull View rootView) {
    // The root is cast and used as leftDrawer instead of being searched for, because the id lookup
    // below searches only the root's children. A root that is not a RelativeLayout throws
    // ClassCastException here, before any lookup.
    RelativeLayout leftDrawer = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.options_panel;
      FrameLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      return new IncludeLeftDrawerBinding((RelativeLayout) rootView, leftDrawer, optionsPanel);
    }
    // options_panel is the only lookup, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
