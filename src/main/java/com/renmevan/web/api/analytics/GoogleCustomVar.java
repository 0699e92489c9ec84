/*
 * Mutable bean with only the implicit constructor; index and scope read 0, and name and value read
 * null, until their setters run.
 */
package com.renmevan.web.api.analytics;

/**
 * One analytics custom variable: its slot index, name, value and scope.
 */
public class GoogleCustomVar {

	private int index;
	private String name;
	private String value;
	/**
	 * Stored as a raw int code; nothing here checks its range.
	 */
	private int scope;

	public int getIndex() {
		return index;
	}
	public String getName() {
		return name;
	}
	public int getScope() {
		return scope;
	}
	public String getValue() {
		return value;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setScope(int scope) {
		this.scope = scope;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
