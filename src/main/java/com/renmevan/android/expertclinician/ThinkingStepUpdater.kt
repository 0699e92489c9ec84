/*
 * Renders only the newest thinking step as Markdown into the TextView, and falls back to
 * "Thinking..." when the message has no steps.
 */
package com.renmevan.android.expertclinician

import android.widget.TextView
import io.noties.markwon.Markwon

private class ThinkingStepUpdater(
    private val message: ChatMessage,
    private val markwon: Markwon
) : (TextView) -> Unit {
    /** @noinspection unused */
    override fun invoke(view: TextView) {
        markwon.setMarkdown(
            view,
            message.thinkingSteps.lastOrNull() ?: "Thinking..."
        )
    }
}
