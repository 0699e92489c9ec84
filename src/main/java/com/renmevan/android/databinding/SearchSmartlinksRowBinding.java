/*
 * Binds a smartlinks row: a LinearLayout root with an ImageView and a TextView. bind looks up the
 * graphic, reuses the root itself as smartlinksRow, then looks up the text. If either child is
 * absent, it throws a NullPointerException that names the missing ID.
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

public final class SearchSmartlinksRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView smartlinksGraphic;

    /**
     * Same LinearLayout as rootView, because bind passes the root for both.
     */
    public final LinearLayout smartlinksRow;

    public final TextView smartlinksText;

    private SearchSmartlinksRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView smartlinksGraphic, @NonNull LinearLayout smartlinksRow,
            @NonNull TextView smartlinksText) {
        this.rootView = rootView;
        this.smartlinksGraphic = smartlinksGraphic;
        this.smartlinksRow = smartlinksRow;
        this.smartlinksText = smartlinksText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchSmartlinksRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchSmartlinksRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the addView below so bind receives the inflated row; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.search_smartlinks_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSmartlinksRowBinding bind(@NonNull View rootView) {
        
        int id;
        // A null from either lookup breaks out of this block with id naming that lookup.
        missingId: {
            id = R.id.smartlinks_graphic;
            ImageView smartlinksGraphic = ViewBindings.findChildViewById(rootView, id);
            if (smartlinksGraphic == null) {
                break missingId;
            }

            // Taken from the root, so there is no null check and id keeps R.id.smartlinks_graphic
            // until the next lookup; the cast throws ClassCastException for a root that is not a
            // LinearLayout.
            LinearLayout smartlinksRow = (LinearLayout) rootView;

            id = R.id.smartlinks_text;
            TextView smartlinksText = ViewBindings.findChildViewById(rootView, id);
            if (smartlinksText == null) {
                break missingId;
            }

            // The first and third arguments are the same root object.
            return new SearchSmartlinksRowBinding((LinearLayout) rootView, smartlinksGraphic,
                    smartlinksRow, smartlinksText);
        }
        // If smartlinks_text is missing, id is R.id.smartlinks_text here and the message names
        // that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
