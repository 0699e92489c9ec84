/*
 * Base for background jobs that subclasses fill in through exec, turning each stage of the
 * AsyncTask lifecycle into an AsyncMessageTaskEvent sent to every registered callback and then to
 * the optional AsyncMessageProcessor2. onPreExecute sends STARTED and starts a countdown that
 * sends SHOW_PROGRESS only if the task is still running and progress is not hidden. doInBackground
 * stores any throwable instead of letting it escape; onPostExecute marks the task complete, then
 * dispatches SUCCESS with the result or ERROR built from that throwable. The timer interval is
 * read when onPreExecute builds the timer, and callbacks added later miss events already sent.
 */
package com.renmevan.android.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdExpiredUserException;
import com.renmevan.web.exceptions.UtdNotFoundException;

import java.util.ArrayList;

/**
 * @implSpec Abstract async task that runs {@link #exec} in the background and
 * reports start, progress, success and failure events to its callbacks and
 * its AsyncMessageProcessor2.
 */
public abstract class AsyncMessageTask2<PARAMS, RESULT> extends AsyncTask<PARAMS, String, RESULT> {

    private static final String TAG = AsyncMessageTask2.class.getCanonicalName();

    private ArrayList<AsyncMessageTaskCallBack> additionalCallBacks;
    private boolean isCompleted;
    private String message;
    private TimerForShowProgressEvent timer;
    private String title;
    private AsyncMessageProcessor2 messageProcessor;
    /**
     * Delay in milliseconds before SHOW_PROGRESS is sent; 500 unless setTimerInterval changes it
     * before the task starts.
     */
    private int millisecondsUntilProgressIsDisplayed = 500;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute, which
     * AsyncTask runs on the main thread after doInBackground returns.
     */
    private Throwable error = null;
    protected Context context;
    protected UtdClientAndroid utdClient;

    /**
     * Defaults to false, so progress is shown after the delay unless setHideProgress(true) is
     * called.
     */
    private boolean hideProgress;

    /**
     * Stores the context of the host activity
     *
     * @param context_
     */
    public AsyncMessageTask2(Context context_) {
        // Title and message both stay null, so events from this task carry no dialog title or
        // text.
        this(context_, null, null);
    }

    /**
     * Not-found, communication and expired-user exceptions give an ERROR event whose text is the
     * exception's message and whose error is the exception; any other throwable gives an event
     * with the task's title and message and no error object.
     */
    private AsyncMessageTaskEvent generalErrors(Throwable t) {
        AsyncMessageTaskEvent amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.ERROR, title, message);

