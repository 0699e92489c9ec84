package com.renmevan.android.tools;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renmevan.android.BuildConfig;
import com.renmevan.android.SearchWidgetProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small UI helpers shared by the screens.
 */
public final class GenericUIMethods {

    /** Screens at least this wide (smallest width, dp) get the tablet behaviour (layout-sw600dp). */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private GenericUIMethods() {
    }

    /**
     * The date this build was made (BuildConfig.TIMESTAMP), e.g. "2025-08-04".
     */
    public static String getBuildDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(BuildConfig.TIMESTAMP));
    }

    /**
     * Hides the soft keyboard shown for the field; without a field, for the view that has the focus.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        View view = editText;
        if (view == null && context instanceof Activity) {
            view = ((Activity) context).getCurrentFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isTablet(Context context) {
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /**
     * Keeps the present orientation while a task runs, so a rotation does not recreate the screen
     * under it. unlockRotationUponExitingTheScreen releases it.
     */
    public static void lockRotationUponEnteringTheScreen(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    public static void unlockRotationUponExitingTheScreen(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static void lockInPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Asks every home-screen search widget to refresh (its most-used topics change with the history).
     */
    public static void sendWidgetUpdateRequest(Context context) {
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return;
        }
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, SearchWidgetProvider.class));
        if (ids == null || ids.length == 0) {
            return;
        }
        Intent intent = new Intent(context, SearchWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /**
     * Whether the device has a network connection that reaches the internet.
     */
    public static boolean hasInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
