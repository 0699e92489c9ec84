/*
 * Holds a lazily built, process-wide UtdClientAndroid: setApplication must come first, after which
 * getInstance reads the app's version name, creates and initializes the client once, and returns
 * it until reset discards it.
 */
package com.renmevan.android.provider;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.exceptions.UtdRuntimeException;

public class UtdClientAndroidProvider {

    private static UtdClientAndroid utdClient;
    private static Application application = null;

    public UtdClientAndroidProvider() {
    }

    public static void setApplication(Application application1) {
        application = application1;
    }

    /**
     * Returns the singleton instance.
     *
     * @return the instance
     */
    public static UtdClientAndroid getInstance() {

        // Without an Application no client can be built, so callers get null rather than an
        // exception.
        if (application == null) {
            return null;
        }

        if (utdClient != null) {
            Log.d(UtdClientAndroidProvider.class.getSimpleName(), "UtdClientAndroid returning existing singleton");
            return utdClient;
        }

        ApplicationVersion appVersion;
        try {
            // Flag 0 asks only for basic package info, which includes versionName; a missing
            // package becomes an unchecked UtdRuntimeException.
            PackageInfo pinfo = application.getPackageManager().getPackageInfo(application.getApplicationContext().getPackageName(), 0);
            appVersion = new ApplicationVersion(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UtdRuntimeException("Can not read Android App version information", e);
        }
        utdClient = new UtdClientAndroid(application, appVersion);
        // init(false) runs only when the new client reports it is not yet initialized.
        if (!(utdClient.isInitialized())) {
            utdClient.init(false);
        }
        Log.d(UtdClientAndroidProvider.class.getSimpleName(), "UtdClientAndroid created");
        return utdClient;
    }

    public static void reset() {
        utdClient = null;
    }

    /**
     * Clears both the Application and the client, so getInstance returns null until setApplication
     * is called again.
     */
    public static void resetApp() {
        application = null;
        UtdClientAndroidProvider.reset();
    }
}
