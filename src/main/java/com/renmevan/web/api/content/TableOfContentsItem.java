/*
 * Leaf entry of a table of contents that points at a URL and carries a name, a type and a
 * language. It also holds display data such as a tag, translated topic infos and a topic id.
 * Equality and hashing look only at name, type and url. Two items that differ only in language,
 * tag, topic id or any other field therefore count as the same item, for example inside a HashSet.
 */
package com.renmevan.web.api.content;

import com.renmevan.vo.LanguageCode;
import com.renmevan.vo.content.toc.TocItemType;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/* Instances of this class are created by the gson library thru reflection, the
 * default constructor must remain present in order for the tools to continue
 * to work
 */
public class TableOfContentsItem {

	private String name;
	private TocItemType type;
	private String url;
	private LanguageCode languageCode;
	private String displayTag;
	private boolean hasCSU;
	private String viewInTextLanguage;
	private List<TopicInfo> translatedTopicInfos;
	private String customizedBy;
	// if this TOC item is referring to a topic then this member is populated.
	private String topicId;

	public TableOfContentsItem() {}

	public TableOfContentsItem(String name, TocItemType tocItemType,
			LanguageCode languageCode, String topicUrl) {
		this.name = name;
		this.type = tocItemType;
		this.languageCode = languageCode;
		this.url = topicUrl;
	}

	/**
	 * Same as the four-argument constructor except that it also sets displayTag; both constructors
	 * leave every other field at its default of null or false.
	 */
	public TableOfContentsItem(String name, TocItemType tocItemType,
			LanguageCode languageCode, String topicUrl, String displayTag) {
		this.name = name;
		this.type = tocItemType;
		this.languageCode = languageCode;
		this.url = topicUrl;
		this.displayTag = displayTag;
	}

	@Override
	public boolean equals(Object o) {
	    // A null argument fails the instanceof test and returns false before any field is read.
	    if (!(o instanceof TableOfContentsItem)) {
	        return false;
	    }
		if (o == this) {
			return true;
		}

		TableOfContentsItem tocItem = (TableOfContentsItem) o;
		// EqualsBuilder compares the fields null-safely. These three fields must stay the same as
		// the ones used in hashCode, so that equal items always hash alike.
		return new EqualsBuilder()
			.append(name, tocItem.name)
			.append(type, tocItem.type)
			.append(url, tocItem.url)
			.isEquals();
	}

	public String getCustomizedBy() {
		return customizedBy;
	}

	public String getDisplayTag() {
		return displayTag;
	}

	public LanguageCode getLanguageCode() {
		return languageCode;
	}

	public String getName() {
		return name;
	}

	public TocItemType getTocItemType() {
		return type;
	}

	public String getTopicId() {
		return topicId;
	}

	public List<TopicInfo> getTranslatedTopicInfos() {
		return translatedTopicInfos;
	}

	public String getUrl() {
		return url;
	}

	public String getViewInTextLanguage() {
		return viewInTextLanguage;
	}
	
	public boolean hasCSU() {
		return hasCSU;
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder requires two odd seed numbers. Changing name, type or url after an item
		// has been placed in a hash-based collection changes its hash, and the collection may then
		// fail to find it.
		return new HashCodeBuilder(17, 31)
			.append(name)
			.append(type)
			.append(url)
			.toHashCode();
	}

	public void setCustomizedBy(String customizedBy) {
		this.customizedBy = customizedBy;
	}

	public void setDisplayTag(String displayTag) {
		this.displayTag = displayTag;
	}

	public void setHasCSU(boolean hasCSU) {
		this.hasCSU = hasCSU;
	}

	public void setLanguageCode(LanguageCode languageCode) {
		this.languageCode = languageCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTocItemType(TocItemType type) {
		this.type = type;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTranslatedTopicInfos(List<TopicInfo> translatedTopicInfos) {
		this.translatedTopicInfos = translatedTopicInfos;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewInTextLanguage(String viewInTextLanguage) {
		this.viewInTextLanguage = viewInTextLanguage;
	}

	@Override
	public String toString() {
		// Only the three fields used for equality appear in this text.
		return "TableOfContentsItem [name=" + name + ", type=" + type
				+ ", url=" + url + "]";
	}
}
