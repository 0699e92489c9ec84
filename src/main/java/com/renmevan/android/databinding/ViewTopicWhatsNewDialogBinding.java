/*
 * Gives typed access to the views of the view_topic_whats_new_dialog layout, whose root must be a
 * LinearLayout. Both inflate overloads end in bind, which casts the root, looks up four required
 * children by id and builds the binding, or throws naming the first id it could not find.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.content.UtdWebView;

/** A view binding class for the view_topic_whats_new_dialog layout. */
public final class ViewTopicWhatsNewDialogBinding implements ViewBinding {
  /**
   * Same object as whatsNewPopupContainer; bind passes the cast root for both.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout whatsNewPopupContainer;

  @NonNull public final ImageView whatsNewPopupDismissButton;

  @NonNull public final TextView whatsNewPopupTitle;

  @NonNull public final RelativeLayout whatsNewPopupTopBar;

  @NonNull public final UtdWebView whatsNewPopupWebview;

  private ViewTopicWhatsNewDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout whatsNewPopupContainer,
      @NonNull ImageView whatsNewPopupDismissButton, @NonNull TextView whatsNewPopupTitle,
      @NonNull RelativeLayout whatsNewPopupTopBar, @NonNull UtdWebView whatsNewPopupWebview) {
    this.rootView = rootView;
    this.whatsNewPopupContainer = whatsNewPopupContainer;
    this.whatsNewPopupDismissButton = whatsNewPopupDismissButton;
    this.whatsNewPopupTitle = whatsNewPopupTitle;
    this.whatsNewPopupTopBar = whatsNewPopupTopBar;
    this.whatsNewPopupWebview = whatsNewPopupWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicWhatsNewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicWhatsNewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so parent only supplies layout params; attachToParent true then
    // adds the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_topic_whats_new_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicWhatsNewDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast rather than searched for, since findChildViewById
      // only looks below the root; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout whatsNewPopupContainer = (LinearLayout) rootView;

      // id tracks each required lookup so a break reports the missing one; the order here decides
      // which id is named when several are absent.
      id = R.id.whats_new_popup_dismiss_button;
      ImageView whatsNewPopupDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewPopupDismissButton == null) {
        break missingId;
      }

      id = R.id.whats_new_popup_title;
      TextView whatsNewPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewPopupTitle == null) {
        break missingId;
      }

      id = R.id.whats_new_popup_top_bar;
      RelativeLayout whatsNewPopupTopBar = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewPopupTopBar == null) {
        break missingId;
      }

      id = R.id.whats_new_popup_webview;
      UtdWebView whatsNewPopupWebview = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewPopupWebview == null) {
        break missingId;
      }

      return new ViewTopicWhatsNewDialogBinding((LinearLayout) rootView, whatsNewPopupContainer,
          whatsNewPopupDismissButton, whatsNewPopupTitle, whatsNewPopupTopBar,
          whatsNewPopupWebview);
    }
    // Only reached through a break; the resource name of the last id tried forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
