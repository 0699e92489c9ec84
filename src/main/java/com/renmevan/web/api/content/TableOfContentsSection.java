package com.renmevan.web.api.content;

import com.google.gson.InstanceCreator;
import com.renmevan.vo.content.toc.TocItemType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/* Instances of this class are created by the gson library thru reflection, the
 * default constructor must remain present (and public, or at least visible
 * to the tools) in order for the tools to continue to work
 */
public class TableOfContentsSection implements TableOfContents {

	private String name;
	/**
	 * Child sections and items start null and are created on the first add. The getters return
	 * null until then.
	 */
	private List<TableOfContentsSection> subSections;
	private List<TableOfContentsItem> items;
	private TocItemType type;
	
	/**
	 * Kept explicit and public for reflective creation, as the comment above requires.
	 */
	public TableOfContentsSection() {}
	
	public void addItem(TableOfContentsItem item) {
		if (items == null) {
			items = new ArrayList<TableOfContentsItem>();
		}
		items.add(item);
	}

	public void addSection(TableOfContentsSection section) {
		if (subSections == null) {
			subSections = new ArrayList<TableOfContentsSection>();
		}
		subSections.add(section);
	}

	@Override
	public List<TableOfContentsItem> getItems() {
		return items;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<TableOfContentsSection> getSections() {
		return subSections;
	}

	@Override
	public TocItemType getTocItemType() {
		return type;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setTocItemType(TocItemType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "TableOfContentsSection ["
			+ "name=" + name
			+ ", subSections=" + subSections
			+ ", items=" + items
			+ "]";
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing section. Each call returns a
	 * fresh empty section.
	 */
	private class TableOfContentsSectionInstanceCreator implements
			InstanceCreator<TableOfContentsSection> {

		@Override
		public TableOfContentsSection createInstance(Type type) {
			return new TableOfContentsSection();
		}
	}
}
