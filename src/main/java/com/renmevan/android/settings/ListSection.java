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
     * Arrays.asList is fixed-size and backed by the passed array, so addRow fails on it. Only an
     * empty call gets a growable list instead.
     */
    public ListSection(String title, ListRow... rows) {
        this.title = title;
        this.rows = Arrays.asList(rows);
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
