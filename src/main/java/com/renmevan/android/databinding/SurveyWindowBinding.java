/*
 * Binds the survey window layout: a LinearLayout root holding a close ImageButton and a WebView.
 * Both inflate overloads end in bind. bind looks up the two views in order and throws a
 * NullPointerException naming the first ID it cannot find. After both are found, the root must
 * still be a LinearLayout, or the cast throws ClassCastException.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SurveyWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton surveyCloseButton;

  @NonNull
  public final WebView surveyWebview;

  private SurveyWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton surveyCloseButton, @NonNull WebView surveyWebview) {
    this.rootView = rootView;
    this.surveyCloseButton = surveyCloseButton;
    this.surveyWebview = surveyWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done separately so the layout root,
    // not the parent, is bound.
    View root = inflater.inflate(R.layout.survey_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyWindowBinding bind(@NonNull View rootView) {
    int id;
    // If the close button is missing, the block exits with id still set to survey_close_button and
    // the WebView is never searched.
    missingId: {
      id = R.id.survey_close_button;
      ImageButton surveyCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (surveyCloseButton == null) {
        break missingId;
      }

      id = R.id.survey_webview;
      WebView surveyWebview = ViewBindings.findChildViewById(rootView, id);
      if (surveyWebview == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a wrong root type shows up as
      // ClassCastException, not as the missing-view error.
      return new SurveyWindowBinding((LinearLayout) rootView, surveyCloseButton, surveyWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
