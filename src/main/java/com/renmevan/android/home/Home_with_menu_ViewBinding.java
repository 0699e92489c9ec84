/*
 * Binds fourteen views of the Home_with_menu activity, including its drawer, to the activity's
 * fields and clears them again on unbind. The lookups run under the window's decor view unless
 * another source view is passed, and every one of them is required. As with the other bindings,
 * unbind can run only once: it drops its reference to the activity first, so a repeated call
 * throws.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class Home_with_menu_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the constructor sets it before any lookup.
   */
  private Home_with_menu target;

  /**
   * Views are looked up in the activity window's decor view.
   */
  public Home_with_menu_ViewBinding(Home_with_menu target) {
    // Uses the decor view, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is required (layout home_with_menu), so a missing id or wrong type throws.
   */
  public Home_with_menu_ViewBinding(Home_with_menu target, View source) {
    this.target = target;

    target.options_panel = Utils.findRequiredViewAsType(source, R.id.options_panel, "field 'options_panel'", FrameLayout.class);
    target.promotionalBannerArea = Utils.findRequiredViewAsType(source, R.id.banner_place_holder, "field 'promotionalBannerArea'", LinearLayout.class);
    target.historyAndBookmark = Utils.findRequiredViewAsType(source, R.id.history_bookmarks_link, "field 'historyAndBookmark'", TextView.class);
    target.download_linear_layout = Utils.findRequiredViewAsType(source, R.id.home_with_menu_download_layout, "field 'download_linear_layout'", LinearLayout.class);
    // The close control is bound as an ImageButton, a different type from the TextView download
    // button next to it.
    target.close_label = Utils.findRequiredViewAsType(source, R.id.home_with_menu_download_close_button, "field 'close_label'", ImageButton.class);
    target.download_label = Utils.findRequiredViewAsType(source, R.id.home_with_menu_download_button, "field 'download_label'", TextView.class);
    target.copyright_label = Utils.findRequiredViewAsType(source, R.id.copywrite_label, "field 'copyright_label'", FrameLayout.class);
    target.copywrite_linear_layout = Utils.findRequiredViewAsType(source, R.id.copywrite_linearlayout, "field 'copywrite_linear_layout'", LinearLayout.class);
    target.textWK = Utils.findRequiredViewAsType(source, R.id.text_wk, "field 'textWK'", TextView.class);
    target.uptodateLogo = Utils.findRequiredViewAsType(source, R.id.uptodate_logo, "field 'uptodateLogo'", ImageView.class);
    target.altPending = Utils.findRequiredViewAsType(source, R.id.pending_cme, "field 'altPending'", TextView.class);
    // drawerLayout is typed as the androidx DrawerLayout, while the drawer panel and the stub
    // below are bound as plain View with no type check.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.stubView = Utils.findRequiredView(source, R.id.stub, "field 'stubView'");
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can be cleared after the reference is dropped.
    Home_with_menu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.options_panel = null;
    target.promotionalBannerArea = null;
    target.historyAndBookmark = null;
    target.download_linear_layout = null;
    target.close_label = null;
    target.download_label = null;
    target.copyright_label = null;
    target.copywrite_linear_layout = null;
    target.textWK = null;
    target.uptodateLogo = null;
    target.altPending = null;
    target.drawerLayout = null;
    target.drawerLeft = null;
    target.stubView = null;
  }
}
