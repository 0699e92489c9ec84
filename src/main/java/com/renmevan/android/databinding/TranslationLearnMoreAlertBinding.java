/*
 * Binds the machine-translation learn-more alert layout: a LinearLayout root with a scrolling
 * area, a header, cancel and confirm controls, a title, a heading and a WebView for content.
 * inflate builds the tree and passes it to bind. bind looks up seven descendants in a fixed order
 * and throws a NullPointerException naming the first one missing. Only when all seven are found
 * does it cast the root and build the binding.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class TranslationLearnMoreAlertBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot; it must be a LinearLayout, or the cast at construction
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView alertScrollView;

  @NonNull
  public final ImageView cancelWarning;

  /**
   * A Button here, while the feedback info layout binds the same confirm_button ID as a TextView.
   * Each binding searches only within its own root, so the shared IDs do not collide.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView machineTranslationTitle;

  @NonNull
  public final WebView translationContent;

  @NonNull
  public final TextView warningHeading;

  private TranslationLearnMoreAlertBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView alertScrollView, @NonNull ImageView cancelWarning,
      @NonNull Button confirmButton, @NonNull RelativeLayout header,
      @NonNull TextView machineTranslationTitle, @NonNull WebView translationContent,
      @NonNull TextView warningHeading) {
    this.rootView = rootView;
    this.alertScrollView = alertScrollView;
    this.cancelWarning = cancelWarning;
    this.confirmButton = confirmButton;
    this.header = header;
    this.machineTranslationTitle = machineTranslationTitle;
    this.translationContent = translationContent;
    this.warningHeading = warningHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationLearnMoreAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationLearnMoreAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout's LinearLayout root, which bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.translation_learn_more_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationLearnMoreAlertBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in the order written, and each sets id first. If, say, the first four
    // succeed but machine_translation_title is missing, the block breaks with id at that ID.
    // translation_content and warning_heading are then never searched.
    missingId: {
      id = R.id.alert_scroll_view;
      ScrollView alertScrollView = ViewBindings.findChildViewById(rootView, id);
      if (alertScrollView == null) {
        break missingId;
      }

      id = R.id.cancel_warning;
      ImageView cancelWarning = ViewBindings.findChildViewById(rootView, id);
      if (cancelWarning == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.machine_translation_title;
      TextView machineTranslationTitle = ViewBindings.findChildViewById(rootView, id);
      if (machineTranslationTitle == null) {
        break missingId;
      }

      id = R.id.translation_content;
      WebView translationContent = ViewBindings.findChildViewById(rootView, id);
      if (translationContent == null) {
        break missingId;
      }

      id = R.id.warning_heading;
      TextView warningHeading = ViewBindings.findChildViewById(rootView, id);
      if (warningHeading == null) {
        break missingId;
      }

      // Reached only after all seven views are found; the root cast is the last step that can
      // fail.
      return new TranslationLearnMoreAlertBinding((LinearLayout) rootView, alertScrollView,
          cancelWarning, confirmButton, header, machineTranslationTitle, translationContent,
          warningHeading);
    }
    // Reached only through a break, with id naming the first absent view; getResourceName gives
    // its readable package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
