/*
 * Carries a package-visible edit-mode flag that starts as false.
 */
package com.renmevan.android.useractivity;

public class BookmarkEditEvent {
    boolean editMode;

    public BookmarkEditEvent() {
        this.editMode = false;
    }
}
