/*
 * Turns a WebView into a simple click target: it consumes every touch and reports each finger lift
 * to one stored listener.
 */
package com.renmevan.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class WebViewClickable extends WebView {
    private OnClickListener listenerClick;

    public WebViewClickable(Context context) {
        super(context);
    }

    public WebViewClickable(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public WebViewClickable(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listenerClick != null){
            listenerClick.onClick(this);
        }
        // super.onTouchEvent is never called, so the WebView's own scrolling and link handling do
        // not run.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept in this class's field, so it is fired only from onTouchEvent.
        listenerClick = l;
    }
}
