/*
 * Collects the optional fields of an AI event through chained setters, then turns them into an
 * event input. Each setter stores one value and returns the same builder, so calls can come in any
 * order, and a repeated call overwrites the earlier value. build packs every field into a payload,
 * leaving unset fields null, and wraps it with the event type and session id.
 */
package com.renmevan.android.expertclinician

class AiEventBuilder(
    private val event: AIEventType,
) {
    /**
     * sessionId(...) must be called before build; otherwise reading this lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sessionId: String
    private var message: String? = null
    private var conversationId: String? = null
    private var action: String? = null
    private var actionSource: String? = null
    private var feedback: Feedback? = null
    private var feedbackType: String? = null
    private var messageId: String? = null
    private var messagePayload: MessagePayload? = null
    private var pill: Pill? = null
    /**
     * Independent of pill: both are passed through, and either or both may be set.
     */
    private var pills: List<Pill>? = null
    private var content: String? = null
    private var href: String? = null
    private var error: String? = null

    fun sessionId(value: String): AiEventBuilder {
        this.sessionId = value
        return this
    }

    fun message(value: String): AiEventBuilder {
        this.message = value
        return this
    }

    fun conversationId(value: String): AiEventBuilder {
        this.conversationId = value
        return this
    }

    fun action(value: String): AiEventBuilder {
        this.action = value
        return this
    }

    fun actionSource(value: String): AiEventBuilder {
        this.actionSource = value
        return this
    }

    fun feedback(value: Feedback): AiEventBuilder {
        this.feedback = value
        return this
    }

    fun feedbackType(value: String): AiEventBuilder {
        this.feedbackType = value
        return this
    }

    fun messageId(value: String): AiEventBuilder {
        this.messageId = value
        return this
    }

    fun messagePayload(value: MessagePayload): AiEventBuilder {
        this.messagePayload = value
        return this
    }

    fun pill(value: Pill): AiEventBuilder {
        this.pill = value
        return this
    }

    fun pills(value: List<Pill>): AiEventBuilder {
        this.pills = value
        return this
    }

    fun content(value: String): AiEventBuilder {
        this.content = value
        return this
    }

    fun href(value: String): AiEventBuilder {
        this.href = value
        return this
    }

    fun error(value: String): AiEventBuilder {
        this.error = value
        return this
    }

    fun build(): AiEventInput {
        // The arguments are positional, so their order must match the AiEventPayload constructor;
        // swapping two String fields would still compile.
        val payload =
            AiEventPayload(
                conversationId,
                action,
                actionSource,
                error,
                href,
                message,
                messageId,
                messagePayload,
                content,
                feedback,
                feedbackType,
                pill,
                pills,
            )
        // The field is nullable, but this builder always fills it.
        return AiEventInput(
            event = event,
            sessionId = sessionId,
            extra = payload,
        )
    }
}
