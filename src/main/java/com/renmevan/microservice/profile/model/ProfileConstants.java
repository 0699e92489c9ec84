package com.renmevan.microservice.profile.model;

/**
 * Holder object to store many profile related constants used throughout the application.
 */
public class ProfileConstants {
    /**
     * Header name under which the sync state is carried.
     */
    public static final String GLOBAL_SYNC_STATE_HEADER_NAME = "syncState";

    /**
     * JSON property holding one of the event type ids below. Each id must stay unique so the event
     * types can be told apart.
     */
    public static final String ABSTRACT_EVENT_JSON_TYPE_ID_PROPERTY_NAME = "type";
    public static final String BOOKMARK_ADD_EVENT_JSON_TYPE_ID = "bookmarkAddEvent";
    public static final String BOOKMARK_UPDATE_EVENT_JSON_TYPE_ID = "bookmarkUpdateEvent";
    public static final String BOOKMARK_DELETE_EVENT_JSON_TYPE_ID = "bookmarkDeleteEvent";
    public static final String CONTENT_VIEW_ADD_EVENT_JSON_TYPE_ID = "contentViewAddEvent";
    public static final String CONTENT_VIEW_DELETE_EVENT_JSON_TYPE_ID = "contentViewDeleteEvent";
    public static final String CONTENT_VIEW_TRIM_EVENT_JSON_TYPE_ID = "contentViewTrimEvent";
    public static final String CONTENT_VIEW_DELETE_ALL_EVENT_JSON_TYPE_ID = "contentViewDeleteAllEvent";

    private ProfileConstants() {
        // Do nothing private constructor. See the fields for more information.
    }
}
