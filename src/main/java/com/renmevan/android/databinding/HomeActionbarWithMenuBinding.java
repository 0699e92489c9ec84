/*
 * Binds the home_actionbar_with_menu layout: a RelativeLayout root with a FrameLayout child and an
 * ImageView child. Both inflate overloads inflate the layout and pass the result to bind. bind
 * resolves the two children by id and fails on the first one that is absent.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class HomeActionbarWithMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionbarFragmentCme;

  @NonNull
  public final ImageView drawerIcon;

  private HomeActionbarWithMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionbarFragmentCme, @NonNull ImageView drawerIcon) {
    this.rootView = rootView;
    this.actionbarFragmentCme = actionbarFragmentCme;
    this.drawerIcon = drawerIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActionbarWithMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActionbarWithMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so the inflater only borrows the parent for layout
    // params. The explicit addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.home_actionbar_with_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActionbarWithMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id before searching, so the exception below names whichever child
      // was missing, such as drawer_icon when only actionbar_fragment_cme was found.
      id = R.id.actionbar_fragment_cme;
      FrameLayout actionbarFragmentCme = ViewBindings.findChildViewById(rootView, id);
      if (actionbarFragmentCme == null) {
        break missingId;
      }

      id = R.id.drawer_icon;
      ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerIcon == null) {
        break missingId;
      }

      return new HomeActionbarWithMenuBinding((RelativeLayout) rootView, actionbarFragmentCme,
          drawerIcon);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
