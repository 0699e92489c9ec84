/*
 * SAX handler that turns each LabGender element into a LabGender keyed by its LAB_GENDER_ID
 * attribute. The getter returns the live map, so read it after parsing ends.
 */
package com.renmevan.vo.content.topic.lab.handlers;

import com.renmevan.vo.content.topic.lab.LabGender;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LabAdvisorGenderSaxHandler extends DefaultHandler {

	private static final String LAB_GENDER = "LabGender";
	private static final String LAB_GENDER_ID = "LAB_GENDER_ID";
	private static final String LAB_GENDER_NAME = "LAB_GENDER_NAME";

	private Map<String, LabGender> utdCodeToGenderMap = new HashMap<String, LabGender>();

	public Map<String, LabGender> getUtdCodeToGenderMap() {
		return utdCodeToGenderMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(LAB_GENDER)) {
			String labGenderId = attributes.getValue(LAB_GENDER_ID);
			String labGenderName = attributes.getValue(LAB_GENDER_NAME);
			LabGender labGender = new LabGender(labGenderId, labGenderName);
			utdCodeToGenderMap.put(labGenderId, labGender);
		}
	}
}
