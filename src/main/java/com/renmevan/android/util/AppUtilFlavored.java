/*
 * Holds fixed answers for this build: it is a production build of the UCC flavor, with crash
 * restart and hostname override both enabled. overrideProperties always returns null.
 */
package com.renmevan.android.util;

import java.util.Properties;

public class AppUtilFlavored {

    static final boolean isProdBuild = true;

    public static AppUtil.EnumFlavor getFlavor() {
		return AppUtil.EnumFlavor.UCC;
	}

	static boolean shouldRestartAppOnCrash() {
		return true;
	}

	static boolean shouldOverrideHostname() {
		return true;
	}

    static Properties overrideProperties(String propertiesFileName, Properties utdProperties) {
		return null;
    }
}
