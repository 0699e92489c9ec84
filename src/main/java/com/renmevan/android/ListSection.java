/*
 * Holds a titled list of items. The no-argument constructor starts an empty ArrayList, while the
 * two-argument one keeps the caller's list itself, so adds and size act on that list.
 */
package com.renmevan.android;

import java.util.ArrayList;
import java.util.List;

public class ListSection<T> {
	public String sectionTitle;
	private List<T> sectionContents;

	public ListSection() {
		sectionContents = new ArrayList<T>();
	}

	public ListSection(String title, List<T> contents) {
		this();
		sectionTitle = title;
		sectionContents = contents;
	}
	
	public void addSectionItem(T sectionItem) {
		sectionContents.add(sectionItem);
	}

	public List<T> getSectionContents() {
		return sectionContents;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public int size() {
		return sectionContents.size();
	}
}
