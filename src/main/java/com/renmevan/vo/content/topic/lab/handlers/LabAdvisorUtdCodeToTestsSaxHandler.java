/*
 * SAX handler that maps each LabTestClient element's Lab_test_Id attribute to a
 * LabTestClientEntry. The entry carries the LOINC code, test name and client order, result and
 * client codes, with the test type left null. Parse first, then read the map through the getter.
 */
package com.renmevan.vo.content.topic.lab.handlers;

import com.renmevan.vo.content.topic.lab.LabTestClientEntry;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LabAdvisorUtdCodeToTestsSaxHandler extends DefaultHandler {

	/**
	 * Attribute names must match the XML exactly, case included, so "LOINC_Code" here differs from
	 * the "LOINC_CODE" read by LabAdvisorLoincConceptSaxHandler.
	 */
	private static final String CLIENT_CODE = "Client_Code";
	private static final String CLIENT_ORDER_CODE = "Client_Order_Code";
	private static final String CLIENT_RESULT_CODE = "Client_Result_Code";
	private static final String LAB_LOINC = "LOINC_Code";
	private static final String LAB_TEST_CLIENT = "LabTestClient";
	private static final String LAB_TEST_ID = "Lab_test_Id";
	private static final String LAB_TEST_NAME = "Lab_Test_Name";

	private Map<String, LabTestClientEntry> utdCodeToTestMap = new HashMap<String, LabTestClientEntry>();

	public Map<String, LabTestClientEntry> getUtdCodeToTestMap() {
		return utdCodeToTestMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String labTestId = attributes.getValue(LAB_TEST_ID);
		String loinc = attributes.getValue(LAB_LOINC);
		String name = attributes.getValue(LAB_TEST_NAME);
		String clientOrderCode = attributes.getValue(CLIENT_ORDER_CODE);
		String clientResultCode = attributes.getValue(CLIENT_RESULT_CODE);
		String clientCode = attributes.getValue(CLIENT_CODE);
		if (qName.equals(LAB_TEST_CLIENT)) {
			LabTestClientEntry labTestClientEntry = new LabTestClientEntry(loinc, name, null, clientOrderCode, clientResultCode, clientCode);
			utdCodeToTestMap.put(labTestId, labTestClientEntry);
		}
	}
}
