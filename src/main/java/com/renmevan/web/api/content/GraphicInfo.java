/*
 * Extends ItemInfo with a graphic's display name, export id, alt text, thumbnail URL, image key
 * and display names per language. The constructors fill the inherited fields through ItemInfo
 * setters, and the longer one chains to the nine-argument one before adding alt text and URL.
 * Equality and hashing come from ItemInfo, keyed on id plus language code, so two graphics
 * differing only in display name or alt text are equal.
 */
package com.renmevan.web.api.content;

import java.util.Map;
import java.util.Set;

/**
 * Encapsulates data sufficient to display a graphic search result.
 */
public class GraphicInfo extends ItemInfo {

    /**
     * Image key.
     */
    private String imageKey;

    /**
     * Display name of this graphic.
     */
    private String displayName;

    /**
     * Export id of this graphic.
     */
    private String exportId;

    /**
	 * The associated alt text.
	 */
	private String altText;

    /**
     * URL of the thumbnail asset.
     */
    private String thumbnailUrl;
    
    /**
     * Display names of this graphic keyed by language code.
     */
    private Map<String, String> languageDisplayNames;

    public GraphicInfo() {

    }

    /**
     * Inherited fields go through setters because ItemInfo keeps them private; displayName and
     * exportId are this class's own and are assigned directly.
     */
    public GraphicInfo(String id, String type, String subtype, String title, String version, String languageCode,
                       Set<String> languageCodes, String displayName, String exportId) {
        setId(id);
        setType(type);
        setSubtype(subtype);
        setTitle(title);
        setVersion(version);
        setLanguageCode(languageCode);
        setLanguageCodes(languageCodes);
        this.displayName = displayName;
        this.exportId = exportId;
    }

    /**
     * Runs the nine-argument constructor first, then adds alt text and the inherited URL through
     * setUrl.
     */
    public GraphicInfo(String id, String type, String subtype, String title, String version, String languageCode,
                       Set<String> languageCodes, String displayName, String exportId, String altText, String url) {
        this( id,  type,  subtype,  title,  version,  languageCode,
                languageCodes,  displayName,  exportId);
        this.altText = altText;
        this.setUrl(url);
    }

    public String getAltText() {
        return altText;
    }

    public String getDisplayName() {
		return displayName;
	}

    public String getExportId() {
		return exportId;
	}
    
    /**
     * Returns the stored map itself, or null if none was set; nothing here falls back to
     * displayName for a missing language.
     */
    public Map<String, String> getLanguageDisplayNames() {
    	return languageDisplayNames;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

    public void setExportId(String exportId) {
		this.exportId = exportId;
	}

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setLanguageDisplayNames(Map<String, String> languageDisplayNames) {
        this.languageDisplayNames = languageDisplayNames;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Replaces ItemInfo.toString, adding displayName, exportId and altText while leaving out
     * languageCode, languageCodes and url.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("[id: ");
        builder.append(getId());
        builder.append("; type: ");
        builder.append(getType());
        builder.append("; subtype: ");
        builder.append(getSubtype());
        builder.append("; version: ");
        builder.append(getVersion());
        builder.append("; title: ");
        builder.append(getTitle());
        builder.append("; displayName: ");
        builder.append(getDisplayName());
        builder.append("; exportId: ");
        builder.append(getExportId());
        builder.append("; altText: ");
        builder.append(getAltText());
        builder.append("]");
        return builder.toString();
    }

}
