/*
 * Binds the download options screen's nine views into the activity: three ContentDownloadDisplay
 * choices, three TextViews, the left drawer, the DrawerLayout and the options FrameLayout. Each
 * lookup fails if its id is missing or the view has a different class, so the layout must contain
 * all nine. unbind sets every one of those fields back to null and can be called only once.
 */
package com.renmevan.android.sync;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;
import com.renmevan.android.graphics.ContentDownloadDisplay;

public class DownloadOptionsActivity_ViewBinding implements Unbinder {
  private DownloadOptionsActivity target;

  /**
   * Searches the window's decor view, which holds the layout only after the activity has set its
   * content view.
   */
  public DownloadOptionsActivity_ViewBinding(DownloadOptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadOptionsActivity_ViewBinding(DownloadOptionsActivity target, View source) {
    this.target = target;

    // The three download choices share one custom view type; the type check casts each found view
    // to ContentDownloadDisplay.
    target.noOfflineContent = Utils.findRequiredViewAsType(source, R.id.no_offline_content, "field 'noOfflineContent'", ContentDownloadDisplay.class);
    target.topicsSelection = Utils.findRequiredViewAsType(source, R.id.download_topics, "field 'topicsSelection'", ContentDownloadDisplay.class);
    target.topicsAndGraphicsSelection = Utils.findRequiredViewAsType(source, R.id.download_topics_and_graphics, "field 'topicsAndGraphicsSelection'", ContentDownloadDisplay.class);
    target.viewPrompt = Utils.findRequiredViewAsType(source, R.id.content_prompt, "field 'viewPrompt'", TextView.class);
    target.viewLastUpdated = Utils.findRequiredViewAsType(source, R.id.last_updated, "field 'viewLastUpdated'", TextView.class);
    target.viewEnableDisableAutomatic = Utils.findRequiredViewAsType(source, R.id.enable_disable, "field 'viewEnableDisableAutomatic'", TextView.class);
    // drawerLeft is only required to exist; unlike the other eight fields it gets no type check.
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.frameMenuOptions = Utils.findRequiredViewAsType(source, R.id.options_panel, "field 'frameMenuOptions'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DownloadOptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binder's own target first means any later unbind throws at the check above.
    this.target = null;

    target.noOfflineContent = null;
    target.topicsSelection = null;
    target.topicsAndGraphicsSelection = null;
    target.viewPrompt = null;
    target.viewLastUpdated = null;
    target.viewEnableDisableAutomatic = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
    target.frameMenuOptions = null;
  }
}
