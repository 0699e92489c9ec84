package com.renmevan.web.api.content;

import java.util.List;

/**
 * Models a heading with its list of ItemInfo objects.
 */
public class SortedItemInfoListItem {

    private String headingTitle;
    /**
     * After deserialization this may contain null entries for ids that itemInfoArray lacked.
     */
    private List<ItemInfo> itemInfoList;

    public SortedItemInfoListItem() {
    }

    /**
     * @return the headingTitle
     */
    public String getHeadingTitle() {
        return headingTitle;
    }

    /**
     * @return the itemInfoList
     */
    public List<ItemInfo> getItemInfoList() {
        return itemInfoList;
    }

    /**
     * @param headingTitle the headingTitle to set
     */
    public void setHeadingTitle(String headingTitle) {
        this.headingTitle = headingTitle;
    }

    /**
     * @param itemInfoList the itemInfoList to set
     */
    public void setItemInfoList(List<ItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }
}
