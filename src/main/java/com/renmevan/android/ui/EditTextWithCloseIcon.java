/*
 * An EditText that captures the right-hand compound drawable from the first setCompoundDrawables
 * call as a clear icon. It shows that icon only while the field has text, and a touch-up near the
 * right edge empties the field. The single internal text watcher toggles the icon and forwards
 * each callback to one optional extra watcher, and an optional click listener is told after each
 * clear. The captured icon lives in dRight, shared by the watcher, the touch handler and the
 * setCompoundDrawables override, so the capture must happen before the toggling has any effect.
 */
package com.renmevan.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextWithCloseIcon extends EditText {
    /**
     * Clear icon captured by setCompoundDrawables; while it is null, text changes and touches
     * never show or clear anything.
     */
    private Drawable dRight;
    /**
     * Refreshed from the icon's bounds on each touch-up.
     */
    private Rect rBounds;
    private View.OnClickListener additionalActionForClearClick;
    private TextWatcher additionalTextWatcher;
    public EditTextWithCloseIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextWatcher();
    }
     
    public EditTextWithCloseIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextWatcher();
    }
 
    public EditTextWithCloseIcon(Context context) {
        super(context);
        addTextWatcher();
    }


    /**
     * Only this one watcher shows or hides the icon; outside code adds behavior through
     * setAdditionalTextWatcher rather than a second watcher.
     */
    private void addTextWatcher() {
        EditTextWithCloseIcon.super.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (dRight != null) {
                    Drawable[] drawables = EditTextWithCloseIcon.this.getCompoundDrawables();
                    Drawable left = drawables[0];
                    Drawable top = drawables[1];
                    Drawable right = drawables[2];
                    Drawable bottom = drawables[3];
                    // Empty text drops the right drawable and keeps the other three; the drawables
                    // are reset only when the icon's visibility actually has to change.
                    if (s == null || s.length() <= 0) {
                        if (right != null) {
                            EditTextWithCloseIcon.this.setCompoundDrawables(left, top, null, bottom);
                        }
                    } else {
                        if (right == null) {
                            // dRight is already set, so the override passes the icon straight
                            // through and it appears.
                            EditTextWithCloseIcon.this.setCompoundDrawables(left, top, dRight, bottom);
                        } 
                    }
                }
                // The extra watcher is called after the icon has been updated.
                if (additionalTextWatcher!=null) additionalTextWatcher.onTextChanged(s, start, before, count);
            }
             
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (additionalTextWatcher!=null) additionalTextWatcher.beforeTextChanged(s, start, count, after);
            }
 
            @Override
            public void afterTextChanged(Editable s) {
                if (additionalTextWatcher!=null) additionalTextWatcher.afterTextChanged(s);
            }
        });
    }
     
    @Override
    protected void finalize() throws Throwable {
        dRight = null;    
        rBounds = null;
        super.finalize();
    }
     
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dRight != null) {
                rBounds = dRight.getBounds();
                // X is in view coordinates and is tested against getRight() minus the icon width
                // plus three times the right padding; with getRight 600, a 48-pixel icon and
                // padding 10, releases with X from 522 to 600 clear the text.
                final int x = (int) event.getX();
                event.getY();
                // check to make sure the touch event was within the bounds of the
                // drawable.
                if (x >= (this.getRight() - (rBounds.width() + this.getPaddingRight()*3))
                        && x <= (this.getRight())) {
                    // clear text
                    this.setText(null);
                    // Runs after the text is cleared, so the listener sees an empty field.
                    if (additionalActionForClearClick!=null) additionalActionForClearClick.onClick(this);
                    // Turning the release into a cancel makes the base class treat the gesture as
                    // aborted rather than a normal tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
     
    /**
     * Holds one listener; a new call replaces the previous one, and null turns it off.
     */
    public void setAdditionalActionForClearClick(View.OnClickListener additionalActionForClearClick) {
        this.additionalActionForClearClick = additionalActionForClearClick;
    }
    
    /**
     * Replaces any earlier extra watcher; null stops forwarding.
     */
    public void setAdditionalTextWatcher(TextWatcher additionalTextWatcher) {
        this.additionalTextWatcher = additionalTextWatcher;
    }
 
    /**
     * The first call stores its right drawable and leaves that slot empty, so an icon set at
     * inflation stays hidden until text is typed. Later calls pass through unchanged. If the first
     * call's right drawable is null, the next call captures again.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        if (dRight == null) {
            dRight = right;
            super.setCompoundDrawables(left, top, null, bottom);
        } else
            super.setCompoundDrawables(left, top, right, bottom);
    }
}
