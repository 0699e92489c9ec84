/*
 * Holds one theme color, the Compose color used for links.
 */
package com.renmevan.android.ui.theme

import androidx.compose.ui.graphics.Color

data class CustomColors(
    val linkColor: Color
)
