/*
 * Binds the calculators_action_bar_layout layout to two TextViews, a_to_z and speciality, under a
 * RelativeLayout root. inflate creates the views and passes the root to bind. bind checks each
 * required ID in order and throws at the first one missing, naming its resource.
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

public final class CalculatorsActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aToZ;

  @NonNull
  public final TextView speciality;

  private CalculatorsActionBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aToZ, @NonNull TextView speciality) {
    this.rootView = rootView;
    this.aToZ = aToZ;
    this.speciality = speciality;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculatorsActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorsActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here. Whether the root is attached depends on
    // attachToParent, which is checked next.
    View root = inflater.inflate(R.layout.calculators_action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculatorsActionBarLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Each ID is stored before its lookup so the failure path can name it. If a_to_z is present
      // but speciality is not, the message names speciality.
      id = R.id.a_to_z;
      TextView aToZ = ViewBindings.findChildViewById(rootView, id);
      if (aToZ == null) {
        break missingId;
      }

      id = R.id.speciality;
      TextView speciality = ViewBindings.findChildViewById(rootView, id);
      if (speciality == null) {
        break missingId;
      }

      // Both children are known to be non-null at this point. The cast requires the root to be a
      // RelativeLayout.
      return new CalculatorsActionBarLayoutBinding((RelativeLayout) rootView, aToZ, speciality);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
