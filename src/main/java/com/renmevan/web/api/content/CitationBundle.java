/*
 * Gathers one citation: its abstract info, its citation info, related links, and abstract sections
 * as name/text pairs. Both lists are created lazily by their add methods, so their getters return
 * null until the first add. Entries keep insertion order and duplicates are allowed.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class CitationBundle implements ServiceBundle
{
	private AbstractInfo abstractInfo;
	private CitationInfo citationInfo;
	private List<ItemLink> links;
	private List<AbstractText> abstractTexts = null;

	public void addAbstractText(String name, String text)
	{
		if (abstractTexts == null)
		{
			abstractTexts = new ArrayList<AbstractText>();
		}
		abstractTexts.add(new AbstractText(name, text));
	}

	public void addLink(ItemLink link)
	{
		if (links == null)
		{
			links = new ArrayList<ItemLink>();
		}
		links.add(link);
	}

	public AbstractInfo getAbstractInfo()
	{
		return abstractInfo;
	}

	public List<AbstractText> getAbstractTexts()
	{
		return abstractTexts;
	}

	public CitationInfo getCitationInfo()
	{
		return citationInfo;
	}

	public List<ItemLink> getLinks()
	{
		return links;
	}

	public void setAbstractInfo(AbstractInfo abstractInfo)
	{
		this.abstractInfo = abstractInfo;
	}

	public void setCitationInfo(CitationInfo citationInfo)
	{
		this.citationInfo = citationInfo;
	}

	/**
	 * Private, so code outside this class cannot name the element type of getAbstractTexts.
	 */
	private static class AbstractText
	{

		public AbstractText(String name, String text)
		{
			this.name = name;
			this.text = text;
		}

		String name;
		String text;
	}
}
