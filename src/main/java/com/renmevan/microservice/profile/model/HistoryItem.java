package com.renmevan.microservice.profile.model;

import com.renmevan.microservice.core.validation.annotation.CoreRange;

/**
 * Model class for a History Item. This represents an item in a customers content history.
 */
public class HistoryItem extends AbstractContent {

    /**
     * The time the last time this item was viewed.
     */
    @CoreRange(min = 0, max = Long.MAX_VALUE, name = "lastViewed")
    private Long lastViewed;

    /**
     * The number of times the customer has viewed this item.
     */
    @CoreRange(min = 0, max = Integer.MAX_VALUE, name = "viewCount")
    private Integer viewCount;

    /**
     * The content poisoning weight, a value between 0 and 1 which determines how much to care about a specific piece of history content.
     */
    @CoreRange(min = 0, max = 1, name = "poisoningWeight")
    private Float poisoningWeight;

    public HistoryItem() {

    }

    /**
     * Leaves poisoningWeight null. The boxed fields use null for a value that was not given.
     */
    public HistoryItem(final String contentId, final String languageCode, final String contentVersion, final String contentType, final Long lastViewed, final Integer viewCount) {
        super(contentId, languageCode, contentVersion, contentType);
        this.lastViewed = lastViewed;
        this.viewCount = viewCount;
    }

    /**
     * Chains through the six-argument form, so contentId through viewCount are set in one place.
     */
    public HistoryItem(final String contentId, final String languageCode, final String contentVersion, final String contentType, final Long lastViewed, final Integer viewCount,
                       final Float poisoningWeight) {
        this(contentId, languageCode, contentVersion, contentType, lastViewed, viewCount);
        this.poisoningWeight = poisoningWeight;
    }

    public HistoryItem(final String contentId, final String languageCode, final String contentVersion, final String contentType, final Long lastViewed) {
        // The cast picks the Integer overload. A bare null would match both six-argument
        // constructors (Integer and Float) and would not compile.
        this(contentId, languageCode, contentVersion, contentType, lastViewed, (Integer) null);
    }

    public HistoryItem(final String contentId, final String languageCode, final String contentVersion, final String contentType, final Long lastViewed, final Float poisoningWeight) {
        // viewCount is passed as null. Only one seven-argument constructor exists, so no cast is
        // needed.
        this(contentId, languageCode, contentVersion, contentType, lastViewed, null, poisoningWeight);
    }

    public Long getLastViewed() {
        return lastViewed;
    }

    public Float getPoisoningWeight() {
        return poisoningWeight;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setLastViewed(final Long lastViewed) {
        this.lastViewed = lastViewed;
    }

    public void setPoisoningWeight(final Float poisoningWeight) {
        this.poisoningWeight = poisoningWeight;
    }

    public void setViewCount(final Integer viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        return "HistoryItem [" + super.toString() + ", viewCount=" + viewCount + ", lastViewed=" + lastViewed + ", poisoningWeight=" + poisoningWeight + "]";
    }
}
