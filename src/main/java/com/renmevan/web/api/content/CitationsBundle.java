/*
 * Collects citation bundles for a topic, along with a range string and the TopicInfo. The list is
 * created in the constructor and has no setter, so getCitations never returns null. It returns the
 * live list, so external changes affect this bundle.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class CitationsBundle implements ServiceBundle
{
	private List<CitationBundle> citations;
	private String citationRange;
	private TopicInfo topicInfo;

	public CitationsBundle()
	{
		this.citations = new ArrayList<CitationBundle>();
	}

	public void addCitation(CitationBundle citation)
	{
		this.citations.add(citation);
	}
	
	public String getCitationRange()
	{
		return citationRange;
	}
	
	public List<CitationBundle> getCitations()
	{
		return citations;
	}
	
	public TopicInfo getTopicInfo()
	{
		return topicInfo;
	}
	
	public void setCitationRange(String citationRange)
	{
		this.citationRange = citationRange;
	}
	
	public void setTopicInfo(TopicInfo topicInfo)
	{
		this.topicInfo = topicInfo;
	}
}
