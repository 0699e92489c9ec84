package com.renmevan.web.api.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of a QAP content tab: an optional title, a type naming what the section holds (e.g.
 * "drug_landing_links" or "rx_transitions") and its search results.
 */
public class QAPSection implements Serializable {

    private String title;

    private String type;

    private List<SearchResult> items;

    public QAPSection() {
        this(null, null, new ArrayList<SearchResult>());
    }

    /**
     * The items list is kept as given; getItems turns null into an empty list.
     */
    public QAPSection(String title, String type, List<SearchResult> items) {
        this.title = title;
        this.type = type;
        this.items = items;
    }

    /**
     * Never null.
     */
    public List<SearchResult> getItems() {
        if (items == null)
            items = new ArrayList<SearchResult>();
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setItems(List<SearchResult> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
