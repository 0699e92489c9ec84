/*
 * Wraps the suggestion row layout, whose whole content is a single TextView root. The binding
 * holds only that view, and bind checks nothing beyond null and type.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmevan.android.R;

public final class SuggestionRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SuggestionRowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the TextView itself rather than the parent.
    View root = inflater.inflate(R.layout.suggestion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child IDs to verify. A root that is not a TextView throws ClassCastException
    // here.
    return new SuggestionRowBinding((TextView) rootView);
  }
}
