/*
 * Holds typed references to the views of the activity_login layout, so callers reach them without
 * their own lookups. Both inflate overloads end in bind. bind looks up the eleven child ids in a
 * fixed order and passes them, with the root cast to ScrollView, to the private constructor. The
 * constructor runs only once all eleven have been found. The first id that cannot be found stops
 * the search, and its resource name goes into the thrown NullPointerException. Every field is
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Binding for the activity_login layout (LoginActivity), rooted at a ScrollView. Every child view
 * below must be present with the declared type, or bind throws.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout enterpriseLoginContainer;

  @NonNull
  public final TextView help;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logoText;

  @NonNull
  public final TextView microsoftLoginContainer;

  @NonNull
  public final TextView openAthensLoginContainer;

  @NonNull
  public final TextView otherEnterpriseLoginContainer;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView supportTagDebug;

  @NonNull
  public final TextView textWk;

  @NonNull
  public final EditText userField;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull LinearLayout enterpriseLoginContainer, @NonNull TextView help, @NonNull Button loginButton, @NonNull ImageView logoText, @NonNull TextView microsoftLoginContainer, @NonNull TextView openAthensLoginContainer, @NonNull TextView otherEnterpriseLoginContainer, @NonNull EditText passwordField, @NonNull TextView supportTagDebug, @NonNull TextView textWk, @NonNull EditText userField) {
    this.rootView = rootView;
    this.enterpriseLoginContainer = enterpriseLoginContainer;
    this.help = help;
    this.loginButton = loginButton;
    this.logoText = logoText;
    this.microsoftLoginContainer = microsoftLoginContainer;
    this.openAthensLoginContainer = openAthensLoginContainer;
    this.otherEnterpriseLoginContainer = otherEnterpriseLoginContainer;
    this.passwordField = passwordField;
    this.supportTagDebug = supportTagDebug;
    this.textWk = textWk;
    this.userField = userField;
  }

  /**
   * Narrows ViewBinding.getRoot's return type to ScrollView, so callers can use ScrollView methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params and the layout's own root comes back for bind. Attaching happens separately
    // through addView below, and a true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was absent.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, and only a complete
    // set of views reaches the return inside it.
    missingId: {
      id = R.id.enterpriseLoginContainer;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class fails with ClassCastException, not the missing-view error.
      LinearLayout enterpriseLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseLoginContainer == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo_text;
      ImageView logoText = ViewBindings.findChildViewById(rootView, id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.microsoftLoginContainer;
      TextView microsoftLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (microsoftLoginContainer == null) {
        break missingId;
      }

      id = R.id.openAthensLoginContainer;
      TextView openAthensLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (openAthensLoginContainer == null) {
        break missingId;
      }

      id = R.id.otherEnterpriseLoginContainer;
      TextView otherEnterpriseLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherEnterpriseLoginContainer == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.support_tag_debug;
      TextView supportTagDebug = ViewBindings.findChildViewById(rootView, id);
      if (supportTagDebug == null) {
        break missingId;
      }

      id = R.id.text_wk;
      TextView textWk = ViewBindings.findChildViewById(rootView, id);
      if (textWk == null) {
        break missingId;
      }

      id = R.id.user_field;
      EditText userField = ViewBindings.findChildViewById(rootView, id);
      if (userField == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ScrollView, and any other root class throws
      // ClassCastException here.
      return new ActivityLoginBinding((ScrollView) rootView, enterpriseLoginContainer, help, loginButton, logoText, microsoftLoginContainer, openAthensLoginContainer, otherEnterpriseLoginContainer, passwordField, supportTagDebug, textWk, userField);
    }
    // getResourceName gives the full package:id/entry name, so an absent user_field is reported
    // with id/user_field at the end. If several views are absent, only the one checked first is
    // named; for example, help is reported before user_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
