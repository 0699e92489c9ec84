/*
 * Plain holder for one package insert entry: company, dosage form name, id, title and url. All are
 * strings that stay null until set, with no validation.
 */
package com.renmevan.web.api.content;

public class ChineseDrugPackageInsertBundle
{
	private String company;
	private String dosageFormName;
	private String id;
	private String title;
	private String url;

	public String getCompany()
	{
		return company;
	}

	public String getDosageFormName()
	{
		return dosageFormName;
	}

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public void setDosageFormName(String dosageFormName)
	{
		this.dosageFormName = dosageFormName;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
