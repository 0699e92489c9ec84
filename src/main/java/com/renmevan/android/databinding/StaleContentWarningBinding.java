/*
 * Binds the stale-content warning layout: a RelativeLayout root holding close and refresh images
 * and a text view. inflate builds the tree and hands it to bind. bind checks the three child views
 * in a fixed order and throws a NullPointerException naming the first one missing. The container
 * field is the root itself, so bind never searches for it.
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

public final class StaleContentWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView staleWarningClose;

  /**
   * Refers to the same RelativeLayout that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout staleWarningContainer;

  @NonNull
  public final ImageView staleWarningRefresh;

  @NonNull
  public final TextView staleWarningText;

  private StaleContentWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView staleWarningClose, @NonNull RelativeLayout staleWarningContainer,
      @NonNull ImageView staleWarningRefresh, @NonNull TextView staleWarningText) {
    this.rootView = rootView;
    this.staleWarningClose = staleWarningClose;
    this.staleWarningContainer = staleWarningContainer;
    this.staleWarningRefresh = staleWarningRefresh;
    this.staleWarningText = staleWarningText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaleContentWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaleContentWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not the parent, reaches bind; a caller that wants
    // attachment gets it through addView below.
    View root = inflater.inflate(R.layout.stale_content_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaleContentWarningBinding bind(@NonNull View rootView) {
    int id;
    // A break sets no ID of its own, so id still holds the last ID tried, and that is the one
    // reported.
    missingId: {
      id = R.id.stale_warning_close;
      ImageView staleWarningClose = ViewBindings.findChildViewById(rootView, id);
      if (staleWarningClose == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, because findChildViewById searches only
      // descendants and would not find an ID carried by the root itself.
      RelativeLayout staleWarningContainer = (RelativeLayout) rootView;

      id = R.id.stale_warning_refresh;
      ImageView staleWarningRefresh = ViewBindings.findChildViewById(rootView, id);
      if (staleWarningRefresh == null) {
        break missingId;
      }

      id = R.id.stale_warning_text;
      TextView staleWarningText = ViewBindings.findChildViewById(rootView, id);
      if (staleWarningText == null) {
        break missingId;
      }

      return new StaleContentWarningBinding((RelativeLayout) rootView, staleWarningClose,
          staleWarningContainer, staleWarningRefresh, staleWarningText);
    }
    // Reached only through a break; a successful pass returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
