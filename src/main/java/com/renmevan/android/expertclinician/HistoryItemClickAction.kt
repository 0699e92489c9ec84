/*
 * Zero-argument click handler that binds one history item to the selection callback and passes
 * that item on each invocation.
 */
package com.renmevan.android.expertclinician

internal class HistoryItemClickAction(
    private val onHistoryItemSelected: (HistoryItem) -> Unit,
    private val historyItem: HistoryItem,
): Function0<Unit> {
    override fun invoke() {
        select()
    }

    private fun select() {
        onHistoryItemSelected.invoke(historyItem)
    }
}
