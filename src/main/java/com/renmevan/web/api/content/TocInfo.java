/*
 * Serializable tree node describing one table-of-contents element, with an English title, an
 * optional subtitle, a type, child nodes and per-language titles. Children are added with
 * addChildInfo, and isHasChildrenTopics walks the subtree looking for any TOPIC node. The lists
 * and maps are created on first add, so their getters return null until then.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.vo.content.toc.TocItemType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TocInfo implements Serializable {

	private String id;

	public static final String TOC_ID = "table_of_contents";
	public static final String TOC_ID_BASIC_CONTRIBUTORS = "table_of_contents_-1_12";

	// Contains the english title for this toc element
	private String title;
	@Deprecated
	private Set<String> languages;
	private List<TocInfo> childrenInfo;

	// type of the TOC item: specialty, section, subsection, topic, etc.
	private TocInfoType type;

	private String itemType;
	private String itemSubtype;

	private String tocKey;

	// contains the subtitle for toc element
	private String subtitle;

	private String displayTag;
	private boolean hasCSU;
	private SpecialTagType specialTag;

	// Keyed by language code
	private HashMap<String, String> translatedTitles;

	// Keyed by language code
	private HashMap<String, String> translatedContentTitles;

	public TocInfo(String id, String title, TocItemType tocItemType) {
		// The TocItemType is mapped by constant name through valueOf. tocItemType must therefore
		// be non-null and must have a TocInfoType constant with the same name, or the call throws.
		this(id, title, null, TocInfoType.valueOf(tocItemType.name()));
	}

	public TocInfo(String id, String title, String subtitle, TocItemType tocItemType) {
		this(id, title, subtitle, TocInfoType.valueOf(tocItemType.name()));
	}

	public TocInfo(String id, String title, TocInfoType type) {
		this(id, title, null, type);
	}

	public TocInfo(String id, String title, String subtitle, TocInfoType type) {
		// Every other constructor delegates to this one. itemType, tocKey, displayTag, specialTag
		// and the maps stay unset until their setters or add methods run.
		this.id = id;
		this.title = title;
		this.type = type;
		this.subtitle = subtitle;
	}

	public void addChildInfo(TocInfo tocInfo) {
		if (childrenInfo == null) {
			childrenInfo = new ArrayList<TocInfo>();
		}
		childrenInfo.add(tocInfo);
	}

	@Deprecated
	public void addLanguage(String language) {
		if (languages == null) {
			languages = new HashSet<String>();
		}
		languages.add(language);
	}

	public void addTranslatedContentTitle(String language,
			String contentTitle) {

		if (translatedContentTitles == null) {
			translatedContentTitles = new HashMap<String, String>();
		}
		// The title is always stored, and a later call for the same language replaces the earlier
		// one.
		translatedContentTitles.put(language, contentTitle);
	}

	public void addTranslatedTitle(String language, String title) {
		// A translation that StringTool.safeEquals finds equal to the English title is skipped.
		// With title "Cardiology", ("de", "Cardiology") is not stored while ("de", "Kardiologie")
		// is, so the map may stay null if every translation matches.
		if (!StringTool.safeEquals(title, getTitle())) {
			if (translatedTitles == null) {
				translatedTitles = new HashMap<String, String>();
			}
			translatedTitles.put(language, title);
		}
	}

	public List<TocInfo> getChildrenInfo() {
		return childrenInfo;
	}

	public String getDisplayTag() {
		return displayTag;
	}

    public boolean getHasCSU() {
		return hasCSU;
	}
	public String getId() {
		return id;
	}

	public String getItemSubtype() {
		return itemSubtype;
	}

	public String getItemType() {
		return itemType;
	}

	@Deprecated
	public Set<String> getLanguages() {
		return languages;
	}

	public SpecialTagType getSpecialTag() {
		return specialTag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getTocKey() {
		return tocKey;
	}

	public HashMap<String, String> getTranslatedContentTitles() {
		return translatedContentTitles;
	}

	public HashMap<String, String> getTranslatedTitles() {
		return translatedTitles;
	}

	public TocInfoType getType() {
		return type;
	}

	public boolean isHasChildrenTopics() {
		// Depth-first search: a TOPIC child ends the loop at once, and any other child is searched
		// recursively. The loop stops at the first subtree that holds a topic. A chain of children
		// SECTION, then SUBSECTION, then TOPIC gives true, and a node with no children list gives
		// false.
		boolean rvBoolean = false;
		if (this.childrenInfo != null) {
			for (TocInfo tInfo : childrenInfo) {
				if (tInfo.getType() == TocInfoType.TOPIC) {
					rvBoolean = true;
				} else {
					rvBoolean = tInfo.isHasChildrenTopics();
				}
				if (rvBoolean)
					break;
			}
		}
		return rvBoolean;
	}

	public void setDisplayTag(String displayTag) {
		this.displayTag = displayTag;
	}

	public void setHasCSU(boolean hasCSU) {
		this.hasCSU = hasCSU;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemSubtype(String itemSubtype) {
		this.itemSubtype = itemSubtype;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setSpecialTag(SpecialTagType specialTag) {
		this.specialTag = specialTag;
	}

	public void setTocKey(String tocKey) {
		this.tocKey = tocKey;
	}

	public enum SpecialTagType {
		CALCULATORS,
		PATIENT_ED,
		WHATS_NEW,
		PCU_TOPIC,
		BASIC_TOPIC,
		BEYOND_THE_BASIC_TOPIC,
		LABI,
		PATHWAYS
	}

	/**
	 * The TocItemType constructors rely on these constant names matching the TocItemType names.
	 */
	public enum TocInfoType {
		SPECIALTY,
		SECTION,
		SUBSECTION,
		TOPIC,
		CONTRIBUTOR,
		CONTRIBUTOR_SPECIALTY,
		TOP_LEVEL_TOC,
		CONTRIBUTOR_TYPE, CONTRIBUTOR_ENTRY
	}
}
