/*
 * Binds the view_html_external layout, whose root is a RelativeLayout, exposing that root and its
 * single required child frag_webview. Callers either inflate through one of the overloads or bind
 * a view that already exists. If frag_webview is missing, the call ends in a NullPointerException
 * naming that id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class ViewHtmlExternalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragWebview;

  private ViewHtmlExternalBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragWebview) {
    this.rootView = rootView;
    this.fragWebview = fragWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHtmlExternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHtmlExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees the bare root; the parent, if any, only
    // provides layout params.
    View root = inflater.inflate(R.layout.view_html_external, parent, false);
    // If attachToParent is true while parent is null, the call fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHtmlExternalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.frag_webview;
      FrameLayout fragWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragWebview == null) {
        break missingId;
      }

      // Here the root is cast only after the child lookup succeeds, so a root of the wrong type
      // surfaces as ClassCastException at this point rather than earlier.
      return new ViewHtmlExternalBinding((RelativeLayout) rootView, fragWebview);
    }
    // id still holds frag_webview, the only id this method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
