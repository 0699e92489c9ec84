/*
 * Wraps the views of the search_suggestions_section layout so callers reach them through typed
 * fields. Either inflate overload builds the view tree and hands its root to bind, which looks up
 * the two required children and stops with an exception when one is absent. bind can also be
 * called directly on a view inflated elsewhere. The root RelativeLayout is exposed twice, through
 * getRoot() and as searchSuggestionsSection, and both are the same object.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchSuggestionsSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView. bind takes it by casting the root, because the child lookup searches
   * beneath the root and does not match the root itself.
   */
  @NonNull
  public final RelativeLayout searchSuggestionsSection;

  @NonNull
  public final RecyclerView suggestionsList;

  @NonNull
  public final CardView suggestionsListContainer;

  private SearchSuggestionsSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout searchSuggestionsSection, @NonNull RecyclerView suggestionsList,
      @NonNull CardView suggestionsListContainer) {
    this.rootView = rootView;
    this.searchSuggestionsSection = searchSuggestionsSection;
    this.suggestionsList = suggestionsList;
    this.suggestionsListContainer = suggestionsListContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params that suit it, while attaching is done by
   * hand afterwards. If attachToParent is true and parent is null, addView throws
   * NullPointerException.
   */
  @NonNull
  public static SearchSuggestionsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggestions_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionsSectionBinding bind(@NonNull View rootView) {
    RelativeLayout searchSuggestionsSection = (RelativeLayout) rootView;

    // id is set before each lookup, so after a break it names the first missing view. For example,
    // a layout that lacks suggestions_list produces a message ending in :id/suggestions_list.
    int id;
    missingId: {
      id = R.id.suggestions_list;
      RecyclerView suggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsList == null) {
        break missingId;
      }

      id = R.id.suggestions_list_container;
      CardView suggestionsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsListContainer == null) {
        break missingId;
      }

      return new SearchSuggestionsSectionBinding((RelativeLayout) rootView, searchSuggestionsSection,
          suggestionsList, suggestionsListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
