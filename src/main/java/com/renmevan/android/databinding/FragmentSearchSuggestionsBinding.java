/*
 * Turns the search suggestions layout into a typed view holder. inflate creates the tree from
 * R.layout.fragment_search_suggestions and hands its root to bind, which finds four child views by
 * id and wraps them with the root in a binding whose fields never change. If any of the four is
 * absent, bind throws instead of returning a partly filled binding.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentSearchSuggestionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptySuggestionRow;

  @NonNull
  public final LinearLayout noOfflineTranslationAvailableView;

  @NonNull
  public final ListView suggestedSearchList;

  @NonNull
  public final TextView suggestionsBar;

  private FragmentSearchSuggestionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptySuggestionRow,
      @NonNull LinearLayout noOfflineTranslationAvailableView, @NonNull ListView suggestedSearchList,
      @NonNull TextView suggestionsBar) {
    this.rootView = rootView;
    this.emptySuggestionRow = emptySuggestionRow;
    this.noOfflineTranslationAvailableView = noOfflineTranslationAvailableView;
    this.suggestedSearchList = suggestedSearchList;
    this.suggestionsBar = suggestionsBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that suit the
    // parent while keeping the returned view as the layout's root. addView then attaches it only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null leaves id pointing at that view. For example,
    // a missing suggested_search_list stops the search after two successful lookups and is the id
    // reported.
    missingId: {
      id = R.id.empty_suggestion_row;
      TextView emptySuggestionRow = ViewBindings.findChildViewById(rootView, id);
      if (emptySuggestionRow == null) {
        break missingId;
      }

      id = R.id.no_offline_translation_available_view;
      LinearLayout noOfflineTranslationAvailableView = ViewBindings.findChildViewById(rootView, id);
      if (noOfflineTranslationAvailableView == null) {
        break missingId;
      }

      id = R.id.suggested_search_list;
      ListView suggestedSearchList = ViewBindings.findChildViewById(rootView, id);
      if (suggestedSearchList == null) {
        break missingId;
      }

      id = R.id.suggestions_bar;
      TextView suggestionsBar = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsBar == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root is a RelativeLayout.
      return new FragmentSearchSuggestionsBinding((RelativeLayout) rootView, emptySuggestionRow,
          noOfflineTranslationAvailableView, suggestedSearchList, suggestionsBar);
    }
    // The numeric id is converted to its resource name so the message shows which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
