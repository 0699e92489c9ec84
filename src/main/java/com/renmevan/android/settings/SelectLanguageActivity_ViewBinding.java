/*
 * Fills the list, drawer and drawer-layout fields of SelectLanguageActivity from views looked up
 * by ID, failing with the field's name when a view is missing or of the wrong type. The
 * one-argument constructor searches the activity window's decor view. unbind clears those fields
 * and may run only once; a second call throws IllegalStateException.
 */
package com.renmevan.android.settings;

import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class SelectLanguageActivity_ViewBinding implements Unbinder {
  private SelectLanguageActivity target;

  public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.select_language_list, "field 'list'", ListView.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'",
        DrawerLayout.class);
  }

  @Override
  public void unbind() {
    SelectLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
