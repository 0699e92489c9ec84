/*
 * Gathers what is needed to show one graphic: its GraphicInfo, the image as HTML, a source, base64
 * data or movie URL, links, related topics and graphics, and possibly a nested bundle for its
 * normal graphic. Fields are filled through setters, links grow with addLink and are dropped by
 * clearLinks, and toString summarises the graphic info plus whichever of image source, movie URL
 * and normal graphic id are non-empty.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GraphicBundle implements ServiceBundle{

	private String base64Image;
	private ContentStatus contentStatus;
	private String firstRelatedTopicsParagraphHtml;
	private GraphicInfo graphicInfo;
	private String imageHtml;
	private String imageSource;
	/**
	 * Null until the first addLink and again after clearLinks, so getLinks can return null.
	 */
	private List<ItemLink> links;
	private String movieUrl;
	/**
	 * A second bundle nested in this one; toString does not descend into it.
	 */
	private GraphicBundle normalGraphicBundle;
	private String normalGraphicId;
	private List<RelatedGraphicTopicHover> relatedGraphics;
	private Set<String> relatedTopicSubTypes;
	private List<TopicInfo> relatedTopics;
	private boolean showGraphicFeedback;
	private String thumbnailUrl;
	private String titleCategory;

	/**
	 * Creates the list on first use; links keep insertion order and duplicates are kept.
	 */
	public void addLink(ItemLink link) {
		if (links == null) {
			links = new ArrayList<>();
		}
		links.add(link);
	}

	/**
	 * Sets the list back to null rather than emptying it, so a list obtained earlier from getLinks
	 * keeps its contents.
	 */
	public void clearLinks() {
		links = null;
	}

	public String getBase64Image() {
		return base64Image;
	}

	public ContentStatus getContentStatus() {
		return contentStatus;
	}

	public String getFirstRelatedTopicsParagraphHtml() {
		return firstRelatedTopicsParagraphHtml;
	}

	public GraphicInfo getGraphicInfo() {
		return graphicInfo;
	}

	public String getImageHtml() {
		return imageHtml;
	}

	public String getImageSource() {
		return imageSource;
	}

	public List<ItemLink> getLinks() {
		return links;
	}

	public String getMovieUrl() {
		return movieUrl;
	}

	public GraphicBundle getNormalGraphicBundle() {
		return normalGraphicBundle;
	}

	public String getNormalGraphicId() {
		return normalGraphicId;
	}

	/**
	 * Substitutes an empty list when none was set and wraps the stored one read-only, so callers
	 * never get null here, unlike getLinks and getRelatedTopics; later changes to the stored list
	 * still show through the wrapper.
	 */
	public List<RelatedGraphicTopicHover> getRelatedGraphics() {
        return relatedGraphics == null ? Collections.emptyList() :
                Collections.unmodifiableList(relatedGraphics);
    }

	public Set<String> getRelatedTopicSubTypes() {
		return relatedTopicSubTypes;
	}

	public List<TopicInfo> getRelatedTopics() {
		return relatedTopics;
	}

	public String getTitleCategory() {
		return titleCategory;
	}

	public boolean isShowGraphicFeedback() {
		return showGraphicFeedback;
	}

	public void setBase64Image(String base64Image) {
		this.base64Image = base64Image;
	}

	public void setContentStatus(ContentStatus contentStatus) {
		this.contentStatus = contentStatus;
	}

	public void setFirstRelatedTopicsParagraphHtml(String firstRelatedTopicsParagraphHtml) {
		this.firstRelatedTopicsParagraphHtml = firstRelatedTopicsParagraphHtml;
	}

	public void setGraphicInfo(GraphicInfo graphicInfo) {
		this.graphicInfo = graphicInfo;
	}

	public void setImageHtml(String imageHtml) {
		this.imageHtml = imageHtml;
	}

    public void setImageSource(String imageSource) {
		this.imageSource = imageSource;
	}

	public void setMovieUrl(String movieUrl) {
		this.movieUrl = movieUrl;
	}

	public void setNormalGraphicBundle(GraphicBundle normalGraphicBundle) {
		this.normalGraphicBundle = normalGraphicBundle;
	}

	public void setNormalGraphicId(String normalGraphicId) {
		this.normalGraphicId = normalGraphicId;
	}

	public void setRelatedGraphics(List<RelatedGraphicTopicHover> relatedGraphics) {
		this.relatedGraphics = relatedGraphics;
	}

	public void setRelatedTopicSubTypes(Set<String> relatedTopicSubTypes) {
		this.relatedTopicSubTypes = relatedTopicSubTypes;
	}

	public void setRelatedTopics(List<TopicInfo> relatedTopics) {
		this.relatedTopics = relatedTopics;
	}

	public void setShowGraphicFeedback(boolean showGraphicFeedback) {
		this.showGraphicFeedback = showGraphicFeedback;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitleCategory(String titleCategory) {
		this.titleCategory = titleCategory;
	}

	@Override
	public String toString() {
		// Requires graphicInfo to be set: it is dereferenced without a check, so with it null this
		// throws NullPointerException.
		StringBuilder builder = new StringBuilder(64);
		builder.append("[graphicInfo: ");
		builder.append(graphicInfo.toString());
		// Optional parts appear only when StringTool.isEmpty says they are non-empty; with only a
		// movie URL of m.mp4 the result is "[graphicInfo: [...]; movieUrl: m.mp4]".
		if (!StringTool.isEmpty(imageSource)) {
			builder.append("; imageSource: ");
			builder.append(imageSource);
		}
		if (!StringTool.isEmpty(movieUrl)) {
			builder.append("; movieUrl: ");
			builder.append(movieUrl);
		}
		if (!StringTool.isEmpty(normalGraphicId)) {
			builder.append("; normalGraphicId: ");
			builder.append(normalGraphicId);
		}
		builder.append("]");
		return builder.toString();
	}
}
