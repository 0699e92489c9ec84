/*
 * Holds direct references to the five children of the content download display layout (a button, a
 * progress bar and three text views) under a ConstraintLayout root. Both inflate methods create
 * the layout and end in bind, or a caller can pass an already inflated view to bind directly. bind
 * searches for each child once, and the fields keep those references, so later code reads the
 * fields instead of searching the view tree again. If any of the five children is absent, bind
 * throws instead of returning a partial binding.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ContentDownloadDisplayBinding implements ViewBinding {
  /**
   * This is the same object that was handed to bind, cast to ConstraintLayout. getRoot returns it
   * so the caller can add the whole layout to the screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button contentDownloadDisplayButton;

  @NonNull
  public final ProgressBar contentDownloadDisplayProgressBar;

  @NonNull
  public final TextView contentDownloadDisplaySubtitle;

  @NonNull
  public final TextView contentDownloadDisplayTitle;

  @NonNull
  public final TextView contentDownloadDisplayTotalSize;

  private ContentDownloadDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button contentDownloadDisplayButton,
      @NonNull ProgressBar contentDownloadDisplayProgressBar,
      @NonNull TextView contentDownloadDisplaySubtitle,
      @NonNull TextView contentDownloadDisplayTitle,
      @NonNull TextView contentDownloadDisplayTotalSize) {
    this.rootView = rootView;
    this.contentDownloadDisplayButton = contentDownloadDisplayButton;
    this.contentDownloadDisplayProgressBar = contentDownloadDisplayProgressBar;
    this.contentDownloadDisplaySubtitle = contentDownloadDisplaySubtitle;
    this.contentDownloadDisplayTitle = contentDownloadDisplayTitle;
    this.contentDownloadDisplayTotalSize = contentDownloadDisplayTotalSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDownloadDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching. The inflater then has no parent to build layout params
    // from, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDownloadDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned root is the inflated layout and not the
    // parent. A parent, if given, only supplies layout params here. Passing attachToParent true
    // requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.content_download_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDownloadDisplayBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    // For example, if both the subtitle and the title are absent, the block exits at the subtitle
    // and only that name is reported.
    missingId: {
      id = R.id.content_download_display_button;
      Button contentDownloadDisplayButton = ViewBindings.findChildViewById(rootView, id);
      if (contentDownloadDisplayButton == null) {
        break missingId;
      }

      id = R.id.content_download_display_progress_bar;
      ProgressBar contentDownloadDisplayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentDownloadDisplayProgressBar == null) {
        break missingId;
      }

      id = R.id.content_download_display_subtitle;
      TextView contentDownloadDisplaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (contentDownloadDisplaySubtitle == null) {
        break missingId;
      }

      id = R.id.content_download_display_title;
      TextView contentDownloadDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentDownloadDisplayTitle == null) {
        break missingId;
      }

      id = R.id.content_download_display_total_size;
      TextView contentDownloadDisplayTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (contentDownloadDisplayTotalSize == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all five children were found.
      return new ContentDownloadDisplayBinding((ConstraintLayout) rootView,
          contentDownloadDisplayButton, contentDownloadDisplayProgressBar,
          contentDownloadDisplaySubtitle, contentDownloadDisplayTitle,
          contentDownloadDisplayTotalSize);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in id/content_download_display_title or a similar name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
