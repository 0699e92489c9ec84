/*
 * Binds the search results screen layout, whose root is a DrawerLayout holding a content
 * LinearLayout, a dimming FrameLayout, a fragment container and an ImageButton. Inflation produces
 * the tree, and bind resolves the four child views by ID in order while reusing the root as the
 * drawerLayout field. If any child is absent, bind throws a NullPointerException naming its ID
 * instead of returning a binding.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchResultsBinding implements ViewBinding {
    private final DrawerLayout rootView;

    public final LinearLayout contentView;

    public final FrameLayout dimBackground;

    /**
     * Refers to the same DrawerLayout as rootView.
     */
    public final DrawerLayout drawerLayout;

    public final FrameLayout fragmentDisplay;

    public final ImageButton speechRecognitionTrigger;

    private SearchResultsBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout contentView,
            @NonNull FrameLayout dimBackground, @NonNull DrawerLayout drawerLayout,
            @NonNull FrameLayout fragmentDisplay,
            @NonNull ImageButton speechRecognitionTrigger) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.dimBackground = dimBackground;
        this.drawerLayout = drawerLayout;
        this.fragmentDisplay = fragmentDisplay;
        this.speechRecognitionTrigger = speechRecognitionTrigger;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching is done separately
        // so that bind gets the DrawerLayout root and not the parent.
        View root = inflater.inflate(R.layout.search_results, parent, false);
        // parent must be non-null on this path because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultsBinding bind(@NonNull View rootView) {
        
        int id;
        // Each lookup sets id first and breaks out of this block on a null result, so views after
        // the first missing one are never searched.
        missingId: {
            id = R.id.content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.dim_background;
            FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
            if (dimBackground == null) {
                break missingId;
            }

            // No lookup happens here because the root is the drawer layout itself, so this step
            // cannot break out; the cast fails with ClassCastException if the layout's root is
            // another type.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.fragment_display;
            FrameLayout fragmentDisplay = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDisplay == null) {
                break missingId;
            }

            id = R.id.speech_recognition_trigger;
            ImageButton speechRecognitionTrigger = ViewBindings.findChildViewById(rootView, id);
            if (speechRecognitionTrigger == null) {
                break missingId;
            }

            // The first and fourth arguments are the same root object.
            return new SearchResultsBinding((DrawerLayout) rootView, contentView, dimBackground, drawerLayout, fragmentDisplay, speechRecognitionTrigger);
        }
        // Reached only after a break, with id holding the lookup that failed; for example, it is
        // R.id.fragment_display when the content and dim views exist but the fragment container
        // does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
