package com.renmevan.android.ui.floatingsearchview.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers of the floating search view.
 */
public final class Util {

    private static final String TAG = "FloatingSearchView";

    private Util() {
    }

    /**
     * Density-independent pixels to pixels, for the device's screen.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Logs where a view is on the screen (used while the search bar slides).
     */
    public static void displayLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Log.d(TAG, "location x=" + location[0] + " y=" + location[1] + " translationY=" + view.getTranslationY());
    }

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
