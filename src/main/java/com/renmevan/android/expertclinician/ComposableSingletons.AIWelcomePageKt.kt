/*
 * Keeps one reusable composable label for row slots, such as a button's content, showing the fixed
 * text "Cancel" tinted with the wk_menu_blue color resource, which is looked up when it composes.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.renmevan.android.R

object `ComposableSingletons$AIWelcomePageKt` {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = colorResource(id = R.color.wk_menu_blue)
        )
    }
}
