/*
 * A dialog button listener that finishes the given activity on any click, but only when it was
 * built with shouldFinish true; otherwise the activity keeps running.
 */
package com.renmevan.android.util;

import android.content.DialogInterface;

import com.renmevan.android.UtdActivityBase;

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {

    final boolean shouldFinish;
    final UtdActivityBase activity;

    FinishActivityOnClickListener(boolean shouldFinish, UtdActivityBase activity) {
        this.shouldFinish = shouldFinish;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (shouldFinish) {
            activity.finish();
        }
    }
}
