/*
 * Fills the view fields of a BaseContentWithSearchActivity by looking up each view by id in a
 * source view tree, and clears them again on unbind. The one-argument constructor searches the
 * activity window's decor view, so the activity's layout must already be set. If an id is missing,
 * each lookup throws an exception that names the field. Typed lookups also throw when the view has
 * a different type.
 */
package com.renmevan.android.content;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

public class BaseContentWithSearchActivity_ViewBinding implements Unbinder {

  private BaseContentWithSearchActivity target;

  public BaseContentWithSearchActivity_ViewBinding(BaseContentWithSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseContentWithSearchActivity_ViewBinding(BaseContentWithSearchActivity target,
      View source) {
    this.target = target;

    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'",
        DrawerLayout.class);
    target.focusableContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'focusableContainer'",
        RelativeLayout.class);
    target.dimBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'",
        FrameLayout.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'",
        FloatingSearchView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind call hits
    // the check and throws instead of clearing again.
    BaseContentWithSearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.drawerLeft = null;
    target.drawerLayout = null;
    target.focusableContainer = null;
    target.dimBackgroundLayout = null;
    target.floatingSearchView = null;
  }
}
