/*
 * Extends FindInPageInfo with a content id, a title and a pcu flag. The first four constructor
 * arguments go to the superclass unchanged; the three extras are only stored and returned by
 * getters.
 */
package com.renmevan.vo;

public class WhatsNewFindInPageInfo extends FindInPageInfo {

    private String contentId;
    private String title;
    private boolean pcu;

    public WhatsNewFindInPageInfo(String index, String content, boolean ignoreCase, LanguageCode languageCode, String contentId, String title, boolean pcu) {
        super(index, content, ignoreCase, languageCode);
        this.contentId = contentId;
        this.title = title;
        this.pcu = pcu;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean getPcu() {
        return pcu;
    }

    public String getTitle() {
        return title;
    }
}
