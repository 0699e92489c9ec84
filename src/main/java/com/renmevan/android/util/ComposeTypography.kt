package com.renmevan.android.util

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.renmevan.android.R

/**
 * Noto Sans from the app's font resources: regular for normal and medium text, bold for
 * semi-bold and heavier.
 */
val notoSansFontFamily = FontFamily(
    Font(R.font.notosans_regular, FontWeight.Normal),
    Font(R.font.notosans_bold, FontWeight.Bold)
)

/**
 * The Material 3 default type scale with every style set in notoSansFontFamily; sizes, weights
 * and line heights stay the defaults.
 */
fun materialThemeTypography(): Typography {
    val base = Typography()
    return Typography(
        displayLarge = base.displayLarge.copy(fontFamily = notoSansFontFamily),
        displayMedium = base.displayMedium.copy(fontFamily = notoSansFontFamily),
        displaySmall = base.displaySmall.copy(fontFamily = notoSansFontFamily),
        headlineLarge = base.headlineLarge.copy(fontFamily = notoSansFontFamily),
        headlineMedium = base.headlineMedium.copy(fontFamily = notoSansFontFamily),
        headlineSmall = base.headlineSmall.copy(fontFamily = notoSansFontFamily),
        titleLarge = base.titleLarge.copy(fontFamily = notoSansFontFamily),
        titleMedium = base.titleMedium.copy(fontFamily = notoSansFontFamily),
        titleSmall = base.titleSmall.copy(fontFamily = notoSansFontFamily),
        bodyLarge = base.bodyLarge.copy(fontFamily = notoSansFontFamily),
        bodyMedium = base.bodyMedium.copy(fontFamily = notoSansFontFamily),
        bodySmall = base.bodySmall.copy(fontFamily = notoSansFontFamily),
        labelLarge = base.labelLarge.copy(fontFamily = notoSansFontFamily),
        labelMedium = base.labelMedium.copy(fontFamily = notoSansFontFamily),
        labelSmall = base.labelSmall.copy(fontFamily = notoSansFontFamily),
    )
}
