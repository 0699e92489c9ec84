/*
 * Reads one lazily created Firebase Remote Config instance and turns its keys into app decisions:
 * feature flags, promo box text, and region gates for the Expert AI bottom sheet and smart links.
 * initializeRemoteConfig registers defaults and starts a fetch, so getters return defaults or
 * earlier activated values until that fetch activates. Expert AI country checks parse a configured
 * list and normalize codes to upper-case two- or three-letter form. They then require both the
 * user's profile country and the device country (SIM, or locale without a SIM) to match an entry.
 * JSON-valued keys are parsed with Gson into small data classes.
 */
package com.renmevan.android.util

import android.content.Context
import android.telephony.TelephonyManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.app.client.UtdClient
import java.util.Locale

object FirebaseRemoteConfigUtil {
    private const val OUTLINE_FLYOUT_INITIAL_SHOW = "OutlineFlyoutInitialShow"
    private const val PROMO_BOX_CONTENT = "PromoBoxContent"
    private const val SMART_LINK_REGION_AVAILABILITY = "SmartlinksRegionAvailability"
    private const val MISSING_GA_SEARCH_RESULT_NON_FATALS = "MissingGASearchResultNonFatals"
    private const val EXPERT_AI_NEW_BOTTOM_SHEET_ENABLED = "expert_ai_new_bottom_sheet_enabled"
    private const val EXPERT_AI_BOTTOM_SHEET_COUNTRIES = "expert_ai_bottom_sheet_countries"
    private const val EXPERT_AI_SKIP_BUTTON_ENABLED = "expert_ai_skip_button_enabled"
    private const val EXPERT_AI_WEBVIEW_FALLBACK_ENABLED = "expert_ai_webview_fallback_enabled"
    private const val ALL_COUNTRIES_CODE = "ALL"
    /**
     * Created on first access and shared by every method here.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        Firebase.remoteConfig
    }

    fun initializeRemoteConfig() {
        // String keys default to empty, which the readers treat as "off"; for example an empty
        // country list parses to an empty set, so isExpertAIBottomSheetCountryAllowed returns
        // false.
        val defaultValues = mapOf(
            OUTLINE_FLYOUT_INITIAL_SHOW to true,
            PROMO_BOX_CONTENT to "",
            SMART_LINK_REGION_AVAILABILITY to "",
            "BQPShow" to false,
            "LoginRedesign" to true,
            MISSING_GA_SEARCH_RESULT_NON_FATALS to "",
            "HOMESCREEN_2025" to true,
            EXPERT_AI_NEW_BOTTOM_SHEET_ENABLED to false,
            EXPERT_AI_SKIP_BUTTON_ENABLED to false,
            EXPERT_AI_WEBVIEW_FALLBACK_ENABLED to false,
            EXPERT_AI_BOTTOM_SHEET_COUNTRIES to ""

        )

        val configSettings = remoteConfigSettings {
            // An interval of zero lets each fetch go to the server instead of reusing a cached
            // result.
            minimumFetchIntervalInSeconds = 0
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(defaultValues)
        // The returned task is not awaited, so reads made right after this call may still see
        // defaults.
        remoteConfig.fetchAndActivate()
    }

    /**
     * Returns false for an empty list and true when "ALL" is listed; otherwise both the profile
     * country and the device country must match an entry. Example: list {"US","GBR"}, profile
     * "gb", SIM "us" gives GB matching GBR through ISO3 and US matching US, so the result is true.
     */
    fun isExpertAIBottomSheetCountryAllowed(context: Context, utdClient: UtdClient): Boolean {
        val allowedCountries = getExpertAIBottomSheetCountries()
        if (allowedCountries.isEmpty()) return false
        // "ALL" wins even when other codes are listed beside it.
        if (allowedCountries.contains(ALL_COUNTRIES_CODE)) return true

        // First check: Must be in our allowed countries
        val appCountry = normalizeCountryCode(utdClient.deviceInfo.userProfileInfo.visitor.userCountry)
            ?: return false
        // A profile country that normalizes to null (blank or the wrong length) has already
        // returned false.
        val isAllowedInCountries = allowedCountries.any { countryCodeMatches(it, appCountry) }
        if (!isAllowedInCountries) return false

        // Second check: Device country must also be in allowed countries
        val deviceCountry = getDeviceCountryCode(context) ?: return false
        return allowedCountries.any { countryCodeMatches(it, deviceCountry) }
    }

    fun getExpertAIBottomSheetCountries(): Set<String> {
        return parseCountryList(remoteConfig.getString(EXPERT_AI_BOTTOM_SHEET_COUNTRIES))
    }

    fun showExpertAINewBottomSheet(): Boolean {
        return remoteConfig.getBoolean(EXPERT_AI_NEW_BOTTOM_SHEET_ENABLED)
    }

    fun showExpertAISkipButton(): Boolean {
        return remoteConfig.getBoolean(EXPERT_AI_SKIP_BUTTON_ENABLED)
    }

    fun useExpertAIWebViewFallback(): Boolean {
        return remoteConfig.getBoolean(EXPERT_AI_WEBVIEW_FALLBACK_ENABLED)
    }


