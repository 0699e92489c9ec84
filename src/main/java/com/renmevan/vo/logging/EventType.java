/*
 * Declares each kind of usage event together with the fixed list of event fields it carries. Each
 * constant passes one or more field groups from the nested Fields class to the constructor. The
 * constructor joins them once, at class load, into an ordered array without duplicates, and
 * getFields hands out copies of that array. The enum holds no other state and does not check any
 * event against its list.
 */
package com.renmevan.vo.logging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Kinds of usage event. Each type lists the fields its events carry: the common ones that
 * EventService.newEvent sets on every event, plus those the callers add for that type.
 */
public enum EventType {
    /**
     * Fields: the six BASE fields, then the five TOPIC fields, then these eight. That makes 19 in
     * all, since none of them repeats an earlier group.
     */
    ABSTRACT_VIEW(Fields.BASE, Fields.TOPIC, Fields.of(EventField.PMID, EventField.SELECTION_CHOICE,
            EventField.CUSTOMER_REFERED_BY, EventField.SECTION, EventField.SECTION_VALUE, EventField.SEARCH_TERM,
            EventField.STATUS, EventField.SEARCH_INFO)),
    AGREEMENT(Fields.BASE, Fields.of(EventField.PAGE)),
    AUTOSUGGEST_SHOW(Fields.BASE, Fields.of(EventField.CUSTOMER_REFERED_BY, EventField.SEARCH_TERM,
            EventField.TOPIC_ID, EventField.SEARCH_INFO, EventField.SECTION, EventField.SECTION_VALUE,
            EventField.TERM, EventField.STATUS)),
    BROAD_QUERY_PANEL(Fields.BASE, Fields.of(EventField.TOPIC_ID, EventField.TOPIC_VERSION, EventField.SEARCH_TERM,
            EventField.SEARCH_INFO, EventField.STATUS, EventField.SECTION, EventField.CUSTOMER_REFERED_BY,
            EventField.TERM, EventField.FLEX_FLD2)),
    EMR_LOGIN(Fields.BASE, Fields.of(EventField.CUSTOMER_REFERED_BY, EventField.SYSINFO)),
    /**
     * BASE (6), GRAPHIC (5) and these twelve give 23 fields. This type takes TOPIC_LANGUAGE and
     * FORMAT through GRAPHIC rather than TOPIC.
     */
    IMAGE_VIEW(Fields.BASE, Fields.GRAPHIC, Fields.of(EventField.TOPIC_ID, EventField.TOPIC_VERSION,
            EventField.FEATURE_LICENSES, EventField.CUSTOMER_REFERED_BY, EventField.EV_REF, EventField.SECTION,
            EventField.SECTION_VALUE, EventField.TERM, EventField.SEARCH_TERM, EventField.STATUS,
            EventField.SEARCH_INFO, EventField.FLEX_FLD3)),
    KEY_POINTS_PANEL(Fields.BASE, Fields.of(EventField.TERM, EventField.TOPIC_ID, EventField.SEARCH_TERM,
            EventField.SEARCH_INFO, EventField.FLEX_FLD2, EventField.STATUS, EventField.CUSTOMER_REFERED_BY)),
    LANGUAGE_SELECTION_CLICK_EVENT(Fields.BASE, Fields.of(EventField.CLIENT_LANGUAGE, EventField.OBSOLETE,
            EventField.CUSTOMER_REFERED_BY)),
    LOCAL_APP_ACTION(Fields.BASE, Fields.of(EventField.FLEX_FLD2, EventField.FLEX_FLD3)),
    LOCAL_APP_BEGIN(Fields.BASE, Fields.DEVICE_STATUS),
    /**
     * Only the six BASE fields, as for MY_UPTODATE_CLEAR_HISTORY.
     */
    LOCAL_APP_END(Fields.BASE),
    /**
     * BASE, DEVICE_STATUS, FLEX and ERROR share no field, so the array holds 6 + 1 + 4 + 3 = 14
     * entries in that order.
     */
    LOCAL_APP_ERROR(Fields.BASE, Fields.DEVICE_STATUS, Fields.FLEX, Fields.ERROR),
    LOCAL_APP_HANDSHAKE(Fields.BASE, Fields.DEVICE_STATUS, Fields.FLEX),
    /**
     * Takes ERROR_MESSAGE alone instead of the whole ERROR group.
     */
    LOCAL_APP_INFO(Fields.BASE, Fields.DEVICE_STATUS, Fields.FLEX,
            Fields.of(EventField.CUSTOMER_REFERED_BY, EventField.ERROR_MESSAGE)),
    /**
     * The begin, end and failed sync types list the same 14 fields. PAUSED drops DEVICE_STATUS and
     * FEATURE_LICENSES, which leaves 12.
     */
    LOCAL_APP_SYNC_BEGIN(Fields.BASE, Fields.DEVICE_STATUS, Fields.SYNC, Fields.ERROR,
            Fields.of(EventField.FEATURE_LICENSES)),
    LOCAL_APP_SYNC_END(Fields.BASE, Fields.DEVICE_STATUS, Fields.SYNC, Fields.ERROR,
            Fields.of(EventField.FEATURE_LICENSES)),
    LOCAL_APP_SYNC_FAILED(Fields.BASE, Fields.DEVICE_STATUS, Fields.SYNC, Fields.ERROR,
            Fields.of(EventField.FEATURE_LICENSES)),
    LOCAL_APP_SYNC_PAUSED(Fields.BASE, Fields.SYNC, Fields.ERROR),
    /**
     * Adding and deleting a bookmark list the same 12 fields: BASE plus BOOKMARK.
     */
    MY_UPTODATE_ADD_BOOKMARK(Fields.BASE, Fields.BOOKMARK),
    MY_UPTODATE_CLEAR_HISTORY(Fields.BASE),
    MY_UPTODATE_DELETE_BOOKMARK(Fields.BASE, Fields.BOOKMARK),
    PACKAGEINSERT_VIEW(Fields.BASE, Fields.of(EventField.FLEX_FLD2, EventField.TITLE,
            EventField.CUSTOMER_REFERED_BY, EventField.SEARCH_TERM)),
    PHARMALIST_VIEW(Fields.BASE, Fields.of(EventField.TOPIC_ID, EventField.TITLE, EventField.CUSTOMER_REFERED_BY,
            EventField.SEARCH_TERM)),
    /**
     * SEARCH_LUCENE and SEARCH_LUCENE_LOCAL carry identical lists: BASE plus SEARCH, 15 fields.
     */
    SEARCH_LUCENE(Fields.BASE, Fields.SEARCH),
    SEARCH_LUCENE_LOCAL(Fields.BASE, Fields.SEARCH),
    SEARCH_MAGMUTUAL(Fields.BASE, Fields.of(EventField.SEARCH_TERM, EventField.CUSTOMER_REFERED_BY,
            EventField.SPECIALTY_NAME, EventField.FLEX_FLD2, EventField.FLEX_FLD3)),
    /**
     * The only search type that also carries DEVICE_STATUS: 6 + 1 + 9 + 2 = 18 fields.
     */
    SEARCH_UNIDEX(Fields.BASE, Fields.DEVICE_STATUS, Fields.SEARCH,
            Fields.of(EventField.DISPLAYED_VIEW, EventField.FLEX_FLD2)),
    SHOW_MODAL_EVENT(Fields.BASE, Fields.of(EventField.CUSTOMER_REFERED_BY)),
    TOPIC_CONTRIBUTOR_VIEW(Fields.BASE, Fields.TOPIC),
    TOPIC_DISCLOSURE_VIEW(Fields.BASE, Fields.TOPIC),
    TOPIC_PEER_REVIEW_VIEW(Fields.BASE, Fields.TOPIC, Fields.of(EventField.SPECIALTY)),
    /**
     * The topic view types share BASE, TOPIC and TOPIC_VIEW (21 fields) and differ only in the
     * last two. Here those are FLEX_FLD2 and TOPIC_TITLE; the full, outline and text views use
     * FLEX_FLD3 and USAGE_TYPE instead.
     */
    TOPIC_SECTION_VIEW(Fields.BASE, Fields.TOPIC, Fields.TOPIC_VIEW,
            Fields.of(EventField.FLEX_FLD2, EventField.TOPIC_TITLE)),
    TOPIC_VIEW_COMPONENTS(Fields.BASE, Fields.TOPIC, Fields.TOPIC_VIEW,
            Fields.of(EventField.FLEX_FLD2, EventField.TOPIC_TITLE)),
    TOPIC_VIEW_FULL(Fields.BASE, Fields.TOPIC, Fields.TOPIC_VIEW,
            Fields.of(EventField.FLEX_FLD3, EventField.USAGE_TYPE)),
    TOPIC_VIEW_LOCALIZATION(Fields.BASE, Fields.TOPIC, Fields.TOPIC_VIEW,
            Fields.of(EventField.FLEX_FLD2, EventField.TOPIC_TITLE)),
    TOPIC_VIEW_OUTLINE(Fields.BASE, Fields.TOPIC, Fields.TOPIC_VIEW,
            Fields.of(EventField.FLEX_FLD3, EventField.USAGE_TYPE)),
    TOPIC_VIEW_TEXT(Fields.BASE, Fields.TOPIC, Fields.TOPIC_VIEW,
            Fields.of(EventField.FLEX_FLD3, EventField.USAGE_TYPE)),
    /**
     * Lists TOPIC_ID, TOPIC_VERSION and TOPIC_LANGUAGE one by one instead of taking the TOPIC
     * group, so it leaves out FEATURE_LICENSES and FORMAT.
     */
    UI_CLICK_EVENT(Fields.BASE, Fields.of(EventField.CUSTOMER_REFERED_BY, EventField.FLEX_FLD2, EventField.TOPIC_ID,
            EventField.TOPIC_VERSION, EventField.TOPIC_LANGUAGE, EventField.SEARCH_TERM, EventField.URL));

