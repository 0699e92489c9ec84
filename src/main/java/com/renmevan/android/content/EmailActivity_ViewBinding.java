/*
 * Fills the form and drawer view fields of an EmailActivity by looking up each view by id in a
 * source view tree, and clears them on unbind. The one-argument constructor searches the activity
 * window's decor view, so the activity's content must be set first. Each lookup throws, naming the
 * field, if the id is absent. Typed lookups also throw when the view is not of the requested type.
 * Binding happens once in a constructor, and unbind may run only once after that.
 */
package com.renmevan.android.content;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class EmailActivity_ViewBinding implements Unbinder {

  private EmailActivity target;

  public EmailActivity_ViewBinding(EmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailActivity_ViewBinding(EmailActivity target, View source) {
    this.target = target;

    target.toAddressField= Utils.findRequiredViewAsType(source, R.id.to_address_field, "field 'toAddressField'", EditText.class);
    target.fromNameField= Utils.findRequiredViewAsType(source, R.id.from_name_field, "field 'fromNameField'", EditText.class);
    target.fromEmailField= Utils.findRequiredViewAsType(source, R.id.from_email_field, "field 'fromEmailField'", EditText.class);
    target.fromEmailPrivacyLabel= Utils.findRequiredViewAsType(source, R.id.from_email_privacy_label, "field 'fromEmailPrivacyLabel'", TextView.class);
    target.ccMeToggleButton= Utils.findRequiredViewAsType(source, R.id.cc_to_me, "field 'ccMeToggleButton'", CheckBox.class);
    target.messageField= Utils.findRequiredViewAsType(source, R.id.message_field, "field 'messageField'", EditText.class);
    target.viewPrivacy= Utils.findRequiredViewAsType(source, R.id.share_privacy, "field 'viewPrivacy'", TextView.class);
    target.viewTopicTitle= Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'viewTopicTitle'", TextView.class);
    target.viewLearnMore= Utils.findRequiredViewAsType(source, R.id.share_learn_more, "field 'viewLearnMore'", TextView.class);
    target.ccGuestPass= Utils.findRequiredViewAsType(source, R.id.share_complimentary_pass, "field 'ccGuestPass'", CheckBox.class);
    target.viewShareToHelp= Utils.findRequiredViewAsType(source, R.id.share_to_help, "field 'viewShareToHelp'", TextView.class);
    // These two views are looked up without a type check and are stored as plain View.
    target.dividerGuestPass= Utils.findRequiredView(source, R.id.share_divider3, "field 'dividerGuestPass'");
    target.drawerLeft= Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.drawerLayout= Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // running again.
    EmailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing every field drops the activity's references to the views of its layout.
    target.toAddressField = null;
    target.fromNameField = null;
    target.fromEmailField = null;
    target.fromEmailPrivacyLabel = null;
    target.ccMeToggleButton = null;
    target.messageField = null;
    target.viewPrivacy = null;
    target.viewTopicTitle = null;
    target.viewLearnMore = null;
    target.ccGuestPass = null;
    target.viewShareToHelp = null;
    target.dividerGuestPass = null;
    target.drawerLeft = null;
    target.drawerLayout = null;
  }
}
