/*
 * Enumerates the profile service's error outcomes, each pairing a human-readable message with a
 * lowercase snake_case code, both exposed through getters. Most storage operations come in pairs:
 * a TEMPORARY_ constant whose message says the failure is "at this time", and a FAILED_ constant
 * for the same operation without that wording. The Couchbase query pair marks its retryable case
 * with a _RETRY suffix instead. Most codes are the lowercased constant name, but several are not,
 * so anything matching on codes must use getCode rather than name().
 */
package com.renmevan.microservice.profile.model;

/**
 * Profile Specific Error Codes
 */
public enum ProfileErrorStatus {
    FAILED_CLIENT_PROFILE_RETRIEVAL("Unable to retrieve client profile", "failed_client_profile_retrieval"),
    FAILED_DATA_FILE_RETRIEVAL("Could not load data file", "failed_data_file_retrieval"),
    MISSING_LANGUAGE_CODE_OR_CONTENT_ID("Both 'languageCode' and content 'id' must be specified if either is used in the request", "missing_language_code_or_content_id"),
    MISSING_VERSION_SORT_OR_CONTENT_ID("Both 'version' and content 'id' must be specified if either is used in the request", "missing_version_sort_or_content_id"),
    /**
     * The two Couchbase constants differ only in message and code; the enum carries no retry flag,
     * so whether a retry may help is conveyed solely by which constant is chosen.
     */
    FAILED_COUCHBASE_QUERY_RETRY("Couchbase query failed. Retry may succeed", "failed_couchbase_query_retry"),
    FAILED_COUCHBASE_QUERY("Couchbase query failed", "failed_couchbase_query"),
    /**
     * The code string here is not the lowercased constant name, so lookups by name and by code use
     * different keys.
     */
    PROFILE_SERVICE_UNEXPECTED_ERROR("Profile Service Unexpected Error", "profile_service_bad_request"),
    FAILED_STATE_HEADER_DESERIALIZATION("Unable to deserialize state header", "failed_state_header_deserialization"),
    FAILED_STATE_HEADER_SERIALIZATION("Unable to serialize state header", "failed_state_header_serialization"),

    /**
     * From here to the last pair, constants come in TEMPORARY_/FAILED_ pairs per operation, and
     * every TEMPORARY_ message ends with "at this time".
     */
    TEMPORARY_ACTIVITY_DOCUMENT_RETRIEVAL_FAILURE("Failure to retrieve activity document information at this time", "temporary_activity_document_retrieval_failure"),
    FAILED_ACTIVITY_DOCUMENT_RETRIEVAL("Failed attempt to retrieve activity document information", "failed_activity_document_retrieval"),

    TEMPORARY_EVENT_ACTIVITY_COUNTER_RETRIEVAL_FAILURE("Failure to retrieve event activity counter at this time", "temporary_event_activity_counter_retrieval_failure"),
    FAILED_EVENT_ACTIVITY_COUNTER_RETRIEVAL("Failed attempt to retrieve event activity counter", "failed_event_activity_counter_retrieval"),

    TEMPORARY_EVENT_ACTIVITY_COUNTER_INCREMENT_FAILURE("Failure to increment event activity counter at this time", "temporary_event_activity_counter_increment_failure"),
    FAILED_EVENT_ACTIVITY_COUNTER_INCREMENT("Failed attempt to increment event activity counter", "failed_event_activity_counter_increment"),

    TEMPORARY_EVENT_DOCUMENT_RETRIEVAL_FAILURE("Failure to retrieve event document at this time", "temporary_event_document_retrieval_failure"),
    FAILED_EVENT_DOCUMENT_RETRIEVAL("Failed attempt to retrieve event document", "failed_event_document_retrieval"),

    TEMPORARY_EVENT_DOCUMENT_SAVING_FAILURE("Failure to save event document at this time", "temporary_event_document_saving_failure"),
    FAILED_EVENT_DOCUMENT_SAVING("Failed attempt to save event document", "failed_event_document_saving"),

    /**
     * Both web farm codes use "creating" where the constant names say "creation".
     */
    TEMPORARY_WEB_FARM_HISTORY_CLEAR_STATE_CREATION_FAILURE("Failure to create web farm history clear state at this time",
            "temporary_web_farm_history_clear_state_creating_failure"),
    FAILED_WEB_FARM_HISTORY_CLEAR_STATE_CREATION("Failed to create web farm history clear state", "failed_web_farm_history_clear_state_creating"),

    TEMPORARY_HISTORY_CLEAR_STATE_SAVING_FAILURE("Failed to save history clear state at this time", "temporary_history_clear_state_saving_failure"),
    FAILED_HISTORY_CLEAR_STATE_SAVING("Failed to save history clear state", "failed_history_clear_state_saving"),

    TEMPORARY_HISTORY_EVENT_RETRIEVAL_FAILURE("Failed to retrieve history event at this time", "temporary_history_event_retrieval_failure"),
    FAILED_HISTORY_EVENT_RETRIEVAL("Failed to retriev history event", "failed_history_event_retrieval"),

    TEMPORARY_TRIM_EVENT_SAVING_FAILURE("Failed to save trim history event at this time", "temporary_trim_event_saving_failure"),
    FAILED_TRIM_EVENT_SAVING("Failed to save trim history event", "failed_trim_event_saving"),

    TEMPORARY_TRIM_HISTORY_CLEAR_STATE_SAVING_FAILURE("Failed to save trim history clear state at this time", "temporary_trim_history_clear_state_saving_failure"),
    FAILED_TRIM_HISTORY_CLEAR_STATE_SAVING("Failed to save trim history clear state", "failed_trim_history_clear_state_saving"),

    TEMPORARY_EVENT_DELETING_FAILURE("Failed to delete history event at this time", "temporary_event_deleting_failure"),
    /**
     * The code contains "trim" although the constant name does not, so it differs from the
     * lowercased name.
     */
    FAILED_EVENT_DELETING("Failed to delete history event", "failed_trim_event_deleting"),

    /**
     * The only constant describing a rejected input rather than a failed operation; its message
     * states the rule that a trim timestamp must lie in the past.
     */
    INVALID_TRIM_TIMESTAMP("Trim timestamp must be in the past", "invalid_trim_timestamp");

    /**
     * Both fields are assigned once in the constructor and never reassigned afterwards.
     */
    private String message;
    private String code;

    ProfileErrorStatus(final String message, final String code) {
        this.message = message;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
