/*
 * Adds a per-content detail lookup to an EventStateHolder's events and sync state. Callers store a
 * title, display name, existence flag and what's-new narratives with setDetails, and read them
 * back by content metadata. Entries are keyed by content id plus language code through the static
 * getKey overloads, which FrequentlyViewedTracker also uses, so both build the same key from
 * ContentMetadata or ItemInfo. completeDataSet is a flag that callers set and read; nothing in
 * this class consults it.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.EventStateHolder;
import com.renmevan.microservice.profile.model.event.ContentMetadata;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.WhatsNewNarrativeInfo;

import java.util.HashMap;
import java.util.List;

public class DetailedEventStateHolder extends EventStateHolder
{

    private boolean completeDataSet;

    /**
     * Maps a getKey string to its details. Storing details again for the same content and language
     * replaces the earlier entry.
     */
    private HashMap<String, ItemDetail> detailMap = new HashMap<String, ItemDetail>();

    public static String getKey(ContentMetadata contentMetadata)
    {
        return getKey(contentMetadata.getContentId(), contentMetadata.getLanguageCode());
    }

    // an empty language code falls back to en-US
    public static String getKey(String contentId, String languageCode)
    {
        // For example, content id "123" with language "de" gives "123-de". With an empty language
        // code, the key ends in the en-US common name, so that item shares its key with the same
        // content stored under that name.
        return contentId + "-" + (StringTool.isEmpty(languageCode) ? LanguageCode.EN_US.getCommonName() : languageCode);
    }

    public static String getKey(ItemInfo item)
    {
        return getKey(item.getId(), item.getLanguageCode());
    }

    public DetailedEventStateHolder(EventStateHolder eventStateHolder)
    {
        // Only the events and sync state go to the parent constructor; the detail map starts empty
        // and completeDataSet starts false.
        super(eventStateHolder.getEvents(), eventStateHolder.getSyncState());
    }

    public boolean isHasDetails(ContentMetadata contentMetadata)
    {
        return detailMap.containsKey(getKey(contentMetadata));
    }

    public void setDetails(ContentMetadata contentMetadata, String title, String displayName, boolean exists, List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos)
    {
        String key = getKey(contentMetadata);
        ItemDetail detail = new ItemDetail(title, displayName, exists, whatsNewNarrativeInfos);
        detailMap.put(key, detail);
    }

    public String getDisplayName(ContentMetadata contentMetadata)
    {
        String key = getKey(contentMetadata);
        ItemDetail itemDetail = detailMap.get(key);
        // Returns null when no details were stored for this content and language.
        return itemDetail != null ? itemDetail.getDisplayName() : null;
    }

    public String getTitle(ContentMetadata contentMetadata)
    {
        String key = getKey(contentMetadata);
        ItemDetail itemDetail = detailMap.get(key);
        return itemDetail != null ? itemDetail.getTitle() : null;
    }

    public List<WhatsNewNarrativeInfo> getWhatsNewNarrativeInfos(ContentMetadata contentMetadata)
    {
        String key = getKey(contentMetadata);
        ItemDetail itemDetail = detailMap.get(key);
        return itemDetail != null ? itemDetail.getWhatsNewNarrativeInfos() : null;
    }

    public boolean isExists(ContentMetadata contentMetadata)
    {
        String key = getKey(contentMetadata);
        ItemDetail itemDetail = detailMap.get(key);
        // Content with no stored details counts as existing, so a missing lookup never marks an
        // item as gone.
        return itemDetail != null ? itemDetail.isExists() : true;
    }

    public boolean isCompleteDataSet()
    {
        return completeDataSet;
    }

    public void setCompleteDataSet(boolean fullDataSet)
    {
        this.completeDataSet = fullDataSet;
    }

    /**
     * A non-static inner class holding one item's details. It keeps the narrative list reference
     * it was given rather than a copy.
     */
    private class ItemDetail
    {
        private String title;

        private String displayName;

        private boolean exists;

        private List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos;

        ItemDetail(String title, String displayName, boolean exists, List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos)
        {
            super();
            this.title = title;
            this.displayName = displayName;
            this.exists = exists;
            this.whatsNewNarrativeInfos = whatsNewNarrativeInfos;
        }

        String getDisplayName()
        {
            return displayName;
        }

        String getTitle()
        {
            return title;
        }

        public List<WhatsNewNarrativeInfo> getWhatsNewNarrativeInfos()
        {
            return whatsNewNarrativeInfos;
        }

        boolean isExists()
        {
            return exists;
        }
    }

}
