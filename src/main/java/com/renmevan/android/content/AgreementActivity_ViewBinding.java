/*
 * Binds AgreementActivity's accept button, cancel button and title bar from a root view, on top of
 * the parent binding, and nulls them again on unbind.
 */
package com.renmevan.android.content;

import android.view.View;

import butterknife.internal.Utils;

import com.renmevan.android.R;

public class AgreementActivity_ViewBinding extends ViewHtmlAssetActivity_ViewBinding {
  private AgreementActivity target;

  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws when an id is absent, so a layout lacking any of these three views
    // fails at bind time.
    target.viewAccept = Utils.findRequiredView(source, R.id.accept_button, "field 'viewAccept'");
    target.viewCancel = Utils.findRequiredView(source, R.id.cancel_button, "field 'viewCancel'");
    target.titleBar = Utils.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAccept = null;
    target.viewCancel = null;
    target.titleBar = null;

    // Own fields are cleared before the parent releases its bindings.
    super.unbind();
  }
}