    /**
     * Field groups shared by several types. A nested class, because enum constructors may not
     * read the enum's own static fields.
     */
    private static final class Fields {
        /** Set on every event by Event and EventService.newEvent, and by EventUtil for SSO users. */
        static final EventField[] BASE = of(EventField.EVENT_TIME, EventField.UTD_ID, EventField.CONTENT_VERSION,
                EventField.COMPONENTS, EventField.APPLICATION_VERSION, EventField.ACCT_ACCESS_METHOD);
        /** The serialized device status, for lifecycle, sync and unidex search events. */
        static final EventField[] DEVICE_STATUS = of(EventField.USER_AGENT);
        /** EventService.addException. */
        static final EventField[] ERROR = of(EventField.ERROR_VALUE, EventField.ERROR_NUMBER,
                EventField.ERROR_MESSAGE);
        /** EventService.logInfoEvent and logErrorEvent. */
        static final EventField[] FLEX = of(EventField.FLEX_FLD2, EventField.FLEX_FLD3, EventField.STATUS,
                EventField.ELAPSED_TIME);
        /** SyncService.logEvent. */
        static final EventField[] SYNC = of(EventField.FLEX_FLD2, EventField.FLEX_FLD3, EventField.ELAPSED_TIME);
        /** EventService.newEvent(EventType, TopicInfo). */
        static final EventField[] TOPIC = of(EventField.TOPIC_ID, EventField.TOPIC_VERSION,
                EventField.TOPIC_LANGUAGE, EventField.FEATURE_LICENSES, EventField.FORMAT);
        /** EventService.newEvent(EventType, GraphicInfo). */
        static final EventField[] GRAPHIC = of(EventField.IMAGE_KEY, EventField.PAGE, EventField.PROGRAM_CODE,
                EventField.FORMAT, EventField.TOPIC_LANGUAGE);
        /** TopicViewIntentWrapper's topic view events. */
        static final EventField[] TOPIC_VIEW = of(EventField.REQUESTED_VIEW, EventField.DISPLAYED_VIEW,
                EventField.SECTION, EventField.SECTION_VALUE, EventField.CUSTOMER_REFERED_BY, EventField.SEARCH_TERM,
                EventField.SEARCH_INFO, EventField.STATUS, EventField.TITLE, EventField.TERM);
        /** EventService.logEvent(SearchBundle, SearchRequest). */
        static final EventField[] SEARCH = of(EventField.FLEX_FLD1, EventField.CLIENT_LANGUAGE,
                EventField.SEARCH_TERM, EventField.SEARCH_INFO, EventField.ADULT_OR_PEDIATRIC, EventField.ANALYSIS_INFO,
                EventField.CUSTOMER_REFERED_BY, EventField.TERM, EventField.TERM_CODE);
        /** EventService's bookmark events. */
        static final EventField[] BOOKMARK = of(EventField.TOPIC_ID, EventField.IMAGE_KEY, EventField.TOPIC_VERSION,
                EventField.TOPIC_LANGUAGE, EventField.FORMAT, EventField.FLEX_FLD2);

