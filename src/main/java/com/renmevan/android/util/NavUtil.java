/*
 * Opens the app settings screen through NavUtilFlavored. The single-argument overload passes
 * hasFilters as TRUE.
 */
package com.renmevan.android.util;

import com.renmevan.android.UtdActivityBase;

public class NavUtil {
    public static void launchAppSettings(UtdActivityBase activity) {
        launchAppSettings(activity, Boolean.TRUE);
    }

    public static void launchAppSettings(UtdActivityBase activity, Boolean hasFilters) {
        NavUtilFlavored.launchAppSettings(activity, hasFilters);
    }
}
