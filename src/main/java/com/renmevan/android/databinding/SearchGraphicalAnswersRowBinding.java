/*
 * Binds the graphical answers row, whose root LinearLayout doubles as gaFrame and holds an image
 * and a title label and text. The inflate methods build search_graphical_answers_row and delegate
 * to bind. bind takes the root as the frame, looks up the other three children in order and throws
 * a NullPointerException naming the first missing one.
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

public final class SearchGraphicalAnswersRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view that getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout gaFrame;

  @NonNull
  public final ImageView gaImageview;

  @NonNull
  public final TextView gaTitleLabel;

  @NonNull
  public final TextView gaTitleText;

  private SearchGraphicalAnswersRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gaFrame, @NonNull ImageView gaImageview,
      @NonNull TextView gaTitleLabel, @NonNull TextView gaTitleText) {
    this.rootView = rootView;
    this.gaFrame = gaFrame;
    this.gaImageview = gaImageview;
    this.gaTitleLabel = gaTitleLabel;
    this.gaTitleText = gaTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGraphicalAnswersRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the caller has to add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGraphicalAnswersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.search_graphical_answers_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchGraphicalAnswersRowBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      // The frame is the root itself, so it needs no lookup and no id. Its cast runs before any
      // child is checked, so a root that is not a LinearLayout throws ClassCastException here,
      // ahead of any missing-view error.
      LinearLayout gaFrame = (LinearLayout) rootView;

      // With ga_imageview and ga_title_text both absent, the block exits with id at ga_imageview,
      // and only that name is reported.
      id = R.id.ga_imageview;
      ImageView gaImageview = ViewBindings.findChildViewById(rootView, id);
      if (gaImageview == null) {
        break missingId;
      }

      id = R.id.ga_title_label;
      TextView gaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (gaTitleLabel == null) {
        break missingId;
      }

      id = R.id.ga_title_text;
      TextView gaTitleText = ViewBindings.findChildViewById(rootView, id);
      if (gaTitleText == null) {
        break missingId;
      }

      return new SearchGraphicalAnswersRowBinding((LinearLayout) rootView, gaFrame, gaImageview,
          gaTitleLabel, gaTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
