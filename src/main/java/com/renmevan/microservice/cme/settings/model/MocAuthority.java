package com.renmevan.microservice.cme.settings.model;

/**
 * A Maintenance of Certification authority that CME credits can be reported to.
 */
public class MocAuthority {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
