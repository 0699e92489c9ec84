/*
 * Represents one search hit as an ItemInfo with display fields, links, QAP contents and optionally
 * nested child results. The practice-points flag tracks practicePointsContent and the children:
 * addResult and setHasPracticePoints can only turn it on, while setPracticePointsContent and
 * setSearchResults recompute it through resetHasPracticePoints. List fields are created lazily on
 * first add, and the nested-result and QAP getters also create them on read. The rank is held in a
 * separate SearchResultMeta that each constructor builds and setSearchRank writes.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class SearchResult extends ItemInfo implements HasTopicLinks {
    // Serialized as meta.searchRank in the JSON response.
    private final SearchResultMeta meta;


    private SortedSet<LanguageCode> availableLanguageCodeSet;
    private String contentVersion;
    private String customizedBy;
    private String desktopSnippet;
    private DrugPanel drugPanel;
    private String label;
    private Long lastMajorUpdateMs;
    private List<ItemLink> links;
    private String notes;
    private String pageType;
    private String panelType;
    private int qapActiveTab;
    private List<QAPContent> qapContents;
    private List<SearchResult> searchResults;
    private String sectionId;
    private String snippet;
    private String thumbnailUrl;
    private List<TopicInfo> translatedTopicInfos;
    private String viewInTextLanguage;
    /**
     * The boxed flags start as FALSE; their is-getters unbox them, so they need a non-null value
     * when read.
     */
    private Boolean nestedResults = Boolean.FALSE;
    /**
     * Being transient, this flag is skipped by Java serialization and by Gson's default settings.
     */
    private transient boolean addTopicMetaLanguageLinks;
    private Boolean isHasNewWhatsNew = Boolean.FALSE;
    private Boolean hasCSU = Boolean.FALSE;
    private Boolean isPanelResult = Boolean.FALSE;

    /**
     * True when practicePointsContent is non-empty or a nested result reported practice points;
     * resetHasPracticePoints gives the full recompute.
     */
    private boolean hasPracticePoints;

    private String practicePointsContent;

    private int initialTabIndex;

    public SearchResult() {
        meta = new SearchResultMeta();
    }

    /**
     * Creates meta first, then fills the ItemInfo fields through their setters; the flag and list
     * fields keep their defaults.
     */
    public SearchResult(String id, String type, String subtype, String title, String url) {
        meta = new SearchResultMeta();
        setId(id);
        setType(type);
        setSubtype(subtype);
        setTitle(title);
        setUrl(url);
    }

    @Override
    public void addLink(ItemLink link) {
        // Created on first use, so getLinks returns null until a link is added or set.
        if (links == null) {
            links = new ArrayList<ItemLink>();
        }
        links.add(link);
    }

    public void addQapContent(QAPContent qapContent) {
        if (qapContents == null) {
            qapContents = new ArrayList<>();
        }
        qapContents.add(qapContent);
    }

    /**
     * The child's flag is read once, when it is added; if the child gains practice points later,
     * the parent only sees it after resetHasPracticePoints. The call also folds in this result's
     * own practicePointsContent.
     */
    public void addResult(SearchResult searchResult) {
        // n.b. setting hasPracticePoints this way only ever adds a true value (ie does not remove
        // any ''true'')
        setHasPracticePoints(searchResult.isHasPracticePoints());
        if (searchResults == null) {
            searchResults = new ArrayList<SearchResult>();
        }
        searchResults.add(searchResult);
    }

    /**
     * Clears links one level down only: each direct child loses its links, while this result's own
     * links and any grandchildren's are kept, and a cleared child then has null links for
     * getTopicLinks.
     */
    public void clearResultsLinks() {
        if (searchResults != null) {
            for (SearchResult searchResult : searchResults) {
                searchResult.setLinks(null);
            }
        }
    }

    public SortedSet<LanguageCode> getAvailableLanguageCodeSet() {
        return availableLanguageCodeSet;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public String getCustomizedBy() {
        return customizedBy;
    }

    public String getDesktopSnippet() {
        return desktopSnippet;
    }

    public DrugPanel getDrugPanel() {
        return drugPanel;
    }

    public Boolean getHasCSU() {
        return hasCSU;
    }

    public int getInitialTabIndex() {
        return initialTabIndex;
    }

    public String getLabel() {
        return label;
    }

    public Long getLastMajorUpdateMs() {
        return lastMajorUpdateMs;
    }

    public List<ItemLink> getLinks() {
        return links;
    }

    public SearchResultMeta getMeta() {
        return meta;
    }

    public String getNotes() {
        return notes;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPanelType() {
        return panelType;
    }

    public String getPracticePointsContent() {
        return practicePointsContent;
    }

    public int getQapActiveTab() {
        return qapActiveTab;
    }

    /**
     * Never returns null: an empty list is created and stored, so callers may add to the returned
     * list directly.
     */
    public List<QAPContent> getQapContents() {
        if (qapContents == null) {
            qapContents = new ArrayList<>();
        }
        return qapContents;
    }

    /**
     * Returns an iterator over the stored list rather than a copy; a missing list is replaced by
     * an empty one first.
     */
    public Iterator<SearchResult> getSearchResults() {
        if (searchResults == null) {
            searchResults = new ArrayList<SearchResult>();
        }
        return searchResults.iterator();
    }

    /**
     * Reads zero when there are no children, creating the empty list as a side effect.
     */
    public int getSearchResultsSize() {
        if (searchResults == null) {
            searchResults = new ArrayList<SearchResult>();
        }
        return searchResults.size();
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public List<ItemLink> getTopicLinks() {

        // Make a copy of the TopicLink collection to avoid polluting the primary collection.
        ItemLink[] copyOfTopicLinks = new ItemLink[links.size()];
        // links must already be non-null: with no link added, or after setLinks(null) such as from
        // a parent's clearResultsLinks, size() throws NullPointerException.
        links.toArray(copyOfTopicLinks);
        // Arrays.asList gives a fixed-size list backed by the array copy, so add and remove throw
        // UnsupportedOperationException and set changes only the copy.
        return Arrays.asList(copyOfTopicLinks);
    }

    public List<TopicInfo> getTranslatedTopicInfos() {
        return translatedTopicInfos;
    }

    public String getViewInTextLanguage() {
        return viewInTextLanguage;
    }

    @Override
    public boolean isAddTopicMetaLanguageLinks() {
        return addTopicMetaLanguageLinks;
    }

    public boolean isHasNewWhatsNew() {
        return isHasNewWhatsNew;
    }

    public boolean isHasPracticePoints() {
        return hasPracticePoints;
    }

    public boolean isNestedResults() {
        return nestedResults;
    }

    public boolean isPanelResult() {
        return isPanelResult;
    }

    /**
     * Recomputes the flag from scratch, unlike setHasPracticePoints. Children are checked by their
     * stored flags, not recomputed recursively. Example: empty content with children flagged false
     * and true gives true; empty content with no children gives false.
     */
    public void resetHasPracticePoints() {
        if (!StringTool.isEmpty(practicePointsContent)) {
            hasPracticePoints = true;
            return;
        }
        // otherwise true only if any nested search result has practice points
        if (searchResults == null) {
            hasPracticePoints = false;
            return;
        }
        for (SearchResult result : searchResults) {
            if (result.hasPracticePoints) {
                hasPracticePoints = true;
                return;
            }
        }
        hasPracticePoints = false;
    }

    public void setAvailableLanguageCodeSet(SortedSet<LanguageCode> availableLanguageCodeSet) {
        this.availableLanguageCodeSet = availableLanguageCodeSet;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setCustomizedBy(String customizedBy) {
        this.customizedBy = customizedBy;
    }

    public void setDesktopSnippet(String desktopSnippet) {
        this.desktopSnippet = desktopSnippet;
    }

    public void setDrugPanel(DrugPanel drugPanel) {
        this.drugPanel = drugPanel;
    }

    public void setHasCSU(Boolean hasCSU) {
        this.hasCSU = hasCSU;
    }

    public void setHasNewWhatsNew(Boolean isHasNewWhatsNew) {
        this.isHasNewWhatsNew = isHasNewWhatsNew;
    }

    /**
     * Only ORs values in: passing false never clears a true flag, so clearing needs
     * resetHasPracticePoints. Example: flag false, non-empty content, argument false gives true,
     * since the second line adds the content check.
     */
    public void setHasPracticePoints(boolean hasPracticePoints) {
        this.hasPracticePoints |= hasPracticePoints;
        this.hasPracticePoints |= !StringTool.isEmpty(practicePointsContent);
    }


    public void setInitialTabIndex(int initialTabIndex) {
        this.initialTabIndex = initialTabIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastMajorUpdateMs(Long lastMajorUpdateMs) {
        this.lastMajorUpdateMs = lastMajorUpdateMs;
    }

    public void setLinks(List<ItemLink> links) {
        this.links = links;
    }

    public void setNestedResults(Boolean nestedResults) {
        this.nestedResults = nestedResults;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPanelResult(Boolean isPanelResult) {
        this.isPanelResult = isPanelResult;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    /**
     * Recomputes rather than ORs, so setting empty content can clear the flag when no child has
     * practice points.
     */
    public void setPracticePointsContent(String practicePointsContent) {
        this.practicePointsContent = practicePointsContent;
        resetHasPracticePoints();
    }

    public void setQapActiveTab(int qapActiveTab) {
        this.qapActiveTab = qapActiveTab;
    }

    public void setQapContents(List<QAPContent> qapContents) {
        this.qapContents = qapContents;
    }

    /**
     * The rank goes into the meta object, which getMeta also exposes.
     */
    protected void setSearchRank(int rank) {
        getMeta().setSearchRank(rank);
    }

    /**
     * Keeps the caller's list itself, so later addResult calls append to it; the flag is then
     * recomputed from the new children.
     */
    public void setSearchResults(List<SearchResult> searchResults) {
        this.searchResults = searchResults;
        resetHasPracticePoints();
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTranslatedTopicInfos(List<TopicInfo> translatedTopicInfos) {
        this.translatedTopicInfos = translatedTopicInfos;
    }

    public void setViewInTextLanguage(String viewInTextLanguage) {
        this.viewInTextLanguage = viewInTextLanguage;
    }
}