        /**
         * Returns the varargs array itself, not a copy. The groups are only read by the
         * constructor, which copies their entries into its own set.
         */
        static EventField[] of(EventField... fields) {
            return fields;
        }
    }

    /**
     * Every constant lists BASE first, so every array starts with EVENT_TIME, UTD_ID,
     * CONTENT_VERSION, COMPONENTS, APPLICATION_VERSION and ACCT_ACCESS_METHOD, in that order.
     */
    private EventField[] fields;

    /**
     * The groups are joined in order; a field named in more than one group appears once.
     */
    private EventType(EventField[]... fieldGroups) {
        // A LinkedHashSet keeps first-appearance order and drops repeats. For example, adding
        // Fields.SYNC to LOCAL_APP_ERROR would add nothing, because FLEX already brought in
        // FLEX_FLD2, FLEX_FLD3 and ELAPSED_TIME.
        Set<EventField> joined = new LinkedHashSet<EventField>();
        for (EventField[] group : fieldGroups) {
            for (EventField field : group) {
                joined.add(field);
            }
        }
        // The sized array is filled in the set's iteration order.
        this.fields = joined.toArray(new EventField[joined.size()]);
    }

    /**
     * Returns a copy, so callers cannot change the type's fields.
     */
    public EventField[] getFields() {
        // A shallow copy is enough, since the elements are enum constants.
        return fields.clone();
    }
}
