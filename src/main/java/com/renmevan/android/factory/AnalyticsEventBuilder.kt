/*
 * Builds analytics Event objects for the AnalyticsParams calls by forwarding each one to a single
 * EventFactory held for the builder's lifetime. Every method passes its arguments in their
 * declared order to one EventFactory method and returns that result unchanged. The one exception
 * is contentFeedbackEvent, which adds one field to the event it gets back. Nothing here sends an
 * event or keeps other state, so the calls can come in any order.
 */
package com.renmevan.android.factory

import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.vo.event.Event
import com.renmevan.vo.logging.EventField
import com.renmevan.web.api.content.TopicInfo

/**
 * The AnalyticsParams that Koin hands to EventUtil. The events themselves are built by
 * EventFactory (its create* methods); this class only maps the AnalyticsParams names onto them.
 */
class AnalyticsEventBuilder : AnalyticsParams {

    /**
     * One factory serves every call made on this builder.
     */
    private val events = EventFactory()

    override fun autoSuggestDisplayEvents(searchSuggestions: List<SearchSuggestion>, typedTerm: String?): List<Event> =
        events.createAutoSuggestDisplayEvents(searchSuggestions, typedTerm)

    /**
     * All nine arguments go over by position, and most are Strings, so swapping two at a call site
     * still compiles but fills the wrong fields.
     */
    override fun bqpEvent(
        searchTerm: String,
        topicId: String,
        action: String,
        term: String,
        searchInfo: String,
        status: String,
        isTab: Boolean,
        section: String,
        version: String
    ): Event = events.createBQPEvent(searchTerm, topicId, action, term, searchInfo, status, isTab, section, version)

    override fun kppAccordionClickEvent(
        searchTerm: String,
        page: String,
        eventType: String,
        selectedTab: String,
        selectedId: String,
        fireTime: String
    ): Event = events.createKPPAccordionClickEvent(searchTerm, page, eventType, selectedTab, selectedId, fireTime)

    /**
     * Forwards to the practice-points state event, with the four Strings kept in the same order.
     */
    override fun practicePointsEvent(selectedRow: String, eventType: String, visitPage: String, fcVisitId: String): Event =
        events.createPracticePointsStateEvent(selectedRow, eventType, visitPage, fcVisitId)

    override fun gpArrowClickEvent(id: String, action: String): Event = events.createGPArrowClick(id, action)

    override fun contentTabSelectedEvent(topicId: String, topicSelected: Boolean): Event =
        events.createContentTabSelected(topicId, topicSelected)

    // The feedback screen names the kind of content (Topic, Graphic, Calculator...) in FLEX_FLD2.
    override fun contentFeedbackEvent(contentType: String): Event =
        events.createNextStepsClickEvents("contentFeedback").apply {
            // apply adds the field to the event the factory just built and yields that same event
            // as the result.
            addEventField(EventField.FLEX_FLD2, contentType)
        }

    /**
     * Same event kind as contentFeedbackEvent, but with the suffixed name and no FLEX_FLD2 field.
     */
    override fun contactSupportButtonEvent(): Event = events.createNextStepsClickEvents("contentFeedback_contactSupport")

    override fun provideFeedbackButtonEvent(): Event = events.createNextStepsClickEvents("contentFeedback_provideFeedback")

    override fun translateSearchResultsPanelClickEvent(): Event = events.createToggleSearchResultsPanelEvent()

    override fun showTranslationModalEvent(): Event = events.createShowModalEvent()

    override fun machineTranslationEvent(customerReferredBy: String, languageCode: String): Event =
        events.createTranslationFeedbackEvent(customerReferredBy, languageCode)

    override fun machineTranslationLearMoreEvent(languageCode: String, topicInfo: TopicInfo): Event =
        events.createLearnMoreEvent(languageCode, topicInfo)

    override fun machineTranslationModalAcceptedEvent(): Event = events.createTranslationModalAgreement()

    override fun machineTranslationModalDeniedEvent(): Event = events.createTranslationModalDenied()
}
