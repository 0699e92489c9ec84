/*
 * Async task event for a failed search, built from a context and a state, with an added error
 * field for the cause.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;

public class SearchResultFailureEvent extends AsyncMessageTaskEvent {
    protected Throwable error;

    public SearchResultFailureEvent(Context context, AsyncStateEnum state) {
        super(context, state);
    }
}
