/*
 * Holds one settings list row: its display text, a resource id, a layout id, and either an Intent
 * or a click listener. The shorter constructors chain down to the four-argument one, filling in -1
 * for no resource id and settings_list_row as the layout.
 */
package com.renmevan.android.settings.menu;

import android.content.Intent;
import android.view.View;

import com.renmevan.android.R;

public class ListRow {
    private final String displayText;
    private final int resourceId;
    private Intent intent;
    private final int layoutId;
    private View.OnClickListener onclickListener;

    ListRow(String displayText, Intent clickIntent) {
        this(displayText, -1, clickIntent);
    }

    /**
     * Listener rows get a null intent and resource id -1; the listener is set after chaining
     * because the four-argument constructor has no slot for it.
     */
    ListRow(String note, View.OnClickListener listener) {
        this(note, -1, null);
        this.onclickListener = listener;

    }

    ListRow(String displayText, int resourceId, Intent clickIntent) {
        this(displayText, resourceId, clickIntent, R.layout.settings_list_row);
    }

    ListRow(String displayText, int resourceId, Intent clickIntent, int layoutId){
        this.displayText = displayText;
        this.resourceId = resourceId;
        this.intent = clickIntent;
        this.layoutId = layoutId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public View.OnClickListener getOnclickListener() {
        return onclickListener;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * The intent is the only field with a setter, so a row's target can be attached after
     * construction.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
