/*
 * Binds the single-row search result layout, a LinearLayout root holding one required TextView.
 * inflate builds the row and passes its root to bind, which looks the TextView up by ID and throws
 * a NullPointerException naming the ID if it is absent; otherwise the returned instance holds both
 * views.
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

public final class SearchResultSingleRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView searchResultTv;

    private SearchResultSingleRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView searchResultTv) {
        this.rootView = rootView;
        this.searchResultTv = searchResultTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultSingleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultSingleRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false here and done by addView below, so bind receives the inflated row
        // rather than the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.search_result_single_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultSingleRowBinding bind(@NonNull View rootView) {
        
        int id;
        missingId: {
            id = R.id.search_result_tv;
            TextView searchResultTv = ViewBindings.findChildViewById(rootView, id);
            if (searchResultTv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new SearchResultSingleRowBinding((LinearLayout) rootView, searchResultTv);
        }
        // id can only be R.id.search_result_tv here, so the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
