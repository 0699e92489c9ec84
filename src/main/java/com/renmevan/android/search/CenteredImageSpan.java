package com.renmevan.android.search;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * The search results' name for util.CenteredImageSpan (an image centred on the text line).
 */
public class CenteredImageSpan extends com.renmevan.android.util.CenteredImageSpan {

    public CenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }
}
