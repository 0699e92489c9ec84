/*
 * Draws the table's header row for a lazy list, on the sticky-header colour resource and inside a
 * horizontally scrolling Row. The index argument is ignored, so the same headers appear whatever
 * index is passed. Each header goes through TableCellMarkdown as a header cell with overflow
 * locked, while body rows pass false. Passing the same ScrollState as the body rows keeps the
 * header columns aligned with them.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.renmevan.android.R

internal class MarkdownTableStickyHeader(
    private val hScroll: ScrollState,
    private val headers: List<String>,
    private val borderColor: Color,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        Row(
            modifier =
                Modifier
                    .horizontalScroll(hScroll)
                    .height(IntrinsicSize.Min)
                    .background(colorResource(R.color.ai_table_sticky_header)),
        ) {
            headers.forEachIndexed { colIndex, header ->
                TableCellMarkdown(
                    text = header,
                    isHeader = true,
                    borderColor = borderColor,
                    isFirstColumn = colIndex == 0,
                    lockOverflow = true,
                )
            }
        }
    }
}
