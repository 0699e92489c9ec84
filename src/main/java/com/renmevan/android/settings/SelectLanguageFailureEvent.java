/*
 * An async-task event for a failed language load, carrying the language, its asset key and the
 * error. The fields are protected, so classes in this package set and read them directly;
 * onFailedLoadLang reads the language and the error. Both constructors only forward to
 * AsyncMessageTaskEvent.
 */
package com.renmevan.android.settings;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.LocalAppLanguage;

/**
 * Event describing a failed language pack load.
 */
public class SelectLanguageFailureEvent extends AsyncMessageTaskEvent {

    protected LocalAppLanguage language;
    protected AssetKey key;
    protected Throwable error;

    public SelectLanguageFailureEvent(Context context,
                                      AsyncStateEnum state) {
        super(context, state);
    }

    public SelectLanguageFailureEvent(Context context,
                                      AsyncStateEnum e, String title, String message) {
        super(context, e, title, message);
    }
}
