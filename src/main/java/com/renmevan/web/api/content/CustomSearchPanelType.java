package com.renmevan.web.api.content;

/**
 * Enum listing various custom panel types that can be used as the response from a custom contents get.
 */
public enum CustomSearchPanelType {

    /**
     * The only constant, so a panel's type is either this or null.
     */
    MAG_MUTUAL

}
