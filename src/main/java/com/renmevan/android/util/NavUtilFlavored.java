/*
 * launchAppSettings has an empty body here, so calls routed through NavUtil have no effect.
 */
package com.renmevan.android.util;

import com.renmevan.android.UtdActivityBase;

public class NavUtilFlavored {
    public static void launchAppSettings(UtdActivityBase activity, Boolean hasFilters) {
    }
}
