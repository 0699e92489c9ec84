/*
 * An EditText that shows a small x icon at its right edge while it holds text and empties the
 * field when a touch is released over that icon. Every constructor calls register. It attaches a
 * text watcher that shows or hides the icon after each change, and a touch listener that measures
 * touch-up positions against the icon's width. The two listeners share state only through the
 * view's compound drawables, so the right-hand slot must hold the x icon for clearing to work.
 */
package com.renmevan.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renmevan.android.R;

public class EditTextClearable extends EditText {


    public EditTextClearable(Context context) {
        super(context);
        this.register();
    }

    public EditTextClearable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.register();
    }

    public EditTextClearable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.register();
    }

    /**
     * All three constructors end here, so an instance gets both listeners whether it is created in
     * code or inflated from XML.
     */
    private void register()
    {
        addTextChangedListener(new InternalTextWatcher());
        setOnTouchListener(new OnTouchClear());
    }

    private void removeDrawable(EditText editText)
    {
        // Clears all four compound drawables, not only the right one.
        editText.setCompoundDrawables(null, null, null, null);
    }

    static void hideClearIcon(EditTextClearable editTextClearable, EditText editText)
    {
        editTextClearable.removeDrawable(editText);
    }

    static void showClearIcon(EditTextClearable editTextClearable, EditText editText)
    {
        editTextClearable.setDrawable(editText);
    }

    private void setDrawable(EditText editText)
    {
        // Alpha 200 out of 255 draws the icon partly transparent.
        Drawable imgX = getResources().getDrawable(R.drawable.x_small);
        imgX.setAlpha(200);
        // Intrinsic bounds give the drawable a non-zero width, which the touch check reads through
        // getBounds().
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, imgX, null);
        editText.invalidate();
    }

    private class InternalTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Reads the view's current text rather than s; an empty field hides the icon, and any
            // other change sets it again.
            if (getText().length() < 1)
            {
                hideClearIcon(EditTextClearable.this, EditTextClearable.this);
            }
            else
            {
                showClearIcon(EditTextClearable.this, EditTextClearable.this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    private class OnTouchClear implements OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            final EditText editText = (EditText) v;

            // Compound drawables come back in left, top, right, bottom order, so index 2 is the x
            // icon or null.
            final Drawable x = editText.getCompoundDrawables()[2];

            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                // Raw screen X is compared with the view's right edge minus the icon width; with a
                // right edge of 500 and a 40-pixel icon, releases at X 460 or more clear the text.
                if(x != null && event.getRawX() >= (editText.getRight() - x.getBounds().width()))
                {
                    editText.setText("");
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false;
        }
    }
}
