/*
 * Wraps the email_verification layout's LinearLayout root and its single back_button ImageButton.
 * inflate leads to bind, which returns a binding only if back_button is found under the root.
 * Otherwise it throws a NullPointerException carrying that id's resource name.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Binding for the email_verification layout (EmailVerificationFragment), rooted at a LinearLayout.
 * The back button must be present, or bind throws.
 */
public final class EmailVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an ImageButton in the layout: a view with this id but of another class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageButton backButton;

  private EmailVerificationBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton) {
    this.rootView = rootView;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation. Attaching needs a non-null parent, since addView is called on
    // it when attachToParent is true.
    View root = inflater.inflate(R.layout.email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new EmailVerificationBinding((LinearLayout) rootView, backButton);
    }
    // back_button is the only lookup, so any missing-view message from this class names
    // back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
