package com.renmevan.web.api.content;

/**
 * Metadata for a cited article; id, type and subtype come from ItemInfo.
 */
public class AbstractInfo extends ItemInfo
{
	private String affiliation;

	// string: concatenated author names for the article
	private String authors;

	// string: number shown in the citation list
	@Deprecated
	private String number;
	
	// string(optional): if available; PubMed id for article
	private String pmid;

	// string: citation information for the article
	private String source;

	// string: title of the topic that cites this article
	@Deprecated
	private String topicTitle;

	public String getAffiliation()
	{
		return affiliation;
	}

	public String getAuthors()
	{
		return authors;
	}

	public String getNumber()
	{
		return number;
	}

	public String getPmid()
	{
		return pmid;
	}

	public String getSource()
	{
		return source;
	}

	public String getTopicTitle()
	{
		return topicTitle;
	}

	public void setAffiliation(String affiliation)
	{
		this.affiliation = affiliation;
	}

	public void setAuthors(String authors)
	{
		this.authors = authors;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public void setPmid(String pmid)
	{
		this.pmid = pmid;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setTopicTitle(String topicTitle)
	{
		this.topicTitle = topicTitle;
	}

	@Override
	public String toString()
	{
		// Lists id, type, subtype, number, pmid and topicTitle only; affiliation, authors and
		// source are left out, and null values print as "null", e.g. "pmid: null" when no PubMed
		// id exists.
		return "[" 
    	           + "id: " + this.getId() 
    	           + "; type: " + this.getType() 
    	           + "; subtype: " + this.getSubtype() 
    	           + "; number: " + this.getNumber() 
    	           + "; pmid: " + this.getPmid() 
    	           + "; topicTitle: " + this.getTopicTitle() 
    	           + "]";
	}

}
