/*
 * Binds the search_pathways_item_row layout: a LinearLayout root with one required TextView,
 * pathways_item_text. inflate builds the tree, and bind finds the text view or throws a
 * NullPointerException naming its ID.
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

public final class SearchPathwaysItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pathwaysItemText;

  private SearchPathwaysItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pathwaysItemText) {
    this.rootView = rootView;
    this.pathwaysItemText = pathwaysItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where the row goes.
   */
  @NonNull
  public static SearchPathwaysItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPathwaysItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches the row so bind still gets
    // the layout root. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.search_pathways_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPathwaysItemRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.pathways_item_text;
      TextView pathwaysItemText = ViewBindings.findChildViewById(rootView, id);
      if (pathwaysItemText == null) {
        break missingId;
      }

      // The cast runs only after the text view is found, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new SearchPathwaysItemRowBinding((LinearLayout) rootView, pathwaysItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
