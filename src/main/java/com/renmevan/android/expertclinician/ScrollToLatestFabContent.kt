/*
 * Builds a floating action button that, when clicked, launches a coroutine to animate the list
 * state toward the end of the captured messages. The click lambda is kept between invocations
 * through composer.A and composer.r. It is rebuilt only when the check below asks for it.
 */
package com.renmevan.android.expertclinician

import androidx.compose.animation.d
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.m
import androidx.compose.runtime.p
import kotlinx.coroutines.launch
import kotlinx.coroutines.m0

private class ScrollToLatestFabContent(
    private val coroutineScope: m0,
    private val listState: LazyListState,
    private val messages: List<ChatMessage>
) : (d, m, Int) -> Unit {
    /** @noinspection unused */
    override fun invoke(scope: d, composer: m, changed: Int) {
        if (p.H())
            p.P(
                -1113724671,
                changed,
                -1,
                "com.renmevan.android.expertclinician.ExpertClinicianScreen.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:641)"
            )
        composer.T(1878007329)
        // All three checks run, since or does not short-circuit, and any true result forces a new
        // lambda that captures the current scope, list state and messages.
        val invalid: Boolean = composer.C(this.coroutineScope) or composer.S(this.listState) or composer.C(
            this.messages
        )

        var rememberedValue: Any? = composer.A()
        if (invalid or (rememberedValue == m.a_4.a())
        ) {
            // The target index is messages.size, one past the last message's index. For example,
            // five messages at 0 to 4 give index 5. The size is read from the captured list at
            // click time.
            rememberedValue = {
                this.coroutineScope.launch(block = { listState.animateScrollToItem(messages.size) })
            }
            composer.r((rememberedValue))
        }
        composer.N()
        CustomFloatingActionButton(
            rememberedValue as () -> Unit,
            composer,
            0
        )

        if (p.H())
            p.O()
    }
}
