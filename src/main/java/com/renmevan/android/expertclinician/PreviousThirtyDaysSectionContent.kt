/*
 * Lazy-list section content that draws the items from the previous 30 days as one collapsible
 * history section. It forwards the selection callback and view model unchanged. The older items
 * are only checked for emptiness, to set the section's trailing boolean.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class PreviousThirtyDaysSectionContent(
    private val previous30DaysItems: List<HistoryItem>,
    private val onHistoryItemSelected: (HistoryItem) -> Unit,
    private val viewModel: ExpertClinicianViewModel,
    private val olderItems: List<HistoryItem>,
): Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        // Bits 0x11 equal to 0x10 mean the caller reported no changed inputs with bit 0x1 clear.
        // If the composer is also skipping, the earlier output is kept.
        if ((p3 and 0x11) == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1408860688,
                p3,
                -1,
                "com.renmevan.android.expertclinician.HistoryFlyout.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:1374)",
            )
        }

        // The title and the true flag are fixed. The boolean after viewModel is true only when
        // olderItems is non-empty, and 390 and 0x0 are passed through as given.
        CollapsibleHistorySection(
            "PREVIOUS 30 DAYS",
            previous30DaysItems,
            true,
            onHistoryItemSelected,
            viewModel,
            !olderItems.isEmpty(),
            p2,
            390,
            0x0
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
