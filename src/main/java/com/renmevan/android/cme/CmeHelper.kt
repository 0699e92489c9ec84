package com.renmevan.android.cme

import android.content.Context
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.cme.CmeSearch
import org.apache.commons.lang3.StringUtils

/**
 * Helper class for semi-reusable CME learner code
 */
object CmeHelper {
    /**
     * This is the number of CEU credits to display if the credits are over 500.
     */
    private var maxCMEDisplay = 500f


    /**
     * Retrieves the name string of a client's ticker. The string should be displayed to the user in the UI.
     *
     * @return the name of the ticker, or the empty string ("") if activities aren't allowed or the client is null.
     */
    @JvmStatic
    fun getTickerName(context: Context): String {
        // Stays empty unless a client exists, its content info is loaded, CME is enabled on the
        // device and the ticker has a non-empty name.
        var name = ""

        UtdClientAndroidProvider.getInstance()?.let { utdClient ->
            if (utdClient.contentService.clientContentInfo != null && utdClient.devicePermission.isCmeEnabled) {
                utdClient.cmeTicker?.let { tickerPosition ->
                    if (!StringUtils.isEmpty(tickerPosition.name)) name = tickerPosition.name
                }
            }
        }

        return name
    }

    /**
     * Logs a CME search for the given query if the conditions for a search log are met.
     *
     * @param utdClient - Contains CME information
     * @param searchQuery - What is searched for.
     */
    @JvmStatic
    fun logSearch(utdClient: UtdClient, searchQuery: String) {
        // Nothing is logged when createSearch returns null, for example for an empty query or when
        // CME is disabled.
        createSearch(utdClient, searchQuery)?.let { search ->
            utdClient.cmeLogService.logCmeSearch(search)
        }
    }

    /**
     * Generates the display text for the UI.
     */
    @JvmStatic
    fun formatDisplayValue(currentText: String?): String? {
        var displayText = currentText

        // Text that is null, contains "-1", fails to parse as a float, or is at most 500 is
        // returned as given.
        if (null != displayText && !displayText.contains("-1")) {
            try {
                val number = currentText!!.toFloat()
                if (number > maxCMEDisplay) {
                    // The minimum of a number above the cap is always the cap, so the text becomes
                    // "500.0+".
                    displayText = Math.min(number, maxCMEDisplay).toString() + "+"
                }
            } catch (e: Exception) {
                return displayText
            }
        }
        return displayText
    }

    /**
     * Generates and returns a CMESearch object, but only if the conditions for such a CMESearch are met.
     *
     * @param client the client to search with
     * @param searchQuery what is searched for.
     * @return a CMESearch object if the requirements for a log are met, otherwise null.
     */
    fun createSearch(client: UtdClient?, searchQuery: String): CmeSearch? {
        var search: CmeSearch? = null

        // The timestamp is taken when the search is created, not when it is logged.
        if (client != null && searchQuery.isNotEmpty() && client.devicePermission.isCmeEnabled)
            search = CmeSearch(System.currentTimeMillis(), searchQuery)
        return search
    }
}
