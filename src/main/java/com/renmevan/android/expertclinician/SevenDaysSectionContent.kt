/*
 * Lazy-list section content that draws the last seven days of history as one collapsible section.
 * It passes the selection callback and view model straight through. The items from before seven
 * days only decide, by being non-empty, the trailing boolean argument.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SevenDaysSectionContent(
    private val sevenDaysItems: List<HistoryItem>,
    private val onHistoryItemSelected: (HistoryItem) -> Unit,
    private val viewModel: ExpertClinicianViewModel,
    private val beforeSevenDaysItems: List<HistoryItem>,
): Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        // Bits 0x11 equal to 0x10 mean unchanged inputs from the caller. Combined with a skipping
        // composer, the section is not redrawn.
        if ((p3 and 0x11) == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                880620239,
                p3,
                -1,
                "com.renmevan.android.expertclinician.HistoryFlyout.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:1360)",
            )
        }

        // The trailing boolean is false when beforeSevenDaysItems is empty; otherwise the call is
        // identical to the 30-day section apart from the title and lists.
        CollapsibleHistorySection(
            "LAST 7 DAYS",
            sevenDaysItems,
            true,
            onHistoryItemSelected,
            viewModel,
            !beforeSevenDaysItems.isEmpty(),
            p2,
            390,
            0x0
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
