/*
 * Shared contract for a table-of-contents node that holds a name, a type, a list of items and a
 * list of child sections.
 */
package com.renmevan.web.api.content;

import com.renmevan.vo.content.toc.TocItemType;

import java.util.List;

public interface TableOfContents {

	void addItem(TableOfContentsItem item);
	void addSection(TableOfContentsSection section);
	List<TableOfContentsItem> getItems();
	String getName();
	List<TableOfContentsSection> getSections();
	TocItemType getTocItemType();
	void setTocItemType(TocItemType type);
	void setName(String name);
}
