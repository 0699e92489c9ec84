package com.renmevan.android.dnd;

import android.content.ClipData;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renmevan.android.SavedPageListAdapter;

/**
 * A list adapter whose rows can be edited: while active (edit mode) and when reordering is allowed,
 * a long press picks a row up and dropping it on another row moves it there (moveRequest);
 * deleting is left to the rows (deleteRequest). Each row keeps its position under the tag key
 * given to the constructor.
 */
public abstract class DragAndDropAdapter<T> extends SavedPageListAdapter<T> {

    private final ListView listView;
    private final int tagKey;
    private boolean active;
    private boolean allowReordering = true;

    /**
     * @param listView the list showing the rows
     * @param rowLayout layout of one row
     * @param tagKey resource id under which each row keeps its position
     */
    public DragAndDropAdapter(Context context, ListView listView, int rowLayout, int tagKey) {
        super(context, rowLayout);
        this.listView = listView;
        this.tagKey = tagKey;
    }

    /**
     * Deletes the item at the position (in the full, unfiltered list).
     */
    public abstract void deleteRequest(int position);

    /**
     * Moves the item to the position of the list without it.
     */
    public abstract void moveRequest(Object item, int newPosition);

    /**
     * Edit mode: rows are redrawn, and can be dragged when reordering is allowed.
     */
    public void setActive(boolean active) {
        this.active = active;
        notifyDataSetChanged();
    }

    public void setAllowReordering(boolean allowReordering) {
        this.allowReordering = allowReordering;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setTag(tagKey, position);
        if (active && allowReordering) {
            row.setOnLongClickListener(v -> {
                ClipData data = ClipData.newPlainText("position", String.valueOf(v.getTag(tagKey)));
                return v.startDragAndDrop(data, new View.DragShadowBuilder(v), v.getTag(tagKey), 0);
            });
            row.setOnDragListener(this::onDrag);
        } else {
            row.setOnLongClickListener(null);
            row.setLongClickable(false);
            row.setOnDragListener(null);
        }
        return row;
    }

    private boolean onDrag(View target, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return event.getLocalState() instanceof Integer;
            case DragEvent.ACTION_DROP:
                int from = (Integer) event.getLocalState();
                Object to = target.getTag(tagKey);
                if (to instanceof Integer && (Integer) to != from && from < getCount()) {
                    moveRequest(getItem(from), (Integer) to);
                    if (listView != null) {
                        listView.invalidateViews();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
