/*
 * Wraps the inflated search query section layout, whose root is a CardView, and exposes its child
 * views and the root as final fields so callers reach them without repeated lookups. Either
 * inflate overload builds the view tree and hands its root to bind. bind resolves each required
 * view by ID in a fixed order and only then calls the private constructor. Any missing ID stops
 * binding with a NullPointerException that names the absent resource, so a returned instance has
 * every field set.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.util.view.MenuView;
import com.renmevan.android.ui.floatingsearchview.util.view.SearchInputView;

public final class SearchQuerySectionBinding implements ViewBinding {
    /**
     * Same object as searchQuerySection, because bind passes the root for both, so getRoot and
     * that field return one view.
     */
    private final CardView rootView;

    public final ImageView clearBtn;

    public final ImageView leftAction;

    public final MenuView menuView;

    public final FrameLayout searchBarLeftActionContainer;

    public final ProgressBar searchBarSearchProgress;

    public final SearchInputView searchBarText;

    public final FrameLayout searchInputParent;

    public final CardView searchQuerySection;

    public final ImageButton speechRecognitionTriggerSuggestions;

    /**
     * Only bind calls this, after every lookup has succeeded, so each argument is non-null by the
     * time it is stored.
     */
    private SearchQuerySectionBinding(@NonNull CardView rootView, @NonNull ImageView clearBtn,
            @NonNull ImageView leftAction, @NonNull MenuView menuView,
            @NonNull FrameLayout searchBarLeftActionContainer,
            @NonNull ProgressBar searchBarSearchProgress, @NonNull SearchInputView searchBarText,
            @NonNull FrameLayout searchInputParent, @NonNull CardView searchQuerySection,
            @NonNull ImageButton speechRecognitionTriggerSuggestions) {
        this.rootView = rootView;
        this.clearBtn = clearBtn;
        this.leftAction = leftAction;
        this.menuView = menuView;
        this.searchBarLeftActionContainer = searchBarLeftActionContainer;
        this.searchBarSearchProgress = searchBarSearchProgress;
        this.searchBarText = searchBarText;
        this.searchInputParent = searchInputParent;
        this.searchQuerySection = searchQuerySection;
        this.speechRecognitionTriggerSuggestions = speechRecognitionTriggerSuggestions;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Builds an unattached instance; with no parent the inflater has no container to resolve the
     * root's XML layout params against.
     */
    @NonNull
    public static SearchQuerySectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchQuerySectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always passed as false and the view is added by hand below, because inflating
        // with attach set to true returns the parent rather than the new root, and bind needs the
        // root; the parent is still used to produce the root's layout params.
        View root = inflater.inflate(R.layout.search_query_section, parent, false);
        // When attachToParent is true, parent must be non-null, as addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchQuerySectionBinding bind(@NonNull View rootView) {
        
        // Holds the ID of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // Each lookup sets id first and breaks out of this labeled block on a null result;
        // reaching the return means all required views were found. For example, if clear_btn
        // resolves but left_action does not, id equals R.id.left_action when control leaves the
        // block.
        missingId: {
            id = R.id.clear_btn;
            ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.left_action;
            ImageView leftAction = ViewBindings.findChildViewById(rootView, id);
            if (leftAction == null) {
                break missingId;
            }

            id = R.id.menu_view;
            MenuView menuView = ViewBindings.findChildViewById(rootView, id);
            if (menuView == null) {
                break missingId;
            }

            id = R.id.search_bar_left_action_container;
            FrameLayout searchBarLeftActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchBarLeftActionContainer == null) {
                break missingId;
            }

            id = R.id.search_bar_search_progress;
            ProgressBar searchBarSearchProgress = ViewBindings.findChildViewById(rootView, id);
            if (searchBarSearchProgress == null) {
                break missingId;
            }

            id = R.id.search_bar_text;
            SearchInputView searchBarText = ViewBindings.findChildViewById(rootView, id);
            if (searchBarText == null) {
                break missingId;
            }

            id = R.id.search_input_parent;
            FrameLayout searchInputParent = ViewBindings.findChildViewById(rootView, id);
            if (searchInputParent == null) {
                break missingId;
            }

            // The root itself serves as this field, so no lookup or null check is needed; the cast
            // throws ClassCastException if the root is not a CardView.
            CardView searchQuerySection = (CardView) rootView;

            id = R.id.speech_recognition_trigger_suggestions;
            ImageButton speechRecognitionTriggerSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (speechRecognitionTriggerSuggestions == null) {
                break missingId;
            }

            return new SearchQuerySectionBinding((CardView) rootView, clearBtn, leftAction, menuView,
                    searchBarLeftActionContainer, searchBarSearchProgress, searchBarText,
                    searchInputParent, searchQuerySection, speechRecognitionTriggerSuggestions);
        }
        // Only reached on a break; getResourceName turns the numeric ID into a readable name of
        // the form package:id/entry, such as one ending in id/left_action.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
