/*
 * Holds display details for a partner: name, store URL, banner message, modal configuration,
 * marketing links and an on-IP flag. It is a mutable bean with getters and setters. The marketing
 * links are created empty on first read if none were set.
 */
package com.renmevan.web.api;

import com.renmevan.web.api.user.OidcPartnerModalConfig;

public class OidcPartnerDetails {

    private String bannerMessage;
    private Boolean isOnIp;
    private OidcPartnerModalConfig modalConfig;
    private OidcPartnerMarketingUrls partnerMarketingLinks;
    private String partnerName;
    private String storeUrl;

    public String getBannerMessage() {
        return bannerMessage;
    }

    public OidcPartnerModalConfig getModalConfig() {
        return modalConfig;
    }

    /**
     * Boolean wrapper, so null means the flag was never set, distinct from false.
     */
    public Boolean getOnIp() {
        return isOnIp;
    }

    public OidcPartnerMarketingUrls getPartnerMarketingLinks() {
        // Lazily creates an empty holder, so this getter never returns null and changes the
        // object's state on first call. Setting null later brings the lazy creation back on the
        // next read.
        if (partnerMarketingLinks == null) {
            partnerMarketingLinks = new OidcPartnerMarketingUrls();
        }
        return partnerMarketingLinks;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setBannerMessage(String bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    public void setModalConfig(OidcPartnerModalConfig modalConfig) {
        this.modalConfig = modalConfig;
    }

    public void setOnIp(Boolean isOnIp) {
        this.isOnIp = isOnIp;
    }

    public void setPartnerMarketingLinks(OidcPartnerMarketingUrls partnerMarketingLinks) {
        this.partnerMarketingLinks = partnerMarketingLinks;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Reads fields directly, so it prints null for marketing links that were never set or read.
     * The label partnerMarketingUrls differs from the field name.
     */
    @Override
    public String toString() {
        return "OidcPartnerDetails{" +
            "partnerName='" + partnerName + '\'' +
            ", storeUrl='" + storeUrl + '\'' +
            ", bannerMessage='" + bannerMessage + '\'' +
            ", modalConfig=" + modalConfig +
            ", partnerMarketingUrls=" + partnerMarketingLinks +
            ", isOnIp=" + isOnIp +
            '}';
    }

}
