package com.renmevan.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;

/**
 * Load the app theme.
 * Devices with Android 10 and above force dark rendering manually on the webview when dark mode is on.
 */

public class OSSupportUtil {

    /**
     * SharedPreferences key in the "UpToDate" file. It holds one of the strings from
     * R.array.theme_selection.
     */
    public final static String PREF_APP_THEME = "prefAppSelectedTheme";

    /**
     * Reports whether this version of Android is supported; it always is.
     * @param activity the calling activity
     * @param showDialog not used
     * @return always true
     */
    public static Boolean doesSupportLollipopMR1(final UtdActivityBase activity, boolean showDialog) {
        return true;
    }

    /**
     * Apply the night mode matching the theme selected in the local preferences.
     *
     * @param context use the activity's context here
     */
    public static void applyDefaultTheme(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        String[] themes = context.getResources().getStringArray(R.array.theme_selection);
        // With no stored choice the first array entry applies, which ends in MODE_NIGHT_NO below.
        // Stored values are matched by array position, so the array needs at least three entries,
        // and reordering it changes what saved choices mean.
        String currentTheme = preferences.getString(PREF_APP_THEME, themes[0]);

        if(currentTheme.equals(themes[2])) {
            // Entry 2 follows the system on Android 10 (Q) and above. Older releases go dark only
            // under battery saver.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }
        } else {
            if(currentTheme.equals(themes[1])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                // Any other value, including entry 0 or a string no longer in the array, means
                // light mode.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    /**
     * Checks whether the current configuration is in night mode.
     * @return true when dark is enabled
     */
    public static boolean isDarkModeEnabled(Resources resources) {
        boolean rValue = false;
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED counts as not
        // dark.
        int nightModeFlags = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            rValue = true;
        }
        return rValue;
    }

    /**
     * If this version of Android supports forceDark rendering this will simply cause the webview to
     * render correctly in dark mode.
     * @param context of the activity
     * @param tWebView to control
     */
    public static void setToDarkModeWhenEnabled(Context context, WebView tWebView) {
        // setForceDark exists only from API 29 (Q). Nothing is reset when dark mode is off, so a
        // reused WebView keeps FORCE_DARK_ON.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(isDarkModeEnabled(context.getResources())) {
                tWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            }
        }
    }
}
