/*
 * SAX handler that groups concept/specimen pairs by LOINC code. Each labConceptSpecimenLoinc
 * element becomes a LabConceptSpecimen, and addConceptSpecimenForLoinc appends it to the list for
 * that element's LOINC_CODE attribute, creating the list on first sight. The map is created in the
 * constructor and filled during the parse; callers read it through the getter afterwards.
 */
package com.renmevan.vo.content.topic.lab.handlers;

import com.renmevan.vo.content.topic.lab.LabConceptSpecimen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LabAdvisorLoincConceptSaxHandler extends DefaultHandler {

	public static final String LAB_CONCEPT_ID = "LAB_CONCEPT_ID";
	public static final String LAB_CONCEPT_SPECIMEN_LOINC = "labConceptSpecimenLoinc";
	public static final String LAB_LOINC = "LOINC_CODE";
	public static final String LAB_SPECIMEN_ID = "LAB_SPECIMEN_ID";
	private Map<String, Collection<LabConceptSpecimen>> loincConceptSpecimenMap;

	public LabAdvisorLoincConceptSaxHandler() {
		loincConceptSpecimenMap = new HashMap<String, Collection<LabConceptSpecimen>>();
	}

	/**
	 * Keeps every pair in document order, duplicates included. For example, two elements with the
	 * same LOINC leave one key whose list holds two entries.
	 */
	private void addConceptSpecimenForLoinc(String loinc, LabConceptSpecimen labConceptSpecimen) {
		Collection<LabConceptSpecimen> labConceptSpecimenCollection;
		if (!loincConceptSpecimenMap.containsKey(loinc)) {
			labConceptSpecimenCollection = new ArrayList<LabConceptSpecimen>();
			loincConceptSpecimenMap.put(loinc, labConceptSpecimenCollection);
		} else {
			labConceptSpecimenCollection = loincConceptSpecimenMap.get(loinc);
		}
		labConceptSpecimenCollection.add(labConceptSpecimen);
	}

	public Map<String, Collection<LabConceptSpecimen>> getLoincConceptSpecimenMap() {
		return loincConceptSpecimenMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(LAB_CONCEPT_SPECIMEN_LOINC)) {
			String loinc = attributes.getValue(LAB_LOINC);
			String conceptId = attributes.getValue(LAB_CONCEPT_ID);
			String specimenId = attributes.getValue(LAB_SPECIMEN_ID);
			addConceptSpecimenForLoinc(loinc, new LabConceptSpecimen(conceptId, specimenId));
		}
	}
}
