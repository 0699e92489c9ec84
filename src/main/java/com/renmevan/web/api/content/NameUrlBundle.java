package com.renmevan.web.api.content;

/**
 * A name and the URL it links to.
 */
public class NameUrlBundle
{
	private String name;
	private String url;

	public String getName()
	{
		return name;
	}

	public String getUrl()
	{
		return url;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
