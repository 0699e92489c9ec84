/*
 * Shows the TODAY group of history items through CollapsibleHistorySection, and passes the
 * selection callback and view model through unchanged.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.m
import androidx.compose.runtime.p

private class TodayHistorySection(
    private val todayItems: List<HistoryItem>,
    private val onHistoryItemSelected: (HistoryItem) -> Unit,
    private val viewModel: ExpertClinicianViewModel,
    private val beforeTodayItems: List<HistoryItem>
) : (LazyItemScope, m, Int) -> Unit {
    /** @noinspection unused */
    override fun invoke(lazyItemScope: LazyItemScope, composer: m, changed: Int) {
        // Only bits 0 and 4 of changed are tested. Changed 16 or 48 yields 16, so when
        // composer.h() is also true only composer.J() runs. Changed 17 yields 17 and always draws.
        if ((changed and 17) == 16 && composer.h()) {
            composer.J()
        } else {
            if (p.H())
                p.P(
                    24599639,
                    changed,
                    -1,
                    "com.renmevan.android.expertclinician.HistoryFlyout.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:1332)"
                )
            // The sixth argument is true when beforeTodayItems has any element. For example, three
            // items give true and an empty list gives false.
            CollapsibleHistorySection(
                "TODAY",
                this.todayItems,
                true,
                this.onHistoryItemSelected,
                this.viewModel,
                !this.beforeTodayItems.isEmpty(),
                composer,
                390,
                0
            )
            if (p.H())
                p.O()
        }
    }
}
