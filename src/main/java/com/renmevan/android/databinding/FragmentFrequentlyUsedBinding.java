/*
 * Binds the frequently-used screen layout: a list and a text row that must exist, plus one view
 * that may be absent. inflate builds the tree and passes it to bind. bind returns a holder only
 * when both required children are found, and it stores the optional view whether or not the lookup
 * succeeded. Callers must null-check tabletCheck before using it.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentFrequentlyUsedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptySuggestionRow;

  @NonNull
  public final ListView frequentlyUsedList;

  @Nullable
  public final View tabletCheck;

  private FragmentFrequentlyUsedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptySuggestionRow, @NonNull ListView frequentlyUsedList,
      @Nullable View tabletCheck) {
    this.rootView = rootView;
    this.emptySuggestionRow = emptySuggestionRow;
    this.frequentlyUsedList = frequentlyUsedList;
    this.tabletCheck = tabletCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrequentlyUsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrequentlyUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_frequently_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrequentlyUsedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The required lookups run in this order, so when both are absent the error names
      // empty_suggestion_row.
      id = R.id.empty_suggestion_row;
      TextView emptySuggestionRow = ViewBindings.findChildViewById(rootView, id);
      if (emptySuggestionRow == null) {
        break missingId;
      }

      id = R.id.frequently_used_list;
      ListView frequentlyUsedList = ViewBindings.findChildViewById(rootView, id);
      if (frequentlyUsedList == null) {
        break missingId;
      }

      // Only present in some layout variants, so it may be null.
      id = R.id.tablet_check;
      // No break follows, so a null result goes straight into the constructor and the field.
      View tabletCheck = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentFrequentlyUsedBinding((RelativeLayout) rootView, emptySuggestionRow,
          frequentlyUsedList, tabletCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
