/*
 * Binds the search_qap_section_header_row layout: a LinearLayout root with one required TextView,
 * search_qap_section_header_title. bind returns the holder or throws a NullPointerException naming
 * that ID.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchQapSectionHeaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchQapSectionHeaderTitle;

  private SearchQapSectionHeaderRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchQapSectionHeaderTitle) {
    this.rootView = rootView;
    this.searchQapSectionHeaderTitle = searchQapSectionHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent; the caller must add the returned root itself.
   */
  @NonNull
  public static SearchQapSectionHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchQapSectionHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root layout params without attaching it. Attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.search_qap_section_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchQapSectionHeaderRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.search_qap_section_header_title;
      TextView searchQapSectionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchQapSectionHeaderTitle == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a non-LinearLayout root throws ClassCastException
      // rather than reporting a missing view.
      return new SearchQapSectionHeaderRowBinding((LinearLayout) rootView,
          searchQapSectionHeaderTitle);
    }
    // Only the header title can be missing here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
