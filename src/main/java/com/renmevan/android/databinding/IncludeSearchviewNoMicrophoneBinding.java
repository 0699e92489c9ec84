/*
 * Binds include_searchview_no_microphone, which, like include_searchview, is a single
 * FloatingSearchView root. The binding exposes that root twice, through getRoot and through the
 * floatingSearchView field.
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

public final class IncludeSearchviewNoMicrophoneBinding implements ViewBinding {
  @NonNull
  private final FloatingSearchView rootView;

  @NonNull
  public final FloatingSearchView floatingSearchView;

  private IncludeSearchviewNoMicrophoneBinding(@NonNull FloatingSearchView rootView,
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
  public static IncludeSearchviewNoMicrophoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchviewNoMicrophoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens through addView when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.include_searchview_no_microphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchviewNoMicrophoneBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null root from producing a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id happens here; the cast alone checks the root's type and throws
    // ClassCastException on a mismatch.
    FloatingSearchView floatingSearchView = (FloatingSearchView) rootView;

    return new IncludeSearchviewNoMicrophoneBinding((FloatingSearchView) rootView,
        floatingSearchView);
  }
}
