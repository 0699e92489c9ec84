/*
 * Binds the feedback layout, a DrawerLayout root holding four EditText fields, to one object with
 * a field per view. inflate creates the layout and passes it to bind. bind casts the root, finds
 * each EditText, and throws if any one of them is absent.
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

public final class ContentFeedbackBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same instance as rootView, because bind passes the one cast root for both. The
   * field exposes the drawer under a public name, while getRoot returns it through the ViewBinding
   * interface.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText textField;

  @NonNull
  public final EditText toEmail;

  @NonNull
  public final EditText toSubject;

  @NonNull
  public final EditText topicInfo;

  private ContentFeedbackBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull EditText textField, @NonNull EditText toEmail,
      @NonNull EditText toSubject, @NonNull EditText topicInfo) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.textField = textField;
    this.toEmail = toEmail;
    this.toSubject = toSubject;
    this.topicInfo = topicInfo;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so the result is the inflated
    // DrawerLayout itself. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.content_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;
    // The cast to DrawerLayout runs before any lookup. A root of another type therefore fails with
    // ClassCastException before a missing child could be reported.
    int id;
    missingId: {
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

      id = R.id.topic_info;
      EditText topicInfo = ViewBindings.findChildViewById(rootView, id);
      if (topicInfo == null) {
        break missingId;
      }

      return new ContentFeedbackBinding((DrawerLayout) rootView, drawerLayout, textField, toEmail,
          toSubject, topicInfo);
    }
    // Reached only through a break. At that point id names the first EditText not found, checked
    // in the order text_field, to_email, to_subject, topic_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
