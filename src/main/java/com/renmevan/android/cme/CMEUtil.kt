/*
 * Builds the CME title and credit strings shown in the UI and records CME search queries, reading
 * from the shared client returned by UtdClientAndroidProvider.getInstance(). The title and credit
 * getters share one gate: no client, no client content info, or CME disabled on the device gives
 * an empty string. Past that gate they read the client's CME ticker. Search logging goes through
 * createCmeSearch, which runs its own checks before the log service is called.
 */
package com.renmevan.android.cme

import android.content.Context
import com.renmevan.android.R
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.tools.ToastUtility
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.cme.CmeSearch
import java.util.Locale
import org.apache.commons.lang3.StringUtils

object CMEUtil {
    /**
     * Display cap used by processCreditsForDisplay; it is a mutable var, so changing it affects
     * every later call.
     */
    var maxCMEDisplay = 500f

    @JvmStatic
    fun getCMETitle(context: Context?): String {
        val cmeTitle: String
        val clientAndroid = UtdClientAndroidProvider.getInstance()
        cmeTitle = if (clientAndroid == null || clientAndroid.contentService.clientContentInfo == null || !clientAndroid.devicePermission.isCmeEnabled) {
            StringUtils.EMPTY
        } else {
            val cmeTicker = clientAndroid.cmeTicker
            if (cmeTicker == null || StringUtils.isEmpty(cmeTicker.name)) {
                StringUtils.EMPTY
            } else {
                cmeTicker.name
            }
        }
        return cmeTitle
    }

    fun getCMECredits(context: Context): String {
        val clientAndroid = UtdClientAndroidProvider.getInstance()
        return when {
            clientAndroid == null || clientAndroid.contentService.clientContentInfo == null || !clientAndroid.devicePermission.isCmeEnabled -> {
                StringUtils.EMPTY
            }
            // Reached only after the gate; a ticker counts as loaded only with a non-null name and
            // a dateMs above zero, otherwise the else branch shows a toast and returns an empty
            // string.
            clientAndroid!!.cmeTicker != null && clientAndroid.cmeTicker.name != null && clientAndroid.cmeTicker.dateMs > 0 -> {
                val cmeTicker = clientAndroid.cmeTicker
                val cmeCredits = cmeTicker.credits
                // Credits that are null or contain "-1" anywhere are shown as the not-available
                // string.
                if (null == cmeCredits || cmeCredits.contains("-1")) {
                    context.resources.getString(R.string.not_available)
                } else if (clientAndroid.cmeLogService.isUpdatesPending) {
                    val unsubmittedCmeTitle = cmeTicker.name
                    val resourceMessage = context.resources.getString(R.string.cme_pending_label)
                    String.format(Locale.getDefault(), resourceMessage, unsubmittedCmeTitle)
                } else {
                    cmeCredits
                }
            }
            else -> {
                ToastUtility.showShortCenterToast(context, R.string.cme_na_message)
                StringUtils.EMPTY
            }
        }
    }

    @JvmStatic
    fun processCreditsForDisplay(strCredits: String?): String? {
        var credits = strCredits
        // Only numeric values above maxCMEDisplay change: "612.5" becomes "500.0+" with the
        // default cap, while "42", text containing "-1" and non-numbers come back unchanged.
        if (null != credits && !credits.contains("-1")) {
            try {
                val cmeCredits = credits.toFloat()
                if (cmeCredits > maxCMEDisplay) {
                    credits = "${Math.min(cmeCredits, maxCMEDisplay)}+"
                }

            } catch (e: Exception) {
                // not a number, leave the credits as they are
            }
        }
        return credits
    }

    fun getCMECreditsWithoutMessage(context: Context?): String {
        val clientAndroid = UtdClientAndroidProvider.getInstance()
        return when {
            clientAndroid == null || clientAndroid.contentService.clientContentInfo == null || !clientAndroid.devicePermission.isCmeEnabled -> {
                StringUtils.EMPTY
            }
            // Same checks as getCMECredits, but bad credits become an empty string and pending
            // updates are not reported; the fallback branch still shows the toast.
            clientAndroid!!.cmeTicker != null && clientAndroid.cmeTicker.name != null && clientAndroid.cmeTicker.dateMs > 0 -> {
                val cmeTicker = clientAndroid.cmeTicker;
                val cmeCredits = cmeTicker.credits;
                if (cmeCredits == null || cmeCredits.contains("-1")) {
                    StringUtils.EMPTY
                } else {
                    cmeCredits;
                }
            }
            else -> {
                ToastUtility.showShortCenterToast(context, R.string.cme_na_message)
                StringUtils.EMPTY
            }
        }
    }

    /*
     * CME autoSuggest logging method
     */
    @JvmStatic
    fun logCmeAutoSuggest(utdClient: UtdClient, searchQuery: String) {
        val search: CmeSearch? = createCmeSearch(utdClient, searchQuery)
        if (null != search) {
            utdClient.cmeLogService.logCmeSearch(search)
        }
    }

    fun createCmeSearch(utdClient: UtdClient?, searchQuery: String): CmeSearch? {
        // A null client, an empty query or CME disabled gives null, which logCmeAutoSuggest treats
        // as nothing to log; otherwise the search is stamped with the current time in
        // milliseconds.
        return if (utdClient != null && searchQuery.isNotEmpty() && utdClient.devicePermission.isCmeEnabled) {
            CmeSearch(System.currentTimeMillis(), searchQuery)
        } else {
            null
        }
    }

}
