/*
 * Holds the fields of one AI event; as a data class it compares by value and supports copy().
 */
package com.renmevan.android.expertclinician

/**
 * All fields default to null except metadata, which defaults to Metadata().
 */
data class AiEventPayload(

    val conversationId: String? = null,
    val action: String? = null,
    val actionSource: String? = null,
    val error: String? = null,
    val href: String? = null,
    val message: String? = null,
    val messageId: String? = null,
    val messagePayload: MessagePayload? = null,
    val content: String? = null,
    val feedback: Feedback? = null,
    val feedbackType: String? = null,
    val pill: Pill? = null,
    val pills: List<Pill>? = null,
    val metadata: Metadata = Metadata()

)
