/*
 * Binds html_dialog_window: a RelativeLayout root holding a UtdWebView, a dismiss ImageButton, a
 * title TextView and an inner RelativeLayout. inflate inflates the layout and passes the root to
 * bind. bind requires all four children and reports the first absent one by resource name.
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
import com.renmevan.android.content.UtdWebView;

public final class HtmlDialogWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as UtdWebView, so the layout must declare that class for this id. The field name keeps
   * the spelling of the id content_web_vew.
   */
  @NonNull
  public final UtdWebView contentWebVew;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * This is a child RelativeLayout found by the id top_view, so it and getRoot refer to different
   * views.
   */
  @NonNull
  public final RelativeLayout topView;

  private HtmlDialogWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull UtdWebView contentWebVew, @NonNull ImageButton dismissButton,
      @NonNull TextView titleLabel, @NonNull RelativeLayout topView) {
    this.rootView = rootView;
    this.contentWebVew = contentWebVew;
    this.dismissButton = dismissButton;
    this.titleLabel = titleLabel;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlDialogWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtmlDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater. The later addView attaches when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.html_dialog_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlDialogWindowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order content_web_vew, dismiss_button, title_label, top_view, and id
    // keeps the latest. A missing dismiss_button is therefore reported even if later children are
    // also absent.
    missingId: {
      id = R.id.content_web_vew;
      UtdWebView contentWebVew = ViewBindings.findChildViewById(rootView, id);
      if (contentWebVew == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new HtmlDialogWindowBinding((RelativeLayout) rootView, contentWebVew, dismissButton,
          titleLabel, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
