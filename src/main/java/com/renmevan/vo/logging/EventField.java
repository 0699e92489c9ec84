package com.renmevan.vo.logging;

/**
 * Fields of a usage event. Every value is stored as text in Event's field map; the data type says
 * what the text holds. DATE fields hold epoch milliseconds (see Event.addEventField(EventField,
 * Date)), NUMBER fields a decimal integer.
 */
public enum EventField {
    ACCT_ACCESS_METHOD(DataType.STRING),
    ADULT_OR_PEDIATRIC(DataType.STRING),
    ANALYSIS_INFO(DataType.STRING),
    APPLICATION_VERSION(DataType.STRING),
    CLIENT_LANGUAGE(DataType.STRING),
    COMPONENTS(DataType.STRING),
    CONTENT_VERSION(DataType.STRING),
    CUSTOMER_REFERED_BY(DataType.STRING),
    DISPLAYED_VIEW(DataType.STRING),
    ELAPSED_TIME(DataType.NUMBER),
    ERROR_MESSAGE(DataType.STRING),
    ERROR_NUMBER(DataType.STRING),
    ERROR_VALUE(DataType.STRING),
    EVENT_TIME(DataType.DATE),
    EV_REF(DataType.STRING),
    FEATURE_LICENSES(DataType.STRING),
    FLEX_FLD1(DataType.STRING),
    FLEX_FLD2(DataType.STRING),
    FLEX_FLD3(DataType.STRING),
    FORMAT(DataType.STRING),
    IMAGE_KEY(DataType.STRING),
    OBSOLETE(DataType.STRING),
    PAGE(DataType.STRING),
    PMID(DataType.STRING),
    PROGRAM_CODE(DataType.STRING),
    REQUESTED_VIEW(DataType.STRING),
    SEARCH_INFO(DataType.STRING),
    SEARCH_TERM(DataType.STRING),
    SECTION(DataType.STRING),
    SECTION_VALUE(DataType.STRING),
    SELECTION_CHOICE(DataType.STRING),
    SPECIALTY(DataType.STRING),
    SPECIALTY_NAME(DataType.STRING),
    STATUS(DataType.STRING),
    SYSINFO(DataType.STRING),
    TERM(DataType.STRING),
    TERM_CODE(DataType.STRING),
    TITLE(DataType.STRING),
    TOPIC_ID(DataType.STRING),
    TOPIC_LANGUAGE(DataType.STRING),
    TOPIC_TITLE(DataType.STRING),
    TOPIC_VERSION(DataType.STRING),
    URL(DataType.STRING),
    USAGE_TYPE(DataType.STRING),
    USER_AGENT(DataType.STRING),
    UTD_ID(DataType.NUMBER);

    /**
     * What a field's text holds.
     */
    public enum DataType {
        STRING,
        NUMBER,
        DATE
    }

    private DataType dataType;

    private EventField(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }
}
