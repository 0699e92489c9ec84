/*
 * Async task event that passes its context and state unchanged to the base event; the constructor
 * leaves its protected error field null.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;

public class QAPSearchResultFailureEvent extends AsyncMessageTaskEvent
{
    protected Throwable error;

    public QAPSearchResultFailureEvent(Context getContext, AsyncStateEnum asyncStateEnum)
    {
        super(getContext, asyncStateEnum);
    }


}
