/*
 * Binds the graphic panel row: a root LinearLayout holding a RecyclerView, a separator view and a
 * title label and text. The views come from inflate, which builds search_graphic_panel_row and
 * calls bind, or from an already inflated root passed straight to bind. bind fills a binding only
 * when all four children are present; otherwise it reports the first absent ID in lookup order.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchGraphicPanelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gpRecyclerView;

  /**
   * Typed as plain View, so bind accepts any view type carrying gp_sub_separator.
   */
  @NonNull
  public final View gpSubSeparator;

  @NonNull
  public final TextView gpTitleLabel;

  @NonNull
  public final TextView gpTitleText;

  private SearchGraphicPanelRowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gpRecyclerView, @NonNull View gpSubSeparator,
      @NonNull TextView gpTitleLabel, @NonNull TextView gpTitleText) {
    this.rootView = rootView;
    this.gpRecyclerView = gpRecyclerView;
    this.gpSubSeparator = gpSubSeparator;
    this.gpTitleLabel = gpTitleLabel;
    this.gpTitleText = gpTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGraphicPanelRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the caller has to add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGraphicPanelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. With attachToParent true, parent must be non-null
    // or the addView below throws.
    View root = inflater.inflate(R.layout.search_graphic_panel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchGraphicPanelRowBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      // If gp_recycler_view and gp_title_text are both missing, id still holds gp_recycler_view
      // when the block exits, so only that name is reported.
      id = R.id.gp_recycler_view;
      RecyclerView gpRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gpRecyclerView == null) {
        break missingId;
      }

      id = R.id.gp_sub_separator;
      View gpSubSeparator = ViewBindings.findChildViewById(rootView, id);
      if (gpSubSeparator == null) {
        break missingId;
      }

      id = R.id.gp_title_label;
      TextView gpTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpTitleLabel == null) {
        break missingId;
      }

      id = R.id.gp_title_text;
      TextView gpTitleText = ViewBindings.findChildViewById(rootView, id);
      if (gpTitleText == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new SearchGraphicPanelRowBinding((LinearLayout) rootView, gpRecyclerView,
          gpSubSeparator, gpTitleLabel, gpTitleText);
    }
    // A missing gp_title_text, for example, yields "Missing required view with ID:
    // com.renmevan.android:id/gp_title_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
