/*
 * Binds one search result row: a RelativeLayout root with title, text and note TextViews, a
 * wrapper LinearLayout, an image, a FlowLayout and a linear subtext wrapper, a RecyclerView and a
 * TextView named topicThatChanged. bind resolves these by ID in order and throws a
 * NullPointerException naming the first absent one. row_layout is the exception: it is looked up
 * without a check, so rowLayout may be null in a returned instance and callers must test it before
 * use.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.ui.FlowLayout;

public final class SearchRowBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Unlike every other view field, this one is nullable; it holds whatever the row_layout lookup
     * returned, including null.
     */
    public final LinearLayout rowLayout;

    public final TextView searchResultNoteText;

    public final TextView searchResultText;

    public final TextView searchResultTitle;

    public final LinearLayout searchResultWrapper;

    public final ImageView searchRowImage;

    public final FlowLayout searchSubtextWrapper;

    public final LinearLayout searchSubtextWrapperLinear;

    public final RecyclerView smartlinksList;

    public final TextView topicThatChanged;

    private SearchRowBinding(@NonNull RelativeLayout rootView, @Nullable LinearLayout rowLayout,
            @NonNull TextView searchResultNoteText, @NonNull TextView searchResultText,
            @NonNull TextView searchResultTitle, @NonNull LinearLayout searchResultWrapper,
            @NonNull ImageView searchRowImage, @NonNull FlowLayout searchSubtextWrapper,
            @NonNull LinearLayout searchSubtextWrapperLinear,
            @NonNull RecyclerView smartlinksList, @NonNull TextView topicThatChanged) {
        this.rootView = rootView;
        this.rowLayout = rowLayout;
        this.searchResultNoteText = searchResultNoteText;
        this.searchResultText = searchResultText;
        this.searchResultTitle = searchResultTitle;
        this.searchResultWrapper = searchResultWrapper;
        this.searchRowImage = searchRowImage;
        this.searchSubtextWrapper = searchSubtextWrapper;
        this.searchSubtextWrapperLinear = searchSubtextWrapperLinear;
        this.smartlinksList = smartlinksList;
        this.topicThatChanged = topicThatChanged;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the inflated row, not the parent, reaches bind; the parent still
        // supplies the row's layout params.
        View root = inflater.inflate(R.layout.search_row, parent, false);
        // parent must be non-null here since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchRowBinding bind(@NonNull View rootView) {
        
        int id;
        missingId: {
            // Optional view; may be null.
            LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, R.id.row_layout);

            // From here each required view sets id before its lookup; for example, if
            // search_result_text is missing, id is R.id.search_result_text when the block exits.
            id = R.id.search_result_note_text;
            TextView searchResultNoteText = ViewBindings.findChildViewById(rootView, id);
            if (searchResultNoteText == null) {
                break missingId;
            }

            id = R.id.search_result_text;
            TextView searchResultText = ViewBindings.findChildViewById(rootView, id);
            if (searchResultText == null) {
                break missingId;
            }

            id = R.id.search_result_title;
            TextView searchResultTitle = ViewBindings.findChildViewById(rootView, id);
            if (searchResultTitle == null) {
                break missingId;
            }

            id = R.id.search_result_wrapper;
            LinearLayout searchResultWrapper = ViewBindings.findChildViewById(rootView, id);
            if (searchResultWrapper == null) {
                break missingId;
            }

            id = R.id.search_row_image;
            ImageView searchRowImage = ViewBindings.findChildViewById(rootView, id);
            if (searchRowImage == null) {
                break missingId;
            }

            id = R.id.search_subtext_wrapper;
            // The generic result of findChildViewById is assigned to the app's FlowLayout type, so
            // a view with this ID of an unrelated class would fail here with ClassCastException.
            FlowLayout searchSubtextWrapper = ViewBindings.findChildViewById(rootView, id);
            if (searchSubtextWrapper == null) {
                break missingId;
            }

            id = R.id.search_subtext_wrapper_linear;
            LinearLayout searchSubtextWrapperLinear = ViewBindings.findChildViewById(rootView, id);
            if (searchSubtextWrapperLinear == null) {
                break missingId;
            }

            id = R.id.smartlinks_list;
            RecyclerView smartlinksList = ViewBindings.findChildViewById(rootView, id);
            if (smartlinksList == null) {
                break missingId;
            }

            id = R.id.topic_that_changed;
            TextView topicThatChanged = ViewBindings.findChildViewById(rootView, id);
            if (topicThatChanged == null) {
                break missingId;
            }

            // Reached only when all nine required lookups succeed; rowLayout is passed through
            // whether or not it was found.
            return new SearchRowBinding((RelativeLayout) rootView, rowLayout, searchResultNoteText,
                    searchResultText, searchResultTitle, searchResultWrapper, searchRowImage,
                    searchSubtextWrapper, searchSubtextWrapperLinear, smartlinksList,
                    topicThatChanged);
        }
        // id still holds the failed lookup's ID, which getResourceName renders as a name like
        // package:id/smartlinks_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
