/*
 * Groups a name, a monograph link and a list of dosage links, each link a NameUrlBundle; the
 * dosage list is stored by reference and stays null until set.
 */
package com.renmevan.web.api.content;

import java.util.List;

public class ChineseDrugQapBundle
{
	private List<NameUrlBundle> dosages;
	private NameUrlBundle monograph;
	private String name;

	public List<NameUrlBundle> getDosages()
	{
		return dosages;
	}

	public NameUrlBundle getMonograph()
	{
		return monograph;
	}

	public String getName()
	{
		return name;
	}

	public void setDosages(List<NameUrlBundle> dosages)
	{
		this.dosages = dosages;
	}

	public void setMonograph(NameUrlBundle monograph)
	{
		this.monograph = monograph;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
