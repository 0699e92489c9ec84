/*
 * Wraps the terms-of-use dialog layout so callers get its button and three text views as typed
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands it
 * to bind. bind finds each child by id, stops at the first one that is absent, and builds the
 * holder only once all four are found. bind can also be called on a tree inflated elsewhere.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentDialogTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptTermsOfUseButton;

  @NonNull
  public final TextView termsOfUseAdditionalLink;

  @NonNull
  public final TextView termsOfUseText;

  @NonNull
  public final TextView termsOfUseTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentDialogTermsOfUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptTermsOfUseButton, @NonNull TextView termsOfUseAdditionalLink,
      @NonNull TextView termsOfUseText, @NonNull TextView termsOfUseTitle) {
    this.rootView = rootView;
    this.acceptTermsOfUseButton = acceptTermsOfUseButton;
    this.termsOfUseAdditionalLink = termsOfUseAdditionalLink;
    this.termsOfUseText = termsOfUseText;
    this.termsOfUseTitle = termsOfUseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for that container, but
    // attaching is left to the next step. With attachToParent true, parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dialog_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTermsOfUseBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that was not found.
      id = R.id.accept_terms_of_use_button;
      Button acceptTermsOfUseButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptTermsOfUseButton == null) {
        break missingId;
      }

      id = R.id.terms_of_use_additional_link;
      TextView termsOfUseAdditionalLink = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseAdditionalLink == null) {
        break missingId;
      }

      id = R.id.terms_of_use_text;
      TextView termsOfUseText = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseText == null) {
        break missingId;
      }

      id = R.id.terms_of_use_title;
      TextView termsOfUseTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a ConstraintLayout.
      return new FragmentDialogTermsOfUseBinding((ConstraintLayout) rootView,
          acceptTermsOfUseButton, termsOfUseAdditionalLink, termsOfUseText, termsOfUseTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. If only the text
    // lookup failed, the message ends in id/terms_of_use_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
