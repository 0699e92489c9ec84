/*
 * Assigns the five @BindView fields of CMEBaseActivity to views found by id under a root view, and
 * sets them back to null on unbind. Each lookup is required, so an id missing from the layout
 * makes ButterKnife throw at bind time.
 */
package com.renmevan.android.cme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

public class CMEBaseActivity_ViewBinding implements Unbinder {
  private CMEBaseActivity target;

  public CMEBaseActivity_ViewBinding(CMEBaseActivity target) {
    // With no root given, the views are searched for under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CMEBaseActivity_ViewBinding(CMEBaseActivity target, View source) {
    this.target = target;

    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.focusableContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'focusableContainer'", RelativeLayout.class);
    target.dimBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'", FrameLayout.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
  }

  @Override
  public void unbind() {
    CMEBaseActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, and the fields are nulled through the local copy.
    this.target = null;

    target.drawerLeft = null;
    target.drawerLayout = null;
    target.focusableContainer = null;
    target.dimBackgroundLayout = null;
    target.floatingSearchView = null;
  }
}
