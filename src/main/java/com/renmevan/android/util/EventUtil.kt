/*
 * Builds analytics events for UI clicks, searches, translation prompts and connection diagnostics,
 * and sends each one through the shared logEvent method. Some events are assembled here field by
 * field, while others come ready-made from the injected AnalyticsParams factory. Every logging
 * method ends in logEvent, which tags single-sign-on sessions and then passes the event to the
 * client's event service when one exists. Diagnostic methods run only for UCC users, and those
 * that resolve the host name do so on AsyncTask's background executor, because a DNS lookup blocks
 * and Android rejects network work on the main thread.
 */
package com.renmevan.android.util

import android.os.AsyncTask
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.factory.AnalyticsParams
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.app.client.UtdClient
import com.renmevan.vo.event.Event
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.content.TopicInfo
import java.net.InetAddress
import java.net.UnknownHostException
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * All members sit in the companion object, so callers use them as EventUtil.logX(...) without
 * creating an instance.
 */
class EventUtil {

    /**
     * The companion implements KoinComponent so that `by inject()` below can resolve dependencies
     * from the Koin container.
     */
    companion object : KoinComponent {

        /**
         * Read once, when the companion is first used, from the client singleton. The cast throws
         * ClassCastException if that singleton is not a UtdClientAndroid.
         */
        val utdClient: UtdClientAndroid = UtdClient.getInstance() as UtdClientAndroid
        /**
         * Resolved lazily by Koin on first access, so Koin must be started before any
         * factory-based method runs.
         */
        val eventFactory: AnalyticsParams by inject()

        // Extra diagnostic events are only logged for UCC users.
        private fun shouldLogForUCCDomainError() = utdClient.isUCCUser

        /**
         * Only tags the given event; the caller must still pass it to logEvent for it to be sent.
         */
        fun addNlpUsageToEvent(event: Event) {
            event.addEventField(EventField.USAGE_TYPE, "NLP")
        }

        /**
         * Writes its marker into ERROR_MESSAGE, whereas hostNameUpdateStarted writes its marker
         * into FLEX_FLD2. Both fill FLEX_FLD3 with "<hostname> to <endpoint>", so hostname "a" and
         * endpoint "b" give "a to b".
         */
        fun hostNameUpdateEnded(hostname: String, endpoint: String) {
            if (shouldLogForUCCDomainError()) {
                (Event(EventType.LOCAL_APP_INFO)).let {
                    it.addEventField(EventField.ERROR_MESSAGE, "hostnameUpdateEnded")
                    it.addEventField(
                        EventField.FLEX_FLD3, "$hostname to $endpoint"
                    )
                    logEvent(it)
                }
            }
        }

        fun hostNameUpdateStarted(hostname: String, endpoint: String) {
            if (shouldLogForUCCDomainError()) {
                (Event(EventType.LOCAL_APP_INFO)).let {
                    it.addEventField(EventField.FLEX_FLD2, "hostnameUpdateStarted")
                    it.addEventField(
                        EventField.FLEX_FLD3, "$hostname to $endpoint"
                    )
                    logEvent(it)
                }
            }
        }

        fun logAutoSuggestDisplayEvent(
            searchSuggestions: List<SearchSuggestion>,
            typedTerm: String
        ) {
            // The factory turns one suggestion list into a collection of events, and each event is
            // logged separately. If the factory returns none, nothing is sent.
            val searchSuggestionsEvents =
                eventFactory.autoSuggestDisplayEvents(searchSuggestions, typedTerm)

            for (event in searchSuggestionsEvents) {
                logEvent(event)
            }
        }

        /**
         * Arguments go to the factory by position, and the factory takes recommendedQp before
         * section and version, which is a different order from this method's parameters. Check
         * both signatures before reordering.
         */
        fun logBQPEvent(
            searchTerm: String,
            topicId: String,
            action: String,
            term: String,
            searchInfo: String,
            status: String,
            section: String,
            version: String,
            recommendedQp: Boolean
        ) = logEvent(
            eventFactory.bqpEvent(
                searchTerm,
                topicId,
                action,
                term,
                searchInfo,
                status,
                recommendedQp,
                section,
                version
            )
        )

        fun logClickTranslateSearchResultsPanelEvent() =
            logEvent(eventFactory.translateSearchResultsPanelClickEvent())

        fun logContactSupportButtonEvent() = logEvent(eventFactory.contactSupportButtonEvent())

        fun logContentFeedbackEvent(contentType: String) =
            logEvent(eventFactory.contentFeedbackEvent(contentType))

        fun logContentTabSelected(topicId: String, selected: Boolean) =
            logEvent(eventFactory.contentTabSelectedEvent(topicId, selected))

        /**
         * The eventType string is stored in CUSTOMER_REFERED_BY; the event's own type is always
         * UI_CLICK_EVENT.
         */
        fun logDosingByIndicationClickEvent(dosingInfo: String, topicId: String, eventType: String) {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, eventType)
                it.addEventField(EventField.FLEX_FLD2, dosingInfo)
                it.addEventField(EventField.TOPIC_ID, topicId)
                logEvent(it)
            }
        }

        /**
         * Adds SSO info if appropriate, then logs it.
         */
        fun logEvent(event: Event) {
            // When the SSO preference is set, every event sent from this class, including
            // factory-built ones, gets ACCT_ACCESS_METHOD "OI".
            if (PreferencesUtil.getIsSSO()) {
                event.addEventField(EventField.ACCT_ACCESS_METHOD, "OI")
            }
            // When the client has no event service, the event is dropped without any error or
            // retry.
            if (utdClient?.eventService != null) {
                utdClient.eventService?.logEvent(event)
            }
        }

        fun logFeedbackInstructionPopupShown(languageCode: String) {
            // Shares machineTranslationEvent with logMachineTranslationFeedbackTooltipClicked;
            // only the action string passed in differs.
            logEvent(eventFactory.machineTranslationEvent(
                "machineTranslation_feedbackInstruction",
                languageCode
            ))
        }

        fun logGPArrowClickEvent(id: String, action: String) {
            logEvent(eventFactory.gpArrowClickEvent(id, action))
        }

        fun logKPPAccordionClickEvent(
            searchTerm: String,
            topicId: String,
            action: String,
            term: String,
            searchInfo: String,
            status: String
        ) {
            // Named arguments map onto differently named factory parameters: topicId→page,
            // action→eventType, term→selectedTab, searchInfo→selectedId and status→fireTime.
            logEvent(
                eventFactory.kppAccordionClickEvent(
                    searchTerm = searchTerm,
                    page = topicId,
                    eventType = action,
                    selectedTab = term,
                    selectedId = searchInfo,
                    fireTime = status
                )
            )
        }

        fun logLoadTopic() {
            if (shouldLogForUCCDomainError()) {
                // The event is built and sent on AsyncTask's background executor, so the caller
                // returns before the DNS lookup finishes.
                AsyncTask.execute {
                    val event = Event(EventType.LOCAL_APP_INFO)
                    event.addEventField(EventField.FLEX_FLD2, "LoadTopicTask.exec")
                    // FLEX_FLD3 is set to the host name first so the event still carries it if the
                    // lookup fails. On success, a second FLEX_FLD3 value holding the resolved
                    // address is added.
                    event.addEventField(EventField.FLEX_FLD3, utdClient.hostname)
                    try {
                        event.addEventField(
                            EventField.FLEX_FLD3, InetAddress.getByName(utdClient.hostname).hostAddress
                        )
                    } catch (e: UnknownHostException) {
                        // An unresolvable host only prints a stack trace, and the event is still
                        // logged without the address.
                        e.printStackTrace()
                    }
                    logEvent(event)
                }
            }
        }

        fun logLoadTopicError(t: Throwable) {
            if (shouldLogForUCCDomainError()) {
                AsyncTask.execute {
                    (Event(EventType.LOCAL_APP_ERROR)).let {
                        // t.message can be null, and it is passed to the event as it is.
                        it.addEventField(EventField.ERROR_MESSAGE, t.message)
                        it.addEventField(EventField.FLEX_FLD2, "LoadTopicTask.onError")
                        try {
                            val address = InetAddress.getByName(utdClient.hostname)
                            // The resolved address text is followed directly by the host name,
                            // with no separator. If the lookup fails, FLEX_FLD3 is never set.
                            it.addEventField(
                                EventField.FLEX_FLD3,
                                address.hostAddress + utdClient.hostname
                            )
                        } catch (e: UnknownHostException) {
                            e.printStackTrace()
                        }
                        logEvent(it)
                    }
                }
            }
        }

        fun logMachineTranslationFeedbackTooltipClicked(languageCode: String) {
            logEvent(eventFactory.machineTranslationEvent(
                "machineTranslation_feedbackTooltip",
                languageCode
            ))
        }

        fun logMachineTranslationLearMoreEvent(languageCode: String, topicInfo: TopicInfo) {
            logEvent(eventFactory.machineTranslationLearMoreEvent(languageCode, topicInfo))
        }

        fun logMachineTranslationModalAccepted() {
            logEvent(eventFactory.machineTranslationModalAcceptedEvent())
        }

        fun logMachineTranslationModalDenied() {
            logEvent(eventFactory.machineTranslationModalDeniedEvent())
        }

        fun logNlpShowMoreClickEvent(searchTerm: String) {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "NLP_SEARCH")
                it.addEventField(EventField.FLEX_FLD2, "ShowMore")
                it.addEventField(EventField.SEARCH_TERM, searchTerm)
                logEvent(it)
            }
        }

        fun logOnIbnAccordionClickEvent(
            id: String,
            title: String,
            action: String,
            topicId: String
        ) {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(
                    EventField.CUSTOMER_REFERED_BY, "international-brand-names-accordion"
                )
                it.addEventField(EventField.TOPIC_ID, topicId)
                // Packs id, title and action into one JSON-shaped string with the values inserted
                // verbatim, e.g. id "7", title "X", action "open" give
                // {"id":"7","title":"X","action":"open"}.
                it.addEventField(
                    EventField.FLEX_FLD2,
                    String.format(
                        """{"id":"%s","title":"%s","action":"%s"}""",
                        id,
                        title,
                        action
                    )
                )
                logEvent(it)
            }
        }

        fun logOnSearchResultEvent(topicId: String, eventData: String) {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "get-brand-name")
                it.addEventField(EventField.FLEX_FLD2, eventData)
                it.addEventField(EventField.TOPIC_ID, topicId)
                logEvent(it)
            }
        }

        fun logPracticePointsEvents(
            customerReferredBy: String,
            flexFld2: String,
            topicLanguage: String,
            topicId: String
        ) {
            // Named arguments remap the parameters: flexFld2→selectedRow,
            // customerReferredBy→eventType, topicLanguage→visitPage and topicId→fcVisitId.
            logEvent(
                eventFactory.practicePointsEvent(
                    selectedRow = flexFld2,
                    eventType = customerReferredBy,
                    visitPage = topicLanguage,
                    fcVisitId = topicId
                )
            )
        }

        fun logProvideFeedbackButtonEvent() =
            logEvent(eventFactory.provideFeedbackButtonEvent())

        fun logSSOLogin() {
            (Event(EventType.EMR_LOGIN)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "EmrLogin_SSO_User")
                // SYSINFO is a fixed value and does not depend on the device.
                it.addEventField(EventField.SYSINFO, "LOCAL_ANDROID_PHONE")
                logEvent(it)
            }
        }

        /**
         * Follows the same background flow as logLoadTopic; only the FLEX_FLD2 marker differs.
         */
        fun logSearchResult() {
            if (shouldLogForUCCDomainError()) {
                AsyncTask.execute {
                    val event = Event(EventType.LOCAL_APP_INFO)
                    event.addEventField(EventField.FLEX_FLD2, "AsyncTaskSearchResults.exec")
                    event.addEventField(EventField.FLEX_FLD3, utdClient.hostname)
                    try {
                        event.addEventField(
                            EventField.FLEX_FLD3, InetAddress.getByName(utdClient.hostname).hostAddress
                        )
                    } catch (e: UnknownHostException) {
                        e.printStackTrace()
                    }
                    logEvent(event)
                }
            }
        }

        /**
         * Follows the same background flow as logLoadTopicError; only the FLEX_FLD2 marker
         * differs.
         */
        fun logSearchResultsError(t: Throwable) {
            if (shouldLogForUCCDomainError()) {
                AsyncTask.execute {
                    (Event(EventType.LOCAL_APP_ERROR)).let {
                        it.addEventField(EventField.ERROR_MESSAGE, t.message)
                        it.addEventField(EventField.FLEX_FLD2, "AsyncTaskSearchResults.onError")
                        try {
                            val address = InetAddress.getByName(utdClient.hostname)
                            it.addEventField(
                                EventField.FLEX_FLD3,
                                address.hostAddress + utdClient.hostname
                            )
                        } catch (e: UnknownHostException) {
                            e.printStackTrace()
                        }
                        logEvent(it)
                    }
                }
            }
        }

        fun logShowTranslationModalEvent() =
            logEvent(eventFactory.showTranslationModalEvent())

        fun magMutualModalClosed() {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "MagMutual_closeModal")
                logEvent(it)
            }
        }

        fun magMutualPanelStateClick(state: String) {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "MagMutual_panelHeader")
                it.addEventField(EventField.FLEX_FLD2, state)
                logEvent(it)
            }
        }

        fun mmInstituteLinkClick(link: String) {
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "MagMutual_InstituteLink")
                it.addEventField(EventField.URL, link)
                logEvent(it)
            }
        }

        fun riskFactorClick(riskFactor: String, position: Int) {
            // Converts the zero-based position to a one-based suffix, e.g. riskFactor "smoking" at
            // position 0 gives "smoking_1".
            val riskFactorWithPosition = riskFactor + "_" + (position + 1)
            (Event(EventType.UI_CLICK_EVENT)).let {
                it.addEventField(EventField.CUSTOMER_REFERED_BY, "MagMutual_riskFactor")
                it.addEventField(EventField.FLEX_FLD2, riskFactorWithPosition)
                logEvent(it)
            }
        }

        fun searchMagMutual(
            searchTerm: String,
            riskFactors: List<String>,
            searchFacet: String
        ) {
            // `with` makes the new event the receiver, so `this` below refers to it.
            with(Event(EventType.SEARCH_MAGMUTUAL)) {
                this.addEventField(EventField.SEARCH_TERM, searchTerm)
                this.addEventField(EventField.CUSTOMER_REFERED_BY, "custom-search-panel-MagMutual")
                this.addEventField(
                    EventField.SPECIALTY_NAME,
                    utdClient.deviceInfo.getUserProfileInfo().visitor.getUserSpecialty()
                )
                // Risk factors are joined with a comma and a space, e.g. ["a", "b"] gives "a, b".
                this.addEventField(EventField.FLEX_FLD2, riskFactors.joinToString(", "))
                this.addEventField(EventField.FLEX_FLD3, searchFacet)
                logEvent(this)
            }
        }
    }
}
