/*
 * Wraps the download_disclaimer layout, whose root is a RelativeLayout, in a holder exposing its
 * divider, body text, title and next button as final fields. The inflate overloads create the view
 * tree and pass its root to bind. bind looks up the four child ids in turn and either builds the
 * holder or throws an exception naming the first absent id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class DownloadDisclaimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView downloadDisclaimerBodyText;

  @NonNull
  public final Button downloadDisclaimerNextButton;

  @NonNull
  public final TextView titleText;

  private DownloadDisclaimerBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView downloadDisclaimerBodyText, @NonNull Button downloadDisclaimerNextButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.downloadDisclaimerBodyText = downloadDisclaimerBodyText;
    this.downloadDisclaimerNextButton = downloadDisclaimerNextButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent only supplying layout params. Adding
    // it manually afterwards keeps root pointing at the layout's own RelativeLayout for bind.
    View root = inflater.inflate(R.layout.download_disclaimer, parent, false);
    // A true flag with a null parent fails at addView, so callers passing true must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDisclaimerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run divider, body text, next button, title. If both the body text and the title are
    // missing, the message names only download_disclaimer_body_text.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_disclaimer_body_text;
      TextView downloadDisclaimerBodyText = ViewBindings.findChildViewById(rootView, id);
      if (downloadDisclaimerBodyText == null) {
        break missingId;
      }

      id = R.id.download_disclaimer_next_button;
      Button downloadDisclaimerNextButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadDisclaimerNextButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all four children were found.
      return new DownloadDisclaimerBinding((RelativeLayout) rootView, divider,
          downloadDisclaimerBodyText, downloadDisclaimerNextButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
