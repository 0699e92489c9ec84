/*
 * Provides four reusable composable pieces: a centered downward-arrow icon and three row-scoped
 * text labels, "Close", "Do Not Delete" and "Delete". The labels share the 14 sp size and
 * notoSansFontFamily so they match when set side by side; only their text and color differ. None
 * of them keeps state, so they can be used in any order.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renmevan.android.R
import com.renmevan.android.util.notoSansFontFamily

object `ComposableSingletons$ExpertClinicianActivityKt` {

    /**
     * The Box gets a plain Modifier, so it wraps the 24 dp icon, and the centering has an effect
     * only if the caller gives it more room than that.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            androidx.compose.material3.Icon(
                painter = painterResource(id = R.drawable.arrow_down),
                contentDescription = "Scroll to Bottom",
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.ai_arrow_down_color)
            )
        }
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "Close",
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = notoSansFontFamily
        )
    }

    /**
     * Unlike the two white labels, this one takes its color from a resource.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "Do Not Delete",
            color = colorResource(id = R.color.color_text_blue_wk),
            fontSize = 14.sp,
            fontFamily = notoSansFontFamily
        )
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete",
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = notoSansFontFamily
        )
    }
}
