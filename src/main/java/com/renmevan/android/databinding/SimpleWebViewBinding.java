/*
 * Wraps the simple_web_view layout, a DrawerLayout root containing a WebView with id
 * disclosure_content_view. inflate builds the tree and passes it to bind. bind finds the WebView
 * and returns a binding that exposes it along with the root, which is stored both as rootView and
 * as drawerLayout.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SimpleWebViewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final WebView disclosureContentView;

  @NonNull
  public final DrawerLayout drawerLayout;

  private SimpleWebViewBinding(@NonNull DrawerLayout rootView,
      @NonNull WebView disclosureContentView, @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.disclosureContentView = disclosureContentView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the view is added by hand after
   * inflating with attachment off.
   */
  @NonNull
  public static SimpleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disclosure_content_view;
      WebView disclosureContentView = ViewBindings.findChildViewById(rootView, id);
      if (disclosureContentView == null) {
        break missingId;
      }

      // The cast follows the lookup, so a missing WebView is reported before a wrong root type
      // raises ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new SimpleWebViewBinding((DrawerLayout) rootView, disclosureContentView, drawerLayout);
    }
    // With only one lookup, id here is always disclosure_content_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
