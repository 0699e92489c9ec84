package com.renmevan.web.api.content;

/**
 * A referenced graphic with a label.
 *
 */
public class GraphicRef {

	/**
	 * Graphic info.
	 */
	private GraphicInfo graphicInfo;

	/**
	 * Label/caption for the graphic.
	 */
	private String label;

	/**
	 * Thumbnail data as a Base64.
	 */
	private String thumbnailData;

	/**
	 * URL for the thumbnail image.
	 */
	private String thumbnailUrl;

	/**
	 * Constructor with graphic info and label.
	 * @param graphicInfo
	 * @param label
	 */
	public GraphicRef(GraphicInfo graphicInfo, String label) {
		// graphicInfo is fixed here, because it has no setter.
		this.graphicInfo = graphicInfo;
		this.label = label;
	}

	public GraphicInfo getGraphicInfo() {
		return graphicInfo;
	}

	public String getLabel() {
		return label;
	}

	public String getThumbnailData() {
		return thumbnailData;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Holds Base64 thumbnail data. thumbnailUrl is set separately, and either may be null.
	 */
	public void setThumbnailData(String thumbnailData) {
		this.thumbnailData = thumbnailData;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

}
