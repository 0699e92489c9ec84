/*
 * SAX handler that maps each LabTestUTD element's LAB_TEST_ID attribute to a LabTestUtdEntry
 * holding its name and type. The map fills during the parse and is read through the getter
 * afterwards.
 */
package com.renmevan.vo.content.topic.lab.handlers;

import com.renmevan.vo.content.topic.lab.LabTestUtdEntry;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LabAdvisorUtdCodeToTestUtdSaxHandler extends DefaultHandler {

	private static final String LAB_TEST_ID = "LAB_TEST_ID";
	private static final String LAB_TEST_NAME = "LAB_TEST_NAME";
	private static final String LAB_TEST_TYPE = "LAB_TEST_TYPE";
	private static final String LAB_TEST_UTD = "LabTestUTD";

	private Map<String, LabTestUtdEntry> utdCodeToTestUtdMap = new HashMap<String, LabTestUtdEntry>();

	public Map<String, LabTestUtdEntry> getUtdCodeToTestUtdMap() {
		return utdCodeToTestUtdMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String labTestId = attributes.getValue(LAB_TEST_ID);
		String labTestName = attributes.getValue(LAB_TEST_NAME);
		String labTestType = attributes.getValue(LAB_TEST_TYPE);
		if (qName.equals(LAB_TEST_UTD)) {
			LabTestUtdEntry labUtdEntry = new LabTestUtdEntry(labTestName, labTestType);
			utdCodeToTestUtdMap.put(labTestId, labUtdEntry);
		}
	}
}
