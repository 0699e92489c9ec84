/*
 * ButterKnife binder for FragmentCMEMessagesOnly. The constructor looks up the pending label,
 * message icon and preview text by id and stores them in the fragment's fields, and unbind resets
 * all three to null.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentCMEMessagesOnly_ViewBinding implements Unbinder {
  private FragmentCMEMessagesOnly target;

  public FragmentCMEMessagesOnly_ViewBinding(FragmentCMEMessagesOnly target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, naming the field, so the layout must contain
    // all three views.
    target.cmePendingLabel = Utils.findRequiredViewAsType(source, R.id.cme_pending_label, "field 'cmePendingLabel'", TextView.class);
    target.iconForMessages = Utils.findRequiredViewAsType(source, R.id.icon_message_alert, "field 'iconForMessages'", ImageView.class);
    target.messagePreview = Utils.findRequiredViewAsType(source, R.id.single_line_message_area, "field 'messagePreview'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCMEMessagesOnly target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmePendingLabel = null;
    target.iconForMessages = null;
    target.messagePreview = null;
  }
}
