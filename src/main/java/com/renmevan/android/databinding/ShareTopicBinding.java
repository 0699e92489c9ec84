/*
 * Collects the views of the share_topic layout inside a DrawerLayout root: three EditTexts, one
 * EditTextClearable, two CheckBoxes, eight TextViews and three plain Views. The inflate overloads
 * inflate share_topic and delegate to bind. bind fetches the seventeen children one by one and
 * builds the binding only when every one is found. The root is kept twice, as rootView behind
 * getRoot() and as the public drawerLayout field.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.ui.EditTextClearable;

public final class ShareTopicBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CheckBox ccToMe;

  /**
   * Same instance as rootView, obtained in bind by casting the root rather than by a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText fromEmailField;

  @NonNull
  public final TextView fromEmailPrivacyLabel;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final EditText fromNameField;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final CheckBox shareComplimentaryPass;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View shareDivider2;

  @NonNull
  public final View shareDivider3;

  @NonNull
  public final View shareDivider4;

  @NonNull
  public final TextView shareLearnMore;

  @NonNull
  public final TextView sharePrivacy;

  @NonNull
  public final TextView shareTo;

  @NonNull
  public final TextView shareToHelp;

  @NonNull
  public final TextView shareVia;

  /**
   * bind assigns the lookup result to this type. A view with id to_address_field of any other
   * class therefore fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final EditTextClearable toAddressField;

  @NonNull
  public final TextView topicTitle;

  /**
   * Parameters follow the order of the fields, with the root first. bind must pass them in exactly
   * this order, because many share the TextView type and a swap would still compile.
   */
  private ShareTopicBinding(@NonNull DrawerLayout rootView, @NonNull CheckBox ccToMe,
      @NonNull DrawerLayout drawerLayout, @NonNull EditText fromEmailField,
      @NonNull TextView fromEmailPrivacyLabel, @NonNull TextView fromLabel,
      @NonNull EditText fromNameField, @NonNull EditText messageField,
      @NonNull CheckBox shareComplimentaryPass, @NonNull View shareDivider2,
      @NonNull View shareDivider3, @NonNull View shareDivider4, @NonNull TextView shareLearnMore,
      @NonNull TextView sharePrivacy, @NonNull TextView shareTo, @NonNull TextView shareToHelp,
      @NonNull TextView shareVia, @NonNull EditTextClearable toAddressField,
      @NonNull TextView topicTitle) {
    // The fields are final, so a binding keeps referring to the views found in the single bind
    // call that built it.
    this.rootView = rootView;
    this.ccToMe = ccToMe;
    this.drawerLayout = drawerLayout;
    this.fromEmailField = fromEmailField;
    this.fromEmailPrivacyLabel = fromEmailPrivacyLabel;
    this.fromLabel = fromLabel;
    this.fromNameField = fromNameField;
    this.messageField = messageField;
    this.shareComplimentaryPass = shareComplimentaryPass;
    this.shareDivider2 = shareDivider2;
    this.shareDivider3 = shareDivider3;
    this.shareDivider4 = shareDivider4;
    this.shareLearnMore = shareLearnMore;
    this.sharePrivacy = sharePrivacy;
    this.shareTo = shareTo;
    this.shareToHelp = shareToHelp;
    this.shareVia = shareVia;
    this.toAddressField = toAddressField;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent gives the root layout params that match that parent. The manual
   * addView below needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ShareTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTopicBinding bind(@NonNull View rootView) {
    // Each lookup first stores its resource in id, so the throw after the block names whichever
    // view was missing first. Checks run in the alphabetical order of the ids, starting with
    // cc_to_me.
    int id;
    missingId: {
      id = R.id.cc_to_me;
      CheckBox ccToMe = ViewBindings.findChildViewById(rootView, id);
      if (ccToMe == null) {
        break missingId;
      }

      // This cast sits between the lookups. If cc_to_me is missing, the missing-view exception is
      // thrown first; otherwise a root that is not a DrawerLayout fails here with
      // ClassCastException before the later views are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.from_email_field;
      EditText fromEmailField = ViewBindings.findChildViewById(rootView, id);
      if (fromEmailField == null) {
        break missingId;
      }

      id = R.id.from_email_privacy_label;
      TextView fromEmailPrivacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromEmailPrivacyLabel == null) {
        break missingId;
      }

      id = R.id.from_label;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.from_name_field;
      EditText fromNameField = ViewBindings.findChildViewById(rootView, id);
      if (fromNameField == null) {
        break missingId;
      }

      id = R.id.message_field;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.share_complimentary_pass;
      CheckBox shareComplimentaryPass = ViewBindings.findChildViewById(rootView, id);
      if (shareComplimentaryPass == null) {
        break missingId;
      }

      id = R.id.share_divider2;
      View shareDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (shareDivider2 == null) {
        break missingId;
      }

      id = R.id.share_divider3;
      View shareDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (shareDivider3 == null) {
        break missingId;
      }

      id = R.id.share_divider4;
      View shareDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (shareDivider4 == null) {
        break missingId;
      }

      id = R.id.share_learn_more;
      TextView shareLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (shareLearnMore == null) {
        break missingId;
      }

      id = R.id.share_privacy;
      TextView sharePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (sharePrivacy == null) {
        break missingId;
      }

      id = R.id.share_to;
      TextView shareTo = ViewBindings.findChildViewById(rootView, id);
      if (shareTo == null) {
        break missingId;
      }

      id = R.id.share_to_help;
      TextView shareToHelp = ViewBindings.findChildViewById(rootView, id);
      if (shareToHelp == null) {
        break missingId;
      }

      id = R.id.share_via;
      TextView shareVia = ViewBindings.findChildViewById(rootView, id);
      if (shareVia == null) {
        break missingId;
      }

      id = R.id.to_address_field;
      EditTextClearable toAddressField = ViewBindings.findChildViewById(rootView, id);
      if (toAddressField == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null, matching the
      // @NonNull fields.
      return new ShareTopicBinding((DrawerLayout) rootView, ccToMe, drawerLayout, fromEmailField,
          fromEmailPrivacyLabel, fromLabel, fromNameField, messageField, shareComplimentaryPass,
          shareDivider2, shareDivider3, shareDivider4, shareLearnMore, sharePrivacy, shareTo,
          shareToHelp, shareVia, toAddressField, topicTitle);
    }
    // getResourceName renders the last id that was set. For example, a layout without topic_title
    // yields a message ending in :id/topic_title after all sixteen earlier lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
