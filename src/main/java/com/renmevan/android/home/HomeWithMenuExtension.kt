/*
 * Provides helpers for HomeWithMenuActivity. One forwards a terms-of-use fragment result to a
 * callback. The other decides whether the license screen can be skipped by comparing the installed
 * version code with the one stored in shared preferences, together with the client's agreement
 * flag.
 */
package com.renmevan.android.home

import androidx.fragment.app.FragmentResultListener
import com.renmevan.android.util.EventUtil

object HomeWithMenuExtension {
    /**
     * The listener is tied to the activity's lifecycle, and the callback's Boolean result is
     * discarded.
     */
    fun setupFragmentsResultListener(activity: HomeWithMenuActivity, onTermsOfUseAccepted: () -> Boolean) {
        activity.supportFragmentManager.setFragmentResultListener(
            "TERMS_OF_USE_ACCEPTED_KEY",
            activity,
            FragmentResultListener { key, _ ->
                when (key) {
                    "TERMS_OF_USE_ACCEPTED_KEY" -> onTermsOfUseAccepted()
                }
            }
        )
    }

    fun isUTDLicenceSeen(activity: HomeWithMenuActivity): Boolean {
        val currentAppVersion = activity.versionCodeFromPackageManager
        val seenVersion = activity.versionCodeFromSharedPreferences

        val isAlreadySeenInCurrentSession = EventUtil.utdClient.isHasAgreedToUTDLicense
        // Current 120 and stored 118, or a null stored value, gives false. Current -1, or a
        // matching version, falls back to the agreement flag.
        val skipLicenseShowing =
            if ((currentAppVersion != -1)
                && ((seenVersion == null) || (currentAppVersion != seenVersion))
            ) {
                false
            } else {
                isAlreadySeenInCurrentSession
            }
        return skipLicenseShowing
    }

}
