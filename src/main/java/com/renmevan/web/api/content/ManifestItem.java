/*
 * Describes one manifest entry: its item info, an optional server-side info, headings, links, a
 * tri-state exists flag and what's-new narratives. Links can be added one at a time through
 * addLink or replaced as a whole with setLinks. getTopicLinks hands out a snapshot of them for the
 * topic-link interface.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManifestItem implements HasTopicLinks {

    private List<HeadingItem> headings;

    private ItemInfo itemInfo;

    private List<ItemLink> links;

    /**
     * Private and without a setter, so it stays false; transient keeps it out of Java
     * serialization.
     */
    private transient boolean addTopicMetaLanguageLinks = false;

    /**
     * Set only by the two-info constructor or setServerItemInfo; null otherwise.
     */
    private ItemInfo serverItemInfo;

    /**
     * Indicates if the item exists.
     */
    private Boolean exists;

    /**
     * List of WhatsNewNarrativeInfo objects for a given topic, if any exist.
     */
    private List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos;

    public ManifestItem() {
    }

    public ManifestItem(final ItemInfo info) {
        this.itemInfo = info;
    }

    /**
     * Boxes the flag so existence is stated; the no-argument and single-info constructors leave
     * exists null, meaning not stated.
     */
    public ManifestItem(final ItemInfo info, final boolean exists) {
        this.itemInfo = info;
        this.exists = Boolean.valueOf(exists);
    }

    /**
     * Having a server copy implies that the item exists, so exists is set to TRUE.
     */
    public ManifestItem(final ItemInfo itemInfo, final ItemInfo serverInfo) {
        this.itemInfo = itemInfo;
        this.serverItemInfo = serverInfo;
        this.exists = Boolean.TRUE;
    }

    @Override
    public void addLink(final ItemLink link) {
        // The list is created lazily, so getLinks returns null until a link is added or a list is
        // set.
        if (this.links == null) {
            this.links = new ArrayList<>();
        }
        this.links.add(link);
    }

    public List<HeadingItem> getHeadings() {
        return this.headings;
    }

    public ItemInfo getItemInfo() {
        return this.itemInfo;
    }

    public List<ItemLink> getLinks() {
        return this.links;
    }

    public ItemInfo getServerItemInfo() {
        return this.serverItemInfo;
    }

    @Override
    public List<ItemLink> getTopicLinks() {
        // Copies the links into an array and then wraps it, giving a fixed-size list cut off from
        // links: later adds to this item do not show, and calling add on the result throws. links
        // must be non-null here.
        final ItemLink[] arr = new ItemLink[this.links.size()];
        this.links.toArray(arr);
        return Arrays.asList(arr);
    }

    public List<WhatsNewNarrativeInfo> getWhatsNewNarrativeInfos() {
        return this.whatsNewNarrativeInfos;
    }

    @Override
    public boolean isAddTopicMetaLanguageLinks() {
        return this.addTopicMetaLanguageLinks;
    }

    /**
     * Returns null when existence was never stated; unboxing that into a boolean would throw.
     */
    public Boolean isExists() {
        return this.exists;
    }

    public void setExists(final Boolean b) {
        this.exists = b;
    }

    public void setHeadings(final List<HeadingItem> headings) {
        this.headings = headings;
    }

    public void setItemInfo(final ItemInfo info) {
        this.itemInfo = info;
    }

    public void setLinks(final List<ItemLink> links) {
        this.links = links;
    }

    public void setServerItemInfo(final ItemInfo serverItemInfo) {
        this.serverItemInfo = serverItemInfo;
    }

    public void setWhatsNewNarrativeInfos(final List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos) {
        this.whatsNewNarrativeInfos = whatsNewNarrativeInfos;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        // Only non-null parts are written, in the order itemInfo, serverItemInfo, exists, links,
        // each straight after the previous one, e.g. [exists: truelinks: [...]].
        buf.append("[");
        if (this.itemInfo != null) {
            buf.append("itemInfo: ");
            buf.append(this.itemInfo.toString());
        }
        if (this.serverItemInfo != null) {
            buf.append("serverItemInfo: ");
            buf.append(this.serverItemInfo.toString());
        }
        if (this.exists != null) {
            buf.append("exists: ");
            buf.append(this.exists);
        }
        if (this.links != null) {
            buf.append("links: ");
            buf.append(this.links.toString());
        }
        buf.append("]");
        return buf.toString();
    }

}
