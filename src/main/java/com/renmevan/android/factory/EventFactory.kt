/*
 * Builds analytics Event objects for search, panel, tab, translation and practice-point
 * interactions; the class holds no state. Each Event-returning method picks an EventType and adds
 * fields with addEventField, and CUSTOMER_REFERED_BY names where the interaction came from, as a
 * fixed label or a caller-supplied one. createAutoSuggestDisplayEvents builds a
 * TopicViewIntentDataObject per suggestion and passes it to createAutoSuggestEvent.
 * createMissingGANonFatal returns nothing and reports a non-fatal exception to Crashlytics
 * instead.
 */
package com.renmevan.android.factory

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.search.autosuggest.model.ClickableAutoSuggestItem
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.vo.event.Event
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.content.TopicInfo

class EventFactory {

    /**
     * Copies the search, topic and section values from the data object into fields of an
     * AUTOSUGGEST_SHOW event, and adds the text the user typed as TERM.
     */
    fun createAutoSuggestEvent(dataObject: TopicViewIntentDataObject, typedTerm: String?): Event {
        val event = Event(EventType.AUTOSUGGEST_SHOW)

        event.addEventField(EventField.CUSTOMER_REFERED_BY, "auto_suggest")
        event.addEventField(EventField.SEARCH_TERM, dataObject.searchTerm)
        event.addEventField(EventField.TOPIC_ID, dataObject.topicId)
        event.addEventField(EventField.SEARCH_INFO, dataObject.searchInfo)

        event.addEventField(EventField.SECTION, dataObject.sectionName)
        event.addEventField(EventField.SECTION_VALUE, dataObject.section)
        event.addEventField(EventField.TERM, typedTerm)

        event.addEventField(EventField.STATUS, dataObject.status)

        return event
    }

    /**
     * filterIsInstance drops any suggestion that is not a ClickableAutoSuggestItem, so the result
     * can be shorter than the input while keeping its order. For example, three suggestions of
     * which one is not clickable give two events, and an empty list gives an empty list.
     */
    fun createAutoSuggestDisplayEvents(searchSuggestions: List<SearchSuggestion>, typedTerm: String?): List<Event> =
        searchSuggestions.filterIsInstance<ClickableAutoSuggestItem>().map { item ->
            val section = item.autoSuggestSection
            // Only the section's identifiers, titles and rank and the item's position are filled;
            // every other constructor slot is null.
            val intentDataObject = TopicViewIntentDataObject(
                null,
                section.topicId,
                section.sectionId,
                section.title,
                section.searchTitle,
                section.searchRank,
                null,
                null,
                null,
                null,
                null,
                item.position,
                null
            )
            // Section details are only kept for drug subsections
            if (item.type != "Drug SubSection") {
                // Any type other than the exact string "Drug SubSection", including a different
                // case, clears both values before the event is built.
                intentDataObject.sectionName = null
                intentDataObject.section = null
            }
            createAutoSuggestEvent(intentDataObject, typedTerm)
        }

    /**
     * Every argument is written unchanged, and the action goes into FLEX_FLD2.
     */
    fun createKPPAccordionClickEvent(searchTerm: String, topicId: String, action: String, term: String, searchInfo: String, status: String): Event {
        val event = Event(EventType.KEY_POINTS_PANEL)

        event.addEventField(EventField.TERM, term)
        event.addEventField(EventField.TOPIC_ID, topicId)
        event.addEventField(EventField.SEARCH_TERM, searchTerm)
        event.addEventField(EventField.SEARCH_INFO, searchInfo)
        event.addEventField(EventField.FLEX_FLD2, action)
        event.addEventField(EventField.STATUS, status)
        event.addEventField(EventField.CUSTOMER_REFERED_BY, "KPP")

        return event
    }


    /**
     * When isTab is true, term and action are ignored and only the shared fields plus the
     * tab-switch label are added; otherwise TERM and FLEX_FLD2 are added with the accordion label.
     */
    fun createBQPEvent(searchTerm: String, topicId: String, action: String, term: String, searchInfo: String, status: String, isTab: Boolean, section: String, version: String): Event {
        val event = Event(EventType.BROAD_QUERY_PANEL)

        event.addEventField(EventField.TOPIC_ID, topicId)
        event.addEventField(EventField.SEARCH_TERM, searchTerm)
        event.addEventField(EventField.SEARCH_INFO, searchInfo)
        event.addEventField(EventField.STATUS, status)
        event.addEventField(EventField.SECTION, section)
        event.addEventField(EventField.TOPIC_VERSION, version)

        if (isTab) {
            event.addEventField(EventField.CUSTOMER_REFERED_BY, "BQP_tab_switch")
        } else {
            event.addEventField(EventField.TERM, term)
            event.addEventField(EventField.FLEX_FLD2, action)
            event.addEventField(EventField.CUSTOMER_REFERED_BY, "BQP_accordion")
        }

        return event
    }

