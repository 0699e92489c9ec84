/*
 * Supplies four reusable composable text pieces: a hint line reading "Please provide additional
 * feedback" and three row-scoped labels, "Skip", "Submit" and "Close". The hint and "Skip" take
 * their colors from resources, while "Submit" and "Close" are plain white.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.renmevan.android.R

object `ComposableSingletons$FeedbackBottomSheetContentKt` {

    /**
     * This piece is not row-scoped, so it fits slots typed as a plain composable lambda.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = "Please provide additional feedback",
            color = colorResource(
                id = R.color.text_hint_color
            )
        )
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "Skip",
            color = colorResource(
                id = R.color.ai_submit_arrow
            )
        )
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "Submit",
            color = Color.White
        )
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            text = "Close",
            color = Color.White
        )
    }
}
