/*
 * Null-tolerant visibility helpers that return the same view they receive, so calls can be
 * chained. GONE also removes the view's layout space, unlike INVISIBLE.
 */
package com.renmevan.android.util;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class ViewUtilKt {
    @Nullable
    public  static final View makeItGone(@Nullable View $this$visibility) {
        if ($this$visibility != null) {
            $this$visibility.setVisibility(View.GONE);
        }
        return $this$visibility;
    }

    @Nullable
    public static final View makeItVisible(@Nullable View $this$visibility) {
        if ($this$visibility != null) {
            $this$visibility.setVisibility(View.VISIBLE);
        }
        return $this$visibility;
    }

}
