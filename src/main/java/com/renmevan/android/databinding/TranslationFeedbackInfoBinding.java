/*
 * Binds the translation feedback info layout: a LinearLayout root with a cancel image, a confirm
 * TextView and two text views for heading and title. inflate passes the new tree to bind. bind
 * searches the four IDs in a fixed order and throws a NullPointerException naming the first one
 * not found. The root is cast only once all four are present.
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

public final class TranslationFeedbackInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelWarning;

  /**
   * Typed as a TextView here, while the learn-more alert binds the same confirm_button ID as a
   * Button, so code using one field cannot be moved to the other unchanged.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView warningHeading;

  @NonNull
  public final TextView warningTitle;

  private TranslationFeedbackInfoBinding(@NonNull LinearLayout rootView,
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
  public static TranslationFeedbackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationFeedbackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.translation_feedback_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationFeedbackInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if cancel_warning and confirm_button are found
    // but warning_heading is not, the block exits with id at warning_heading, and warning_title is
    // never searched.
    missingId: {
      id = R.id.cancel_warning;
      ImageView cancelWarning = ViewBindings.findChildViewById(rootView, id);
      if (cancelWarning == null) {
        break missingId;
      }

      id = R.id.confirm_button;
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

      return new TranslationFeedbackInfoBinding((LinearLayout) rootView, cancelWarning,
          confirmButton, warningHeading, warningTitle);
    }
    // Converts the stored numeric ID to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
