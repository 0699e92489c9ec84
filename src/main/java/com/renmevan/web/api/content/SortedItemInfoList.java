package com.renmevan.web.api.content;

import java.util.List;

/**
 * Models an optionally categorized list of ItemInfo objects.
 */
public class SortedItemInfoList {

    /**
     * Both lists stay null until set. The adapter iterates both when serializing, so both must be
     * set first.
     */
    private List<SortedItemInfoListItem> alphabetizedItemList;
    private List<SortedItemInfoListItem> specialtyItemList;

    public SortedItemInfoList() {
    }

    /**
     * @return the alphabetizedItemList
     */
    public List<SortedItemInfoListItem> getAlphabetizedItemList() {
        return alphabetizedItemList;
    }

    /**
     * @return the specialtyItemList
     */
    public List<SortedItemInfoListItem> getSpecialtyItemList() {
        return specialtyItemList;
    }

    /**
     * @param alphabetizedItemList the alphabetizedItemList to set
     */
    public void setAlphabetizedItemList(List<SortedItemInfoListItem> alphabetizedItemList) {
        this.alphabetizedItemList = alphabetizedItemList;
    }

    /**
     * @param specialtyItemList the specialtyItemList to set
     */
    public void setSpecialtyItemList(List<SortedItemInfoListItem> specialtyItemList) {
        this.specialtyItemList = specialtyItemList;
    }
}
