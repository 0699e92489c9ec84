package com.renmevan.android.settings;

import com.renmevan.android.settings.menu.ListRow;
import com.renmevan.tools.CollectionsTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A titled group of rows.
 */
public class ListSection {

    private List<ListRow> rows;
    private final String title;

    public ListSection(String title) {
        this.title = title;
        this.rows = new ArrayList<>();
    }

    /**
     * The passed rows are copied into a growable list, so addRow works on it. An empty call also
     * gets a growable list.
     */
    public ListSection(String title, ListRow... rows) {
        this.title = title;
        this.rows = new ArrayList<>(Arrays.asList(rows));
        if (CollectionsTool.isEmpty(this.rows)) {
            this.rows = new ArrayList<>();
        }
    }

    public void addRow(ListRow row) {
        this.rows.add(row);
    }

    public List<ListRow> getRows() {
        return rows;
    }

    public String getTitle() {
        return this.title;
    }

    public int size() {
        return rows.size();
    }

}
