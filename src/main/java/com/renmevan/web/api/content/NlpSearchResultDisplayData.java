/*
 * Holds, in final fields, one NLP search hit: the topic it belongs to (title, id, version, export
 * date), the matched snippet, its section path and section id within that topic, its rank and a
 * hex passage digest.
 */
package com.renmevan.web.api.content;

import java.util.Collections;
import java.util.List;

public class NlpSearchResultDisplayData {

    private final String passageDigestHex;
    private final int searchRank;

    private final List<String> sectionHierarchy;
    private final String sectionId;
    private final String snippet;
    private final String topicExportDate;
    private final String topicId;
    private final String topicTitle;
    private final String topicVersion;

    /**
     * Argument order differs from field order: topic fields first, then snippet, section data,
     * rank and digest last; swapping two String arguments still compiles.
     */
    public NlpSearchResultDisplayData(String topicTitle, String topicId, String topicVersion, String topicExportDate,
        String snippet, List<String> sectionHierarchy, String sectionId, int searchRank, String passageDigestHex) {
        super();
        this.topicTitle = topicTitle;
        this.topicId = topicId;
        this.topicVersion = topicVersion;
        this.topicExportDate = topicExportDate;
        this.snippet = snippet;
        this.sectionHierarchy = sectionHierarchy;
        this.sectionId = sectionId;
        this.searchRank = searchRank;
        this.passageDigestHex = passageDigestHex;
    }

    public String getPassageDigestHex() {
        return passageDigestHex;
    }

    public int getSearchRank() {
        return searchRank;
    }

    public List<String> getSectionHierarchy() {
        // Returns a read-only view, so callers cannot alter the hierarchy through it, though the
        // list passed to the constructor can still change what the view shows.
        return Collections.unmodifiableList(sectionHierarchy);
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTopicExportDate() {
        return topicExportDate;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicVersion() {
        return topicVersion;
    }

}
