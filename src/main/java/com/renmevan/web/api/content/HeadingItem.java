package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;

/**
 * A heading with its fragment id, title and level of change.
 *
 */
public class HeadingItem {

    /**
     * Fragment id.
     */
    private String id;

    /**
     * Level of change.
     */
    private String levelOfChange;

    /**
     * Heading title.
     */
    private String title;

    /**
     * @param id
     * @param title
     * @param levelOfChange
     */
    public HeadingItem(String id, String title, String levelOfChange) {
        // A null or empty levelOfChange is stored as null; any other value is lowercased, e.g.
        // "New" becomes "new". This matches ItemInfo.setLevelOfChange.
        this.id = id;
        this.title = title;
        // convert levelofchange (LOC) to all lowercase
        this.levelOfChange = (!StringTool.isEmpty(levelOfChange)) ? levelOfChange.toLowerCase() : null;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the levelOfChange
     */
    public String getLevelOfChange() {
        // Lowercase or null, never empty.
        return levelOfChange;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
}
