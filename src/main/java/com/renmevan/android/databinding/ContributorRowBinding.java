/*
 * Binds the contributor row layout to a single object: a RelativeLayout holding an arrow image and
 * two TextViews for a name and a detail line. Either inflate method creates the row and passes it
 * to bind. bind finds the three children in the order arrow, detail_text, name_text and throws on
 * the first one missing, so a returned binding holds all three.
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

public final class ContributorRowBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind, exposed through getRoot. The three child fields point into
   * this same view tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView nameText;

  private ContributorRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView detailText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.detailText = detailText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContributorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContributorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned root is the row itself. A true
    // attachToParent adds the row afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.contributor_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContributorRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast has no check, so a root of another type passes all three lookups and then throws
      // ClassCastException.
      return new ContributorRowBinding((RelativeLayout) rootView, arrow, detailText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
