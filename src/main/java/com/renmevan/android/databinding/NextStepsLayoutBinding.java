/*
 * Binds the next_steps_layout tree, whose FrameLayout root is also the only exposed view, so
 * getRoot and nextStepsFragmentContainer return the same object. Both inflate overloads delegate
 * to bind, which does no child lookup at all; it only null-checks and casts the root.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmevan.android.R;

import java.util.Objects;

public final class NextStepsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout nextStepsFragmentContainer;

  private NextStepsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout nextStepsFragmentContainer) {
    this.rootView = rootView;
    this.nextStepsFragmentContainer = nextStepsFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextStepsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NextStepsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the inflater never attaches the root itself; the
    // addView below needs a non-null parent whenever attachToParent is true, and it adds the root
    // exactly once.
    View root = inflater.inflate(R.layout.next_steps_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NextStepsLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast can run; a non-null root
    // that is not a FrameLayout throws ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");
    FrameLayout rootViewCast = (FrameLayout) rootView;
    return new NextStepsLayoutBinding(rootViewCast, rootViewCast);
  }
}
