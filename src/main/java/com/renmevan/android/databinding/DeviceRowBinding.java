/*
 * Binds one row of the device_row layout: a RelativeLayout root holding three TextViews found by
 * id. inflate creates the row, and bind can also wrap an existing row view. bind throws
 * NullPointerException naming the first id it cannot find, so a returned binding always holds all
 * three views.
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

public final class DeviceRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView lastUsedDate;

  /**
   * Typed as TextView, so bind accepts a TextView or any subclass of it, such as Button, under
   * R.id.unlink_button.
   */
  @NonNull
  public final TextView unlinkButton;

  private DeviceRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView deviceTitle,
      @NonNull TextView lastUsedDate, @NonNull TextView unlinkButton) {
    // Stores the views bind already checked. The constructor is private, so bind is the only
    // caller.
    this.rootView = rootView;
    this.deviceTitle = deviceTitle;
    this.lastUsedDate = lastUsedDate;
    this.unlinkButton = unlinkButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, even when attachToParent is true. attachToParent with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.device_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The lookups run in the order title, last-used date, unlink. id keeps the current one, so a
    // break leaves it naming the first view that is absent.
    missingId: {
      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.last_used_date;
      TextView lastUsedDate = ViewBindings.findChildViewById(rootView, id);
      if (lastUsedDate == null) {
        break missingId;
      }

      id = R.id.unlink_button;
      TextView unlinkButton = ViewBindings.findChildViewById(rootView, id);
      if (unlinkButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException after all
      // three lookups have passed.
      return new DeviceRowBinding((RelativeLayout) rootView, deviceTitle, lastUsedDate,
          unlinkButton);
    }
    // getResourceName turns the id into a readable name for the error text, for example one ending
    // in id/last_used_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
