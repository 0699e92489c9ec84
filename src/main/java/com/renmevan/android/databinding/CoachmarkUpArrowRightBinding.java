/*
 * Binds the coachmark_up_arrow_right layout, whose LinearLayout root holds an arrow TextView and a
 * text TextView. inflate creates the views and delegates to bind. bind finds the two children and
 * reuses the root as coachmarkBubble, so only the two children can trigger the missing-view
 * exception, which names whichever one is absent first.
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

public final class CoachmarkUpArrowRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coachmarkArrow;

  @NonNull
  public final LinearLayout coachmarkBubble;

  @NonNull
  public final TextView coachmarkText;

  private CoachmarkUpArrowRightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView coachmarkArrow, @NonNull LinearLayout coachmarkBubble,
      @NonNull TextView coachmarkText) {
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
  public static CoachmarkUpArrowRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachmarkUpArrowRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means bind always gets the LinearLayout root, not the
    // parent, whatever the later attach choice.
    View root = inflater.inflate(R.layout.coachmark_up_arrow_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachmarkUpArrowRightBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookup order decides the error text. With the arrow present and the text absent, the
      // exception names coachmark_text.
      id = R.id.coachmark_arrow;
      TextView coachmarkArrow = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkArrow == null) {
        break missingId;
      }

      // The bubble is the root itself, so it cannot be missing. It shares its object with the
      // rootView field.
      LinearLayout coachmarkBubble = (LinearLayout) rootView;

      id = R.id.coachmark_text;
      TextView coachmarkText = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkText == null) {
        break missingId;
      }

      // This cast and the one above both expect a LinearLayout root. Any other root type fails
      // with a ClassCastException before the constructor runs.
      return new CoachmarkUpArrowRightBinding((LinearLayout) rootView, coachmarkArrow,
          coachmarkBubble, coachmarkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
