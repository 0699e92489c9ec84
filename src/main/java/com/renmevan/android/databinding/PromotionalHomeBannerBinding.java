/*
 * Binds the promotional_home_banner tree, a RelativeLayout root with a required ImageButton,
 * dismissBanner, and two required TextViews, message and title. Both inflate overloads end in
 * bind, which looks up each child by id in that order. It throws naming the first child that is
 * absent, so a binding returned to callers always has all three fields set.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class PromotionalHomeBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton dismissBanner;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private PromotionalHomeBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton dismissBanner, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.dismissBanner = dismissBanner;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionalHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionalHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root and uses parent only for layout params; with
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.promotional_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionalHomeBannerBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks straight to the throw, so if both message and title are missing only
    // message is named, since dismiss_banner, message and title are checked in that order.
    missingId: {
      id = R.id.dismiss_banner;
      ImageButton dismissBanner = ViewBindings.findChildViewById(rootView, id);
      if (dismissBanner == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs after all children are found, so a wrong root type is reported only when no
      // child is missing.
      return new PromotionalHomeBannerBinding((RelativeLayout) rootView, dismissBanner, message,
          title);
    }
    // The numeric id becomes its package:type/entry resource name for the message, and
    // getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
