package com.renmevan.tools;

/**
 * Two-phase content switch: phase one prepares the next content, and phase two uses or discards
 * it. getPhase reports the current phase.
 */
public interface ContentRefreshable {

    ContentRefreshablePhase getPhase();

    /**
     * Returns the name of this component
     */
    String getContentRefreshableServiceName();

    /**
     * <b>Phase One:</b> Prepares for the next content.
     */
    boolean prepareForNextContent();

    /**
     * <b>Phase Two:</b> Switches to the next content.
     */
    boolean useNextContent();

    void useCurrentContent();

    /**
     * <b>or Phase Two:</b> Discards the next content.
     */
    void discardNextContent();

}
