/*
 * Holds an optional question, content and extra details; every field defaults to null.
 */
package com.renmevan.android.expertclinician

data class MessagePayload(
    val question: String? = null,
    val content: String? = null,
    val extra: MessagePayloadExtra? = null
)
