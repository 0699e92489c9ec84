/*
 * ButterKnife binder that assigns the fragment's build-version TextView from the inflated view and
 * clears that field again on unbind.
 */
package com.renmevan.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentVersionBuildTag_ViewBinding implements Unbinder {
  private FragmentVersionBuildTag target;

  public FragmentVersionBuildTag_ViewBinding(FragmentVersionBuildTag target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the quoted field name is used in
    // that error message.
    target.textBuildVersion = Utils.findRequiredViewAsType(source, R.id.build_version_tag, "field 'textBuildVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentVersionBuildTag target = this.target;
    // A second unbind throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBuildVersion = null;
  }
}
