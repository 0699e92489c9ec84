/*
 * Assigns the five annotated view fields of InternalLinkActivity by id from a source view, which
 * is the window's decor view by default, and clears them again on unbind. Each required lookup
 * throws if its view is missing or has the wrong type, naming the field in the message.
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

public class InternalLinkActivity_ViewBinding implements Unbinder {
  private InternalLinkActivity target;

  public InternalLinkActivity_ViewBinding(InternalLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InternalLinkActivity_ViewBinding(InternalLinkActivity target, View source) {
    this.target = target;

    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.focusableContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'focusableContainer'", RelativeLayout.class);
    target.dimBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'", FrameLayout.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
  }

  @Override
  public void unbind() {
    InternalLinkActivity target = this.target;
    // unbind works once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLeft = null;
    target.drawerLayout = null;
    target.focusableContainer = null;
    target.dimBackgroundLayout = null;
    target.floatingSearchView = null;
  }
}
