/*
 * Binds a bulleted item layout, a LinearLayout with an ImageView for the bullet and a TextView, to
 * one object. inflate creates the layout, and bind finds both children and throws if either is
 * missing. The caller can then set the bullet image and the text through the two fields.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class CustomBulletedItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView customBulletView;

  @NonNull
  public final TextView sampleTextView;

  private CustomBulletedItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView customBulletView, @NonNull TextView sampleTextView) {
    this.rootView = rootView;
    this.customBulletView = customBulletView;
    this.sampleTextView = sampleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBulletedItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBulletedItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the LinearLayout as the returned view. The optional
    // addView then puts it into parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.custom_bulleted_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBulletedItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    missingId: {
      // These ids are camelCase, unlike the snake_case ids in the other bindings. The resource
      // name in an error therefore ends in customBulletView or sampleTextView.
      id = R.id.customBulletView;
      ImageView customBulletView = ViewBindings.findChildViewById(rootView, id);
      if (customBulletView == null) {
        break missingId;
      }

      id = R.id.sampleTextView;
      TextView sampleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sampleTextView == null) {
        break missingId;
      }

      return new CustomBulletedItemLayoutBinding((LinearLayout) rootView, customBulletView,
          sampleTextView);
    }
    // Reached only after a break, when id holds whichever of the two ids was looked up last and
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
