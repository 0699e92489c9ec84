/*
 * Records one view of a topic as a CmeEntry: when the view began, the TopicInfo, that topic's
 * version at construction, and a view duration set afterwards.
 */
package com.renmevan.web.api.cme;

import com.renmevan.web.api.content.TopicInfo;

public class CmeTopicView extends CmeEntry {

	private TopicInfo topicInfo;
	private String topicVersion;
	private long viewDateMs;
	/**
	 * Starts at 0 and is only filled in later through setViewTimeMs.
	 */
	private long viewTimeMs;

	/**
	 * Leaves every field at its default, including a null topicInfo.
	 */
	private CmeTopicView() {
	}

	public CmeTopicView(long viewDateMs, TopicInfo topicInfo) {
		this.viewDateMs = viewDateMs;
		this.topicInfo = topicInfo;

		// The version is captured once here and does not follow later changes to topicInfo; a null
		// topicInfo throws NullPointerException.
		this.topicVersion = topicInfo.getVersion();
	}

	public TopicInfo getTopicInfo() {
		return this.topicInfo;
	}

	public String getTopicVersion() {
		return this.topicVersion;
	}

	public long getViewDateMs() {
		return this.viewDateMs;
	}

	public long getViewTimeMs() {
		return this.viewTimeMs;
	}

	public void setViewTimeMs(long viewTimeMs) {
		this.viewTimeMs = viewTimeMs;
	}

	@Override
	public String toString() {
		// Includes topicInfo through its own toString; topicVersion is not printed.
		return "[CmeTopicView viewDateMs:" + this.viewDateMs + "; topicInfo:" + this.topicInfo + "; viewTimeMs:"
				+ this.viewTimeMs + "]";
	}

}
