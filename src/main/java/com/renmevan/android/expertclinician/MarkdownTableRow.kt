/*
 * Draws one table body row for a lazy list. It looks up the row by index, picks a background by
 * the index's parity, and draws each cell with TableCellMarkdown inside a horizontally scrolling
 * Row. Every row built with the same ScrollState scrolls in step with the others.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class MarkdownTableRow(
    private val items: List<List<String>>,
    private val evenRowBg: Color,
    private val oddRowBg: Color,
    private val hScroll: ScrollState,
    private val borderColor: Color,
    private val messageId: String?,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row = items[index]
        // Odd indices such as 1 and 3 get evenRowBg; even indices such as 0 and 2 get oddRowBg.
        val rowBg =
            if (index % 2 == 1) {
                evenRowBg
            } else {
                oddRowBg
            }
        Row(
            modifier =
                Modifier
                    .horizontalScroll(hScroll)
                    .height(IntrinsicSize.Min),
        ) {
            // Only column 0 is flagged as first; body cells pass lockOverflow false.
            row.forEachIndexed { colIndex, cell ->
                TableCellMarkdown(
                    text = cell,
                    bgColorOverride = rowBg,
                    borderColor = borderColor,
                    isFirstColumn = colIndex == 0,
                    lockOverflow = false,
                    messageId = messageId,
                )
            }
        }
    }
}
