package com.renmevan.web.api.cme;

/**
 * A topic read during a CME search: its id and title.
 */
public class TopicReviewed {

	private String topicId;
	private String title;

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
