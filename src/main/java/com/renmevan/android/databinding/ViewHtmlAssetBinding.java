/*
 * Binds the view_html_asset layout, whose root is a DrawerLayout, to a binding that holds that
 * root and its frag_webview child. inflate creates the layout unattached, optionally adds it to a
 * parent, then calls bind. bind either returns the finished binding or throws a
 * NullPointerException naming the missing id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ViewHtmlAssetBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView, because bind casts the root rather than looking up a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragWebview;

  private ViewHtmlAssetBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragWebview) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragWebview = fragWebview;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHtmlAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHtmlAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view below keeps a single bind path, whether or not the
    // caller asked to attach.
    View root = inflater.inflate(R.layout.view_html_asset, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHtmlAssetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when frag_webview is present.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragWebview == null) {
        break missingId;
      }

      return new ViewHtmlAssetBinding((DrawerLayout) rootView, drawerLayout, fragWebview);
    }
    // Reached only through the break, when frag_webview was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
