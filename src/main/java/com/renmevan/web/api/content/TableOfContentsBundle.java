/*
 * Top-level table-of-contents container, built either through addItem and addSection or by having
 * its fields filled directly. Both lists stay null until the first add, so getItems and
 * getSections can return null. Once created, the getters hand back the live lists, so changes made
 * through them alter this bundle. numTopics and numSpecialties are kept as strings and are left
 * out of toString.
 */
package com.renmevan.web.api.content;

import com.google.gson.InstanceCreator;
import com.renmevan.vo.content.toc.TocItemType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/* Instances of this class are created by the gson library thru reflection, the
 * default constructor must remain present in order for the tools to continue
 * to work
 */
public class TableOfContentsBundle implements TableOfContents {

	private String name;
	private TocItemType type;
	private List<TableOfContentsItem> items;
	private List<TableOfContentsSection> sections;
	/**
	 * These counts are held as text and are set only through their setters or when the fields are
	 * filled directly; nothing here parses them.
	 */
	private String numTopics;
	private String numSpecialties;

	@Override
	public void addItem(TableOfContentsItem item) {
		// Because the list is created lazily, a bundle with no items keeps items null rather than
		// holding an empty list.
		if (items == null) {
			items = new ArrayList<TableOfContentsItem>();
		}
		items.add(item);
	}

	@Override
	public void addSection(TableOfContentsSection section) {
		if (sections == null) {
			sections = new ArrayList<TableOfContentsSection>();
		}
		sections.add(section);
	}

	@Override
	public List<TableOfContentsItem> getItems() {
		return items;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getNumSpecialties() {
		return numSpecialties;
	}

	public String getNumTopics() {
		return numTopics;
	}

	@Override
	public List<TableOfContentsSection> getSections() {
		return sections;
	}

	@Override
	public TocItemType getTocItemType() {
		return type;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setNumSpecialties(String numSpecialties) {
		this.numSpecialties = numSpecialties;
	}

	public void setNumTopics(String numTopics) {
		this.numTopics = numTopics;
	}

	@Override
	public void setTocItemType(TocItemType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "TableOfContentsBundle [name=" + name + ", items=" + items
				+ ", sections=" + sections + "]";
	}

	private class TableOfContentsBundleInstanceCreator implements
			InstanceCreator<TableOfContentsBundle> {

		@Override
		public TableOfContentsBundle createInstance(Type type) {
			return new TableOfContentsBundle();
		}

	}
}
