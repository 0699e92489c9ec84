/*
 * Exposes app-wide build settings by forwarding most calls to AppUtilFlavored, which holds the
 * per-flavor answers. It also reads the installed version name from PackageManager.
 */
package com.renmevan.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Properties;

public class AppUtil{

    public static boolean shouldOverrideHostname() {
        return AppUtilFlavored.shouldOverrideHostname();
    }

    /**
     * The flavor values that AppUtilFlavored.getFlavor can report.
     */
    public enum EnumFlavor {
        PRODUCTION,
        QA,
        UCC
    };

    public static boolean shouldRestartAppOnCrash() {
        return AppUtilFlavored.shouldRestartAppOnCrash();
    }

    public static String getAppVersionName(Context context) {
        String appVersion = "1.00";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // This keeps only the first four characters, so "10.2.1" becomes "10.2". A versionName
            // shorter than four characters throws StringIndexOutOfBoundsException, which this
            // catch does not handle. If the package lookup fails, the "1.00" default is returned
            // instead.
            appVersion = pInfo.versionName.substring(0, 4);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static boolean isProdBuild() {
        return AppUtilFlavored.isProdBuild;
    }

    public static boolean isUCCFlavor() {
        return AppUtilFlavored.getFlavor().equals(EnumFlavor.UCC);
    }

    public static Properties overrideProperties(String propertiesFileName, Properties utdProperties) {
        return AppUtilFlavored.overrideProperties(propertiesFileName, utdProperties);
    }
}
