/*
 * Wraps a layout whose root is itself the single ImageView, so bind does no child lookup.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmevan.android.R;

import java.util.Objects;

public final class ActionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView searchBarMicOrEx;

  private ActionItemLayoutBinding(@NonNull ImageView rootView,
      @NonNull ImageView searchBarMicOrEx) {
    this.rootView = rootView;
    this.searchBarMicOrEx = searchBarMicOrEx;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemLayoutBinding bind(@NonNull View rootView) {
    // A null root is the only check; a root of another type throws ClassCastException on the cast
    // below.
    Objects.requireNonNull(rootView, "rootView");

    ImageView searchBarMicOrEx = (ImageView) rootView;

    // rootView and searchBarMicOrEx are the same ImageView object.
    return new ActionItemLayoutBinding((ImageView) rootView, searchBarMicOrEx);
  }
}
