/*
 * Wraps the content version row layout, a LinearLayout with two TextViews named status and title,
 * in a binding object. inflate builds the row and hands it to bind. bind finds both views and
 * throws if either is absent, and the private constructor is only called from bind after both
 * checks pass, so the fields are never null.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ContentVersionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  private ContentVersionRowBinding(@NonNull LinearLayout rootView, @NonNull TextView status,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVersionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVersionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and adding to it happens below.
    // Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.content_version_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVersionRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    missingId: {
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. If status is missing, it is reported before
      // title is searched at all.
      return new ContentVersionRowBinding((LinearLayout) rootView, status, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
