/*
 * Sends AI events without blocking the caller. sendEvent launches a coroutine on the given scope,
 * which uses IO by default, and that coroutine fills an AiEventBuilder with only the non-null
 * arguments and passes it to aiService. Failures inside the coroutine are printed and dropped, so
 * callers get no result or error back.
 */
package com.renmevan.android.expertclinician

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AIEventHandler(
    internal val aiService: AIService,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    private val shouldSendEvent = true

    fun sendEvent(
        event: AIEventType,
        conversationId: String? = null,
        action: String? = null,
        actionSource: String? = null,
        error: String? = null,
        href: String? = null,
        message: String? = null,
        messageId: String? = null,
        messagePayload: MessagePayload? = null,
        content: String? = null,
        feedback: Feedback? = null,
        feedbackType: String? = null,
        pill: Pill? = null,
        pills: List<Pill>? = null,
    ) {
        if (!shouldSendEvent) return

        // Returns right away and the launched job is not kept, so on a multithreaded dispatcher
        // such as IO, events may reach aiService in a different order than they were sent.
        scope.launch {
            try {
                var builder = AiEventBuilder(event)

                // Each setter's return value replaces builder, so the chain works whether setters
                // return the same builder or a new one; null arguments are simply skipped.
                conversationId?.let { builder = builder.conversationId(it) }
                action?.let { builder = builder.action(it) }
                actionSource?.let { builder = builder.actionSource(it) }
                error?.let { builder = builder.error(it) }
                href?.let { builder = builder.href(it) }
                message?.let { builder = builder.message(it) }
                messageId?.let { builder = builder.messageId(it) }
                messagePayload?.let { builder = builder.messagePayload(it) }
                content?.let { builder = builder.content(it) }
                feedback?.let { builder = builder.feedback(it) }
                feedbackType?.let { builder = builder.feedbackType(it) }
                pill?.let { builder = builder.pill(it) }
                pills?.let { builder = builder.pills(it) }

                aiService.sendEvent(builder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
