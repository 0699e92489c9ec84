/*
 * ButterKnife binder for FragmentCMEDisplay. The constructor finds nine views by id in the
 * inflated layout and assigns them to that fragment's fields, and unbind nulls the same nine
 * fields. Seven of the ids are the ones the display-only and messages-only fragments bind
 * separately; the other two are the logo and welcome label. So one layout must hold all nine.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentCMEDisplay_ViewBinding implements Unbinder {
  private FragmentCMEDisplay target;

  public FragmentCMEDisplay_ViewBinding(FragmentCMEDisplay target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type raises an exception naming
    // the field, so the whole binding fails rather than leaving a field null.
    target.uptodateLogo = Utils.findRequiredViewAsType(source, R.id.icon_for_uptodate, "field 'uptodateLogo'", ImageView.class);
    target.layoutCME = Utils.findRequiredViewAsType(source, R.id.cme_credit_fields, "field 'layoutCME'", RelativeLayout.class);
    target.welcomeLabel = Utils.findRequiredViewAsType(source, R.id.welcome_label, "field 'welcomeLabel'", TextView.class);
    target.textLicensedTo = Utils.findRequiredViewAsType(source, R.id.licensed_to_label, "field 'textLicensedTo'", TextView.class);
    target.textCMECredit = Utils.findRequiredViewAsType(source, R.id.you_have_label, "field 'textCMECredit'", TextView.class);
    target.textTotalLabel = Utils.findRequiredViewAsType(source, R.id.cme_total_label, "field 'textTotalLabel'", TextView.class);
    target.cmePendingLabel = Utils.findRequiredViewAsType(source, R.id.cme_pending_label, "field 'cmePendingLabel'", TextView.class);
    target.iconForMessages = Utils.findRequiredViewAsType(source, R.id.icon_message_alert, "field 'iconForMessages'", ImageView.class);
    target.messagePreview = Utils.findRequiredViewAsType(source, R.id.single_line_message_area, "field 'messagePreview'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCMEDisplay target = this.target;
    // Guards against a double unbind; target is cleared before the fields, so a repeat call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, these fields no longer reference the views, and any later use of them by the
    // fragment sees null.
    target.uptodateLogo = null;
    target.layoutCME = null;
    target.welcomeLabel = null;
    target.textLicensedTo = null;
    target.textCMECredit = null;
    target.textTotalLabel = null;
    target.cmePendingLabel = null;
    target.iconForMessages = null;
    target.messagePreview = null;
  }
}
