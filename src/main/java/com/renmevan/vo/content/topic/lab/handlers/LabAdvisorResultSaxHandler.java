/*
 * SAX handler that turns each LabResult element into a LabResult keyed by its LAB_RESULT_ID
 * attribute. Pass it to a SAX parser, then read the finished map from the getter.
 */
package com.renmevan.vo.content.topic.lab.handlers;

import com.renmevan.vo.content.topic.lab.LabResult;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LabAdvisorResultSaxHandler extends DefaultHandler {

	private static final String LAB_RESULT = "LabResult";
	private static final String LAB_RESULT_ID = "LAB_RESULT_ID";
	private static final String LAB_RESULT_NAME = "LAB_RESULT_NAME";

	private Map<String, LabResult> utdCodeToResultMap = new HashMap<String, LabResult>();

	public Map<String, LabResult> getUtdCodeToResultMap() {
		return utdCodeToResultMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(LAB_RESULT)) {
			String labResultId = attributes.getValue(LAB_RESULT_ID);
			String labResultName = attributes.getValue(LAB_RESULT_NAME);
			LabResult labResult = new LabResult(labResultId, labResultName);
			utdCodeToResultMap.put(labResultId, labResult);
		}
	}
}
