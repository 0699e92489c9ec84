/*
 * Generated binder that fills the fragment's three view fields from an inflated layout and clears
 * them again. findRequiredView throws when an id is missing, with a message that names the field.
 * A second unbind throws IllegalStateException, because the target is nulled on the first call.
 */
package com.renmevan.android.search;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class FragmentSearchSuggestions_ViewBinding implements Unbinder {
  private FragmentSearchSuggestions target;

  public FragmentSearchSuggestions_ViewBinding(FragmentSearchSuggestions target, View source) {
    this.target = target;

    target.noOfflineTranslationView = Utils.findRequiredView(source, R.id.no_offline_translation_available_view, "field 'noOfflineTranslationView'");
    target.suggestionList = Utils.findRequiredViewAsType(source, R.id.suggested_search_list, "field 'suggestionList'", ListView.class);
    target.viewSuggestionRow = Utils.findRequiredView(source, R.id.empty_suggestion_row, "field 'viewSuggestionRow'");
  }

  @Override
  public void unbind() {
    FragmentSearchSuggestions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noOfflineTranslationView = null;
    target.suggestionList = null;
    target.viewSuggestionRow = null;
  }
}
