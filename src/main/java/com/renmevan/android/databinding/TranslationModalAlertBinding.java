/*
 * Wraps the translation_modal_alert layout so callers get typed references to its ten named child
 * views and its RelativeLayout root. The inflate overloads build the view tree from that layout
 * and hand it to bind, which resolves each child by id in a fixed order and stores them through
 * the private constructor. bind also accepts a tree inflated elsewhere, as long as its root is a
 * RelativeLayout and every required id is present; otherwise it throws before any binding object
 * exists.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class TranslationModalAlertBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView alertScrollView;

  @NonNull
  public final ImageView cancelWarning;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button doNotTranslate;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView machineTranslationTitleEnglish;

  @NonNull
  public final TextView machineTranslationTitleJapanese;

  @NonNull
  public final WebView translationContentEnglish;

  @NonNull
  public final WebView translationContentJapanese;

  @NonNull
  public final TextView warningHeading;

  private TranslationModalAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView alertScrollView, @NonNull ImageView cancelWarning,
      @NonNull Button confirmButton, @NonNull Button doNotTranslate,
      @NonNull RelativeLayout header, @NonNull TextView machineTranslationTitleEnglish,
      @NonNull TextView machineTranslationTitleJapanese,
      @NonNull WebView translationContentEnglish, @NonNull WebView translationContentJapanese,
      @NonNull TextView warningHeading) {
    this.rootView = rootView;
    this.alertScrollView = alertScrollView;
    this.cancelWarning = cancelWarning;
    this.confirmButton = confirmButton;
    this.doNotTranslate = doNotTranslate;
    this.header = header;
    this.machineTranslationTitleEnglish = machineTranslationTitleEnglish;
    this.machineTranslationTitleJapanese = machineTranslationTitleJapanese;
    this.translationContentEnglish = translationContentEnglish;
    this.translationContentJapanese = translationContentJapanese;
    this.warningHeading = warningHeading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationModalAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout_ attributes are not applied and the
    // caller must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationModalAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout parameters are built for it; the
    // inflater itself never attaches, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.translation_modal_alert, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationModalAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several ids are missing the error names the
      // first, here alert_scroll_view ahead of cancel_warning.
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

      id = R.id.do_not_translate;
      Button doNotTranslate = ViewBindings.findChildViewById(rootView, id);
      if (doNotTranslate == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.machine_translation_title_english;
      TextView machineTranslationTitleEnglish = ViewBindings.findChildViewById(rootView, id);
      if (machineTranslationTitleEnglish == null) {
        break missingId;
      }

      id = R.id.machine_translation_title_japanese;
      TextView machineTranslationTitleJapanese = ViewBindings.findChildViewById(rootView, id);
      if (machineTranslationTitleJapanese == null) {
        break missingId;
      }

      id = R.id.translation_content_english;
      WebView translationContentEnglish = ViewBindings.findChildViewById(rootView, id);
      if (translationContentEnglish == null) {
        break missingId;
      }

      id = R.id.translation_content_japanese;
      WebView translationContentJapanese = ViewBindings.findChildViewById(rootView, id);
      if (translationContentJapanese == null) {
        break missingId;
      }

      id = R.id.warning_heading;
      TextView warningHeading = ViewBindings.findChildViewById(rootView, id);
      if (warningHeading == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException
      // here, after all ten lookups have already succeeded.
      return new TranslationModalAlertBinding((RelativeLayout) rootView, alertScrollView,
          cancelWarning, confirmButton, doNotTranslate, header, machineTranslationTitleEnglish,
          machineTranslationTitleJapanese, translationContentEnglish, translationContentJapanese,
          warningHeading);
    }
    // Reached only through a break, so id still holds the failed lookup; if only confirm_button is
    // missing, id is R.id.confirm_button and the message ends with its fully qualified name of the
    // form package:id/confirm_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as an unchecked exception, so callers need no try block but a layout lacking a
    // required view fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
