package com.renmevan.web.api.content;

import com.renmevan.tools.JsonTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload for an in-app action: a list of data entries plus one meta object, turned into a
 * javascript: call by createAppActionCall.
 */
public class AppAction
{

	/**
	 * Lower-case constant names; instances end up in the JSON built by createAppActionCall, so
	 * renaming one changes that output.
	 */
	public enum AssetComponent {
		contributors,
		disclosures;
	}

	/**
	 * Same naming rule as AssetComponent.
	 */
	public enum UrlFormat {
		html,
		plain,
		json;
	}

	/**
	 * One requested object; every field is optional and null until set.
	 */
	public static class UrlData {

		// ID of the primary object (topic, image, etc)
		private String id;

		private String label;

		// language code of the pdf
		private String languageCode;

		private String number;

		private String section;

		private String subtype;

		// a human readable description of the object
		private String title;

		private String type;

		// url to the download resource
		private String url;

		public String getId()
		{
			return id;
		}

		public String getLabel()
		{
			return label;
		}

		public String getLanguageCode()
		{
			return languageCode;
		}

		public String getNumber()
		{
			return number;
		}

		public String getSection()
		{
			return section;
		}

		public String getSubtype()
		{
			return subtype;
		}

		public String getTitle()
		{
			return title;
		}

		public String getType()
		{
			return type;
		}

		public String getUrl()
		{
			return url;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}

		public void setLanguageCode(String languageCode)
		{
			this.languageCode = languageCode;
		}

		public void setNumber(String number)
		{
			this.number = number;
		}

		public void setSection(String section)
		{
			this.section = section;
		}

		public void setSubtype(String subtype)
		{
			this.subtype = subtype;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public void setType(String type)
		{
			this.type = type;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}
	}

	// fields to specify the meaning or further information about the download.
	public static class UrlMeta {

		// meta information for downloading a sub asset
		private AssetComponent assetComponent;

		// when asking for an asset, specify required asset type
		private String assetType;

		// requested output format
		private UrlFormat format;

		private String gradeId;

		private String section;

		// a human readable name for the topic that owns the data object
		private String sectionName;

		// where in the app this url reference came from
		private String source;

		private String topicId;

		public AssetComponent getAssetComponent()
		{
			return assetComponent;
		}

		public String getAssetType()
		{
			return assetType;
		}

		public UrlFormat getFormat()
		{
			return format;
		}

		public String getGradeId()
		{
			return gradeId;
		}

		public String getSection()
		{
			return section;
		}

		public String getSectionName()
		{
			return sectionName;
		}

		public String getSource()
		{
			return source;
		}

		public String getTopicId()
		{
			return topicId;
		}

		public void setAssetComponent(AssetComponent assetComponent)
		{
			this.assetComponent = assetComponent;
		}

		public void setAssetType(String assetType)
		{
			this.assetType = assetType;
		}

		public void setFormat(UrlFormat format)
		{
			this.format = format;
		}

		public void setGradeId(String gradeId)
		{
			this.gradeId = gradeId;
		}

		public void setSection(String section)
		{
			this.section = section;
		}

		public void setSectionName(String sectionName)
		{
			this.sectionName = sectionName;
		}

		public void setSource(String source)
		{
			this.source = source;
		}

		public void setTopicId(String topicId)
		{
			this.topicId = topicId;
		}

	}

	// array: list of URL requests for data
	private List<UrlData> data = new ArrayList<AppAction.UrlData>();

	// object: contains info about what the request is for and/or what to do with the data
	private UrlMeta meta;

	public AppAction()
	{
	}

	/**
	 * data starts as an empty list, so entries can be added without setup; getData returns that
	 * same list, not a copy.
	 */
	public void addData(UrlData d)
	{
		data.add(d);
	}

	/**
	 * Serializes this whole object, data and meta alike, e.g. "javascript:appAction({...});"; meta
	 * is still null here if never set.
	 */
	public String createAppActionCall()
	{
		return "javascript:appAction(" + JsonTool.toJson(this) + ");";
	}

	public List<UrlData> getData()
	{
		return data;
	}

	public UrlMeta getMeta()
	{
		return meta;
	}

	public void setMeta(UrlMeta meta)
	{
		this.meta = meta;
	}

}
