/*
 * Names three sign-in workflows and gives each a fixed integer code from 1 to 3, exposed through
 * getValue and an entries list.
 */
package com.renmevan.android.login.sso;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SSOWorkflowEnum {
    LOGIN_WITH_PASSWORD(1),
    LOGIN_WITH_SSO(2),
    MERGE_ACCOUNT(3);

    /**
     * Built once from values() when the enum loads, so getEntries returns the same shared list on
     * every call.
     */
    private static final EnumEntries<SSOWorkflowEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    /**
     * Gets the value.
     *
     * @return the value
     */
    public final int getValue() {
        return value;
    }

    private SSOWorkflowEnum(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<SSOWorkflowEnum> getEntries() {
        return $ENTRIES;
    }
}
