/*
 * ButterKnife binder for FragmentCMEDisplayOnly. The constructor looks up four views by id in the
 * inflated layout and stores them in the fragment's protected fields, and unbind sets those fields
 * back to null.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentCMEDisplayOnly_ViewBinding implements Unbinder {
  private FragmentCMEDisplayOnly target;

  public FragmentCMEDisplayOnly_ViewBinding(FragmentCMEDisplayOnly target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the quoted field
    // in the message, so a layout mismatch shows up at bind time.
    target.layoutCME = Utils.findRequiredViewAsType(source, R.id.cme_credit_fields, "field 'layoutCME'", RelativeLayout.class);
    target.textLicensedTo = Utils.findRequiredViewAsType(source, R.id.licensed_to_label, "field 'textLicensedTo'", TextView.class);
    target.textCMECredit = Utils.findRequiredViewAsType(source, R.id.you_have_label, "field 'textCMECredit'", TextView.class);
    target.textTotalLabel = Utils.findRequiredViewAsType(source, R.id.cme_total_label, "field 'textTotalLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCMEDisplayOnly target = this.target;
    // The target reference is cleared before the fields, so a second unbind throws here instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCME = null;
    target.textLicensedTo = null;
    target.textCMECredit = null;
    target.textTotalLabel = null;
  }
}
