/*
 * Serializable bean describing one local-app feature: a feature code from FeatureCodeType, a
 * single value, license and account-access descriptors, and two string maps of settings. It has no
 * behaviour beyond its getters and setters, and every instance field starts null until a setter
 * fills it.
 */
package com.renmevan.web.api;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents a single Local App feature.
 */
public class LocalAppFeature implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Deprecated constants remain declared, so valueOf still resolves their names; removing or
	 * renaming any constant makes lookups of the old name throw IllegalArgumentException.
	 */
	public enum FeatureCodeType {
		ADDITIVE_CONTENT,
		CME_ACCRUE,
		CME_UI,
		CME_MOC,
		@Deprecated CME_MOC_UI,
		CSU_NOTES,
		CONTENT_SHARE,
		DISABLE_TABLE_OF_CONTENTS,
		DISABLE_WEB_ACCESS,
		DXY_CONTENT,
		@Deprecated ETAC,
		EXPERT_CLINICIAN,
		FORMULINK_CONTENT,
		@Deprecated HEADER_REDESIGN,
		ICG_CONTENT,
		ISSUE_GUEST_PASS,
		LOCAL_APP_WEB_SERVICE,
		MOBILE_APP_ICON,
		@Deprecated MOBILE_APP_UI_TYPE,
		MOBILE_APPS_CACHE_ASSET_TYPE_SET,
		MOBILE_COMPLETE,
		MY_UPTODATE,
		MY_UPTODATE_BOOKMARK,
		MY_UPTODATE_HISTORY,
		MY_UPTODATE_MOST_VIEWED,
		MY_UPTODATE_TOPICS_THAT_CHANGED,
		MOBILE_VOICE_SEARCH,
		NLP_SEARCH,
		PATHWAYS_ENABLED_CONTENT,
		PATHWAYS_DISABLED_CONTENT,
		PRINT_VIEW_LINK,
		RESPONSIVE_APP_DRUG_INTERACTION_APP,
		RX_TRANSITIONS,
		SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW,
		TASKFLOW_CONTENT,
		TOPIC_LANGUAGE_SETS,
		@Deprecated TOPIC_REDESIGN,
		TOPIC_FEEDBACK,
		CONTENT_LOCALIZATION;
	}

	/**
	 * Both maps are stored by reference through their setters, and Java serialization of this
	 * object succeeds only if the map instances assigned are themselves serializable.
	 */
	private Map<String, String> featureSettingAccountAccessDescriptorMap;

	/**
	 * Held by reference, so a caller that keeps the map it passed to setFeatureSettings can still
	 * change this feature's settings afterwards.
	 */
	private Map<String, String> featureSettings;

	private FeatureCodeType featureCode;

	private String licenseDescriptor;

	private String accountAccessDescriptor;

	private String value;

	/**
	 * @return the accountAccessDescriptor
	 */
	public String getAccountAccessDescriptor() {
		return accountAccessDescriptor;
	}

	/**
	 * @return the featureCode
	 */
	public FeatureCodeType getFeatureCode() {
		return featureCode;
	}

	/**
	 * @return the featureSettingAccountAccessDescriptorMap
	 */
	public Map<String, String> getFeatureSettingAccountAccessDescriptorMap() {
		return featureSettingAccountAccessDescriptorMap;
	}

	/**
	 * @return the featureSettings
	 */
	public Map<String, String> getFeatureSettings() {
		return featureSettings;
	}

	/**
	 * @return the licenseDescriptor
	 */
	public String getLicenseDescriptor() {
		return licenseDescriptor;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param accountAccessDescriptor the accountAccessDescriptor to set
	 */
	public void setAccountAccessDescriptor(String accountAccessDescriptor) {
		this.accountAccessDescriptor = accountAccessDescriptor;
	}

	/**
	 * @param featureCode the featureCode to set
	 */
	public void setFeatureCode(FeatureCodeType featureCode) {
		this.featureCode = featureCode;
	}

	/**
	 * @param featureSettingAccountAccessDescriptorMap the featureSettingAccountAccessDescriptorMap to set
	 */
	public void setFeatureSettingAccountAccessDescriptorMap(Map<String, String> featureSettingAccountAccessDescriptorMap) {
		this.featureSettingAccountAccessDescriptorMap = featureSettingAccountAccessDescriptorMap;
	}

	/**
	 * @param featureSettings the featureSettings to set
	 */
	public void setFeatureSettings(Map<String, String> featureSettings) {
		this.featureSettings = featureSettings;
	}

	/**
	 * @param licenseDescriptor the licenseDescriptor to set
	 */
	public void setLicenseDescriptor(String licenseDescriptor) {
		this.licenseDescriptor = licenseDescriptor;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