    /**
     * An empty locale country normalizes to null, which makes the caller return false.
     */
    private fun getDeviceCountryCode(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val deviceCountryCode = if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
            telephonyManager.simCountryIso
        } else {
            java.util.Locale.getDefault().country
        }
        return normalizeCountryCode(deviceCountryCode)
    }

    /**
     * Accepts a JSON array or a comma-separated string, chosen by whether "[" appears. Example: '
     * ["us","gbr","x"] ' gives {"US","GBR"} and "us, de" gives {"US","DE"}. Malformed JSON gives
     * an empty set, and duplicates collapse.
     */
    fun parseCountryList(rawValue: String): Set<String> {
        val value = rawValue.trim()
        if (value.isEmpty()) return emptySet()

        val countries = if (value.contains("[")) {
            try {
                Gson().fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            value.split(",")
        }

        return countries.mapNotNull { normalizeCountryCode(it) }.toSet()
    }

    fun normalizeCountryCode(countryCode: String?): String? {
        // Upper-casing with Locale.US keeps the result independent of the device locale.
        val normalizedCode = countryCode?.trim()?.uppercase(java.util.Locale.US).orEmpty()
        return when {
            normalizedCode.isEmpty() -> null
            normalizedCode == ALL_COUNTRIES_CODE -> normalizedCode
            normalizedCode.length == 2 -> normalizedCode
            normalizedCode.length == 3 -> normalizedCode
            else -> null
        }
    }

    /**
     * A two-letter code is converted to its ISO3 form before comparing with a three-letter code,
     * so "DE" matches "DEU". Codes of equal length match only when they are equal, and an unknown
     * two-letter code yields null and no match.
     */
    fun countryCodeMatches(firstCountryCode: String, secondCountryCode: String): Boolean {
        if (firstCountryCode == secondCountryCode) return true
        if (firstCountryCode.length == 2 && secondCountryCode.length == 3) {
            return iso3CountryCodeForIso2(firstCountryCode) == secondCountryCode
        }
        if (firstCountryCode.length == 3 && secondCountryCode.length == 2) {
            return firstCountryCode == iso3CountryCodeForIso2(secondCountryCode)
        }
        return false
    }

    private fun iso3CountryCodeForIso2(iso2CountryCode: String): String? {
        return try {
            // isO3Country throws when no three-letter code exists, and that exception is caught
            // and turned into null.
            Locale("", iso2CountryCode).isO3Country.uppercase(java.util.Locale.US)
        } catch (e: Exception) {
            null
        }
    }

    fun showFlyoutInitial(): Boolean {
        return remoteConfig.getBoolean(OUTLINE_FLYOUT_INITIAL_SHOW)
    }

    fun getPromoBoxContent(): String {
        return remoteConfig.getString(PROMO_BOX_CONTENT)
    }

    /**
     * Uses the activated value when it is non-empty. Otherwise it fetches and then passes whatever
     * value results, which may still be empty, because the completion listener runs on failure
     * too.
     */
    fun fetchPromoBoxContent(homeWithMenuActivity: HomeWithMenuActivity) {
        var promoBoxContent = getPromoBoxContent()
        promoBoxContent.apply {
            if (this.isNotEmpty()) {
                homeWithMenuActivity.setPromoBoxContent(promoBoxContent)
            } else {
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener {
                        promoBoxContent = getPromoBoxContent()
                        homeWithMenuActivity.setPromoBoxContent(promoBoxContent)
                    }
            }
        }
    }

    private fun getSmartLinkRegionAvailability() : String {
        return remoteConfig.getString(SMART_LINK_REGION_AVAILABILITY)
    }

    /**
     * Compares raw codes without normalization, so the SIM or locale code must match the config's
     * casing exactly.
     */
    fun checkSmartLinkAvailability(context: Context, utdClient: UtdClient) : Boolean {
        if (getSmartLinkRegionAvailability().isEmpty()) return false

        // Passing the profile check is not enough: the SIM country, or the locale country without
        // a ready SIM, must also be listed.
        val smartLinkRegionAvailabilityObject = Gson().fromJson(getSmartLinkRegionAvailability(), SmartLinkRegionAvailability::class.java)
        if (smartLinkRegionAvailabilityObject.allRegions) return true

        val smartLinkRegions = smartLinkRegionAvailabilityObject.regions

        var availableBySIMRegion = false
        val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        if (smartLinkRegions.contains(utdClient.deviceInfo.userProfileInfo.visitor.userCountry)) {
            availableBySIMRegion = if (mTelephonyManager.simState == TelephonyManager.SIM_STATE_READY)
                smartLinkRegions.contains(mTelephonyManager.simCountryIso)
            else
                smartLinkRegions.contains(java.util.Locale.getDefault().country)
        }

        return availableBySIMRegion
    }

    private fun getMissingGASearchResultNonFatalsValue() : String {
        return remoteConfig.getString(MISSING_GA_SEARCH_RESULT_NON_FATALS)
    }

    /**
     * Returns true only for an exact, case-sensitive match in the JSON's searchTerms, and false
     * when the key is empty.
     */
    fun isGASearchTermToBeLogged(searchTerm:String): Boolean {
        val missingGASearchResultNonFatalsValue: String = getMissingGASearchResultNonFatalsValue()
        return if (missingGASearchResultNonFatalsValue.isEmpty()) false
        else {
            val missingGASearchResultNonFatals = Gson().fromJson(missingGASearchResultNonFatalsValue, MissingGASearchResultNonFatals::class.java)
            missingGASearchResultNonFatals.searchTerms.contains(searchTerm)
        }
    }
}
