/*
 * Builds the drug auto-suggest list for a search string. getSuggestions fetches JSON over HTTPS,
 * parses it with Gson into UTDAutoSuggestResponse, and walks each drug section to add headers,
 * routes and subsections as suggestion items. Every add method shares the instance counter
 * autoSuggestCount, which numbers clickable items and stops new ones at maxAutoSuggestSize. After
 * the list is built, the first item is flagged and each clickable position gets a "~total" suffix.
 * autoSuggestCheck and isAutoSuggestEnabled decide whether the feature applies, using network
 * state and US/Canada checks.
 */
package com.renmevan.android.search.autosuggest.service

import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.renmevan.android.search.autosuggest.model.AutoSuggestItem
import com.renmevan.android.search.autosuggest.model.ClickableAutoSuggestItem
import com.renmevan.android.search.autosuggest.model.UTDAutoSuggestAsset
import com.renmevan.android.search.autosuggest.model.UTDAutoSuggestAssetDrugSection
import com.renmevan.android.search.autosuggest.model.UTDAutoSuggestResponse
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.android.util.EventUtil
import com.renmevan.app.client.UtdClient
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class AutoSuggestService{
    /**
     * Counts clickable items added so far. It is incremented before each add, so positions start
     * at "1". Header items are not counted.
     */
    var autoSuggestCount: Int = 0
    /**
     * Cap on clickable items, checked against autoSuggestCount before each section and each
     * subsection.
     */
    var maxAutoSuggestSize = 4
    /**
     * All or nothing: the section header and every route are added only if all routes fit in the
     * remaining slots. With count 1 and max 4, three routes fit (3 <= 3) and are numbered 2, 3 and
     * 4, but four routes are skipped entirely. The header is not clickable and does not use a
     * slot.
     */
    fun addDrugRoutes(
        section: UTDAutoSuggestAssetDrugSection,
        searchSuggestions: ArrayList<SearchSuggestion>
    ) {
        if (section.drugRoutes.size > 0 && section.drugRoutes.size <= maxAutoSuggestSize - autoSuggestCount) {
            searchSuggestions.add(AutoSuggestItem(section, "Drug Section"))
            for (drugRoute in section.drugRoutes) {
                autoSuggestCount++
                searchSuggestions.add(
                    ClickableAutoSuggestItem(
                        drugRoute,
                        "Drug Route",
                        autoSuggestCount.toString()
                    )
                )
            }
        }
    }
    /**
     * Handles only sections that have no routes, so for each section either this method or
     * addDrugRoutes adds items. No cap check is done here because the caller adds a section only
     * while count < max, so this increment reaches max at most.
     */
    fun addSections(
        section: UTDAutoSuggestAssetDrugSection,
        searchSuggestions: ArrayList<SearchSuggestion>,
        asset: UTDAutoSuggestAsset
    ) {
            run {
                if (section.drugRoutes.size == 0) {
                    autoSuggestCount++
                    searchSuggestions.add(
                        ClickableAutoSuggestItem(
                            section,
                            "Drug Section",
                            autoSuggestCount.toString()
                        )
                    )
                    addSubsections(asset, section, searchSuggestions)
                }
            }
    }

    /**
     * Subsections are listed only when the asset has exactly one drug section. Each subsection is
     * checked against the cap, so the list can be cut off partway.
     */
    fun addSubsections(
        asset: UTDAutoSuggestAsset,
        section: UTDAutoSuggestAssetDrugSection,
        searchSuggestions: ArrayList<SearchSuggestion>
    ) {
        if (asset.drugSections.size == 1) {
            for (drugSubSection in section.drugSubSections) {
                if (autoSuggestCount < maxAutoSuggestSize) {
                    autoSuggestCount++
                    searchSuggestions.add(
                        ClickableAutoSuggestItem(
                            drugSubSection, "Drug SubSection", autoSuggestCount.toString()
                        )
                    )
                }
            }
        }
    }

    /**
     * Because of short-circuit evaluation, the telephony and locale checks run only when the
     * client reports being online.
     */
    fun autoSuggestCheck(utdClient: UtdClient, context: Context): Boolean {
        val isNetworkAvailable = utdClient.networkState.isOnline
        return isNetworkAvailable && isAutoSuggestEnabled(context, utdClient)
    }
    /**
     * The request always uses a limit of 10, even though at most maxAutoSuggestSize clickable
     * items are kept.
     */
    fun createRequest(searchString:String) : AutoSuggestGetRequest{
        var limit = 10
        return AutoSuggestGetRequest(searchString, true, limit)

    }
    /**
     * Fills searchSuggestions in place and returns the same list. A null asset skips the loop, but
     * the flag and position steps still run on whatever the list already holds.
     */
    fun getAutoSuggestList(drugAsset: UTDAutoSuggestAsset?, searchSuggestions: ArrayList<SearchSuggestion>): ArrayList<SearchSuggestion>  {
        drugAsset?.let {
            for(drugSection in it.drugSections) {
                if (autoSuggestCount < maxAutoSuggestSize) {
                    addDrugRoutes(drugSection, searchSuggestions)
                    addSections(drugSection, searchSuggestions, it)
                }
            }
        }
        // The first entry may be a non-clickable section header, not necessarily a clickable item.
        if(searchSuggestions.isNotEmpty()){
            searchSuggestions[0].isFirst = true
        }
        return setPositionsForClickableItems(searchSuggestions)
    }

    /**
     * Blocking GET to the client's domain plus the request's resource URL. It returns null on an
     * IOException or when the body is not valid JSON, and the finally block disconnects and closes
     * the reader on every path, including the inner return.
     */
    fun getJsonResponse(autoSuggestGetRequest: AutoSuggestGetRequest?) : JSONObject?{
        var connection: HttpURLConnection? = null
        var reader: BufferedReader? = null
        return try {
            val url = URL("https://" + EventUtil.utdClient.utdRestClient.utdDomain + autoSuggestGetRequest?.resourceUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.connect()
            val inputStream = connection.inputStream
            reader = BufferedReader(InputStreamReader(inputStream))
            val buffer = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                buffer.append(line).append("\n")
            }
            var responseObject: JSONObject? = null
            try {
                responseObject = JSONObject(buffer.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return responseObject
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            connection?.disconnect()
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null input, or a response without data, gives an empty list. Otherwise the JSONObject is
     * turned back into text so Gson can map it.
     */
    fun getListFromAsset(assetJsonObject: JSONObject?) : ArrayList<SearchSuggestion> {
        return if (assetJsonObject != null) {
            val jsonStr = assetJsonObject.toString()
            val response = Gson().fromJson(jsonStr, UTDAutoSuggestResponse::class.java)
            if (response?.data != null) {
                val assetList = getAutoSuggestList(response.data, ArrayList<SearchSuggestion>())
                assetList
            } else {
                arrayListOf()
            }
        } else {
            arrayListOf()
        }
    }

    /**
     * Does network I/O on the calling thread, so it must not run on the Android main thread, where
     * the platform rejects network calls.
     */
    fun getSuggestions(searchString: String): ArrayList<SearchSuggestion> {
        return getListFromAsset(getJsonResponse(createRequest(searchString)))
    }
    /**
     * The profile country must be USA or CAN. With a ready SIM, the SIM country ISO must be "us"
     * or "ca". Otherwise the default locale country decides. For example, profile USA with a ready
     * "gb" SIM returns false even under a US locale.
     */
    fun isAutoSuggestEnabled(context: Context, utdClient: UtdClient): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        val country = utdClient.deviceInfo.userProfileInfo.visitor.userCountry
        if (country == "USA" || country == "CAN") {
            if (simState == TelephonyManager.SIM_STATE_READY) {
                val telephonySsCountryCode = telephonyManager.simCountryIso
                if (telephonySsCountryCode != null && (telephonySsCountryCode == "us" || telephonySsCountryCode == "ca")) {
                    return true
                }
            } else {
                val deviceCcountry = Locale.getDefault().country
                if (deviceCcountry == Locale.US.country || deviceCcountry == Locale.CANADA.country) {
                    return true
                }
            }
        } else {
            return false
        }
        return false

    }
    /**
     * Turns position "2" into "2~4" when four clickable items were counted. The suffix is appended
     * again on every call.
     */
    fun setPositionsForClickableItems(searchSuggestions: ArrayList<SearchSuggestion>): ArrayList<SearchSuggestion> {
        searchSuggestions.forEach {
            if(it is ClickableAutoSuggestItem){
                it.position = it.position+ "~" + autoSuggestCount
            }
        }
        return searchSuggestions
    }
}