    fun createGPArrowClick(id: String, action: String): Event {
        val event = Event(EventType.UI_CLICK_EVENT)
        event.addEventField(EventField.CUSTOMER_REFERED_BY, "Graphic_Panel")
        // FLEX_FLD2 holds a small JSON object built by string templates; action "next" with id
        // "g1" gives {"action":"next","id":"g1"}.
        event.addEventField(EventField.FLEX_FLD2, "{\"action\":\"$action\",\"id\":\"$id\"}")
        return event
    }

    fun createContentTabSelected(topicId: String, topicSelected: Boolean): Event {
        val event = Event(EventType.UI_CLICK_EVENT)
        event.addEventField(EventField.CUSTOMER_REFERED_BY, "Topic_Tabs")
        event.addEventField(EventField.TOPIC_ID, topicId)
        // True records the Topic tab as active; false records the Graphics tab.
        if (topicSelected) {
            event.addEventField(EventField.FLEX_FLD2, "{\"Active Tab\":\"Topic\"}")
        }  else {
            event.addEventField(EventField.FLEX_FLD2, "{\"Active Tab\":\"Graphics\"}")
        }
        return event
    }

    /**
     * The custom keys are set before recordException so that this report carries the response JSON
     * and the search term.
     */
    fun createMissingGANonFatal(searchResponseJson: String, searchTerm: String) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("JSON Response", searchResponseJson)
        crashlytics.setCustomKey("searchTerm", searchTerm)
        crashlytics.recordException(Exception("No GraphicalAnswer provided."))
    }

    /**
     * The caller supplies the label, so one method serves every next-steps click.
     */
    fun createNextStepsClickEvents(customerReferredBy: String): Event = Event(EventType.UI_CLICK_EVENT).apply { addEventField(EventField.CUSTOMER_REFERED_BY, customerReferredBy) }

    fun createShowModalEvent(): Event = Event(EventType.SHOW_MODAL_EVENT)
        .apply {
            addEventField(EventField.CUSTOMER_REFERED_BY, "machineTranslation_warningModal")
        }

    fun createToggleSearchResultsPanelEvent(): Event = Event(EventType.UI_CLICK_EVENT)
        .apply {
            addEventField(EventField.CUSTOMER_REFERED_BY, "panelTranslateButton")
        }

    fun createTranslationModalDenied(): Event = Event(EventType.UI_CLICK_EVENT)
        .apply {
            addEventField(EventField.CUSTOMER_REFERED_BY, "machineTranslationWarning_deny")
        }

    fun createLearnMoreEvent(languageCode: String, topicInfo: TopicInfo): Event = Event(EventType.UI_CLICK_EVENT)
        .apply {
            addEventField(EventField.CUSTOMER_REFERED_BY, "machineTranslation_learnMore")
            addEventField(EventField.TOPIC_LANGUAGE, languageCode)
            addEventField(EventField.TOPIC_ID, topicInfo.id)
            addEventField(EventField.TOPIC_VERSION, topicInfo.version)
        }

    fun createTranslationFeedbackEvent(customerReferredBy: String, languageCode: String): Event = Event(EventType.UI_CLICK_EVENT)
        .apply {
            addEventField(EventField.CUSTOMER_REFERED_BY, customerReferredBy)
            addEventField(EventField.TOPIC_LANGUAGE, languageCode)
        }

    /**
     * Unlike the other translation events, this one uses the AGREEMENT type and a PAGE field
     * instead of CUSTOMER_REFERED_BY.
     */
    fun createTranslationModalAgreement(): Event = Event(EventType.AGREEMENT)
        .apply {
            addEventField(EventField.PAGE, "machine-translation-warning")
        }

    /**
     * All four values come from the caller and are added unchanged; flexFld2 is not formatted
     * here.
     */
    fun createPracticePointsStateEvent(
        flexFld2: String,
        customerReferredBy: String,
        topicLanguage: String,
        topicId: String
    ): Event = Event( EventType.UI_CLICK_EVENT).apply {
        addEventField(EventField.CUSTOMER_REFERED_BY, customerReferredBy)
        addEventField(EventField.TOPIC_ID, topicId)
        addEventField(EventField.TOPIC_LANGUAGE, topicLanguage)
        addEventField(EventField.FLEX_FLD2, flexFld2)
    }

}
