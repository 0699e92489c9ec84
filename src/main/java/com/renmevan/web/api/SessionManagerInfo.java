/*
 * Gathers many session-level values into one bean that extends ClientInfo: boolean switches,
 * identifier strings for analytics and page scripts, login error text, account and expiry details,
 * and nested profile, registration, partner and permission objects. Callers fill it through
 * setters and read it back through getters. Most accessors only store or return a field, and maps,
 * sets, lists and nested objects are kept as the very objects passed in, not copies. Two accessors
 * do more: setExpirationDate turns a Date into display text, and getUserProfileInfo substitutes an
 * empty profile when none was set.
 */
package com.renmevan.web.api;

import com.renmevan.web.api.analytics.GoogleAnalytics;
import com.renmevan.web.api.profile.MyUpToDatePermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionManagerInfo extends ClientInfo {

    /**
     * Shared by every instance and used only by setExpirationDate, to record a date that could not
     * be formatted.
     */
    private static Log log = LogFactory.getLog(SessionManagerInfo.class);

    /**
     * Declared as HashMap rather than Map, so setMocBoardUrls and getMocBoardUrls accept and
     * return only that concrete type.
     */
    private HashMap<String, String> mocBoardUrls;
    /**
     * Like every boolean switch in this class, this starts false, and the class itself changes it
     * only through its matching setter.
     */
    private boolean showSubscribeBox;
    private boolean displayPathwayIds;
    private boolean showCookiePolicyNote;
    private boolean isShowSearchResultAlternate;
    private boolean isShowIcgsInline;
    private boolean isKidneyDosingTool;
    private boolean isAlwaysShowBackButton;
    private boolean showFormulinkContent;
    private boolean showSkipLink;
    private boolean showRegisterButton;
    /**
     * These strings, like the other String and object fields here, start null and are stored
     * exactly as given, with no checks or trimming.
     */
    private String optimizelyRolloutsId;
    private String optimizelyWebId;
    private String pendoAgentScript;
    private String pendoApiKey;
    private String guidAnalytics;
    private String guidAnalyticsUrl;
    private String guidAnalyticsOrgId;
    /**
     * Left null until setUserProfileInfo is called; getUserProfileInfo keeps that null from
     * reaching readers.
     */
    private UserProfileInfo userProfileInfo;

    /**
     * Enabled and disabled pathways are two independent sets. Each holds the caller's own set
     * object, and nothing here checks whether a pathway appears in both.
     */
    private Set<String> enabledPathways;
    private Set<String> disabledPathways;
    private boolean isCmeUi;
    private boolean isCmeMocUi;
    private boolean isCmeAutoSubmit;
    private boolean isCme50StateAutoSubmit;
    private boolean isHomepageRedesign;
    private boolean isLoginRedesign;
    private boolean isTopicRedesign;
    private boolean issueGuestPass;
    private GoogleAnalytics googleAnalytics;
    private boolean isRecordGoogleAnalytics;
    private String searchResultsState;
    private boolean isTwoFactorEmailVerification;
    /**
     * Holds display text, not a Date. setExpirationDate fills it with a formatted value, and it
     * stays null if no date, or only a date that failed to format, was ever given.
     */
    private String expirationDate;
    private String customSearchPanelCustomer;
    private String customSearchPanelPreference;
    /**
     * Null until setRegistrationInfo is called, and getRegistrationInfo returns that null as is,
     * unlike getUserProfileInfo, which substitutes an empty object.
     */
    private RegistrationInfo registrationInfo;
    private String welcomeName;
    private boolean isCanRenewSubscription;
    private String userEmail;
    private String renewalSubscriptionURL;
    private String fontSize;
    private boolean isContentFeedbackMigration;
    private boolean isCustomSearchPanel;
    private boolean isDisasterRecovery;
    private boolean isHeaderRedesign;
    private boolean isSsoMergeRequest;
    /**
     * Null until setOidcPartnerDetails is called; getOidcPartnerDetails returns it unchanged, null
     * included.
     */
    private OidcPartnerDetails oidcPartnerDetails;
    /**
     * Read through isExpiredSite and written through setExpiredSite, independently of the separate
     * isExpired flag.
     */
    private boolean expiredSite;
    private String expiredSiteName;
    private boolean isRegistered;
    private boolean isMfa;
    /**
     * Created with the object and never reassigned inside this class, so getMyUpToDatePermission
     * always returns this same non-null instance.
     */
    private MyUpToDatePermission myUpToDatePermission = new MyUpToDatePermission();
    private String storeMyAccountURL;
    private String uccCopyrightYear;
    private boolean isUccQuickAccessPanel;
    private String loginErrorMessage;
    private String loginErrorTitle;
    private boolean isWnPcuPanels;
    /**
     * Holds the caller's map itself, so changes the caller makes to it later show through
     * getAdditiveContent.
     */
    private Map<String, String> additiveContent;
    private boolean isHasContentShare;
    private String oidcLoginHint;
    /**
     * Holds the caller's list itself, as passed to setInfoMessageList.
     */
    private List<InfoMessage> infoMessageList;
    private boolean isAILabsEnabled;
    private boolean isNlpSearchEnabled;
    private boolean isExpired;
    private boolean isExpertClinician;
    private boolean isLabInterpretation;
    private boolean isRxTransitions;
    private boolean isProspectChina;

    /**
     * Returns what setCustomSearchPanelCustomer stored. Unlike most readers here, its name has no
     * get prefix, so callers must use this exact name.
     */
    public String customSearchPanelCustomer() {
        return customSearchPanelCustomer;
    }

    /**
     * Returns what setCustomSearchPanelPreference stored, and likewise has no get prefix.
     */
    public String customSearchPanelPreference() {
        return customSearchPanelPreference;
    }


    /**
     * Returns the same map given to setAdditiveContent, or null if none was set.
     */
    public Map<String, String> getAdditiveContent() {
        return additiveContent;
    }

    /**
     * Null until setDisabledPathways is called; otherwise it is the set the caller stored.
     */
    public Set<String> getDisabledPathways() {
        return disabledPathways;
    }

    /**
     * Null until setEnabledPathways is called; otherwise it is the set the caller stored.
     */
    public Set<String> getEnabledPathways() {
        return enabledPathways;
    }

    public String getExpiredSiteName() {
        return expiredSiteName;
    }

    /**
     * Named getIsDisasterRecovery to pair with setIsDisasterRecovery, whereas the other flags drop
     * the Is from both accessor names.
     */
    public boolean getIsDisasterRecovery() {
        return isDisasterRecovery;
    }

    public String getLoginErrorMessage() {
        return loginErrorMessage;
    }

    public String getLoginErrorTitle() {
        return loginErrorTitle;
    }

    /**
     * Returns null if setMocBoardUrls was never called.
     */
    public HashMap<String, String> getMocBoardUrls() {
        return mocBoardUrls;
    }

    /**
     * The class has no way to swap this object, so callers change permissions by working on the
     * returned instance.
     */
    public MyUpToDatePermission getMyUpToDatePermission() {
        return myUpToDatePermission;
    }

    public OidcPartnerDetails getOidcPartnerDetails() {
        return oidcPartnerDetails;
    }

    public String getOptimizelyRolloutsId() {
        return optimizelyRolloutsId;
    }

    public String getOptimizelyWebId() {
        return optimizelyWebId;
    }

    public String getPendoAgentScript() {
        return pendoAgentScript;
    }

    public String getPendoApiKey() {
        return pendoApiKey;
    }

    public RegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }

    public String getSearchResultsState() {
        return searchResultsState;
    }

    public String getUccCopyrightYear() {
        return uccCopyrightYear;
    }

    public UserProfileInfo getUserProfileInfo() {
        // When no profile was set, each call builds a fresh empty UserProfileInfo and returns it
        // without storing it. Two calls therefore return different objects, and any edits made to
        // the returned object are lost. Call setUserProfileInfo first for changes to persist;
        // after that, the same stored instance comes back on every call.
        return this.userProfileInfo == null ? new UserProfileInfo() : userProfileInfo;
    }

    public String getWelcomeName() {
        return welcomeName;
    }

    public boolean isCme50StateAutoSubmit() {
        return isCme50StateAutoSubmit;
    }

    public boolean isContentFeedbackMigration() {
        return isContentFeedbackMigration;
    }

    /**
     * Reads the flag written by setCustomerContentPanel; the class has no setter named
     * setCustomSearchPanel.
     */
    public boolean isCustomSearchPanel() {
        return isCustomSearchPanel;
    }

    /**
     * Independent of isExpiredSite; each flag is written only by its own setter.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public boolean isExpiredSite() {
        return expiredSite;
    }

    public boolean isHeaderRedesign() {
        return isHeaderRedesign;
    }

    public boolean isHomepageRedesign() {
        return isHomepageRedesign;
    }

    public boolean isKidneyDosingTool() {
        return isKidneyDosingTool;
    }

    public boolean isLabInterpretation() {
        return isLabInterpretation;
    }

    public boolean isMfa() {
        return isMfa;
    }

    public boolean isProspectChina() {
        return isProspectChina;
    }

    public boolean isRxTransitions() {
        return isRxTransitions;
    }

    public boolean isShowCookiePolicyNote() {
        return showCookiePolicyNote;
    }

    public boolean isShowFormulinkContent() {
        return showFormulinkContent;
    }

    public boolean isShowRegisterButton() {
        return showRegisterButton;
    }

    public boolean isShowSkipLink() {
        return showSkipLink;
    }

    public boolean isShowSubscribeBox() {
        return showSubscribeBox;
    }

    public boolean isTopicRedesign() {
        return isTopicRedesign;
    }

    public boolean isWnPcuPanels() {
        return isWnPcuPanels;
    }

    public void setAILabsEnabled(final boolean AILabsEnabled) {
        isAILabsEnabled = AILabsEnabled;
    }

    public void setAdditiveContent(final Map<String, String> additiveContent) {
        this.additiveContent = additiveContent;
    }

    public void setAlwaysShowBackButton(final boolean alwaysShowBackButton) {
        isAlwaysShowBackButton = alwaysShowBackButton;
    }

    public void setCanRenewSubscription(boolean canRenewSubscription) {
        this.isCanRenewSubscription = canRenewSubscription;
    }

    public void setCme50StateAutoSubmit(boolean isCme50StateAutoSubmit) {
        this.isCme50StateAutoSubmit = isCme50StateAutoSubmit;
    }

    public void setCmeAutoSubmit(boolean isCmeAutoSubmit) {
        this.isCmeAutoSubmit = isCmeAutoSubmit;
    }

    public void setCmeMocUi(boolean isCmeMocUi) {
        this.isCmeMocUi = isCmeMocUi;
    }

    public void setCmeUi(boolean isCmeUi) {
        this.isCmeUi = isCmeUi;
    }

    public void setContentFeedbackMigration(boolean isContentFeedbackMigration) {
        this.isContentFeedbackMigration = isContentFeedbackMigration;
    }

    public void setCustomSearchPanelCustomer(String customSearchPanelCustomer) {
        this.customSearchPanelCustomer = customSearchPanelCustomer;
    }

    public void setCustomSearchPanelPreference(String customSearchPanelPreference) {
        this.customSearchPanelPreference = customSearchPanelPreference;
    }

    /**
     * Writes isCustomSearchPanel, which isCustomSearchPanel() returns, even though the setter's
     * name differs from the reader's.
     */
    public void setCustomerContentPanel(boolean customSearchPanel) {
        this.isCustomSearchPanel = customSearchPanel;
    }

    public void setDisabledPathways(Set<String> disabledPathways) {
        this.disabledPathways = disabledPathways;
    }

    public void setDisplayPathwayIds(boolean displayPathwayIds) {
        this.displayPathwayIds = displayPathwayIds;
    }

    public void setEnabledPathways(Set<String> enabledPathways) {
        this.enabledPathways = enabledPathways;
    }

    public void setExpertClinician(final boolean expertClinician) {
        this.isExpertClinician = expertClinician;
    }

    /**
     * Stores formatted text rather than the Date itself: the full US English month name, a
     * two-digit day, a comma and a four-digit year. For example, a Date on the 9th of March
     * formats as "March 09, " followed by the year.
     */
    public void setExpirationDate(Date expirationDate) {
        // A null date returns at once and leaves any earlier text in place rather than clearing
        // it.
        if (expirationDate != null) {
            try {
                // A new formatter is built on each call because SimpleDateFormat holds mutable
                // state and cannot be shared between threads. It formats in the JVM default time
                // zone, so the day shown can differ from UTC near midnight.
                SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                this.expirationDate = formatter.format(expirationDate);
            } catch (Exception e) {
                log.debug("Error parsing expirationDate: " + expirationDate);
            }
        }
    }

    public void setExpired(final boolean expired) {
        this.isExpired = expired;
    }

    /**
     * The parameter is named expired, but this sets expiredSite, not isExpired.
     */
    public void setExpiredSite(boolean expired) {
        this.expiredSite = expired;
    }

    public void setExpiredSiteName(String expiredSiteName) {
        this.expiredSiteName = expiredSiteName;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setGoogleAnalytics(GoogleAnalytics googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
    }

    public void setGuidAnalytics(String guidAnalytics) {
        this.guidAnalytics = guidAnalytics;
    }

    public void setGuidAnalyticsOrgId(String guidAnalyticsOrgId) {
        this.guidAnalyticsOrgId = guidAnalyticsOrgId;
    }

    public void setGuidAnalyticsUrl(String guidAnalyticsUrl) {
        this.guidAnalyticsUrl = guidAnalyticsUrl;
    }

    public void setHasContentShare(boolean hasContentShare) {
        this.isHasContentShare = hasContentShare;
    }

    public void setHeaderRedesign(final boolean headerRedesign) {
        this.isHeaderRedesign = headerRedesign;
    }

    public void setHomepageRedesign(boolean isHomepageRedesign) {
        this.isHomepageRedesign = isHomepageRedesign;
    }

    public void setInfoMessageList(List<InfoMessage> infoMessageList) {
        this.infoMessageList = infoMessageList;
    }

    public void setIsDisasterRecovery(boolean isDisasterRecovery) {
        this.isDisasterRecovery = isDisasterRecovery;
    }

    public void setIssueGuestPass(boolean issueGuestPass) {
        this.issueGuestPass = issueGuestPass;
    }

    public void setKidneyDosingTool(final boolean isKidneyDosingTool) {
        this.isKidneyDosingTool = isKidneyDosingTool;
    }

    public void setLabInterpretation(final boolean isLabInterpretation) {
        this.isLabInterpretation = isLabInterpretation;
    }

    public void setLoginErrorMessage(final String loginErrorMessage) {
        this.loginErrorMessage = loginErrorMessage;
    }

    public void setLoginErrorTitle(final String loginErrorTitle) {
        this.loginErrorTitle = loginErrorTitle;
    }

    public void setLoginRedesign(boolean isLoginRedesign) {
        this.isLoginRedesign = isLoginRedesign;
    }

    public void setMfa(boolean mfa) {
        this.isMfa = mfa;
    }

    /**
     * Stores the caller's HashMap itself, so later changes to that map show through
     * getMocBoardUrls.
     */
    public void setMocBoardUrls(final HashMap<String, String> mocBoardUrls) {
        this.mocBoardUrls = mocBoardUrls;
    }

    public void setNlpSearchEnabled(final boolean isNlpSearchEnabled) {
        this.isNlpSearchEnabled = isNlpSearchEnabled;
    }

    public void setOidcLoginHint(String oidcLoginHint) {
        this.oidcLoginHint = oidcLoginHint;
    }

    public void setOidcPartnerDetails(OidcPartnerDetails oidcPartnerDetails) {
        this.oidcPartnerDetails = oidcPartnerDetails;
    }

    public void setOptimizelyRolloutsId(String optimizelyRolloutsId) {
        this.optimizelyRolloutsId = optimizelyRolloutsId;
    }

    public void setOptimizelyWebId(String optimizelyWebId) {
        this.optimizelyWebId = optimizelyWebId;
    }

    public void setPendoAgentScript(String pendoAgentScript) {
        this.pendoAgentScript = pendoAgentScript;
    }

    public void setPendoApiKey(String pendoApiKey) {
        this.pendoApiKey = pendoApiKey;
    }

    public void setProspectChina(final boolean prospectChina) {
        this.isProspectChina = prospectChina;
    }

    public void setRecordGoogleAnalytics(boolean isRecordGoogleAnalytics) {
        this.isRecordGoogleAnalytics = isRecordGoogleAnalytics;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setRegistrationInfo(RegistrationInfo registrationInfo) {
        this.registrationInfo = registrationInfo;
    }

    public void setRenewalSubscriptionURL(String renewalSubscriptionURL) {
        this.renewalSubscriptionURL = renewalSubscriptionURL;
    }

    public void setRxTransitions(boolean rxTransitions) {
        this.isRxTransitions = rxTransitions;
    }

    public void setSearchResultsState(String searchResultsState) {
        this.searchResultsState = searchResultsState;
    }

    public void setShowCookiePolicyNote(final boolean displayCookieNote) {
        this.showCookiePolicyNote = displayCookieNote;
    }

    public void setShowFormulinkContent(boolean showFormulinkContent) {
        this.showFormulinkContent = showFormulinkContent;
    }

    public void setShowIcgsInline(boolean isShowIcgsInline) {
        this.isShowIcgsInline = isShowIcgsInline;
    }

    public void setShowRegisterButton(boolean showRegisterButton) {
        this.showRegisterButton = showRegisterButton;
    }

    public void setShowSearchResultAlternate(boolean isShowSearchResultAlternate) {
        this.isShowSearchResultAlternate = isShowSearchResultAlternate;
    }

    public void setShowSkipLink(boolean showSkipLink) {
        this.showSkipLink = showSkipLink;
    }

    public void setShowSubscribeBox(boolean showSubscribeBox) {
        this.showSubscribeBox = showSubscribeBox;
    }

    public void setSsoMergeRequest(boolean isSsoMergeRequest) {
        this.isSsoMergeRequest = isSsoMergeRequest;
    }

    public void setStoreMyAccountURL(String storeMyAccountURL) {
        this.storeMyAccountURL = storeMyAccountURL;
    }

    public void setTopicRedesign(final boolean topicRedesign) {
        this.isTopicRedesign = topicRedesign;
    }

    public void setTwoFactorEmailVerification(boolean isTwoFactorEmailVerification) {
        this.isTwoFactorEmailVerification = isTwoFactorEmailVerification;
    }

    public void setUccCopyrightYear(String uccCopyrightYear) {
        this.uccCopyrightYear = uccCopyrightYear;
    }

    public void setUccQuickAccessPanel(final boolean uccQuickAccessPanel) {
        this.isUccQuickAccessPanel = uccQuickAccessPanel;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Passing null here brings back the behaviour where getUserProfileInfo hands out a new,
     * unstored empty profile on each call.
     */
    public void setUserProfileInfo(UserProfileInfo userProfileInfo) {
        this.userProfileInfo = userProfileInfo;
    }

    public void setWelcomeName(String welcomeName) {
        this.welcomeName = welcomeName;
    }

    public void setWnPcuPanels(final boolean isWnPcuPanels) {
        this.isWnPcuPanels = isWnPcuPanels;
    }

}
