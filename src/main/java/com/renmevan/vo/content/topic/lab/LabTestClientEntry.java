/*
 * Immutable record of one client lab test row, holding its LOINC code, name, test type and the
 * client's order, result and client codes. Instances are created by
 * LabAdvisorUtdCodeToTestsSaxHandler, which passes null for the test type.
 */
package com.renmevan.vo.content.topic.lab;

public class LabTestClientEntry {

	private String loinc;
	private String name;
	private String testType;
	private String clientOrderCode;
	private String clientResultCode;
	private String clientCode;

	public LabTestClientEntry(String loinc, String name, String testType,
			String clientOrderCode, String clientResultCode, String clientCode) {
		this.loinc = loinc;
		this.name = name;
		this.testType = testType;
		this.clientOrderCode = clientOrderCode;
		this.clientResultCode = clientResultCode;
		this.clientCode = clientCode;
	}

	public String getClientCode() {
		return clientCode;
	}

	public String getClientOrderCode() {
		return clientOrderCode;
	}

	public String getClientResultCode() {
		return clientResultCode;
	}

	public String getLoinc() {
		return loinc;
	}

	public String getName() {
		return name;
	}

	public String getTestType() {
		return testType;
	}

	/**
	 * Prints only loinc and name, and skips whichever is null. The separator follows loinc
	 * unconditionally, so loinc "123" with a null name prints "LabTestClientEntry [loinc=123, ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LabTestClientEntry [");
		if (loinc != null) {
			builder.append("loinc=");
			builder.append(loinc);
			builder.append(", ");
		}
		if (name != null) {
			builder.append("name=");
			builder.append(name);
		}
		builder.append("]");
		return builder.toString();
	}
}
