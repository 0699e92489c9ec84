/*
 * Pairs a lab concept id with a specimen id; both are set in the constructor, and there are no
 * setters.
 */
package com.renmevan.vo.content.topic.lab;

public class LabConceptSpecimen {
    private String conceptId;
    private String specimenId;

    public LabConceptSpecimen(String conceptId, String specimenId) {
        this.conceptId = conceptId;
        this.specimenId = specimenId;
    }

    public String getConceptId() {
        return conceptId;
    }

    public String getSpecimenId() {
        return specimenId;
    }
}
