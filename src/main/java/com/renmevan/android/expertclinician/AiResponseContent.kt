/*
 * Draws the stored chat message through AIResponseMessage, and brackets that call with p.P and p.O
 * whenever p.H() is true.
 */
package com.renmevan.android.expertclinician

import androidx.compose.runtime.m
import androidx.compose.runtime.p

private class AiResponseContent(
    private val message: ChatMessage
) : (m, Int) -> Unit {
    /** @noinspection unused */
    override fun invoke(composer: m, changed: Int) {
        // Only the low two bits of changed are tested. For changed 6, 6 and 3 is 2, so the drawing
        // is skipped only when composer.h() is also true. For changed 1, the result is 1, so it
        // always draws.
        if ((changed and 3) != 2 || !composer.h()) {
            if (p.H())
                p.P(
                    1036264042,
                    changed,
                    -1,
                    "com.renmevan.android.expertclinician.ExpertClinicianScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:538)"
                )
            AIResponseMessage(this.message, composer, 0)
            if (p.H())
                p.O()
        } else {
            composer.J()
        }
    }
}
