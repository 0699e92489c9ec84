/*
 * Assigns the four view fields of AccountSettingsActivity from a root view and clears them again;
 * the one-argument constructor uses the window's decor view as that root. Each lookup is required,
 * so a missing id or a wrong view type fails at bind time. unbind nulls the fields and the stored
 * target, and a second call throws IllegalStateException.
 */
package com.renmevan.android.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
  private AccountSettingsActivity target;

  public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target, View source) {
    this.target = target;

    // Fields are assigned directly, which is why the activity does not declare them private.
    target.buttonSignOut = Utils.findRequiredViewAsType(source, R.id.sign_out, "field 'buttonSignOut'", Button.class);
    target.signOutDeviceLimitHint = Utils.findRequiredViewAsType(source, R.id.sign_out_device_limit, "field 'signOutDeviceLimitHint'", TextView.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    AccountSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSignOut = null;
    target.signOutDeviceLimitHint = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
