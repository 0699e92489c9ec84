/*
 * Gives composable code the current custom color set through one shared instance: getCustomColors
 * reads whatever value is provided for ThemeKt.LocalCustomColors from the given Composer. The read
 * is wrapped in trace start and end events only while a Compose trace is running.
 */
package com.renmevan.android.ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppTheme {
    public static final int $stable = 0;

    @NotNull
    public static final AppTheme INSTANCE = new AppTheme();

    private AppTheme() {
    }

    @NotNull
    public final CustomColors getCustomColors(@Nullable Composer composer, int changed) {
        // Start and end use the same check, so each trace event started here is also closed before
        // returning.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1412760730, changed, -1, "com.renmevan.android.ui.theme.AppTheme.<get-customColors> (Theme.kt:85)");
        }
        // Yields the value from the nearest enclosing provider of LocalCustomColors, or that
        // local's default when nothing provides one.
        CustomColors customColors = composer.consume(ThemeKt.LocalCustomColors);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return customColors;
    }
}
