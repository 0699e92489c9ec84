/*
 * Fills the device management activity's drawerLeft and drawerLayout fields from its view tree,
 * and later nulls them. The searched root is either a given view or the window's decor view, which
 * holds the layout only once the content view has been set.
 */
package com.renmevan.android.settings;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class ManageMyDevicesActivity_ViewBinding implements Unbinder {
  private ManageMyDevicesActivity target;

  public ManageMyDevicesActivity_ViewBinding(ManageMyDevicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManageMyDevicesActivity_ViewBinding(ManageMyDevicesActivity target, View source) {
    this.target = target;

    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    // findRequiredViewAsType also checks the found view's class, so drawer_layout must be a
    // DrawerLayout.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    ManageMyDevicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binder's own reference first lets unbind succeed once and throw on every later
    // call.
    this.target = null;

    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
