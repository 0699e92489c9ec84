/*
 * Callback given to SearchHandler for search focus changes and a vertical translation value.
 */
package com.renmevan.android.search;

public interface SearchHandlerCallBack {

    void hasClearedFocus(Boolean cleared);

    void hasFocus();

    int translationYPosition();
}
