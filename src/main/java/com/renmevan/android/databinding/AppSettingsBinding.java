/*
 * Gives typed access to the app settings controls under a RelativeLayout root: two switches, a
 * request spinner, reset and save buttons, and a server text field. The inflate overloads inflate
 * the settings layout and hand the root to bind. bind finds the six controls one by one, stops at
 * the first missing one, and throws with its resource name. The binding only holds references; it
 * sets no listeners or values.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class AppSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch appSettingsDeveloperSwitch;

  @NonNull
  public final Switch appSettingsOverrideHostname;

  @NonNull
  public final AppCompatSpinner appSettingsRequestSpinner;

  @NonNull
  public final Button appSettingsResetButton;

  @NonNull
  public final Button appSettingsSaveButton;

  @NonNull
  public final EditText appSettingsServerTextField;

  private AppSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch appSettingsDeveloperSwitch, @NonNull Switch appSettingsOverrideHostname,
      @NonNull AppCompatSpinner appSettingsRequestSpinner, @NonNull Button appSettingsResetButton,
      @NonNull Button appSettingsSaveButton, @NonNull EditText appSettingsServerTextField) {
    this.rootView = rootView;
    this.appSettingsDeveloperSwitch = appSettingsDeveloperSwitch;
    this.appSettingsOverrideHostname = appSettingsOverrideHostname;
    this.appSettingsRequestSpinner = appSettingsRequestSpinner;
    this.appSettingsResetButton = appSettingsResetButton;
    this.appSettingsSaveButton = appSettingsSaveButton;
    this.appSettingsServerTextField = appSettingsServerTextField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done separately and depends on
    // attachToParent, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records the id before its lookup; the failure path uses whichever id was
      // recorded last.
      id = R.id.app_settings_developer_switch;
      // The found view is cast to the variable's type, so a view with this id that is not a Switch
      // throws ClassCastException instead of the missing-view error.
      Switch appSettingsDeveloperSwitch = ViewBindings.findChildViewById(rootView, R.id.app_settings_developer_switch);
      if (appSettingsDeveloperSwitch == null) {
        break missingId;
      }

      id = R.id.app_settings_override_hostname;
      Switch appSettingsOverrideHostname = ViewBindings.findChildViewById(rootView, R.id.app_settings_override_hostname);
      if (appSettingsOverrideHostname == null) {
        break missingId;
      }

      id = R.id.app_settings_request_spinner;
      // Declared as AppCompatSpinner, so the view with this id must be that class or a subclass.
      AppCompatSpinner appSettingsRequestSpinner = ViewBindings.findChildViewById(rootView, R.id.app_settings_request_spinner);
      if (appSettingsRequestSpinner == null) {
        break missingId;
      }

      id = R.id.app_settings_reset_button;
      Button appSettingsResetButton = ViewBindings.findChildViewById(rootView, R.id.app_settings_reset_button);
      if (appSettingsResetButton == null) {
        break missingId;
      }

      id = R.id.app_settings_save_button;
      Button appSettingsSaveButton = ViewBindings.findChildViewById(rootView, R.id.app_settings_save_button);
      if (appSettingsSaveButton == null) {
        break missingId;
      }

      id = R.id.app_settings_server_text_field;
      EditText appSettingsServerTextField = ViewBindings.findChildViewById(rootView, R.id.app_settings_server_text_field);
      if (appSettingsServerTextField == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast to RelativeLayout happens here, after
      // the lookups.
      return new AppSettingsBinding((RelativeLayout) rootView, appSettingsDeveloperSwitch,
          appSettingsOverrideHostname, appSettingsRequestSpinner, appSettingsResetButton,
          appSettingsSaveButton, appSettingsServerTextField);
    }
    // Example: if the save button is absent, the first four controls are found, id holds
    // R.id.app_settings_save_button, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
