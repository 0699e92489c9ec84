/*
 * Holds event content, an optional extra and an AI message id; content defaults to an empty string
 * yet may be null.
 */
package com.renmevan.android.expertclinician

data class EventContent(
    val content: String? = "",
    val extra: String? = null,
    val aiMessageId: String? = null
)
