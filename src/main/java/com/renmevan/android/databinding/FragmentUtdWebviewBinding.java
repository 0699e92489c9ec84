/*
 * Wraps a layout whose RelativeLayout root holds a single UtdWebView with the id R.id.webview.
 * inflate builds the tree from R.layout.fragment_utd_webview, and bind returns the root and that
 * view together, or throws if the web view is absent.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.content.UtdWebView;

public final class FragmentUtdWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UtdWebView webview;

  private FragmentUtdWebviewBinding(@NonNull RelativeLayout rootView, @NonNull UtdWebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUtdWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot and the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUtdWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, since attachToRoot is false. The explicit addView
    // below attaches the view when asked.
    View root = inflater.inflate(R.layout.fragment_utd_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUtdWebviewBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always means the webview id is missing, and that
    // is the name the exception reports.
    missingId: {
      id = R.id.webview;
      UtdWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentUtdWebviewBinding((RelativeLayout) rootView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
