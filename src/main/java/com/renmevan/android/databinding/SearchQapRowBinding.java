/*
 * Binds the search_qap_row layout. bind finds six children by ID (an expand ImageButton, a
 * LinearLayout loading view, a RecyclerView, subtitle and title TextViews, and a Material
 * Components TabLayout) and stores them with the LinearLayout root. The object only holds
 * references; showing, hiding and filling these views is up to callers. The first child that
 * cannot be found ends binding with a NullPointerException naming its ID.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renmevan.android.R;

public final class SearchQapRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton qapExpandRowView;

  @NonNull
  public final LinearLayout qapLoadingView;

  @NonNull
  public final RecyclerView qapRecyclerView;

  @NonNull
  public final TextView qapSubtitleLabel;

  /**
   * TabLayout from the Material Components library; the view at qap_tab_layout must be that class
   * or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final TabLayout qapTabLayout;

  @NonNull
  public final TextView qapTitleLabel;

  private SearchQapRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton qapExpandRowView, @NonNull LinearLayout qapLoadingView,
      @NonNull RecyclerView qapRecyclerView, @NonNull TextView qapSubtitleLabel,
      @NonNull TabLayout qapTabLayout, @NonNull TextView qapTitleLabel) {
    this.rootView = rootView;
    this.qapExpandRowView = qapExpandRowView;
    this.qapLoadingView = qapLoadingView;
    this.qapRecyclerView = qapRecyclerView;
    this.qapSubtitleLabel = qapSubtitleLabel;
    this.qapTabLayout = qapTabLayout;
    this.qapTitleLabel = qapTitleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchQapRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchQapRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params here. addView below attaches the row when asked, so a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.search_qap_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first miss. If qap_tab_layout is absent, id is left
   * at R.id.qap_tab_layout and qap_title_label is never checked. The LinearLayout cast is reached
   * only when all six views exist.
   */
  @NonNull
  public static SearchQapRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.qap_expand_row_view;
      ImageButton qapExpandRowView = ViewBindings.findChildViewById(rootView, id);
      if (qapExpandRowView == null) {
        break missingId;
      }

      id = R.id.qap_loading_view;
      LinearLayout qapLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (qapLoadingView == null) {
        break missingId;
      }

      id = R.id.qap_recycler_view;
      RecyclerView qapRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (qapRecyclerView == null) {
        break missingId;
      }

      id = R.id.qap_subtitle_label;
      TextView qapSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (qapSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.qap_tab_layout;
      TabLayout qapTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (qapTabLayout == null) {
        break missingId;
      }

      id = R.id.qap_title_label;
      TextView qapTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (qapTitleLabel == null) {
        break missingId;
      }

      return new SearchQapRowBinding((LinearLayout) rootView, qapExpandRowView, qapLoadingView,
          qapRecyclerView, qapSubtitleLabel, qapTabLayout, qapTitleLabel);
    }
    // Turns the leftover int ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
