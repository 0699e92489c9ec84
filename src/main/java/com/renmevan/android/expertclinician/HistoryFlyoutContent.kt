/*
 * Feeds the history list and loading flag read through uiStateDelegate into HistoryFlyout,
 * together with a selection callback that forwards the chosen item's conversationId to the view
 * model. The callback is kept between invocations through composer.A and composer.r. It is rebuilt
 * only under the check below, so otherwise HistoryFlyout gets the stored instance back.
 */
package com.renmevan.android.expertclinician

import androidx.compose.animation.d
import androidx.compose.runtime.f4
import androidx.compose.runtime.m
import androidx.compose.runtime.p

private class HistoryFlyoutContent(
    private val viewModel: ExpertClinicianViewModel,
    private val uiStateDelegate: f4<*>
) : (d, m, Int) -> Unit {
    /** @noinspection unused */
    override fun invoke(scope: d, composer: m, changed: Int) {
        if (p.H())
            p.P(
                2025979515,
                changed,
                -1,
                "com.renmevan.android.expertclinician.ExpertClinicianScreen.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:690)"
            )
        // The two fields come from two separate calls on uiStateDelegate, not from one shared
        // value.
        val historyItems = `ExpertClinicianScreen$lambda$1`(this.uiStateDelegate).historyItems
        val isLoadingHistory = `ExpertClinicianScreen$lambda$1`(this.uiStateDelegate).isLoadingHistory
        composer.T(641196246)
        val invalid = composer.C(this.viewModel)
        var rememberedValue: Any? = composer.A()
        // A new lambda is built and handed to composer.r when composer.C returns true for
        // viewModel, or when composer.A() returned the m.a_4.a() value. Otherwise the value from
        // composer.A() is passed on as is.
        if (invalid or (rememberedValue
                    == m.a_4.a())
        ) {
            rememberedValue = { historyItem: HistoryItem ->
                HistoryFlyoutContent.selectHistoryItem(
                    viewModel = this.viewModel,
                    it = historyItem
                )
            }
            composer.r((rememberedValue))
        }

        composer.N()
        HistoryFlyout(
            historyItems,
            isLoadingHistory,
            this.viewModel,
            rememberedValue as (HistoryItem) -> Unit,
            composer,
            0
        )

        if (p.H())
            p.O()
    }

    companion object {
        private fun selectHistoryItem(
            viewModel: ExpertClinicianViewModel,
            it: HistoryItem
        ): Unit {
            viewModel.selectHistoryItem(it.conversationId)
            return
        }
    }
}
