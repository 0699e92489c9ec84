/*
 * Binds the two_phase_number_entry_dialog layout: a LinearLayout root with an entry field, error
 * and message texts, submit, resend and close buttons, a dismiss image and a top bar. inflate
 * produces the tree and bind resolves all ten children by id, in field order, before the private
 * constructor stores them. The first id not found stops binding and is reported by resource name,
 * so a caller gets either a fully populated object or an exception.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class TwoPhaseNumberEntryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeLogout;

  @NonNull
  public final ImageView dismissTwoFactor;

  @NonNull
  public final EditText entryArea;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView messageAreaOne;

  @NonNull
  public final TextView messageAreaTwo;

  @NonNull
  public final Button sendNewCode;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView testCode;

  @NonNull
  public final RelativeLayout whatsNewPopupTopBar;

  /**
   * Runs only from bind after all ten lookups succeed; the root is stored but kept private behind
   * getRoot.
   */
  private TwoPhaseNumberEntryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button closeLogout, @NonNull ImageView dismissTwoFactor,
      @NonNull EditText entryArea, @NonNull TextView errorMessage,
      @NonNull TextView messageAreaOne, @NonNull TextView messageAreaTwo,
      @NonNull Button sendNewCode, @NonNull Button submit, @NonNull TextView testCode,
      @NonNull RelativeLayout whatsNewPopupTopBar) {
    this.rootView = rootView;
    this.closeLogout = closeLogout;
    this.dismissTwoFactor = dismissTwoFactor;
    this.entryArea = entryArea;
    this.errorMessage = errorMessage;
    this.messageAreaOne = messageAreaOne;
    this.messageAreaTwo = messageAreaTwo;
    this.sendNewCode = sendNewCode;
    this.submit = submit;
    this.testCode = testCode;
    this.whatsNewPopupTopBar = whatsNewPopupTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoPhaseNumberEntryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: layout_ attributes on the root element are not
    // applied and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoPhaseNumberEntryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout parameters and never attaches through the
    // inflater; addView below does that, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.two_phase_number_entry_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoPhaseNumberEntryDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // close_logout is checked first, so if it and later ids are all missing, only close_logout
      // is named in the error.
      id = R.id.close_logout;
      Button closeLogout = ViewBindings.findChildViewById(rootView, id);
      if (closeLogout == null) {
        break missingId;
      }

      id = R.id.dismiss_two_factor;
      ImageView dismissTwoFactor = ViewBindings.findChildViewById(rootView, id);
      if (dismissTwoFactor == null) {
        break missingId;
      }

      id = R.id.entry_area;
      EditText entryArea = ViewBindings.findChildViewById(rootView, id);
      if (entryArea == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.message_area_one;
      TextView messageAreaOne = ViewBindings.findChildViewById(rootView, id);
      if (messageAreaOne == null) {
        break missingId;
      }

      id = R.id.message_area_two;
      TextView messageAreaTwo = ViewBindings.findChildViewById(rootView, id);
      if (messageAreaTwo == null) {
        break missingId;
      }

      id = R.id.send_new_code;
      Button sendNewCode = ViewBindings.findChildViewById(rootView, id);
      if (sendNewCode == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // test_code is required like the others; a layout without it fails the whole bind even when
      // every other view exists.
      id = R.id.test_code;
      TextView testCode = ViewBindings.findChildViewById(rootView, id);
      if (testCode == null) {
        break missingId;
      }

      id = R.id.whats_new_popup_top_bar;
      RelativeLayout whatsNewPopupTopBar = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewPopupTopBar == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, after every child has been found.
      return new TwoPhaseNumberEntryDialogBinding((LinearLayout) rootView, closeLogout,
          dismissTwoFactor, entryArea, errorMessage, messageAreaOne, messageAreaTwo, sendNewCode,
          submit, testCode, whatsNewPopupTopBar);
    }
    // The labelled break leaves id at the lookup that failed, e.g. R.id.submit when only submit is
    // missing, and getResourceName turns it into a readable package:id/submit name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
