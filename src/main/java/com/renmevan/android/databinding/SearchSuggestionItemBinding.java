/*
 * Binds a search suggestion item: a LinearLayout root holding a body TextView, left, left
 * secondary and right ImageViews, and a suggestions TextView. inflate produces the tree and hands
 * its root to bind, which resolves all five children by ID in that order. bind builds the binding
 * only when every one is present. A missing child ends binding with a NullPointerException naming
 * its resource ID.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchSuggestionItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView body;

    public final ImageView leftIcon;

    public final ImageView leftSecondaryIcon;

    public final ImageView rightIcon;

    public final TextView suggestionsTextView;

    /**
     * Called only from bind, once all five lookups have returned non-null views.
     */
    private SearchSuggestionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
            @NonNull ImageView leftIcon, @NonNull ImageView leftSecondaryIcon,
            @NonNull ImageView rightIcon, @NonNull TextView suggestionsTextView) {
        this.rootView = rootView;
        this.body = body;
        this.leftIcon = leftIcon;
        this.leftSecondaryIcon = leftSecondaryIcon;
        this.rightIcon = rightIcon;
        this.suggestionsTextView = suggestionsTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the call yields the item root; attaching, if asked,
        // happens next.
        View root = inflater.inflate(R.layout.search_suggestion_item, parent, false);
        // parent must be non-null here, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSuggestionItemBinding bind(@NonNull View rootView) {
        
        int id;
        // Lookups run body, left_icon, left_secondary_icon, right_icon, suggestions_textView; the
        // first null breaks out, so later IDs are never searched. For example, with right_icon
        // absent, suggestions_textView is not looked up and id is R.id.right_icon.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.left_secondary_icon;
            ImageView leftSecondaryIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftSecondaryIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.suggestions_textView;
            TextView suggestionsTextView = ViewBindings.findChildViewById(rootView, id);
            if (suggestionsTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new SearchSuggestionItemBinding((LinearLayout) rootView, body, leftIcon,
                    leftSecondaryIcon, rightIcon, suggestionsTextView);
        }
        // getResourceName turns id into a readable name such as package:id/right_icon for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
