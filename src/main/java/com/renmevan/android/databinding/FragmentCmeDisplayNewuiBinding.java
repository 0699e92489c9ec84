/*
 * Binds the fragment_cme_display_newui layout, a RelativeLayout root with a credit-fields
 * container and three labels. Construction goes through bind, either called directly on an
 * existing view or reached through the inflate overloads, which inflate the layout and pass its
 * root on. bind requires all four children and throws an exception naming the first absent one.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentCmeDisplayNewuiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by id as a child, so it is a separate RelativeLayout from rootView.
   */
  @NonNull
  public final RelativeLayout cmeCreditFields;

  @NonNull
  public final TextView cmeTotalLabel;

  @NonNull
  public final TextView licensedToLabel;

  @NonNull
  public final TextView youHaveLabel;

  private FragmentCmeDisplayNewuiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cmeCreditFields, @NonNull TextView cmeTotalLabel,
      @NonNull TextView licensedToLabel, @NonNull TextView youHaveLabel) {
    this.rootView = rootView;
    this.cmeCreditFields = cmeCreditFields;
    this.cmeTotalLabel = cmeTotalLabel;
    this.licensedToLabel = licensedToLabel;
    this.youHaveLabel = youHaveLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCmeDisplayNewuiBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, and the result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCmeDisplayNewuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cme_display_newui, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCmeDisplayNewuiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checked in the order credit fields, total label, licensed-to label, you-have label. If
    // licensed_to_label is the first one missing, the exception text is "Missing required view
    // with ID: " followed by its resource name.
    missingId: {
      id = R.id.cme_credit_fields;
      RelativeLayout cmeCreditFields = ViewBindings.findChildViewById(rootView, id);
      if (cmeCreditFields == null) {
        break missingId;
      }

      id = R.id.cme_total_label;
      TextView cmeTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (cmeTotalLabel == null) {
        break missingId;
      }

      id = R.id.licensed_to_label;
      TextView licensedToLabel = ViewBindings.findChildViewById(rootView, id);
      if (licensedToLabel == null) {
        break missingId;
      }

      id = R.id.you_have_label;
      TextView youHaveLabel = ViewBindings.findChildViewById(rootView, id);
      if (youHaveLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast on the root is done last, after every child lookup.
      return new FragmentCmeDisplayNewuiBinding((RelativeLayout) rootView, cmeCreditFields,
          cmeTotalLabel, licensedToLabel, youHaveLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
