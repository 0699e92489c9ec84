/*
 * Binds a search result row whose root RelativeLayout holds an expand arrow, a graphics label,
 * parent, section and snippet layouts, a row title, two WebViews and a sub-result list layout.
 * inflate builds search_kpp_result_row and calls bind. bind resolves all nine children in a fixed
 * order and stops at the first absent one. The returned binding keeps only final references fixed
 * at construction, so replacing a child in the hierarchy later leaves these fields pointing at the
 * old views.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchKppResultRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final TextView graphicsLabel;

  @NonNull
  public final LinearLayout kppParentLayout;

  @NonNull
  public final TextView kppRowTitle;

  @NonNull
  public final LinearLayout kppSectionRow;

  @NonNull
  public final LinearLayout kppSnippetLayout;

  /**
   * bind assigns the generic lookup result to a WebView. A child with this ID of another view type
   * therefore throws ClassCastException there, not the missing-view NullPointerException.
   */
  @NonNull
  public final WebView kppSnippetWebview;

  @NonNull
  public final WebView practicePointsWebview;

  @NonNull
  public final LinearLayout subResultList;

  private SearchKppResultRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandArrow, @NonNull TextView graphicsLabel,
      @NonNull LinearLayout kppParentLayout, @NonNull TextView kppRowTitle,
      @NonNull LinearLayout kppSectionRow, @NonNull LinearLayout kppSnippetLayout,
      @NonNull WebView kppSnippetWebview, @NonNull WebView practicePointsWebview,
      @NonNull LinearLayout subResultList) {
    this.rootView = rootView;
    this.expandArrow = expandArrow;
    this.graphicsLabel = graphicsLabel;
    this.kppParentLayout = kppParentLayout;
    this.kppRowTitle = kppRowTitle;
    this.kppSectionRow = kppSectionRow;
    this.kppSnippetLayout = kppSnippetLayout;
    this.kppSnippetWebview = kppSnippetWebview;
    this.practicePointsWebview = practicePointsWebview;
    this.subResultList = subResultList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKppResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the caller has to add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKppResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params at this step. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.search_kpp_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKppResultRowBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      // Lookup order decides the reported name. If expand_arrow and kpp_row_title are both
      // missing, id still holds expand_arrow when the block exits, so the message names
      // expand_arrow alone.
      id = R.id.expand_arrow;
      ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.graphics_label;
      TextView graphicsLabel = ViewBindings.findChildViewById(rootView, id);
      if (graphicsLabel == null) {
        break missingId;
      }

      id = R.id.kpp_parent_layout;
      LinearLayout kppParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (kppParentLayout == null) {
        break missingId;
      }

      id = R.id.kpp_row_title;
      TextView kppRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (kppRowTitle == null) {
        break missingId;
      }

      id = R.id.kpp_section_row;
      LinearLayout kppSectionRow = ViewBindings.findChildViewById(rootView, id);
      if (kppSectionRow == null) {
        break missingId;
      }

      id = R.id.kpp_snippet_layout;
      LinearLayout kppSnippetLayout = ViewBindings.findChildViewById(rootView, id);
      if (kppSnippetLayout == null) {
        break missingId;
      }

      id = R.id.kpp_snippet_webview;
      WebView kppSnippetWebview = ViewBindings.findChildViewById(rootView, id);
      if (kppSnippetWebview == null) {
        break missingId;
      }

      id = R.id.practice_points_webview;
      WebView practicePointsWebview = ViewBindings.findChildViewById(rootView, id);
      if (practicePointsWebview == null) {
        break missingId;
      }

      id = R.id.sub_result_list;
      LinearLayout subResultList = ViewBindings.findChildViewById(rootView, id);
      if (subResultList == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, unlike the LinearLayout roots of the other row
      // bindings; a root of another type throws ClassCastException.
      return new SearchKppResultRowBinding((RelativeLayout) rootView, expandArrow, graphicsLabel,
          kppParentLayout, kppRowTitle, kppSectionRow, kppSnippetLayout, kppSnippetWebview,
          practicePointsWebview, subResultList);
    }
    // The name comes from id as last assigned. A missing sub_result_list gives
    // "com.renmevan.android:id/sub_result_list" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
