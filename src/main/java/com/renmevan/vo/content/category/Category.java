package com.renmevan.vo.content.category;

import java.io.Serializable;

/**
 * A content category: its id and its display name, e.g. a lab category read from the LabCategory
 * elements of the lab data.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Category [id=" + id + ", name=" + name + "]";
    }
}
