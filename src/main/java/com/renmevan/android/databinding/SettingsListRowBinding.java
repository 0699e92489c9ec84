/*
 * Binds the settings_list_row layout, a RelativeLayout root holding two TextViews and an
 * ImageView. inflate builds the row, optionally adds it to a parent and then defers to bind. bind
 * resolves datum_area, search_result_arrow and title in that order and returns a binding only when
 * all three exist. This binding reaches the RelativeLayout only through getRoot(), with no
 * separate named field for it.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SettingsListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView datumArea;

  @NonNull
  public final ImageView searchResultArrow;

  @NonNull
  public final TextView title;

  private SettingsListRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView datumArea,
      @NonNull ImageView searchResultArrow, @NonNull TextView title) {
    this.rootView = rootView;
    this.datumArea = datumArea;
    this.searchResultArrow = searchResultArrow;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the check below. That check
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.settings_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListRowBinding bind(@NonNull View rootView) {
    // The first failing lookup stops the rest. If search_result_arrow is absent, title is never
    // searched and the message names search_result_arrow.
    int id;
    missingId: {
      id = R.id.datum_area;
      TextView datumArea = ViewBindings.findChildViewById(rootView, id);
      if (datumArea == null) {
        break missingId;
      }

      id = R.id.search_result_arrow;
      ImageView searchResultArrow = ViewBindings.findChildViewById(rootView, id);
      if (searchResultArrow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a root of another type passes every lookup and then
      // fails here with ClassCastException.
      return new SettingsListRowBinding((RelativeLayout) rootView, datumArea, searchResultArrow,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
