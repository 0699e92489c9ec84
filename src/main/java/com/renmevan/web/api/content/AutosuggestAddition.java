/*
 * A node in an autosuggest tree carrying display strings such as title, url, topic id and search
 * rank. Its children come in two lists of the same type, stored under the JSON keys
 * "drugSubSections" and "drugRoutes" for both Jackson and Gson. Getters for both lists use
 * ListUtils.emptyIfNull, so callers get an empty list instead of null. When a list is present,
 * that same internal list is returned, and changes to it alter this object.
 */
package com.renmevan.web.api.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

public class AutosuggestAddition implements Serializable
{
	private String sectionId;
	private String title;
	private String topicId;
	private String url;
	private String hitType;
	private String searchRank;
	private String brandName;

	/**
	 * String to use to display this item
	 */
	private String searchTitle;

	/**
	 * Sub-sections of this item
	 */
	@JsonProperty("drugSubSections")
	@SerializedName("drugSubSections")
	private List<AutosuggestAddition> items;

	/**
	 * Starts as an empty list and grows through addRoute; the field is final, so it cannot be
	 * replaced through a setter.
	 */
	@JsonProperty("drugRoutes")
	@SerializedName("drugRoutes")
	private final List<AutosuggestAddition> routes = new ArrayList<>();

	/**
	 * Sets only title and url; every other field starts null except routes.
	 */
	public AutosuggestAddition(String title, String url)
	{
		this.setTitle(title);
		this.setUrl(url);
	}

	/**
	 * Leaves every field null apart from routes, which is already an empty list.
	 */
	public AutosuggestAddition()
	{
	}

	public void addRoute(AutosuggestAddition item)
	{
		this.routes.add(item);
	}

	public String getBrandName()
	{
		return brandName;
	}

	public String getHitType()
	{
		return hitType;
	}

	public List<AutosuggestAddition> getItems()
	{
		// items has no initialiser and is null until setItems runs, so this guard matters most
		// here.
		return ListUtils.emptyIfNull(items);
	}

	public List<AutosuggestAddition> getRoutes()
	{
		return ListUtils.emptyIfNull(this.routes);
	}

	public String getSearchRank()
	{
		return searchRank;
	}

	public String getSearchTitle()
	{
		return searchTitle;
	}

	public String getSectionId()
	{
		return sectionId;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTopicId()
	{
		return topicId;
	}

	public String getUrl()
	{
		return url;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public void setHitType(String hitType)
	{
		this.hitType = hitType;
	}

	public void setItems(List<AutosuggestAddition> items)
	{
		this.items = items;
	}

	public void setSearchRank(String searchRank)
	{
		this.searchRank = searchRank;
	}

	public void setSearchTitle(String searchTitle)
	{
		this.searchTitle = searchTitle;
	}

	public void setSectionId(String sectionId)
	{
		this.sectionId = sectionId;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTopicId(String topicId)
	{
		this.topicId = topicId;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
