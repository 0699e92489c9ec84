/*
 * Holds a keyword's name, weight and modifiers; a null or empty modifier list leaves modifiers
 * null, so readers must expect null.
 */
package com.renmevan.web.api.content;

import java.util.List;

public class Keyword {

    public Keyword(final String name, final Integer weight, final List<String> modifiers) {
        super();
        this.name = name;
        this.weight = weight;
        if (modifiers != null && !modifiers.isEmpty()) {
            this.modifiers = modifiers;
        }
    }

    String name;

    List<String> modifiers;

    Integer weight;
}
