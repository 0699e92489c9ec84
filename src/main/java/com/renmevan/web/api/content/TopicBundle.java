/*
 * Holds every piece of one rendered topic as a mutable data object: HTML fragments, graphics
 * lists, related items, contributor data and feature flags. Callers fill it through setters. The
 * no-argument setBundleExportId() then derives a combined export ID from the topic info and all
 * three graphics lists, reading them at call time, so those must be set first. The link and
 * injectable-asset lists are created on first add. The isShow* methods turn the stored fields into
 * display decisions. getTopicLinks hands out a fixed-size copy rather than the live list.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopicBundle implements HasTopicLinks, ServiceBundle
{
	// Fields:
	private String bodyHtml;
	private String bodyHtmlMobile;
	/**
	 * Either assigned directly or derived by the no-argument setter. Whichever setter runs last
	 * wins.
	 */
	private String bundleExportId;
	private String calculatorJavaScript;
	private String calculatorJavaScriptMobile;
	private ContentStatus contentStatus;
	private String contributorDetailsHtml;
	private String contributorDisclosureHtml;
	private List<ContributorGroup> contributors;
	private String contributorsHtml;
	private String drugDisclosureHtml;
	private Integer formatVersion;
	private List<HeadingItem> headings;
	private List<TopicBundleInjectableAsset> injectableAssets;
	private List<GraphicRef> inlineGraphics;
	private Boolean isCanBookmark;
	private Boolean isCanFindInTopic;
	private Boolean isCanShare;
	private Boolean isCanViewPrintLink;
	private List<Keyword> keywords;
	private List<ItemLink> links;
	private MachineTranslationBundle machineTranslationBundle;
	private String metaDescription;
	private String otherLanguageCode;
	private String outlineHtml;
	private String referenceHtml;
	private List<GraphicRef> referencedGraphics;
	private RelatedCalculators relatedCalculators;
	private String relatedCalculatorsHtml;
	private List<RelatedGraphics> relatedGraphics;
	private String relatedGraphicsHtml;
	private RelatedTopics relatedTopics;
	private String relatedTopicsHtml;
	private TopicInfo topicInfo;
	private String viewOutlineText;
	private String viewTopicText;
	private List<WhatsNewNarrativeInfo> whatsNewInfo;
	/**
	 * Stays null until the setter runs. The setter takes a primitive, so once set it is never
	 * null.
	 */
	private Boolean isMorphologicalFindInTopic;
	/**
	 * Read only through isShowTopicFeedback, which treats null the same as false.
	 */
	private Boolean showTopicFeedback;

	// Transient fields
	private transient boolean addTopicMetaLanguageLinks;
	/**
	 * Built with getClass(), so a subclass logs under its own class name rather than under
	 * TopicBundle.
	 */
	private final Log log = LogFactory.getLog(getClass());

	public void setBundleExportId(String bundleExportId) {
		this.bundleExportId = bundleExportId;
	}

	/**
	 * Recomputes the ID from topicInfo, referencedGraphics, inlineGraphics and relatedGraphics as
	 * they stand now. It overwrites any value set earlier, so call it after those fields are
	 * populated.
	 */
	public void setBundleExportId() {
		setBundleExportId(calculateBundleExportID());
	}

	/**
	 * Takes the largest numeric export ID across the topic and all graphics and returns it as a
	 * decimal string. Each source is parsed in its own try block, so a bad value only drops that
	 * source's contribution (the whole list, not just the bad entry), and the remaining sources
	 * still count. Example: topic "120", referenced "98" and "130", inline "125", related "110"
	 * gives "130". If a referenced graphic held "x", that list would count as 0 and the result
	 * would be "125".
	 */
	private String calculateBundleExportID() {
		//ExportID Max value
		long exportID;
		// Each source stays 0 when it is missing, empty or fails to parse. If nothing parses, the
		// result is "0".
		long maxTopicExportID = 0;
		long maxGraphicsExportID = 0;
		long maxRelatedGraphicsExportID = 0;

		//ExportID from topic
		try {
			// A null topicInfo raises NullPointerException and a null export ID string makes
			// parseLong throw NumberFormatException. Both are logged and leave the topic value at
			// 0.
			maxTopicExportID = Long.parseLong(getTopicInfo().getExportId());
		} catch (NumberFormatException e) {
			log.warn("Topic ExportID incorrectly formatted in TopicBundle.java.", e);
		} catch (NullPointerException e) {
			log.warn("Null exportID encountered in TopicBundle's exportID", e);
		}

		//ExportID from Referenced Graphics
		try {
			// A null list is treated as empty, and graphics with a null export ID are skipped
			// rather than parsed.
			maxGraphicsExportID = ListUtils.emptyIfNull(referencedGraphics).stream()
					.map(g -> g.getGraphicInfo().getExportId())
					.filter(Objects::nonNull)
					.map(Long::parseLong)
					.max(Long::compareTo)
					.orElse(0L);
		} catch (NumberFormatException e) {
			log.warn("Referenced Graphics ExportID incorrectly formatted in TopicBundle.java.", e);
		}

		// The topic value is merged in after the referenced-graphics block. That way an unparsable
		// referenced graphic, which leaves this variable at 0, does not discard the topic's export
		// ID.
		maxGraphicsExportID = Math.max(maxGraphicsExportID, maxTopicExportID);
		try {
			// Inline graphics are merged straight into the running maximum inside the try. On a
			// parse failure the maximum keeps its previous value.
			long maxInlineGraphicsExportID = ListUtils.emptyIfNull(inlineGraphics).stream()
					.map(g -> g.getGraphicInfo().getExportId())
					.filter(Objects::nonNull)
					.map(Long::parseLong)
					.max(Long::compareTo)
					.orElse(0L);
			maxGraphicsExportID = Math.max(maxGraphicsExportID, maxInlineGraphicsExportID);
		} catch (NumberFormatException e){
			log.warn("Inline Graphic ExportID incorrectly formatted in TopicBundle.java.", e);
		}

		//ExportID from Related Graphics
		try {
			 // Flattens every graphic of every related-graphics group. A group whose own graphics
			 // list is null contributes nothing.
			 maxRelatedGraphicsExportID = ListUtils.emptyIfNull(relatedGraphics).stream()
					.flatMap(r -> ListUtils.emptyIfNull(r.getGraphics()).stream())
					.map(g -> g.getGraphicInfo().getExportId())
					.filter(Objects::nonNull)
					.map(Long::parseLong)
					.max(Long::compareTo)
					.orElse(0L);
		} catch (NumberFormatException e) {
			log.warn("Related Graphics ExportID incorrectly formatted in TopicBundle.java.", e);
		}

		 // The result is the largest of the related-graphics maximum and the combined topic,
		 // referenced and inline maximum.
		 exportID = Math.max(maxRelatedGraphicsExportID, maxGraphicsExportID);
		 return String.valueOf(exportID);
	}


	// Methods:
	public void addInjectableAsset(TopicBundleInjectableAsset injectableAsset) {
		// The list stays null until the first add, so getInjectableAssets returns null for a
		// bundle with no assets.
		if (this.injectableAssets == null) {
			this.injectableAssets = new ArrayList<>();
		}
		this.injectableAssets.add(injectableAsset);
	}

	@Override
	public void addLink(ItemLink link) {
		// Created on the first add. getTopicLinks copes with the list still being null.
		if (links == null) {
			links = new ArrayList<>();
		}
		links.add(link);
	}

	// ### Property Accessors ###

	public String getBodyHtml() {
		return bodyHtml;
	}

	public String getBodyHtmlMobile() {
		return bodyHtmlMobile;
	}

	public String getBundleExportId() {
		return bundleExportId;
	}


	public String getCalculatorJavaScript() {
		return calculatorJavaScript;
	}

	public String getCalculatorJavaScriptMobile() {
		return calculatorJavaScriptMobile;
	}

	public Boolean getCanFindInTopic() {
		return isCanFindInTopic;
	}

	public Boolean getCanViewPrintLink() {
		return isCanViewPrintLink;
	}

	public ContentStatus getContentStatus() {
		return contentStatus;
	}

	public String getContributorDetailsHtml() {
		return contributorDetailsHtml;
	}

	public String getContributorDisclosureHtml() {
		return contributorDisclosureHtml;
	}

	public List<ContributorGroup> getContributors() {
		return contributors;
	}

	public String getContributorsHtml() {
		return contributorsHtml;
	}

	public String getDrugDisclosureHtml() {
		return drugDisclosureHtml;
	}

	public Integer getFormatVersion() {
		return formatVersion;
	}

	public List<HeadingItem> getHeadings() {
		return headings;
	}

	public List<TopicBundleInjectableAsset> getInjectableAssets() {
		return injectableAssets;
	}

	public List<GraphicRef> getInlineGraphics() {
		return inlineGraphics;
	}

	public List<Keyword> getKeywords() {
		return keywords;
	}

	@Override
	public List<ItemLink> getTopicLinks() {
		// Copies the links into a new array and wraps it with Arrays.asList. The result has a
		// fixed size: add and remove throw UnsupportedOperationException, and set only changes the
		// copy, never this bundle. A null links field gives an empty list.
		ItemLink[] linkArray = new ItemLink[ListUtils.emptyIfNull(links).size()];
		ListUtils.emptyIfNull(links).toArray(linkArray);
		return Arrays.asList(linkArray);
	}

	public MachineTranslationBundle getMachineTranslationBundle() {
		return machineTranslationBundle;
	}

	public String getMetaDescription() {
		return metaDescription;
	}

	public String getOtherLanguageCode() {
		return otherLanguageCode;
	}

	public String getOutlineHtml() {
		return outlineHtml;
	}

	public String getReferenceHtml() {
		return referenceHtml;
	}

	public List<GraphicRef> getReferencedGraphics() {
		return referencedGraphics;
	}

	public RelatedCalculators getRelatedCalculators() {
		return relatedCalculators;
	}

	public String getRelatedCalculatorsHtml() {
		return relatedCalculatorsHtml;
	}

	public List<RelatedGraphics> getRelatedGraphics() {
		return relatedGraphics;
	}

	public String getRelatedGraphicsHtml() {
		return relatedGraphicsHtml;
	}

	public RelatedTopics getRelatedTopics() {
		return relatedTopics;
	}

	public String getRelatedTopicsHtml() {
		return relatedTopicsHtml;
	}

	public TopicInfo getTopicInfo() {
		return topicInfo;
	}

	public String getViewOutlineText() {
		return viewOutlineText;
	}

	public String getViewTopicText() {
		return viewTopicText;
	}


	public List<WhatsNewNarrativeInfo> getWhatsNewInfo() {
		return whatsNewInfo;
	}

	@Override
	public boolean isAddTopicMetaLanguageLinks() {
		return addTopicMetaLanguageLinks;
	}



	public Boolean isMorphologicalFindInTopic() {
		return isMorphologicalFindInTopic;
	}


	public boolean isShowCalculators() {
		// True only when a RelatedCalculators object is present and its topic list has at least
		// one entry.
		return (getRelatedCalculators() != null) && (getRelatedCalculators().getTopics().size() > 0);
	}


	/**
	 * Thanks to short-circuiting, topicInfo is only read when the contributor list is non-empty.
	 * In that case topicInfo and its subtype must be non-null, because both are dereferenced.
	 */
	public boolean isShowContributors() {
		return (getContributors() != null) &&
				(getContributors().size() > 0) &&
				// don't show contributors for basics
				(!getTopicInfo().getSubtype().equals("medical_basics"));
	}

	public boolean isShowGraphics() {
		return ((getRelatedGraphics() != null) && (getRelatedGraphics().size() > 0));
	}

	/**
	 * A null value and an empty string both count as having no references.
	 */
	public boolean isShowReferences() {
		return ((getReferenceHtml() != null) && (getReferenceHtml().length() > 0));
	}

	public boolean isShowRelatedTopics() {
		return (getRelatedTopics() != null) && (getRelatedTopics().getTopics().size() > 0);
	}

	/**
	 * Null-safe: only an explicit TRUE shows feedback.
	 */
	public boolean isShowTopicFeedback() {
		return Boolean.TRUE.equals(showTopicFeedback);
	}

	public void setAddTopicMetaLanguageLinks(boolean addTopicMetaLanguageLinks) {
		this.addTopicMetaLanguageLinks = addTopicMetaLanguageLinks;
	}

	public void setBodyHtml(String bodyHtml) {
		this.bodyHtml = bodyHtml;
	}

	public void setBodyHtmlMobile(String bodyHtmlMobile) {
		this.bodyHtmlMobile = bodyHtmlMobile;
	}

	public void setCalculatorJavaScript(String calculatorJavaScript) {
		this.calculatorJavaScript = calculatorJavaScript;
	}

	public void setCalculatorJavaScriptMobile(String calculatorJavaScriptMobile) {
		this.calculatorJavaScriptMobile = calculatorJavaScriptMobile;
	}

	public void setCanBookmark(Boolean isCanBookmark) {
		this.isCanBookmark = isCanBookmark;
	}

	public void setCanFindInTopic(Boolean isCanFindInTopic) {
		this.isCanFindInTopic = isCanFindInTopic;
	}

	public void setCanShare(Boolean isCanShare) {
		this.isCanShare = isCanShare;
	}

	public void setCanViewPrintLink(Boolean isCanViewPrintLink) {
		this.isCanViewPrintLink = isCanViewPrintLink;
	}

	public void setContentStatus(ContentStatus contentStatus) {
		this.contentStatus = contentStatus;
	}

	public void setContributorDetailsHtml(String contributorDetailsHtml) {
		this.contributorDetailsHtml = contributorDetailsHtml;
	}

	public void setContributorDisclosureHtml(String contributorDisclosureHtml) {
		this.contributorDisclosureHtml = contributorDisclosureHtml;
	}

	public void setContributors(List<ContributorGroup> contributors) {
		this.contributors = contributors;
	}

	public void setContributorsHtml(String contributorsHtml) {
		this.contributorsHtml = contributorsHtml;
	}

	public void setDrugDisclosureHtml(String drugDisclosureHtml) {
		this.drugDisclosureHtml = drugDisclosureHtml;
	}

	public void setFormatVersion(Integer formatVersion) {
		this.formatVersion = formatVersion;
	}

	public void setHeadings(List<HeadingItem> headings) {
		this.headings = headings;
	}

	public void setInlineGraphics(List<GraphicRef> inlineGraphics) {
		this.inlineGraphics = inlineGraphics;
	}

	/**
	 * The primitive argument is autoboxed into the Boolean field.
	 */
	public void setIsMorphologicalFindInTopic(boolean isMorphologicalFindInTopic) {
		this.isMorphologicalFindInTopic = isMorphologicalFindInTopic;
	}

	public void setKeywords(List<Keyword> keywords) {
		this.keywords = keywords;
	}

	public void setMachineTranslationBundle(MachineTranslationBundle machineTranslationBundle) {
		this.machineTranslationBundle = machineTranslationBundle;
	}

	public void setMetaDescription(String metaDescription) {
		this.metaDescription = metaDescription;
	}

	public void setOtherLanguageCode(String otherLanguageCode) {
		this.otherLanguageCode = otherLanguageCode;
	}

	public void setOutlineHtml(String outlineHtml) {
		this.outlineHtml = outlineHtml;
	}

	public void setReferenceHtml(String referenceHtml) {
		this.referenceHtml = referenceHtml;
	}

	public void setReferencedGraphics(List<GraphicRef> referencedGraphics) {
		this.referencedGraphics = referencedGraphics;
	}

	public void setRelatedCalculators(RelatedCalculators relatedCalculators) {
		this.relatedCalculators = relatedCalculators;
	}

	public void setRelatedCalculatorsHtml(String relatedCalculatorsHtml) {
		this.relatedCalculatorsHtml = relatedCalculatorsHtml;
	}

	public void setRelatedGraphics(List<RelatedGraphics> relatedGraphics) {
		this.relatedGraphics = relatedGraphics;
	}

	public void setRelatedGraphicsHtml(String relatedGraphicsHtml) {
		this.relatedGraphicsHtml = relatedGraphicsHtml;
	}

	public void setRelatedTopics(RelatedTopics relatedTopics) {
		this.relatedTopics = relatedTopics;
	}

	public void setRelatedTopicsHtml(String relatedTopicsHtml) {
		this.relatedTopicsHtml = relatedTopicsHtml;
	}

	public void setShowTopicFeedback(Boolean showTopicFeedback) {
		this.showTopicFeedback = showTopicFeedback;
	}

	public void setTopicInfo(TopicInfo topicInfo) {
		this.topicInfo = topicInfo;
	}

	public void setViewOutlineText(String viewOutlineText) {
		this.viewOutlineText = viewOutlineText;
	}

	public void setViewTopicText(String viewTopicText) {
		this.viewTopicText = viewTopicText;
	}

	public void setWhatsNewInfo(List<WhatsNewNarrativeInfo> whatsNewInfo) {
		this.whatsNewInfo = whatsNewInfo;
	}


}
