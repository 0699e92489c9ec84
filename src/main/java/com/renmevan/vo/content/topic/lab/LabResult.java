/*
 * Simple serializable pair of a lab result id and display name. It also offers three shared
 * instances: high and low results, built from the matching Hl7SeverityCode constant's name and
 * severity unit, and a "Not Specified" result whose id is "1".
 */
package com.renmevan.vo.content.topic.lab;

import com.renmevan.vo.hl7.Hl7SeverityCode;

import java.io.Serializable;

public class LabResult implements Serializable {

	public static final LabResult HIGH_RESULT = new LabResult(Hl7SeverityCode.H.name(), Hl7SeverityCode.H.getSeverityUnit());
	public static final LabResult LOW_RESULT = new LabResult(Hl7SeverityCode.L.name(), Hl7SeverityCode.L.getSeverityUnit());
	public static final LabResult UNSPECIFIED_RESULT = new LabResult("1", "Not Specified");

	private static final long serialVersionUID = 1L;

	private String labResultID;
	private String labResultName;

	public LabResult() {
		super();
	}

	public LabResult(String labResultIDIn, String labResultName) {
		super();
		this.labResultID = labResultIDIn;
		this.labResultName = labResultName;
	}

	public String getLabResultID() {
		return labResultID;
	}

	public String getLabResultName() {
		return labResultName;
	}

	public void setLabResultID(String labResultID) {
		this.labResultID = labResultID;
	}

	public void setLabResultName(String labResultName) {
		this.labResultName = labResultName;
	}

}
