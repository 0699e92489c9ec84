/*
 * Gathers CME state through setters: the last topic id, a CmeTicker, a tracking flag and an
 * inline-eligibility flag.
 */
package com.renmevan.web.api.cme;

public class CmeInfo {

    private String cmeLastTopicId;
    private CmeTicker cmeTicker;
    private boolean cmeTrack;

    private boolean inlineCmeEligible;

    public void setCmeLastTopicId(String id) {
        this.cmeLastTopicId = id;
    }
    
    public void setCmeTicker(CmeTicker cmeTicker) {
        this.cmeTicker = cmeTicker;
    }
    
    public void setCmeTrack(boolean cmeTrack) {
        this.cmeTrack = cmeTrack;
    }

    /**
     * The setter is named setIsInlineCmeEligible but writes the inlineCmeEligible field; the flag
     * defaults to false.
     */
    public void setIsInlineCmeEligible(boolean inlineCmeEligible) {
        this.inlineCmeEligible = inlineCmeEligible;
    }
}
