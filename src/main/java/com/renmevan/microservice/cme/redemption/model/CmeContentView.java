/*
 * Records one viewed content item: when it was viewed, which item it was and which version. A
 * content-view accrual holds one of these and a search accrual holds a list of them.
 */
package com.renmevan.microservice.cme.redemption.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "A piece of content, such as a topic, that the user viewed. There can be one or more of these per accrual")
public class CmeContentView {
	/**
	 * CmeContentViewAccrual.getAccrualTimestamp returns this value as that accrual's time.
	 */
	@ApiModelProperty(value = "The time of this content view, as a Unix timestamp")
	private long contentViewTimestamp;

	@ApiModelProperty(value = "The id of the content item (for example a topic id)")
	private String contentId; //(e.g. "topic id")

	@ApiModelProperty(value = "The version of the content item")
	private String contentVersion;

	/**
	 * Leaves contentViewTimestamp at 0 and both strings null.
	 */
	public CmeContentView() {
	}

	public CmeContentView(final long contentViewTimestamp,
	                      final String contentId,
	                      final String contentVersion) {
		this.contentViewTimestamp = contentViewTimestamp;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
	}

	public long getContentViewTimestamp() {
		return contentViewTimestamp;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentVersion() {
		return contentVersion;
	}

	@Override
	public String toString() {
		return "CmeContentView [contentViewTimestamp=" + contentViewTimestamp
				+ ", contentId=" + contentId + ", contentVersion="
				+ contentVersion + "]";
	}
}
