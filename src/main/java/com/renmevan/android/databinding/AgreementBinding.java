/*
 * Gives typed access to the agreement screen's accept and cancel buttons, web view frame and title
 * bar, under a DrawerLayout root. Both inflate methods end in bind. bind checks the four child
 * views in order and throws with the name of the first one not found.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class AgreementBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragWebview;

  @NonNull
  public final LinearLayout titlebar;

  private AgreementBinding(@NonNull DrawerLayout rootView, @NonNull Button acceptButton,
      @NonNull Button cancelButton, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragWebview, @NonNull LinearLayout titlebar) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.drawerLayout = drawerLayout;
    this.fragWebview = fragWebview;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.agreement, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order accept, cancel, web view frame, title bar; id tracks the one
      // being tried.
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, R.id.accept_button);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it is never the missing view; it is cast again in
      // the constructor call, leaving drawerLayout and rootView as the same object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, R.id.frag_webview);
      if (fragWebview == null) {
        break missingId;
      }

      id = R.id.titlebar;
      LinearLayout titlebar = ViewBindings.findChildViewById(rootView, R.id.titlebar);
      if (titlebar == null) {
        break missingId;
      }

      return new AgreementBinding((DrawerLayout) rootView, acceptButton, cancelButton, drawerLayout,
          fragWebview, titlebar);
    }
    // Example: if only the title bar is absent, the first three steps succeed and the message
    // carries the resource name for R.id.titlebar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
