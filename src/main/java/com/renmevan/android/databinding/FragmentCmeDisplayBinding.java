/*
 * Binds the fragment_cme_display layout: a RelativeLayout root with a container for credit fields,
 * several labels, two icons and a single-line message area. The inflate overloads produce the view
 * tree and pass its root to bind. bind requires all nine children, checked in a fixed sequence,
 * and builds the holder only when each one is found. The first absent id ends the search and is
 * reported in a NullPointerException.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentCmeDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested RelativeLayout found by id, distinct from rootView.
   */
  @NonNull
  public final RelativeLayout cmeCreditFields;

  @NonNull
  public final TextView cmePendingLabel;

  @NonNull
  public final TextView cmeTotalLabel;

  @NonNull
  public final ImageView iconForUptodate;

  @NonNull
  public final ImageView iconMessageAlert;

  @NonNull
  public final TextView licensedToLabel;

  @NonNull
  public final TextView singleLineMessageArea;

  @NonNull
  public final TextView welcomeLabel;

  @NonNull
  public final TextView youHaveLabel;

  private FragmentCmeDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cmeCreditFields, @NonNull TextView cmePendingLabel,
      @NonNull TextView cmeTotalLabel, @NonNull ImageView iconForUptodate,
      @NonNull ImageView iconMessageAlert, @NonNull TextView licensedToLabel,
      @NonNull TextView singleLineMessageArea, @NonNull TextView welcomeLabel,
      @NonNull TextView youHaveLabel) {
    this.rootView = rootView;
    this.cmeCreditFields = cmeCreditFields;
    this.cmePendingLabel = cmePendingLabel;
    this.cmeTotalLabel = cmeTotalLabel;
    this.iconForUptodate = iconForUptodate;
    this.iconMessageAlert = iconMessageAlert;
    this.licensedToLabel = licensedToLabel;
    this.singleLineMessageArea = singleLineMessageArea;
    this.welcomeLabel = welcomeLabel;
    this.youHaveLabel = youHaveLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCmeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a free-standing view tree; the caller has to add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCmeDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching manually keeps the returned root the
    // layout's own view, so bind's cast to RelativeLayout sees the right object.
    View root = inflater.inflate(R.layout.fragment_cme_display, parent, false);
    // Requires a non-null parent when true, as addView is invoked on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCmeDisplayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Nine lookups run in order. For example, if icon_for_uptodate and welcome_label are both
    // absent, the first three succeed, the fourth breaks out, and only icon_for_uptodate is
    // reported.
    missingId: {
      id = R.id.cme_credit_fields;
      RelativeLayout cmeCreditFields = ViewBindings.findChildViewById(rootView, id);
      if (cmeCreditFields == null) {
        break missingId;
      }

      id = R.id.cme_pending_label;
      TextView cmePendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (cmePendingLabel == null) {
        break missingId;
      }

      id = R.id.cme_total_label;
      TextView cmeTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (cmeTotalLabel == null) {
        break missingId;
      }

      id = R.id.icon_for_uptodate;
      // Declared as ImageView, so a view with this id of another type raises ClassCastException at
      // this assignment instead of the missing-view error.
      ImageView iconForUptodate = ViewBindings.findChildViewById(rootView, id);
      if (iconForUptodate == null) {
        break missingId;
      }

      id = R.id.icon_message_alert;
      ImageView iconMessageAlert = ViewBindings.findChildViewById(rootView, id);
      if (iconMessageAlert == null) {
        break missingId;
      }

      id = R.id.licensed_to_label;
      TextView licensedToLabel = ViewBindings.findChildViewById(rootView, id);
      if (licensedToLabel == null) {
        break missingId;
      }

      id = R.id.single_line_message_area;
      TextView singleLineMessageArea = ViewBindings.findChildViewById(rootView, id);
      if (singleLineMessageArea == null) {
        break missingId;
      }

      id = R.id.welcome_label;
      TextView welcomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLabel == null) {
        break missingId;
      }

      id = R.id.you_have_label;
      TextView youHaveLabel = ViewBindings.findChildViewById(rootView, id);
      if (youHaveLabel == null) {
        break missingId;
      }

      return new FragmentCmeDisplayBinding((RelativeLayout) rootView, cmeCreditFields, cmePendingLabel,
          cmeTotalLabel, iconForUptodate, iconMessageAlert, licensedToLabel, singleLineMessageArea,
          welcomeLabel, youHaveLabel);
    }
    // id still holds the failed lookup's value, and getResourceName gives a package:type/entry
    // name, e.g. "<package>:id/icon_for_uptodate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
