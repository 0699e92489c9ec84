/*
 * A single-constant enum, LEGAL, whose entries list is built once from values() when the class
 * loads.
 */
package com.renmevan.android.settings.menu;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Menus {

    LEGAL
    ;
    @NotNull
    public static EnumEntries<Menus> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<Menus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
