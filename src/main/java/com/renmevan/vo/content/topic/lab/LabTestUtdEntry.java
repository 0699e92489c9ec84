/*
 * Immutable pair of a lab test name and test type, built by LabAdvisorUtdCodeToTestUtdSaxHandler
 * and keyed there by the test id.
 */
package com.renmevan.vo.content.topic.lab;

public class LabTestUtdEntry {

	private String name;
	private String testType;

	public LabTestUtdEntry(String name, String testType) {
		this.name = name;
		this.testType = testType;
	}

	public String getName() {
		return name;
	}
	public String getTestType() {
		return testType;
	}

	/**
	 * Omits testType, and with a null name prints "LabTestUtdEntry []".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LabTestUtdEntry [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
		}
		builder.append("]");
		return builder.toString();
	}
}
