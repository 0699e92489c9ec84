package com.renmevan.web.api.content;

/**
 * Holds an abstract's HTML together with its metadata; both stay null until their setters run.
 */
public class AbstractBundle
{
	// the HTML for the abstract
	private String abstractHtml;
	private AbstractInfo abstractInfo;

	/**
	 * the HTML for the abstract
	 */
	public String getAbstractHtml()
	{
		return abstractHtml;
	}

	public AbstractInfo getAbstractInfo()
	{
		return abstractInfo;
	}

	public void setAbstractHtml(String abstractHtml)
	{
		this.abstractHtml = abstractHtml;
	}

	public void setAbstractInfo(AbstractInfo abstractInfo)
	{
		this.abstractInfo = abstractInfo;
	}

}
