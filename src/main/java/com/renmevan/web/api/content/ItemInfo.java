package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;

import java.util.HashMap;
import java.util.Set;

/**
 * Represents a piece of content - topic, graphic, outline, etc.
 *
 */
public class ItemInfo {
    /**
     * Item detail.
     */
    private String detail;

    /**
     * Flag whether to hide this item in search results.
     */
    private boolean hideInResults;

    /**
     * Unique fragment id.
     */
    private String id;

    /**
     * LanguageCode (string representation).
     */
    private String languageCode;

    /**
     * LanguageCode set (String representation).
     */
    private Set<String> languageCodes;

    /**
     * Level of change.
     */
    private String levelOfChange;

    /**
     * Markup entities in the title.
     */
    private String markupTitle;

    /**
     * Modifiers.
     */
    private String modifiers;

    /**
     * Indexed subId.
     */
    private String subId;

    /**
     * Fragment sub type.
     */
    private String subtype;

    /**
     * Title.
     */
    private String title;

    /**
     * Translated Titles. This is keyed by language code!
     */
    private HashMap<String, String> translatedTitles;

    /**
     * Fragment type.
     */
    private String type;

    /**
     * URL that points to the content.
     *
     * @deprecated
     */
    private String url;

    /**
     * The XML version of the topic
     */
    private String version;

    /**
     * Constructor.
     */
    protected ItemInfo() {

    }

    /**
     * Sets only the identifying fields. languageCode stays null, so the item key falls back to
     * English.
     */
    public ItemInfo(String id, String type, String subtype, String title) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.title = title;
    }

    /**
     * Falls back to the base title when there are no translations, no entry for the code, or a
     * null entry.
     */
    public String getTitle(String languageCode) {
        String translatedTitle = translatedTitles != null ? translatedTitles.get(languageCode) : null;
        return translatedTitle != null ? translatedTitle : getTitle();
    }

    /**
     * Creates the map on first use. A second call for the same language code replaces the earlier
     * title.
     */
    public void setTitle(String languageCode, String title) {
        if (this.translatedTitles == null) {
            this.translatedTitles = new HashMap<>();
        }
        this.translatedTitles.put(languageCode, title);
    }

    /**
     * Constructor.
     *
     * @param id
     * @param type
     * @param subtype
     * @param title
     * @param version
     * @param languageCode
     * @param languageCodes
     */
    public ItemInfo(String id, String type, String subtype, String title, String version, String languageCode,
                    Set<String> languageCodes) {
        setId(id);
        setType(type);
        setSubtype(subtype);
        setTitle(title);
        setVersion(version);
        setLanguageCode(languageCode);
        setLanguageCodes(languageCodes);
    }

    /**
     * Copy constructor.
     */
    public ItemInfo(ItemInfo itemInfo) {
        // Copies only the fields listed here. detail, hideInResults, markupTitle, modifiers, subId
        // and translatedTitles keep their defaults. The languageCodes set is shared, not copied.
        setId(itemInfo.getId());
        setType(itemInfo.getType());
        setSubtype(itemInfo.getSubtype());
        setTitle(itemInfo.getTitle());
        setVersion(itemInfo.getVersion());
        setLanguageCode(itemInfo.getLanguageCode());
        setLanguageCodes(itemInfo.getLanguageCodes());
        setUrl(itemInfo.getUrl());
        setLevelOfChange(itemInfo.getLevelOfChange());
    }

    /**
     * Items of the same class are equal when their item keys match.
     */
    @Override
    public boolean equals(Object other) {
        // Objects of different classes fall back to identity, so a GraphicInfo and an ItemInfo
        // with the same key are not equal.
        if (other != null && other.getClass().equals(getClass())) {
            return this.getItemKey().equals(((ItemInfo) other).getItemKey());
        }
        return super.equals(other);
    }

    /**
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Get the item key.
     *
     * @return
     */
    public String getItemKey() {
        // Example: id "123" with languageCode "fr" gives "123-fr". A null or empty code is
        // replaced by the English common name, and a null id prints as "null".
        String languageCode = this.languageCode;
        if (StringTool.isEmpty(languageCode)) {
            // Assume English
            languageCode = LanguageCode.EN_US.getCommonName();
        }
        return id + '-' + languageCode;
    }

    /**
     * @return the languageCode
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * @return the languageCodes
     */
    public Set<String> getLanguageCodes() {
        return languageCodes;
    }

    /**
     * @return the levelOfChange
     */
    public String getLevelOfChange() {
        // Lowercase or null; setLevelOfChange never stores an empty string.
        return levelOfChange;
    }

    /**
     * @return the markupTitle
     */
    public String getMarkupTitle() {
        return markupTitle;
    }

    /**
     * @return the modifiers
     */
    public String getModifiers() {
        return modifiers;
    }

    /**
     * @return the subId
     */
    public String getSubId() {
        return subId;
    }

    /**
     * @return the subtype
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Get the url.
     *
     * @return
     */
    @Deprecated
    public String getUrl() {
        return url;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Hash of the item key.
     */
    @Override
    public int hashCode() {
        // Depends on id and languageCode. Changing either after the item is stored in a hash set,
        // or used as a map key, leaves it unfindable there.
        return this.getItemKey().hashCode();

    }

    /**
     * Defaults to false.
     */
    public boolean isHideInResults() {
        return hideInResults;
    }

    /**
     * @param detail the detail to set
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHideInResults(boolean hideInResults) {
        this.hideInResults = hideInResults;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param languageCode the languageCode to set
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * @param languageCodes the languageCodes to set
     */
    public void setLanguageCodes(Set<String> languageCodes) {
        this.languageCodes = languageCodes;
    }

    /**
     * @param levelOfChange the levelOfChange to set
     */
    public void setLevelOfChange(String levelOfChange) {
        // store a lowercase version of LOC
        this.levelOfChange = (!StringTool.isEmpty(levelOfChange)) ? levelOfChange.toLowerCase() : null;
    }

    /**
     * @param markupTitle the markupTitle to set
     */
    public void setMarkupTitle(String markupTitle) {
        this.markupTitle = markupTitle;
    }

    public void setModifiers(String modifiers) {
        this.modifiers = modifiers;
    }

    /**
     * @param subId the subId to set
     */
    public void setSubId(String subId) {
        this.subId = subId;
    }

    /**
     * @param subtype the subtype to set
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set the url.
     *
     * @param url
     */
    public void setUrl(String url) {
        // The url is still stored, and the copy constructor carries it over.
        this.url = url;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Null fields print as "null". detail, hideInResults, levelOfChange and translated titles
        // are left out.
        StringBuilder builder = new StringBuilder(128);
        builder.append("[id: ");
        builder.append(id);
        builder.append("; type: ");
        builder.append(type);
        builder.append("; subtype: ");
        builder.append(subtype);
        builder.append("; version: ");
        builder.append(version);
        builder.append("; title: ");
        builder.append(title);
        builder.append("; languageCode: ");
        builder.append(languageCode);
        builder.append("; languageCodes: ");
        builder.append(languageCodes);
        builder.append("; url:");
        builder.append(url);
        builder.append("]");
        return builder.toString();
    }
}
