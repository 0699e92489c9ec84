/*
 * Gives typed access to the merge_account_notice layout: a ScrollView root with two buttons, two
 * TextViews and a RelativeLayout. Callers obtain it through inflate or bind. bind checks the five
 * children in turn and constructs the holder only when all are found; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class MergeAccountNoticeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ScrollView rather than as
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bullet1;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  @NonNull
  public final RelativeLayout orline;

  @NonNull
  public final TextView wayfIdealPrimaryTitle;

  private MergeAccountNoticeBinding(@NonNull ScrollView rootView, @NonNull TextView bullet1,
      @NonNull Button button, @NonNull Button button2, @NonNull RelativeLayout orline,
      @NonNull TextView wayfIdealPrimaryTitle) {
    this.rootView = rootView;
    this.bullet1 = bullet1;
    this.button = button;
    this.button2 = button2;
    this.orline = orline;
    this.wayfIdealPrimaryTitle = wayfIdealPrimaryTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeAccountNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeAccountNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root joins parent only through the addView below,
    // and only when requested.
    View root = inflater.inflate(R.layout.merge_account_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeAccountNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checking starts with bullet1. If bullet1 and orline were both absent, id would still hold
      // bullet1 at the break, so only bullet1 would be named.
      id = R.id.bullet1;
      TextView bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.orline;
      RelativeLayout orline = ViewBindings.findChildViewById(rootView, id);
      if (orline == null) {
        break missingId;
      }

      id = R.id.wayf_ideal_primary_title;
      TextView wayfIdealPrimaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (wayfIdealPrimaryTitle == null) {
        break missingId;
      }

      // Every local passed here has passed its null check, which keeps the @NonNull promise on the
      // public fields.
      return new MergeAccountNoticeBinding((ScrollView) rootView, bullet1, button, button2, orline,
          wayfIdealPrimaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
