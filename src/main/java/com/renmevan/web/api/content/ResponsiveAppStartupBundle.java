/*
 * Holds the settings handed to a responsive app at startup: URL maps, feature flags, account
 * option lists, a country-and-state map, a captcha key, a profile refresh interval and assorted
 * template and URL strings. It is a plain mutable bean implementing ServiceBundle; callers fill it
 * through setters and readers take values through getters, with no validation or derived values in
 * between. Maps and lists are stored and returned by reference, so any holder of a returned map
 * can change what later readers see.
 */
package com.renmevan.web.api.content;

import com.renmevan.vo.NameValuePair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponsiveAppStartupBundle implements ServiceBundle {
    private String ankiDownloadInfoTemplate;
    /**
     * Both URL maps start as empty HashMaps, so their getters return an empty map until a setter
     * replaces it; a setter can still store null.
     */
    private Map<String, String> cobrandingUrls = new HashMap<String, String>();
    /**
     * Starts as an empty string rather than null.
     */
    private String contentVersion = "";
    /**
     * Values are lists of unspecified element type; readers must know or check what each list
     * holds.
     */
    private Map<String, List<?>> countriesAndStates; 
    private String destinationUrl;
    private String editorialBanner;
    private boolean htmlBlacklistIds;
    private String kidneyDosingUrl;
    /**
     * Both boolean feature flags start false until set.
     */
    private boolean cobrandingEnabled = false;
    private Map<String, List<NameValuePair>> myAccountOptions;
    private boolean openAthensEnabled = false;
    /**
     * Defaults to 0 when never set.
     */
    private int profileRefreshInterval;
    private String publicCaptchaKey;
    private Map<String, String> uccCmsUrls = new HashMap<String, String>();
    private String uiClickEventUrls;

    public String getAnkiDownloadInfoTemplate() {
        return ankiDownloadInfoTemplate;
    }

    public Map<String, String> getCobrandingUrls() {
        return cobrandingUrls;
    }

    public Map<String, List<?>> getCountriesAndStates() {
        return countriesAndStates;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public String getEditorialBanner() {
        return editorialBanner;
    }

    /**
     * The accessor pair is spelled getKidneyDosingURL and setKidneyDosingURL while the field uses
     * Url, so bean introspection sees a property named kidneyDosingURL.
     */
    public String getKidneyDosingURL() {
        return kidneyDosingUrl;
    }

    public Map<String, List<NameValuePair>> getMyAccountOptions() {
        return myAccountOptions;
    }

    public int getProfileRefreshInterval() {
        return profileRefreshInterval;
    }

    public String getPublicCaptchaKey() {
        return publicCaptchaKey;
    }

    public Map<String, String> getUccCmsUrls() {
        return uccCmsUrls;
    }

    public String getUiClickEventUrls() {
        return uiClickEventUrls;
    }

    public boolean isCobrandingEnabled() {
        return cobrandingEnabled;
    }

    public boolean isHtmlBlacklistIds() {
        return htmlBlacklistIds;
    }

    public boolean isOpenAthensEnabled() {
        return openAthensEnabled;
    }

    public void setAnkiDownloadInfoTemplate(String ankiDownloadInfo) {
        this.ankiDownloadInfoTemplate = ankiDownloadInfo;
    }

    public void setCobrandingEnabled(boolean cobrandingEnabled) {
        this.cobrandingEnabled = cobrandingEnabled;
    }

    /**
     * Replaces the map reference itself; the caller's map is kept, and null replaces the default
     * empty map.
     */
    public void setCobrandingUrls(Map<String, String> cobrandingUrls) {
        this.cobrandingUrls = cobrandingUrls;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setCountriesAndStates(Map<String, List<?>> countriesAndStates) {
        this.countriesAndStates = countriesAndStates;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public void setEditorialBanner(String editorialBanner) {
        this.editorialBanner = editorialBanner;
    }

    public void setHtmlBlacklistIds(boolean hBID) {
        this.htmlBlacklistIds = hBID;
    }

    public void setKidneyDosingURL(String kidneyDosingURL) {
        this.kidneyDosingUrl = kidneyDosingURL;
    }

    public void setMyAccountOptions(Map<String, List<NameValuePair>> myAccountOptions) {
        this.myAccountOptions = myAccountOptions;
    }

    public void setOpenAthensEnabled(boolean openAthensEnabled) {
        this.openAthensEnabled = openAthensEnabled;
    }

    public void setProfileRefreshInterval(int profileRefreshInterval) {
        this.profileRefreshInterval = profileRefreshInterval;
    }

    public void setPublicCaptchaKey(String publicCaptchaKey) {
        this.publicCaptchaKey = publicCaptchaKey;
    }

    public void setUccCmsUrls(Map<String, String> ucUrls) {
        this.uccCmsUrls = ucUrls;
    }

    public void setUiClickEventUrls(String uiClickEventUrls) {
        this.uiClickEventUrls = uiClickEventUrls;
    }

}
