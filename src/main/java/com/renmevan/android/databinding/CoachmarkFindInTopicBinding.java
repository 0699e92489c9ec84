/*
 * Binds the coachmark_find_in_topic layout, a LinearLayout root with an arrow TextView and a text
 * TextView. inflate inflates the layout and passes the root to bind. bind finds the two children
 * in order and reuses the root as coachmarkBubble. The first child it cannot find ends binding
 * with a NullPointerException carrying that child's resource name.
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

public final class CoachmarkFindInTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coachmarkArrow;

  @NonNull
  public final LinearLayout coachmarkBubble;

  @NonNull
  public final TextView coachmarkText;

  private CoachmarkFindInTopicBinding(@NonNull LinearLayout rootView,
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
  public static CoachmarkFindInTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachmarkFindInTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView call below, so parent must be non-null only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.coachmark_find_in_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachmarkFindInTopicBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The arrow is checked first, so when both children are missing the reported ID is
      // coachmark_arrow.
      id = R.id.coachmark_arrow;
      TextView coachmarkArrow = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkArrow == null) {
        break missingId;
      }

      // The root itself serves as the bubble, so this step has no lookup and no failure case.
      // coachmarkBubble and getRoot return the same view.
      LinearLayout coachmarkBubble = (LinearLayout) rootView;

      id = R.id.coachmark_text;
      TextView coachmarkText = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkText == null) {
        break missingId;
      }

      // The second cast of rootView repeats the one above. Both require the inflated root to be a
      // LinearLayout.
      return new CoachmarkFindInTopicBinding((LinearLayout) rootView, coachmarkArrow,
          coachmarkBubble, coachmarkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
