/*
 * Holds typed, final references to the login_activity layout's root ScrollView and twenty-three
 * child views, among them the username and password fields, two checkboxes and the error message
 * area. Both inflate overloads lead to bind. bind looks up the ids one after another in
 * alphabetical order of the field names, and calls the private constructor only after every lookup
 * succeeds. The first failure jumps out of a labeled block, and that view's id becomes a resource
 * name in a NullPointerException. The checks are all or nothing: a tree missing any one of these
 * views yields no binding.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Binding for the login_activity layout (NewLoginActivity), rooted at a ScrollView. Every child
 * view below must be present with the declared type, or bind throws.
 */
public final class LoginActivityBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView dismissErrorMessageButton;

  /**
   * errorMessageArea and errorMessageList are both LinearLayouts, and bind tells them apart only
   * by id. Swapping the two ids in the layout would still bind without error.
   */
  @NonNull
  public final LinearLayout errorMessageArea;

  @NonNull
  public final LinearLayout errorMessageList;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView incorrectSignIn;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginHelpInfo;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView microsoftLoginContainer;

  @NonNull
  public final TextView openAthensLoginContainer;

  @NonNull
  public final TextView otherEnterpriseLoginContainer;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final CheckBox rememberMeCheckBox;

  @NonNull
  public final TextView rememberMeIdpTextView;

  @NonNull
  public final TextView rememberMeTitle;

  @NonNull
  public final TextView showText;

  @NonNull
  public final TextView tagSupportDebug;

  @NonNull
  public final TextView textWK;

  @NonNull
  public final TextView uccErrorMessage;

  @NonNull
  public final TextView uccErrorTitle;

  /**
   * A CheckBox separate from rememberMeCheckBox. Both are required, so a layout without this
   * checkbox cannot be bound by this class.
   */
  @NonNull
  public final CheckBox uccTermAndConditionsCheckbox;

  @NonNull
  public final EditText userNameField;

  /**
   * Called only from bind, with all twenty-three views already checked non-null, and its
   * parameters follow the field declaration order. Adding a view means changing the field, this
   * parameter list and bind together.
   */
  private LoginActivityBinding(@NonNull ScrollView rootView, @NonNull ImageView dismissErrorMessageButton, @NonNull LinearLayout errorMessageArea, @NonNull LinearLayout errorMessageList, @NonNull TextView helpButton, @NonNull TextView incorrectSignIn, @NonNull Button loginButton, @NonNull TextView loginHelpInfo, @NonNull ImageView logoImageView, @NonNull TextView microsoftLoginContainer, @NonNull TextView openAthensLoginContainer, @NonNull TextView otherEnterpriseLoginContainer, @NonNull ConstraintLayout passwordContainer, @NonNull EditText passwordField, @NonNull CheckBox rememberMeCheckBox, @NonNull TextView rememberMeIdpTextView, @NonNull TextView rememberMeTitle, @NonNull TextView showText, @NonNull TextView tagSupportDebug, @NonNull TextView textWK, @NonNull TextView uccErrorMessage, @NonNull TextView uccErrorTitle, @NonNull CheckBox uccTermAndConditionsCheckbox, @NonNull EditText userNameField) {
    this.rootView = rootView;
    this.dismissErrorMessageButton = dismissErrorMessageButton;
    this.errorMessageArea = errorMessageArea;
    this.errorMessageList = errorMessageList;
    this.helpButton = helpButton;
    this.incorrectSignIn = incorrectSignIn;
    this.loginButton = loginButton;
    this.loginHelpInfo = loginHelpInfo;
    this.logoImageView = logoImageView;
    this.microsoftLoginContainer = microsoftLoginContainer;
    this.openAthensLoginContainer = openAthensLoginContainer;
    this.otherEnterpriseLoginContainer = otherEnterpriseLoginContainer;
    this.passwordContainer = passwordContainer;
    this.passwordField = passwordField;
    this.rememberMeCheckBox = rememberMeCheckBox;
    this.rememberMeIdpTextView = rememberMeIdpTextView;
    this.rememberMeTitle = rememberMeTitle;
    this.showText = showText;
    this.tagSupportDebug = tagSupportDebug;
    this.textWK = textWK;
    this.uccErrorMessage = uccErrorMessage;
    this.uccErrorTitle = uccErrorTitle;
    this.uccTermAndConditionsCheckbox = uccTermAndConditionsCheckbox;
    this.userNameField = userNameField;
  }

  /**
   * Narrows ViewBinding.getRoot to ScrollView, so the host can use the root's ScrollView methods
   * directly.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // which bind needs. Attaching is done afterwards with addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error path after the labeled block knows which id
    // failed.
    int id;
    missingId: {
      id = R.id.dismissErrorMessageButton;
      // The lookup returns a generic type that is cast on assignment, so a view found under this
      // id but of another class throws ClassCastException, not the missing-view
      // NullPointerException.
      ImageView dismissErrorMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissErrorMessageButton == null) {
        break missingId;
      }

      id = R.id.errorMessageArea;
      LinearLayout errorMessageArea = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageArea == null) {
        break missingId;
      }

      id = R.id.errorMessageList;
      LinearLayout errorMessageList = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageList == null) {
        break missingId;
      }

      id = R.id.helpButton;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.incorrectSignIn;
      TextView incorrectSignIn = ViewBindings.findChildViewById(rootView, id);
      if (incorrectSignIn == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginHelpInfo;
      TextView loginHelpInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginHelpInfo == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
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

      id = R.id.passwordContainer;
      ConstraintLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordField;
      // Searched from the root rather than inside passwordContainer, so the field binds at any
      // depth below the root.
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckBox;
      CheckBox rememberMeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckBox == null) {
        break missingId;
      }

      id = R.id.rememberMeIdpTextView;
      TextView rememberMeIdpTextView = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeIdpTextView == null) {
        break missingId;
      }

      id = R.id.rememberMeTitle;
      TextView rememberMeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeTitle == null) {
        break missingId;
      }

      id = R.id.showText;
      TextView showText = ViewBindings.findChildViewById(rootView, id);
      if (showText == null) {
        break missingId;
      }

      id = R.id.tagSupportDebug;
      TextView tagSupportDebug = ViewBindings.findChildViewById(rootView, id);
      if (tagSupportDebug == null) {
        break missingId;
      }

      id = R.id.textWK;
      TextView textWK = ViewBindings.findChildViewById(rootView, id);
      if (textWK == null) {
        break missingId;
      }

      id = R.id.uccErrorMessage;
      TextView uccErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (uccErrorMessage == null) {
        break missingId;
      }

      id = R.id.uccErrorTitle;
      TextView uccErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (uccErrorTitle == null) {
        break missingId;
      }

      id = R.id.uccTermAndConditionsCheckbox;
      CheckBox uccTermAndConditionsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (uccTermAndConditionsCheckbox == null) {
        break missingId;
      }

      id = R.id.userNameField;
      EditText userNameField = ViewBindings.findChildViewById(rootView, id);
      if (userNameField == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; another root class throws
      // ClassCastException after every lookup has passed.
      return new LoginActivityBinding((ScrollView) rootView, dismissErrorMessageButton, errorMessageArea, errorMessageList, helpButton, incorrectSignIn, loginButton, loginHelpInfo, logoImageView, microsoftLoginContainer, openAthensLoginContainer, otherEnterpriseLoginContainer, passwordContainer, passwordField, rememberMeCheckBox, rememberMeIdpTextView, rememberMeTitle, showText, tagSupportDebug, textWK, uccErrorMessage, uccErrorTitle, uccTermAndConditionsCheckbox, userNameField);
    }
    // getResourceName gives the package:id/entry form. If both showText and userNameField are
    // absent, only showText is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
