/*
 * Wraps the login layout: a RelativeLayout root plus eleven looked-up children. These cover
 * username and password fields, a login button, help and debug text, a logo and three enterprise
 * sign-in entries. bind resolves each child once, and the public final fields then give callers
 * typed access without further searching. One field, container, is not looked up at all; it comes
 * from the root itself.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root by cast rather than
   * by id.
   */
  @NonNull
  public final RelativeLayout container;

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

  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull LinearLayout enterpriseLoginContainer, @NonNull TextView help,
      @NonNull Button loginButton, @NonNull ImageView logoText,
      @NonNull TextView microsoftLoginContainer, @NonNull TextView openAthensLoginContainer,
      @NonNull TextView otherEnterpriseLoginContainer, @NonNull EditText passwordField,
      @NonNull TextView supportTagDebug, @NonNull TextView textWk, @NonNull EditText userField) {
    this.rootView = rootView;
    this.container = container;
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters from the layout file are not applied
    // against any parent, and the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches on its own, so the root is added to parent at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing child can be reported.
      RelativeLayout container = (RelativeLayout) rootView;
      // Lookups run in a fixed order and stop at the first null. If help and user_field were both
      // absent, the block would exit at the help check, and only help would be reported.
      id = R.id.enterpriseLoginContainer;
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
      // The generic lookup casts on assignment, so an id that exists but names some other widget
      // type throws ClassCastException instead of taking the missing-id path.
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

      // rootView is cast a second time; both casts yield the same object, so container and
      // getRoot() return one identical view.
      return new LoginBinding((RelativeLayout) rootView, container, enterpriseLoginContainer, help,
          loginButton, logoText, microsoftLoginContainer, openAthensLoginContainer,
          otherEnterpriseLoginContainer, passwordField, supportTagDebug, textWk, userField);
    }
    // Reached only through a break, when id still holds the value set just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
