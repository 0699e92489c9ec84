/*
 * Declares every analytics event builder that callers reach through Koin, so they depend only on
 * these signatures and not on AnalyticsEventBuilder or EventFactory. Each method returns an Event,
 * or a list of them for auto-suggest, and sends nothing itself.
 */
package com.renmevan.android.factory

import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.vo.event.Event
import com.renmevan.web.api.content.TopicInfo

/**
 * The analytics events that EventUtil logs, injected by Koin (see eventFactoryModule, which binds
 * AnalyticsEventBuilder to this type). Each method only builds the Event; EventUtil.logEvent sends it.
 */
interface AnalyticsParams {

    /**
     * typedTerm is the only nullable parameter in this interface, and every other argument must be
     * non-null.
     */
    fun autoSuggestDisplayEvents(searchSuggestions: List<SearchSuggestion>, typedTerm: String?): List<Event>

    /**
     * Nine positional parameters, eight of them Strings, so the compiler cannot catch two swapped
     * values.
     */
    fun bqpEvent(
        searchTerm: String,
        topicId: String,
        action: String,
        term: String,
        searchInfo: String,
        status: String,
        isTab: Boolean,
        section: String,
        version: String
    ): Event

    fun kppAccordionClickEvent(
        searchTerm: String,
        page: String,
        eventType: String,
        selectedTab: String,
        selectedId: String,
        fireTime: String
    ): Event

    fun practicePointsEvent(selectedRow: String, eventType: String, visitPage: String, fcVisitId: String): Event

    fun gpArrowClickEvent(id: String, action: String): Event

    fun contentTabSelectedEvent(topicId: String, topicSelected: Boolean): Event

    fun contentFeedbackEvent(contentType: String): Event

    fun contactSupportButtonEvent(): Event

    fun provideFeedbackButtonEvent(): Event

    fun translateSearchResultsPanelClickEvent(): Event

    fun showTranslationModalEvent(): Event

    fun machineTranslationEvent(customerReferredBy: String, languageCode: String): Event

    /**
     * Takes the whole TopicInfo rather than single values from it.
     */
    fun machineTranslationLearMoreEvent(languageCode: String, topicInfo: TopicInfo): Event

    fun machineTranslationModalAcceptedEvent(): Event

    fun machineTranslationModalDeniedEvent(): Event
}
