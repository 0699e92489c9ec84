/*
 * Renders one row of the history lazy list by looking up the item at the given index and drawing
 * HistoryItemView for it. Change flags for the scope and index are folded into a bitmask that
 * decides whether the row can be skipped. A click handler for the row is cached in the composer
 * and reused across recompositions.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal class HistoryItemContentLambda(
    private val items: List<HistoryItem>,
    private val onHistoryItemSelected: (HistoryItem) -> Unit,
    private val viewModel: ExpertClinicianViewModel,
): Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        // When the caller left bits 0x6 clear, the scope's change state is unknown, so the
        // composer is asked: 0x4 means changed and 0x2 means unchanged; bits 0x30 do the same for
        // the index.
        var localP4 = p4
        if ((p4 and 0x6) == 0) {
            localP4 = p4 or if (p3.changed(p1)) 0x4 else 0x2
        }
        if ((p4 and 0x30) == 0) {
            localP4 = localP4 or if (p3.changed(p2)) 0x20 else 0x10
        }

        // Skipping needs the masked bits to equal 0x92, which is both arguments unchanged (0x2,
        // 0x10) plus bit 0x80 from the caller. With p4 = 0 and nothing changed, localP4 = 0x12, so
        // 0x12 != 0x92 and the row still executes.
        if (!p3.shouldExecute((localP4 and 0x93) != 0x92, localP4 and 0x1)) {
            p3.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                localP4,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
            )
        }

        // p2 is the lazy list index, so an index past the end of items throws here.
        val item = items[p2]
        p3.startReplaceGroup(-696591877)
        p3.startReplaceGroup(1917195881)
        // Reuse the remembered click handler unless the callback or the item changed
        val changed = p3.changed(onHistoryItemSelected) or p3.changed(item)
        var onClick = p3.rememberedValue()
        // Composer.Empty marks the first composition, when nothing is stored yet.
        if (changed || onClick === Composer.Empty) {
            onClick = HistoryItemClickAction(onHistoryItemSelected, item)
            p3.updateRememberedValue(onClick)
        }
        p3.endReplaceGroup()

        // The cached handler is passed as the row's click action, so the row's callback object
        // stays the same until the item or callback changes.
        HistoryItemView(
            item,
            onClick as () -> Unit,
            viewModel,
            p3,
            0x0
        )
        p3.endReplaceGroup()

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
