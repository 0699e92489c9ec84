/*
 * Holds two fixed link colors, one for dark and one for light appearance, built once as packed
 * Compose color values.
 */
package com.renmevan.android.ui.theme;

public final class ColorKt {
    private static final long linkColorDark = androidx.compose.ui.graphics.ColorKt.Color(4284927231L);
    private static final long linkColorLight = androidx.compose.ui.graphics.ColorKt.Color(4278221507L);

    public static final long getLinkColorDark() {
        return linkColorDark;
    }

    public static final long getLinkColorLight() {
        return linkColorLight;
    }
}
