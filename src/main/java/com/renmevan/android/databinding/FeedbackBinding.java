/*
 * Binds the feedback layout, a DrawerLayout root holding three EditText fields. bind takes the
 * root as the drawerLayout field directly, then requires the three text fields by id. It
 * constructs the holder only if all three are present, and otherwise throws an exception that
 * names the first absent id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; bind never looks it up as a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText textField;

  @NonNull
  public final EditText toEmail;

  @NonNull
  public final EditText toSubject;

  private FeedbackBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull EditText textField, @NonNull EditText toEmail, @NonNull EditText toSubject) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.textField = textField;
    this.toEmail = toEmail;
    this.toSubject = toSubject;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root; parent, if any, only shapes its
    // layout params until it is attached below.
    View root = inflater.inflate(R.layout.feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can also be called directly on a view inflated elsewhere, as long as its root is a
    // DrawerLayout.
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any id is set, so a root that is not a DrawerLayout throws
      // ClassCastException at once, before any lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.text_field;
      EditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.to_email;
      EditText toEmail = ViewBindings.findChildViewById(rootView, id);
      if (toEmail == null) {
        break missingId;
      }

      id = R.id.to_subject;
      EditText toSubject = ViewBindings.findChildViewById(rootView, id);
      if (toSubject == null) {
        break missingId;
      }

      return new FeedbackBinding((DrawerLayout) rootView, drawerLayout, textField, toEmail,
          toSubject);
    }
    // Only breaks reach here, each after id was set, so id always names one of text_field,
    // to_email or to_subject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
