package com.renmevan.web.api.content;

/**
 * A guided completion with optional sub completions.
 */ 
public class GuidedCompletion {
    /**
     * Every field stays null until its setter is called.
     */
    private String contentId;
    private String displayTerm;
    private String searchTerm;
    /**
     * Nested completions form a tree. The array may be null when there are no sub completions.
     */
    private GuidedCompletion[] subCompletions;
    
    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }
    /**
     * @return the displayTerm
     */
    public String getDisplayTerm() {
        return displayTerm;
    }
    /**
     * @return the searchTerm
     */
    public String getSearchTerm() {
        return searchTerm;
    }
    /**
     * @return the subCompletions
     */ 
    public GuidedCompletion[] getSubCompletions() {
        // Returns the array itself, so assigning its elements changes this completion.
        return subCompletions;
    }
    /**
     * @param contentId the contentId to set
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
    /**
     * @param displayTerm the displayTerm to set
     */
    public void setDisplayTerm(String displayTerm) {
        this.displayTerm = displayTerm;
    }
    /**
     * @param searchTerm the searchTerm to set
     */
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }
    /**
     * @param subCompletions the subCompletions to set
     */
    public void setSubCompletions(GuidedCompletion[] subCompletions) {
        this.subCompletions = subCompletions;
    }
    
    
}
