/*
 * Binds the fragment_cme_display_messages layout, a RelativeLayout root holding a pending label,
 * an alert icon and a single-line message area. inflate creates the tree and delegates to bind.
 * bind looks up the three ids in sequence and either constructs the holder or throws an exception
 * naming the first id it could not find.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentCmeDisplayMessagesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the view bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cmePendingLabel;

  @NonNull
  public final ImageView iconMessageAlert;

  @NonNull
  public final TextView singleLineMessageArea;

  private FragmentCmeDisplayMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cmePendingLabel, @NonNull ImageView iconMessageAlert,
      @NonNull TextView singleLineMessageArea) {
    this.rootView = rootView;
    this.cmePendingLabel = cmePendingLabel;
    this.iconMessageAlert = iconMessageAlert;
    this.singleLineMessageArea = singleLineMessageArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCmeDisplayMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCmeDisplayMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout params at this point; attachment, if asked for,
    // follows separately.
    View root = inflater.inflate(R.layout.fragment_cme_display_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCmeDisplayMessagesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run pending label, alert icon, message area. With only the message area missing, the
    // first two succeed and single_line_message_area is named.
    missingId: {
      id = R.id.cme_pending_label;
      TextView cmePendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (cmePendingLabel == null) {
        break missingId;
      }

      id = R.id.icon_message_alert;
      ImageView iconMessageAlert = ViewBindings.findChildViewById(rootView, id);
      if (iconMessageAlert == null) {
        break missingId;
      }

      id = R.id.single_line_message_area;
      TextView singleLineMessageArea = ViewBindings.findChildViewById(rootView, id);
      if (singleLineMessageArea == null) {
        break missingId;
      }

      // The root cast occurs only after all three children were found, so a wrong root type never
      // masks a missing-view error.
      return new FragmentCmeDisplayMessagesBinding((RelativeLayout) rootView, cmePendingLabel,
          iconMessageAlert, singleLineMessageArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
