package com.renmevan.android.content;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

/**
 * Copies the views for the annotated ids into PathwaysViewActivity's fields; unbind clears them
 * again.
 */
public class PathwaysViewActivity_ViewBinding implements Unbinder {
  private PathwaysViewActivity target;

  public PathwaysViewActivity_ViewBinding(PathwaysViewActivity target) {
    // The window's decor view is the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  public PathwaysViewActivity_ViewBinding(PathwaysViewActivity target, View source) {
    this.target = target;

    target.focusableContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'focusableContainer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
    target.dimBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PathwaysViewActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.focusableContainer = null;
    target.drawerLayout = null;
    target.drawerLeft = null;
    target.floatingSearchView = null;
    target.dimBackgroundLayout = null;
  }
}
