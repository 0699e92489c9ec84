package com.renmevan.android.ui.theme

import android.os.Build

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * The extra colours of the app theme, read through AppTheme.getCustomColors. Outside
 * UpToDateThemeApp the link colour is unspecified. A field, so that AppTheme (Java) reads it.
 */
@JvmField
val LocalCustomColors = staticCompositionLocalOf { CustomColors(linkColor = Color.Unspecified) }

/**
 * Material 3 theme of the Compose screens. Dynamic colours apply only from Android 12 and only
 * when asked for; otherwise the default light or dark scheme is used. The link colour follows
 * darkTheme (ColorKt).
 */
@Composable
fun UpToDateThemeApp(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    val linkColor = if (darkTheme) ColorKt.getLinkColorDark() else ColorKt.getLinkColorLight()
    val customColors = CustomColors(linkColor = Color(linkColor.toULong()))

    CompositionLocalProvider(LocalCustomColors provides customColors) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
