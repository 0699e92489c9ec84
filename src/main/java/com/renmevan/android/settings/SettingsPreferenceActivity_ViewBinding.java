/*
 * Binds the left drawer and DrawerLayout of the settings preference activity into its fields, and
 * clears them on unbind. Unbind needs no lookups and works only while the target is still held.
 * Binding with only the activity uses its window's decor view as the search root.
 */
package com.renmevan.android.settings;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class SettingsPreferenceActivity_ViewBinding implements Unbinder {
  private SettingsPreferenceActivity target;

  public SettingsPreferenceActivity_ViewBinding(SettingsPreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsPreferenceActivity_ViewBinding(SettingsPreferenceActivity target, View source) {
    this.target = target;

    // drawerLeft is required to exist but is kept as a plain View, with no type check.
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    SettingsPreferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled here, any repeat call fails at the check above rather than clearing
    // fields twice.
    this.target = null;

    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
