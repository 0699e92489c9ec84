/*
 * Binds the coachmark_speech layout, a LinearLayout root with arrow and text TextViews. inflate
 * creates the tree and passes the root to bind. bind checks coachmark_arrow and coachmark_text in
 * that order and treats the root as coachmarkBubble. The first absent child causes a
 * NullPointerException whose message carries that child's resource name.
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

public final class CoachmarkSpeechBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coachmarkArrow;

  @NonNull
  public final LinearLayout coachmarkBubble;

  @NonNull
  public final TextView coachmarkText;

  private CoachmarkSpeechBinding(@NonNull LinearLayout rootView, @NonNull TextView coachmarkArrow,
      @NonNull LinearLayout coachmarkBubble, @NonNull TextView coachmarkText) {
    this.rootView = rootView;
    this.coachmarkArrow = coachmarkArrow;
    this.coachmarkBubble = coachmarkBubble;
    this.coachmarkText = coachmarkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachmarkSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachmarkSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters, and attachment happens in the next
    // step when requested.
    View root = inflater.inflate(R.layout.coachmark_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachmarkSpeechBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Assigning id before the lookup keeps the failure message accurate. A missing arrow is
      // reported as coachmark_arrow, and the text lookup is skipped.
      id = R.id.coachmark_arrow;
      TextView coachmarkArrow = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkArrow == null) {
        break missingId;
      }

      // No lookup is made for the bubble, because the root itself is used. coachmarkBubble is
      // therefore the same object as getRoot.
      LinearLayout coachmarkBubble = (LinearLayout) rootView;

      id = R.id.coachmark_text;
      TextView coachmarkText = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkText == null) {
        break missingId;
      }

      // Both looked-up children are non-null here, and the root fills two of the four constructor
      // slots.
      return new CoachmarkSpeechBinding((LinearLayout) rootView, coachmarkArrow, coachmarkBubble,
          coachmarkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
