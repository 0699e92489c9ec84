/*
 * Binds the rate_popup_window tree, a ConstraintLayout root with two required TextViews and a
 * required rating-bar child. The rating bar is exposed not as a view but as a nested
 * CustomRatingBarBinding built from the found child. Both inflate overloads delegate to bind. bind
 * checks feedback_text, rateText and rating_bar in that order and throws naming the first one
 * missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class RatePopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView rateText;

  /**
   * This field holds a binding rather than a view; bind creates it from the child found under
   * rating_bar.
   */
  @NonNull
  public final CustomRatingBarBinding ratingBar;

  private RatePopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feedbackText, @NonNull TextView rateText,
      @NonNull CustomRatingBarBinding ratingBar) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
    this.rateText = rateText;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView below.
    View root = inflater.inflate(R.layout.rate_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatePopupWindowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks to the throw, so only the earliest missing id in the order
    // feedback_text, rateText, rating_bar is reported.
    missingId: {
      id = R.id.feedback_text;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.rateText;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      // The child is fetched as a plain View because only its presence is checked here; the typed
      // access comes from the nested binding created next.
      View ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }
      // This runs only after rating_bar was found, so the nested bind never receives null; nothing
      // here catches its exceptions, so any it throws propagate out of this method.
      CustomRatingBarBinding binding_ratingBar = CustomRatingBarBinding.bind(ratingBar);

      return new RatePopupWindowBinding((ConstraintLayout) rootView, feedbackText, rateText,
          binding_ratingBar);
    }
    // getResourceName turns the id into its resource name for the message, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
