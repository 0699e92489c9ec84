/*
 * Event type that passes a context and async state unchanged to the AsyncMessageTaskEvent
 * constructor and adds no fields of its own.
 */
package com.renmevan.android.content;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;

public class HandshakeFailureEvent extends AsyncMessageTaskEvent {

    public HandshakeFailureEvent(Context context, AsyncStateEnum asyncState) {
        super(context, asyncState);
    }

}
