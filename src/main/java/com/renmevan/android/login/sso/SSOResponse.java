/*
 * Immutable holder for an SSO entry's optional name and URL plus a workflow number.
 */
package com.renmevan.android.login.sso;

import org.jetbrains.annotations.Nullable;

public final class SSOResponse {
    public static final int $stable = 0;
    @Nullable
    private final String name;
    @Nullable
    private final String url;
    /**
     * Stored as given; the constructor performs no range check, so any int is accepted.
     */
    private final int workflow;

    public SSOResponse(@Nullable String name, @Nullable String url, int workflow) {
        this.name = name;
        this.url = url;
        this.workflow = workflow;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    public final int getWorkflow() {
        return workflow;
    }

    @Nullable
    public final String getUrl() {
        return url;
    }
}
