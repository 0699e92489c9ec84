/*
 * Binds the overflow_action_item_layout tree, whose entire content is one ImageView acting as the
 * root, so the binding has no child fields and getRoot is its only access point. Inflation
 * delegates to bind, which only null-checks and casts.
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

public final class OverflowActionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private OverflowActionItemLayoutBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverflowActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverflowActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws; because the inflater
    // itself never attaches, the view is added only once.
    View root = inflater.inflate(R.layout.overflow_action_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverflowActionItemLayoutBinding bind(@NonNull View rootView) {
    // Null input fails here with the message rootView; a root of any type other than ImageView
    // fails at the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    return new OverflowActionItemLayoutBinding((ImageView) rootView);
  }
}
