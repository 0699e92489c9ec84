/*
 * SAX handler that collects each LabCategory element into a Category keyed by its LAB_CATEGORY_ID
 * attribute. Run it through a SAX parse first, then read the map from the getter.
 */
package com.renmevan.vo.content.topic.lab.handlers;

import com.renmevan.vo.content.category.Category;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LabAdvisorCategorySaxHandler extends DefaultHandler {

	private static final String LAB_CATEGORY = "LabCategory";
	private static final String LAB_CATEGORY_ID = "LAB_CATEGORY_ID";
	private static final String LAB_CATEGORY_NAME = "LAB_CATEGORY_NAME";

	private Map<String, Category> utdCodeToCategoryMap = new HashMap<String, Category>();

	public Map<String, Category> getUtdCodeToCategoryMap() {
		return utdCodeToCategoryMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(LAB_CATEGORY)) {
			String categoryId = attributes.getValue(LAB_CATEGORY_ID);
			String categoryName = attributes.getValue(LAB_CATEGORY_NAME);
			Category category = new Category(categoryId, categoryName);
			utdCodeToCategoryMap.put(categoryId, category);
		}
	}
}
