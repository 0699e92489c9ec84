/*
 * Pairs a message with an optional conversation id, which defaults to null.
 */
package com.renmevan.android.expertclinician

data class SendMessagePayload(
    val message: String,
    val conversationId: String? = null
)
