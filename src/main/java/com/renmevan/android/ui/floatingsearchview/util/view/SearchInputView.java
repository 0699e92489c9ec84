/*
 * Turns the enter key of the search text field into a search request for a registered listener.
 */
package com.renmevan.android.ui.floatingsearchview.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the search bar. Reports the keyboard's enter key as the search key.
 */
public class SearchInputView extends AppCompatEditText {

    public interface OnKeyboardSearchKeyClickListener {
        void onSearchKeyClicked();
    }

    /**
     * When this is null, enter is left to the edit text.
     */
    private OnKeyboardSearchKeyClickListener searchKeyListener;

    public SearchInputView(Context context) {
        super(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardSearchKeyClickListener(OnKeyboardSearchKeyClickListener listener) {
        this.searchKeyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter is consumed only when a listener is set, so no line break or default enter
        // handling follows; any other key, or enter with no listener, is handled by the edit text
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && searchKeyListener != null) {
            searchKeyListener.onSearchKeyClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
