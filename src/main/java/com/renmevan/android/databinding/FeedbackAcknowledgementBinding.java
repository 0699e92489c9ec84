/*
 * Holds the views of the feedback_acknowledgement layout: a LinearLayout root with a cancel image,
 * a confirm label and two warning texts. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * requires all four children and reports the first one it cannot find.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FeedbackAcknowledgementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelWarning;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView warningHeading;

  @NonNull
  public final TextView warningTitle;

  private FeedbackAcknowledgementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelWarning, @NonNull TextView confirmButton,
      @NonNull TextView warningHeading, @NonNull TextView warningTitle) {
    this.rootView = rootView;
    this.cancelWarning = cancelWarning;
    this.confirmButton = confirmButton;
    this.warningHeading = warningHeading;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackAcknowledgementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackAcknowledgementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is always the layout root, even when parent
    // is given.
    View root = inflater.inflate(R.layout.feedback_acknowledgement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackAcknowledgementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of checks decides which id an error names. With cancel_warning and confirm_button
    // present and both warning texts absent, the exception reports warning_heading.
    missingId: {
      id = R.id.cancel_warning;
      ImageView cancelWarning = ViewBindings.findChildViewById(rootView, id);
      if (cancelWarning == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      // The result is assigned to a TextView, so a view with this id of an unrelated type raises
      // ClassCastException here instead of the missing-view error.
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.warning_heading;
      TextView warningHeading = ViewBindings.findChildViewById(rootView, id);
      if (warningHeading == null) {
        break missingId;
      }

      id = R.id.warning_title;
      TextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      return new FeedbackAcknowledgementBinding((LinearLayout) rootView, cancelWarning,
          confirmButton, warningHeading, warningTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
