/*
 * Binds the contact_us layout, whose root is a DrawerLayout, to typed references for a config
 * text, two bottom-bar buttons, a web view frame and a scroll area. inflate inflates the layout
 * and passes the root to bind. bind looks up five children in a fixed order, stops at the first
 * missing one and names it in a NullPointerException. The root itself fills the drawerLayout
 * field, so that field can never be reported as missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ContactUsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView configInfo;

  @NonNull
  public final Button contactUsBottomBarButton;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragWebview;

  @NonNull
  public final Button resetContentBottomBarButton;

  @NonNull
  public final ScrollView scrollArea;

  private ContactUsBinding(@NonNull DrawerLayout rootView, @NonNull TextView configInfo,
      @NonNull Button contactUsBottomBarButton, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragWebview, @NonNull Button resetContentBottomBarButton,
      @NonNull ScrollView scrollArea) {
    this.rootView = rootView;
    this.configInfo = configInfo;
    this.contactUsBottomBarButton = contactUsBottomBarButton;
    this.drawerLayout = drawerLayout;
    this.fragWebview = fragWebview;
    this.resetContentBottomBarButton = resetContentBottomBarButton;
    this.scrollArea = scrollArea;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, so the view passed to bind is the DrawerLayout
    // root of contact_us.
    View root = inflater.inflate(R.layout.contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id always holds the ID of the lookup in progress. If config_info and
      // contact_us_bottom_bar_button are found but frag_webview is not, the message names
      // frag_webview and the last two lookups never run.
      id = R.id.config_info;
      TextView configInfo = ViewBindings.findChildViewById(rootView, id);
      if (configInfo == null) {
        break missingId;
      }

      id = R.id.contact_us_bottom_bar_button;
      Button contactUsBottomBarButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsBottomBarButton == null) {
        break missingId;
      }

      // The root is used here with no lookup, so this step has no failure case. drawerLayout and
      // getRoot return the same object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragWebview == null) {
        break missingId;
      }

      id = R.id.reset_content_bottom_bar_button;
      // Both bottom-bar buttons are typed as Button, so the views with these IDs must be Buttons
      // or subclasses of Button.
      Button resetContentBottomBarButton = ViewBindings.findChildViewById(rootView, id);
      if (resetContentBottomBarButton == null) {
        break missingId;
      }

      id = R.id.scroll_area;
      ScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      // All five looked-up children are non-null at this point. rootView is cast again, so the
      // root fills both the rootView and drawerLayout slots.
      return new ContactUsBinding((DrawerLayout) rootView, configInfo, contactUsBottomBarButton,
          drawerLayout, fragWebview, resetContentBottomBarButton, scrollArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
