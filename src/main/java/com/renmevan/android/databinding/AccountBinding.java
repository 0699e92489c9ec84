/*
 * Holds typed references to the views of the account layout, whose root is a DrawerLayout. Callers
 * either inflate the layout or pass an existing root to bind. Both paths end in bind, which looks
 * up the list, the sign-out button and the device-limit text, and throws if any of them is
 * missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class AccountBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button signOut;

  @NonNull
  public final TextView signOutDeviceLimit;

  private AccountBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ListView list, @NonNull Button signOut, @NonNull TextView signOutDeviceLimit) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.list = list;
    this.signOut = signOut;
    this.signOutDeviceLimit = signOutDeviceLimit;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching is done by
    // hand below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a DrawerLayout throws
    // ClassCastException; drawerLayout and rootView are the same view.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      // The framework list id is expected here, not an app id.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, android.R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.sign_out;
      Button signOut = ViewBindings.findChildViewById(rootView, R.id.sign_out);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.sign_out_device_limit;
      TextView signOutDeviceLimit = ViewBindings.findChildViewById(rootView, R.id.sign_out_device_limit);
      if (signOutDeviceLimit == null) {
        break missingId;
      }

      return new AccountBinding((DrawerLayout) rootView, drawerLayout, list, signOut,
          signOutDeviceLimit);
    }
    // id still holds the last id tried, so the message names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
