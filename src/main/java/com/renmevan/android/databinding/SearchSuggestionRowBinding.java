/*
 * Binds a search suggestion row: a LinearLayout root with four required TextViews for a local item
 * label, a local item row, a suggestion row and topicThatChanged. Inflation yields the row, and
 * bind resolves the four children by ID in that order. It returns a binding only when all of them
 * exist and otherwise throws a NullPointerException that names the missing ID.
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

public final class SearchSuggestionRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView localitemLabel;

    public final TextView localitemRow;

    public final TextView suggestionRow;

    public final TextView topicThatChanged;

    private SearchSuggestionRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView localitemLabel, @NonNull TextView localitemRow,
            @NonNull TextView suggestionRow, @NonNull TextView topicThatChanged) {
        this.rootView = rootView;
        this.localitemLabel = localitemLabel;
        this.localitemRow = localitemRow;
        this.suggestionRow = suggestionRow;
        this.topicThatChanged = topicThatChanged;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchSuggestionRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchSuggestionRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflated row, not the parent, goes to bind; the parent only
        // provides layout params.
        View root = inflater.inflate(R.layout.search_suggestion_row, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSuggestionRowBinding bind(@NonNull View rootView) {
        
        int id;
        // id is updated before each of the four lookups, so the exception below names the view
        // that was not found rather than one that was.
        missingId: {
            id = R.id.localitem_label;
            TextView localitemLabel = ViewBindings.findChildViewById(rootView, id);
            if (localitemLabel == null) {
                break missingId;
            }

            id = R.id.localitem_row;
            TextView localitemRow = ViewBindings.findChildViewById(rootView, id);
            if (localitemRow == null) {
                break missingId;
            }

            id = R.id.suggestion_row;
            TextView suggestionRow = ViewBindings.findChildViewById(rootView, id);
            if (suggestionRow == null) {
                break missingId;
            }

            // The search row layout uses the same ID, but findChildViewById searches only below
            // this row's root, so matches elsewhere do not interfere.
            id = R.id.topic_that_changed;
            TextView topicThatChanged = ViewBindings.findChildViewById(rootView, id);
            if (topicThatChanged == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new SearchSuggestionRowBinding((LinearLayout) rootView, localitemLabel,
                    localitemRow, suggestionRow, topicThatChanged);
        }
        // For example, with localitem_label and localitem_row present but suggestion_row missing,
        // id is R.id.suggestion_row and the message ends with id/suggestion_row.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
