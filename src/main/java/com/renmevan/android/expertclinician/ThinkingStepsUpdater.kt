/*
 * Renders every thinking step of the message as Markdown into the TextView, one step per line.
 */
package com.renmevan.android.expertclinician

import android.widget.TextView
import io.noties.markwon.Markwon

private class ThinkingStepsUpdater(
    private val message: ChatMessage,
    private val markwon: Markwon
) : (TextView) -> Unit {
    /** @noinspection unused */
    override fun invoke(view: TextView) {
        // With steps ["a", "b"], the text becomes "- a\n- b", a two-item list. With no steps, it
        // is an empty string.
        markwon.setMarkdown(
            view,
            message.thinkingSteps.joinToString(
                separator = "\n",
                transform = ThinkingStepFormatter
            )
        )
    }
}
