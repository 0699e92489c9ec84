/*
 * Binds six views of the Home activity to its fields and clears them on unbind. By default the
 * views come from the window's decor view, and a second unbind throws.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class Home_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private Home target;

  /**
   * Views are looked up in the activity window's decor view.
   */
  public Home_ViewBinding(Home target) {
    // Delegates to the two-argument constructor, so the views must already be in the window when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is required (layout home_v3), so a missing id or wrong type throws.
   */
  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    target.fragment_cme = Utils.findRequiredViewAsType(source, R.id.fragment_cme, "field 'fragment_cme'", FrameLayout.class);
    target.options_panel = Utils.findRequiredViewAsType(source, R.id.options_panel, "field 'options_panel'", FrameLayout.class);
    target.copyright_label = Utils.findRequiredViewAsType(source, R.id.copywrite_label, "field 'copyright_label'", FrameLayout.class);
    target.feedbackLink = Utils.findRequiredViewAsType(source, R.id.feedback_link, "field 'feedbackLink'", TextView.class);
    target.textWK = Utils.findRequiredViewAsType(source, R.id.text_wk, "field 'textWK'", TextView.class);
    // The banner area must be a LinearLayout, unlike the FrameLayout containers above.
    target.promotionalBannerArea = Utils.findRequiredViewAsType(source, R.id.banner_place_holder, "field 'promotionalBannerArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable after this.target is cleared, so the six fields
    // can still be reset.
    Home target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_cme = null;
    target.options_panel = null;
    target.copyright_label = null;
    target.feedbackLink = null;
    target.textWK = null;
    target.promotionalBannerArea = null;
  }
}
