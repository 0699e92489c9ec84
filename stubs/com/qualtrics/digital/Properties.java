/*
 * Stand-in for the Qualtrics Digital SDK (com.qualtrics:digital), which no registry reachable here
 * serves. Written from this app's calls only: the custom properties object of Qualtrics
 * (setString, setNumber). Values are kept in memory.
 */
package com.qualtrics.digital;

import java.util.HashMap;
import java.util.Map;

public class Properties {

	private final Map<String, Object> values = new HashMap<>();

	public synchronized void setString(String key, String value) {
		values.put(key, value);
	}

	public synchronized void setNumber(String key, double value) {
		values.put(key, value);
	}
}
