/*
 * Immutable record pairing an event type and session id with its payload.
 */
package com.renmevan.android.expertclinician

data class AiEventInput(
    val event: AIEventType,
    val sessionId: String?,
    val extra: AiEventPayload,
)
