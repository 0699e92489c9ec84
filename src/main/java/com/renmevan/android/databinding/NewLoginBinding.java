/*
 * Binds the new_login layout, a ScrollView root holding 29 required children. They include sign-in
 * titles and fields, a show-password control, remember-me controls, an error area with border,
 * icon, title and dismiss image, enterprise sign-in entries, and help and debug text. bind looks
 * each one up by id in a fixed order and builds the holder only when all 29 are present; otherwise
 * it throws, naming the first missing one. Here container is a found descendant rather than the
 * root, and textWk is an ImageView, not a TextView as in the login binding.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class NewLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Resolved by id among the root's descendants, so it is a different object from rootView, which
   * is the ScrollView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView dismissErrorMessage;

  @NonNull
  public final LinearLayout enterpriseLoginContainer;

  /**
   * Typed only as View, so callers can change generic properties such as visibility, but need a
   * cast for anything widget-specific.
   */
  @NonNull
  public final View errorBorder;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final LinearLayout errorMessageArea;

  @NonNull
  public final TextView errorMessageForgot;

  @NonNull
  public final RelativeLayout errorMessageTitle;

  @NonNull
  public final TextView help;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logoText;

  @NonNull
  public final RelativeLayout mains;

  @NonNull
  public final TextView microsoftLoginContainer;

  @NonNull
  public final TextView openAthensLoginContainer;

  @NonNull
  public final RelativeLayout orline;

  @NonNull
  public final TextView otherEnterpriseLoginContainer;

  @NonNull
  public final RelativeLayout passwordContainer;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final CheckBox rememberMeCheckbox;

  @NonNull
  public final TextView rememberMeIdp;

  @NonNull
  public final TextView showPassword;

  @NonNull
  public final TextView signInHelp;

  @NonNull
  public final TextView signInTitle;

  @NonNull
  public final TextView signInTooltip;

  @NonNull
  public final TextView supportTagDebug;

  /**
   * An ImageView here, while LoginBinding declares a field of the same name as a TextView, so code
   * handling both bindings cannot treat the two fields as one type.
   */
  @NonNull
  public final ImageView textWk;

  @NonNull
  public final EditText userField;

  @NonNull
  public final TextView usernameTitle;

  /**
   * Only stores references; all presence checks happen in bind, and since the constructor is
   * private, bind is the only way an instance is made.
   */
  private NewLoginBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout container,
      @NonNull ImageView dismissErrorMessage, @NonNull LinearLayout enterpriseLoginContainer,
      @NonNull View errorBorder, @NonNull ImageView errorIcon,
      @NonNull LinearLayout errorMessageArea, @NonNull TextView errorMessageForgot,
      @NonNull RelativeLayout errorMessageTitle, @NonNull TextView help,
      @NonNull Button loginButton, @NonNull ImageView logoText, @NonNull RelativeLayout mains,
      @NonNull TextView microsoftLoginContainer, @NonNull TextView openAthensLoginContainer,
      @NonNull RelativeLayout orline, @NonNull TextView otherEnterpriseLoginContainer,
      @NonNull RelativeLayout passwordContainer, @NonNull EditText passwordField,
      @NonNull TextView passwordTitle, @NonNull CheckBox rememberMeCheckbox,
      @NonNull TextView rememberMeIdp, @NonNull TextView showPassword,
      @NonNull TextView signInHelp, @NonNull TextView signInTitle,
      @NonNull TextView signInTooltip, @NonNull TextView supportTagDebug,
      @NonNull ImageView textWk, @NonNull EditText userField, @NonNull TextView usernameTitle) {
    this.rootView = rootView;
    this.container = container;
    this.dismissErrorMessage = dismissErrorMessage;
    this.enterpriseLoginContainer = enterpriseLoginContainer;
    this.errorBorder = errorBorder;
    this.errorIcon = errorIcon;
    this.errorMessageArea = errorMessageArea;
    this.errorMessageForgot = errorMessageForgot;
    this.errorMessageTitle = errorMessageTitle;
    this.help = help;
    this.loginButton = loginButton;
    this.logoText = logoText;
    this.mains = mains;
    this.microsoftLoginContainer = microsoftLoginContainer;
    this.openAthensLoginContainer = openAthensLoginContainer;
    this.orline = orline;
    this.otherEnterpriseLoginContainer = otherEnterpriseLoginContainer;
    this.passwordContainer = passwordContainer;
    this.passwordField = passwordField;
    this.passwordTitle = passwordTitle;
    this.rememberMeCheckbox = rememberMeCheckbox;
    this.rememberMeIdp = rememberMeIdp;
    this.showPassword = showPassword;
    this.signInHelp = signInHelp;
    this.signInTitle = signInTitle;
    this.signInTooltip = signInTooltip;
    this.supportTagDebug = supportTagDebug;
    this.textWk = textWk;
    this.userField = userField;
    this.usernameTitle = usernameTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form creates the root detached, with no parent to resolve its layout
    // parameters, and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the root is added afterwards with
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.new_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so an id missing from the layout surfaces at
    // inflation time rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static NewLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups follow the field names in alphabetical order, from container to usernameTitle.
      // That order alone decides which id is reported when several are absent.
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dismiss_error_message;
      // The generic lookup casts to the declared type on assignment, so an id that exists but
      // names a different widget type throws ClassCastException instead of reaching the missing-id
      // path.
      ImageView dismissErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (dismissErrorMessage == null) {
        break missingId;
      }

      id = R.id.enterpriseLoginContainer;
      LinearLayout enterpriseLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseLoginContainer == null) {
        break missingId;
      }

      id = R.id.error_border;
      // Assigned to plain View, so any view type carrying this id satisfies the check and no type
      // mismatch can arise here.
      View errorBorder = ViewBindings.findChildViewById(rootView, id);
      if (errorBorder == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_message_area;
      LinearLayout errorMessageArea = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageArea == null) {
        break missingId;
      }

      id = R.id.error_message_forgot;
      TextView errorMessageForgot = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageForgot == null) {
        break missingId;
      }

      id = R.id.error_message_title;
      RelativeLayout errorMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTitle == null) {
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

      id = R.id.mains;
      RelativeLayout mains = ViewBindings.findChildViewById(rootView, id);
      if (mains == null) {
        break missingId;
      }

      // Worked case: if microsoftLoginContainer and usernameTitle were both absent, the block
      // exits here with id set to microsoftLoginContainer's id, and usernameTitle is never
      // checked.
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

      id = R.id.orline;
      RelativeLayout orline = ViewBindings.findChildViewById(rootView, id);
      if (orline == null) {
        break missingId;
      }

      id = R.id.otherEnterpriseLoginContainer;
      TextView otherEnterpriseLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherEnterpriseLoginContainer == null) {
        break missingId;
      }

      id = R.id.password_container;
      RelativeLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.remember_me_checkbox;
      // Bound as CheckBox, so callers get isChecked and setChecked directly from this field.
      CheckBox rememberMeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckbox == null) {
        break missingId;
      }

      id = R.id.remember_me_idp;
      TextView rememberMeIdp = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeIdp == null) {
        break missingId;
      }

      id = R.id.showPassword;
      TextView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_help;
      TextView signInHelp = ViewBindings.findChildViewById(rootView, id);
      if (signInHelp == null) {
        break missingId;
      }

      id = R.id.sign_in_title;
      TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null) {
        break missingId;
      }

      id = R.id.sign_in_tooltip;
      TextView signInTooltip = ViewBindings.findChildViewById(rootView, id);
      if (signInTooltip == null) {
        break missingId;
      }

      id = R.id.support_tag_debug;
      TextView supportTagDebug = ViewBindings.findChildViewById(rootView, id);
      if (supportTagDebug == null) {
        break missingId;
      }

      id = R.id.text_wk;
      ImageView textWk = ViewBindings.findChildViewById(rootView, id);
      if (textWk == null) {
        break missingId;
      }

      id = R.id.user_field;
      EditText userField = ViewBindings.findChildViewById(rootView, id);
      if (userField == null) {
        break missingId;
      }

      id = R.id.username_title;
      TextView usernameTitle = ViewBindings.findChildViewById(rootView, id);
      if (usernameTitle == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all 29 lookups succeed, so a wrong root type
      // shows up as ClassCastException only when no child is missing.
      return new NewLoginBinding((ScrollView) rootView, container, dismissErrorMessage,
          enterpriseLoginContainer, errorBorder, errorIcon, errorMessageArea, errorMessageForgot,
          errorMessageTitle, help, loginButton, logoText, mains, microsoftLoginContainer,
          openAthensLoginContainer, orline, otherEnterpriseLoginContainer, passwordContainer,
          passwordField, passwordTitle, rememberMeCheckbox, rememberMeIdp, showPassword, signInHelp,
          signInTitle, signInTooltip, supportTagDebug, textWk, userField, usernameTitle);
    }
    // getResourceName gives the full resource name, including package and type, rather than the
    // bare integer, which makes the message readable in logs.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException even though the cause is a missing view, so
    // callers that catch by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
