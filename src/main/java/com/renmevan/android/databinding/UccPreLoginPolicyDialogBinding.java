/*
 * Binds the ucc_pre_login_policy_dialog layout, a RelativeLayout holding a WebView for agreement
 * text plus accept and decline buttons. inflate builds the tree from that layout, and bind looks
 * up the three children, failing on the first missing id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class UccPreLoginPolicyDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView uccAgreementText;

  @NonNull
  public final Button uccLoginPolicyAccept;

  @NonNull
  public final Button uccLoginPolicyDecline;

  /**
   * Called only by bind once the WebView and both buttons have been found.
   */
  private UccPreLoginPolicyDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView uccAgreementText, @NonNull Button uccLoginPolicyAccept,
      @NonNull Button uccLoginPolicyDecline) {
    this.rootView = rootView;
    this.uccAgreementText = uccAgreementText;
    this.uccLoginPolicyAccept = uccLoginPolicyAccept;
    this.uccLoginPolicyDecline = uccLoginPolicyDecline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UccPreLoginPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root-level layout attributes are dropped and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UccPreLoginPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.ucc_pre_login_policy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UccPreLoginPolicyDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ucc_agreement_text;
      WebView uccAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (uccAgreementText == null) {
        break missingId;
      }

      id = R.id.ucc_login_policy_accept;
      Button uccLoginPolicyAccept = ViewBindings.findChildViewById(rootView, id);
      if (uccLoginPolicyAccept == null) {
        break missingId;
      }

      id = R.id.ucc_login_policy_decline;
      Button uccLoginPolicyDecline = ViewBindings.findChildViewById(rootView, id);
      if (uccLoginPolicyDecline == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException at this
      // cast.
      return new UccPreLoginPolicyDialogBinding((RelativeLayout) rootView, uccAgreementText,
          uccLoginPolicyAccept, uccLoginPolicyDecline);
    }
    // If only ucc_login_policy_decline is missing, id still holds it after the first two lookups
    // passed, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
