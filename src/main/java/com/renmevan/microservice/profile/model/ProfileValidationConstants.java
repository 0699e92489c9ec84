/*
 * Collects the string names used for validation and request parameters in the profile model. The
 * first group matches the name values on UserProfile's CoreNotNull markers. The second group
 * matches field names in AbstractContent, Bookmark and HistoryItem. The event group spells dotted
 * paths into an event's content metadata, and the last group names sort, limit and timestamp
 * parameters. The private constructor prevents instantiation.
 */
package com.renmevan.microservice.profile.model;

/**
 * Profile Validation Constants.
 */
public class ProfileValidationConstants {

    /**
     * Used as the name on UserProfile's CoreNotNull markers; CONTENT_VIEWS names the historyItems
     * field even though the string reads contentViews.
     */
    public static final String BOOKMARKS = "bookmarks";
    public static final String CONTENT_VIEWS = "contentViews";
    public static final String MOST_VIEWED_CONTENT = "mostViewedContent";
    public static final String MAX_HISTORY_EVENTS_PER_USER = "maxHistoryEventsPerUser";

    public static final String LANGUAGE_CODE = "languageCode";
    public static final String CONTENT_ID = "contentId";
    public static final String ID = "id";
    public static final String CONTENT_VERSION = "contentVersion";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
    public static final String VIEW_COUNT = "viewCount";
    public static final String LAST_VIEWED = "lastViewed";
    public static final String POISONING_WEIGHT = "poisoningWeight";

    /**
     * Dotted names address nested fields; for example, event.contentMetadata.contentId is the
     * contentId inside an event's metadata.
     */
    public static final String EVENT_TIMESTAMP = "event.timestamp";
    public static final String EVENT_CONTENT_METADATA_CONTENT_ID = "event.contentMetadata.contentId";
    public static final String EVENT_CONTENT_METADATA_LANGUAGE_CODE = "event.contentMetadata.languageCode";
    public static final String EVENT_CONTENT_METADATA_CONTENT_VERSION = "event.contentMetadata.contentVersion";
    public static final String EVENT_CONTENT_METADATA_CONTENT_TYPE = "event.contentMetadata.contentType";
    public static final String SORT = "sort";
    public static final String SORT_VERSION = "version";
    /**
     * Alternation splits at the top level into a minus followed by a key, or a bare key, so
     * "-lastViewed" and "viewCount" both match as whole strings; SORT_REGEX_MSG states the same
     * rule in words for error output.
     */
    public static final String SORT_REGEX = "^-(lastViewed|viewCount|version)|(lastViewed|viewCount|version)";
    public static final String SORT_REGEX_MSG = "Must be (-)(lastViewed|viewCount|version)";
    public static final String LIMIT = "limit";
    public static final String TRIM_TIMESTAMP = "trimTimestamp";
    public static final String VIEWED_BEFORE = "viewedBefore";

    public static final String UTDID = "utdId";

    private ProfileValidationConstants() {
        // Do nothing private constructor. See fields for more information.
    }
}