        if (t instanceof UtdNotFoundException) {
            amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.ERROR, title, t.getMessage());
            amte.setError(t);

        } else if ((t instanceof UtdCommunicationException)
                || (t instanceof UtdExpiredUserException)) {
            amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.ERROR, title, t.getMessage());
            amte.setError(t);
        } else {
            amte.setError(amte.getError());
        }

        return amte;

    }

    protected void onError(Throwable t) {
        AsyncMessageTaskEvent amte = generalErrors(t);
        onError(amte);
    }

    /**
     * Constructor that takes a string resource id whose text is used as the
     * message of the task's events.
     *
     * @param context_
     * @param msgId_   - Android resource id of the message string
     */
    public AsyncMessageTask2(Context context_, int msgId_) {
        // The string is resolved once, here; the resource id is not kept.
        this(context_, null, context_.getResources().getString(msgId_));
    }

    private AsyncMessageTask2(Context context_, String name_, String message_) {
        this.title = name_;
        this.message = message_;
        this.context = context_;
        // The client is fetched at construction, so subclasses can use utdClient inside exec.
        utdClient = UtdClientAndroidProvider.getInstance();

        if (this.additionalCallBacks == null) {
            this.additionalCallBacks = new ArrayList();
        }
        Log.d(TAG, "Task");
    }

    protected void onError(AsyncMessageTaskEvent error) {
        AsyncMessageTaskEvent amte = generalErrors(error);

        if (this.checkCallBackExists()) {
            for (AsyncMessageTaskCallBack additionalCallBack : this.additionalCallBacks) {
                // Failures carrying a UtdCommunicationException are not reported to callbacks,
                // though the processor below still receives them.
                if (!(amte.getError() instanceof UtdCommunicationException))
                {
                    additionalCallBack.didFinishFailure(amte);
                }
            }
        }
        // Handle messages with this MVP specific AsyncMessageProcessor, once per event
        if (null != messageProcessor) {
            // The processor gets the event once, after all callbacks, not once per callback.
            messageProcessor.receiveAsyncMessageEvent(amte);
        }
    }

    private AsyncMessageTaskEvent generalErrors(AsyncMessageTaskEvent error) {
        AsyncMessageTaskEvent amte = error;

        // A null event is replaced by an ERROR event with the task's title and message and no
        // error; a given event is returned as it came.
        if (amte == null) {
            amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.ERROR, title, message);
            amte.setError(amte.getError());
        }

        if (amte.getError() != null && amte.getError() instanceof Throwable) {
            generalErrors((Throwable) amte.getError());
        }

        return amte;
    }

    private boolean checkCallBackExists() {
        // A null list and an empty list both count as no callbacks.
        if (null == this.additionalCallBacks || this.additionalCallBacks.size() <= 0) {
            return false;
        }
        return true;
    }

    public void addCallBack(AsyncMessageTaskCallBack callBack) {
        // Callbacks are called in the order added; adding the same one twice makes it receive each
        // event twice.
        this.additionalCallBacks.add(callBack);
    }

    /**
     * Runs {@link #exec} and stores any error for onPostExecute.
     *
     * @param params
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected RESULT doInBackground(PARAMS... params) {
        Log.d(TAG, "doInBackground begin ...");
        try {
            // Any Throwable, errors included, is caught and stored so it reaches onError on the
            // main thread; the task then returns null.
            return this.exec(params);
        } catch (Throwable t) {
            this.error = t;
            Log.e(TAG, "doInBackground error.", t);
        } finally {
            Log.d(TAG, "doInBackground end.");
        }
        return null;
    }

    protected abstract RESULT exec(PARAMS... params);

    public AsyncMessageProcessor2 getMessageProcessor() {
        return messageProcessor;
    }

    public boolean isComplete() {
        return isCompleted;
    }

    @Override
    protected void onPostExecute(RESULT result) {
        // Set before dispatch so a timer firing afterwards sees the task as done and sends no
        // SHOW_PROGRESS.
        isCompleted = true;
        // The choice rests on the stored error, not the result, so an exec that returns null
        // without throwing still counts as success.
        if (error != null) {
            Log.d(TAG, "onPostExecute calling onError()");
            onError(error);
        } else {
            Log.d(TAG, "onPostExecute calling onSuccess()");
            onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute begin ...");
        super.onPreExecute();

        AsyncMessageTaskEvent amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.STARTED, title, message);

        if (this.checkCallBackExists()) {
            for (AsyncMessageTaskCallBack additionalCallBack : this.additionalCallBacks) {
                additionalCallBack.didStart(amte);
            }
        }
        // Handle messages with this MVP specific AsyncMessageProcessor, once per event
        if (null != messageProcessor) {
            messageProcessor.receiveAsyncMessageEvent(amte);
        }

        /*
         * uses the count down timer as a delay before showing progress
         */
        timer = new TimerForShowProgressEvent();
        // The timer is never cancelled; the isCompleted check in onFinish is what stops a late
        // progress event.
        timer.start();
        Log.d(TAG, "onPreExecute end.");
    }

    protected void onSuccess(RESULT result) {
        AsyncMessageTaskEvent amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.SUCCESS, title, message);
        // Stored as Object, so the RESULT type is not kept in the event.
        amte.setResult(result);
        if (this.checkCallBackExists()) {
            for (AsyncMessageTaskCallBack additionalCallBack : this.additionalCallBacks) {
                additionalCallBack.didFinishSuccess(amte);
            }
        }
        // Handle messages with this MVP specific AsyncMessageProcessor, once per event
        if (null != messageProcessor) {
            messageProcessor.receiveAsyncMessageEvent(amte);
        }
    }

    public void setHideProgress(boolean hideProgress) {
        this.hideProgress = hideProgress;
        if (null != messageProcessor) {
            // Keeps the processor's flag in step, since the processor reads its own copy on each
            // event.
            messageProcessor.hideProgress = hideProgress;
        }
    }

    public void setMessageProcessor(AsyncMessageProcessor2 messageProcessor) {
        this.messageProcessor = messageProcessor;

        // Overrides the processor's own default of true with this task's flag; the argument is
        // dereferenced, so it must not be null.
        messageProcessor.hideProgress = this.hideProgress;
    }

    public void setTimerInterval(int millisecondsUntilProgressIsDisplayed) {
        this.millisecondsUntilProgressIsDisplayed = millisecondsUntilProgressIsDisplayed;
    }

    /**
     * A timer that sends the show progress event unless the task has already
     * completed or progress is hidden.
     */
    class TimerForShowProgressEvent extends CountDownTimer {

        TimerForShowProgressEvent() {
            // Interval equals the total, so onTick is left empty and only onFinish acts.
            super(millisecondsUntilProgressIsDisplayed, millisecondsUntilProgressIsDisplayed);
        }

        @Override
        public void onFinish() {
            // Both flags are read when the timer fires, so setHideProgress(true) during the delay
            // still suppresses the event.
            if (!hideProgress && !isCompleted) {
                AsyncMessageTaskEvent amte = new AsyncMessageTaskEvent(context, AsyncStateEnum.SHOW_PROGRESS, title, message);
                if (checkCallBackExists()) {
                    for (AsyncMessageTaskCallBack additionalCallBack : additionalCallBacks) {
                        additionalCallBack.didShowProgress(amte);
                    }
                }
                // Handle messages with this MVP specific
                // AsyncMessageProcessor, once per event
                if (null != messageProcessor) {
                    messageProcessor.receiveAsyncMessageEvent(amte);
                }

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
