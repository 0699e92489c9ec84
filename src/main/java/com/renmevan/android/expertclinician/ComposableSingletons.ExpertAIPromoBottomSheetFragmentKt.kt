/*
 * Builds three reusable composable pieces: a small rounded bar and two full-width, centered labels
 * meant for row slots, such as button content. Each is a fixed value created once when the object
 * loads, so the pieces share no state and can be placed in any order.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object `ComposableSingletons$ExpertAIPromoBottomSheetFragmentKt` {

    /**
     * Padding comes before size, so the 16 dp top and 12 dp bottom space sits outside the 32 by 4
     * dp bar. Clip comes before background so the fill is cut to the rounded shape. The 100 dp
     * corner radius is far more than half the 4 dp height, so the ends come out fully round.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 12.dp)
                .size(
                    width = 32.dp,
                    height = 4.dp
                )
                .clip(RoundedCornerShape(100.dp))
                .background(color = Color(0xFF79747E))
        )
    }

    /**
     * fillMaxWidth together with TextAlign.Center centers the text across the whole row slot
     * rather than only across the text's own width.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "Download the new app",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp
        )
    }

    /**
     * Uses the same width, 14 sp size, weight and 21 sp line height as the label above, so the two
     * match; only the text and its fixed color differ.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "Skip for now",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF474747),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp
        )
    }
}
