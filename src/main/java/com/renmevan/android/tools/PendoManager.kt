/*
 * Starts a Pendo analytics session for the signed-in visitor, using the profile held on a
 * UtdClient. startPendoSession walks the device info down to the visitor and account, and gives up
 * silently if any link in that chain or either id is missing. It then copies visitor fields and
 * two device feature flags into one map and account fields into another. Both maps go to
 * Pendo.startSession in a single call, and the class keeps no state between calls.
 */
package com.renmevan.android.tools

import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.LocalAppFeature
import sdk.pendo.io.Pendo

class PendoManager {

    companion object {
        const val PENDO_DEBUG_OVERRIDE = "pendoDebugOverride"
    }

    fun startPendoSession(utdClient: UtdClient) {
        // Each early return leaves Pendo untouched, so a partial profile starts no session rather
        // than one with empty ids.
        val deviceInfo = utdClient.deviceInfo ?: return
        val profile = deviceInfo.userProfileInfo ?: return
        val visitor = profile.visitor ?: return
        val account = profile.account ?: return
        // The id is checked before converting so that a null id never becomes the text "null".
        if (visitor.id == null) return
        val visitorId = visitor.id.toString()
        val utAccountId: String = account.id ?: return

        val visitorMap = HashMap<String, Any?>()
        visitorMap["VisitorID"] = visitorId
        visitorMap["environment"] = visitor.environment
        visitorMap["accountIdSource"] = visitor.accountIdSource
        visitorMap["appInstallId"] = visitor.appInstallId
        visitorMap["cmeCredits"] = visitor.cmeCredits
        visitorMap["daysUntilExpiration"] = visitor.daysUntilExpiration
        visitorMap["deviceType"] = utdClient.deviceInfo.deviceType
        visitorMap["icgContent"] = visitor.isIcgContent
        visitorMap["expirationDate"] = visitor.expirationDate
        visitorMap["expiredAccountId"] = visitor.expiredAccountId
        visitorMap["individualAccountID"] = visitor.individualAccountId
        visitorMap["ipAddress"] = visitor.ipAddress
        visitorMap["practiceType"] = visitor.practiceType
        visitorMap["specialty"] = visitor.userSpecialty
        visitorMap["userCountry"] = visitor.userCountry
        // The feature check is stored as a raw Boolean here, while nlpSearch below stores the same
        // kind of check as a String such as "true", so the two keys carry different value types.
        visitorMap["utdAdvanced"] =
            utdClient.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.PATHWAYS_ENABLED_CONTENT)
        visitorMap["nlpSearch"] =
            utdClient.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.NLP_SEARCH).toString()
        visitorMap["cmeType"] = visitor.cmeType
        visitorMap["isEMRAuthenticated"] = visitor.isEMRAuthenticated
        visitorMap["isGuestUser"] = visitor.isGuestUser
        visitorMap["isLegacy"] = visitor.isLegacy
        visitorMap["isLoggedIn"] = visitor.isLoggedIn
        visitorMap["isRegistered"] = visitor.isRegistered
        visitorMap["isRunCampaigns"] = visitor.isRunCampaigns
        visitorMap["onsiteId"] = visitor.onsiteId
        visitorMap["remoteAccessId"] = visitor.remoteAccessId
        visitorMap["localeLanguage"] = visitor.localeLanguage
        visitorMap["sessionId"] = visitor.sessionId
        visitorMap["ssrLapsedDate"] = visitor.ssrLapsedDate
        visitorMap["userUtdId"] = visitor.userUtdId

        // AccountID repeats the id passed separately to startSession, so both places always hold
        // the same value.
        val accountMap = HashMap<String, Any?>()
        accountMap["AccountID"] = utAccountId
        accountMap["individualExpirationDate"] = account.individualExpirationDate
        accountMap["subscriptionNumber"] = account.subscriptionNumber
        accountMap["primaryAccountId"] = account.primaryAccountId
        accountMap["primaryAccountAccessMethod"] = account.primaryAccountAccessMethod
        accountMap["secondaryAccountId"] = account.secondaryAccountId
        accountMap["secondaryAccountAccessMethod"] = account.secondaryAccountAccessMethod
        accountMap["productCodes"] = account.productCodes

        // Null field values stay in the maps as null entries rather than being dropped.
        Pendo.startSession(visitorId, utAccountId, visitorMap, accountMap)
    }


}
