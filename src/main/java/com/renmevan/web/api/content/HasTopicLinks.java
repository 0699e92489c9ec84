package com.renmevan.web.api.content;

import java.util.List;

/**
 * Interface for response objects that have topic links.
 */
public interface HasTopicLinks {
    /**
     * Add the given link to the response object.
     *
     * @param link
     */
    void addLink(ItemLink link);

    /**
     * Get the topic links from a response object.
     *
     * @return
     */
    List<ItemLink> getTopicLinks();

    /**
     * Should link elements be added for the meta languages.
     *
     * @return
     */
    boolean isAddTopicMetaLanguageLinks();
}
