/*
 * Holds a citation's id, its number and a description string. citationNumber is a primitive int
 * that defaults to 0, so an unset number cannot be told apart from 0.
 */
package com.renmevan.web.api.content;

public class CitationInfo
{
	private String citationId;
	private int citationNumber;
	// string: citation information for the article
	private String description;

	public String getCitationId()
	{
		return citationId;
	}
	
	public int getCitationNumber()
	{
		return citationNumber;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setCitationId(String citationId)
	{
		this.citationId = citationId;
	}
	
	public void setCitationNumber(int citationNumber)
	{
		this.citationNumber = citationNumber;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
}
