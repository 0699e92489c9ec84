/*
 * Error event that marks a minimal sync failure as retryable. Both constructors pass their
 * arguments unchanged to AsyncMessageTaskEvent; the second also sets a title and text.
 */
package com.renmevan.android.home;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;

public class MinimalSyncFailureRetryEvent extends AsyncMessageTaskEvent {

    public MinimalSyncFailureRetryEvent(Context mContext, AsyncStateEnum state) {
        super(mContext, state);
    }

    public MinimalSyncFailureRetryEvent(Context mContext, AsyncStateEnum state,
            String title, String text) {
        super(mContext, state, title, text);
    }

}
