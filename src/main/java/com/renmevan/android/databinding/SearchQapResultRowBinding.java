/*
 * Binds the search_qap_result_row layout: a RelativeLayout root with a title TextView, an arrow
 * ImageView and a FlowLayout from the app's ui package. inflate builds the tree and bind finds the
 * three children by ID, throwing a NullPointerException if one is missing.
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
import com.renmevan.android.ui.FlowLayout;

public final class SearchQapResultRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchQapResultTitle;

  @NonNull
  public final ImageView searchResultArrow;

  /**
   * Typed as FlowLayout, so the view at search_subtext_wrapper must be that class or a subclass;
   * otherwise assigning the generic result of findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final FlowLayout searchSubtextWrapper;

  private SearchQapResultRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchQapResultTitle, @NonNull ImageView searchResultArrow,
      @NonNull FlowLayout searchSubtextWrapper) {
    this.rootView = rootView;
    this.searchQapResultTitle = searchQapResultTitle;
    this.searchResultArrow = searchResultArrow;
    this.searchSubtextWrapper = searchSubtextWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchQapResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchQapResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so bind always gets the RelativeLayout root.
    // Attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.search_qap_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The title is checked first, then the arrow, then the wrapper. If the title is missing, id
   * stays at R.id.search_qap_result_title and the other two are never searched. The root must be a
   * RelativeLayout for the final cast.
   */
  @NonNull
  public static SearchQapResultRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.search_qap_result_title;
      TextView searchQapResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchQapResultTitle == null) {
        break missingId;
      }

      id = R.id.search_result_arrow;
      ImageView searchResultArrow = ViewBindings.findChildViewById(rootView, id);
      if (searchResultArrow == null) {
        break missingId;
      }

      id = R.id.search_subtext_wrapper;
      FlowLayout searchSubtextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchSubtextWrapper == null) {
        break missingId;
      }

      return new SearchQapResultRowBinding((RelativeLayout) rootView, searchQapResultTitle,
          searchResultArrow, searchSubtextWrapper);
    }
    // Reports the resource name of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
