/*
 * Extends the base item info with topic-specific data: display name, export ID, patient-info and
 * drug-landing flags, per-language display names, related graphics and translated variants of the
 * same topic. The six-argument constructor fills only inherited fields, through their setters, and
 * toString prints a short identifying summary.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Topic item info subclass
 */
public class TopicInfo extends ItemInfo {
	private String displayName;
	/**
	 * Kept as a string. TopicBundle parses it as a long when deriving a bundle export ID, so
	 * non-numeric values are logged there and counted as 0.
	 */
	private String exportId;

	private Boolean hasPatientInfo;
	/**
	 * Starts as an empty list and has no setter, so its getter never returns null and hands out
	 * the live list.
	 */
	private List<InternationalBrandName> internationalBrandNames = new ArrayList<>();
	private Boolean isDrugLandingPage;
	private Map<String, String> languageDisplayNames;
	/**
	 * Stored as a string exactly as received. Nothing here parses it.
	 */
	private String lastMajorUpdateMs;
	private List<RelatedGraphicTopicHover> relatedGraphics;
	private String specialtyId;
	/**
	 * Each element is itself a TopicInfo, so translations can nest.
	 */
	private List<TopicInfo> translatedTopicInfos;

	/**
	 * Leaves every field null except internationalBrandNames.
	 */
	public TopicInfo() {}

	/**
	 * Goes through the inherited setters, so any logic they contain still applies. displayName,
	 * exportId and the other topic-specific fields remain unset.
	 */
	public TopicInfo(String id, String type, String subtype, String title, String languageCode, Set<String> languageCodes) {
		setId(id);
		setType(type);
		setSubtype(subtype);
		setTitle(title);
		setLanguageCode(languageCode);
		setLanguageCodes(languageCodes);
	}

	// ### Property Accessors ###

	public String getDisplayName() {
		return displayName;
	}

	public String getExportId() {
		return exportId;
	}

	public Boolean getHasPatientInfo() {
		return hasPatientInfo;
	}

	public List<InternationalBrandName> getInternationalBrandNames() {
		return internationalBrandNames;
	}

	public Boolean getIsDrugLandingPage() {
		return isDrugLandingPage;
	}

	public Map<String, String> getLanguageDisplayNames() {
		return languageDisplayNames;
	}

	public String getLastMajorUpdateMs() {
		return lastMajorUpdateMs;
	}

	public List<RelatedGraphicTopicHover> getRelatedGraphics() {
		return relatedGraphics;
	}

	public String getSpecialtyId() {
		return specialtyId;
	}

	public List<TopicInfo> getTranslatedTopicInfos() {
		return translatedTopicInfos;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setExportId(String exportId) {
		this.exportId = exportId;
	}

	public void setHasPatientInfo(Boolean hasPatientInfo) {
		this.hasPatientInfo = hasPatientInfo;
	}

	public void setIsDrugLandingPage(Boolean isDrugLandingPage) {
		this.isDrugLandingPage = isDrugLandingPage;
	}

	public void setLanguageDisplayNames(Map<String, String> languageDisplayNames) {
		this.languageDisplayNames = languageDisplayNames;
	}

	public void setLastMajorUpdateMs(String lastMajorUpdateMs) {
		this.lastMajorUpdateMs = lastMajorUpdateMs;
	}

	public void setRelatedGraphics(List<RelatedGraphicTopicHover> relatedGraphics) {
		this.relatedGraphics = relatedGraphics;
	}

	public void setSpecialtyId(String specialtyId) {
		this.specialtyId = specialtyId;
	}

	public void setTranslatedTopicInfos(List<TopicInfo> translatedTopicInfos) {
		this.translatedTopicInfos = translatedTopicInfos;
	}

	// ### /Property Accessors ###

	@Override
	public String toString() {
		// Covers only id, type, subtype, title and displayName. Unset values print as "null".
		return "[id: " + getId()
				+ "; type: " + getType()
				+ "; subtype: " + getSubtype()
				+ "; title: " + getTitle()
				+ "; displayName: " + getDisplayName()
				+ "]";
	}
}
