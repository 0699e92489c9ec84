/*
 * Binds include_searchview, whose whole layout is a single FloatingSearchView root, so there are
 * no children to look up. Both fields end up referring to that one view.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

public final class IncludeSearchviewBinding implements ViewBinding {
  @NonNull
  private final FloatingSearchView rootView;

  @NonNull
  public final FloatingSearchView floatingSearchView;

  private IncludeSearchviewBinding(@NonNull FloatingSearchView rootView,
      @NonNull FloatingSearchView floatingSearchView) {
    this.rootView = rootView;
    this.floatingSearchView = floatingSearchView;
  }

  @Override
  @NonNull
  public FloatingSearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater. addView attaches only on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.include_searchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchviewBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would pass both casts and yield a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the floatingSearchView, so this cast throws ClassCastException if the
    // layout root is any other type.
    FloatingSearchView floatingSearchView = (FloatingSearchView) rootView;

    return new IncludeSearchviewBinding((FloatingSearchView) rootView, floatingSearchView);
  }
}
