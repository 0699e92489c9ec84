/*
 * Stand-in for the Qualtrics Digital SDK (com.qualtrics:digital), which no registry reachable here
 * serves. Written from this app's calls only: the callback of Qualtrics.initializeProject
 * (the app ignores its argument; here it maps each project id to whether it initialised).
 */
package com.qualtrics.digital;

import java.util.Map;

public interface IQualtricsProjectInitializationCallback {
	void run(Map<String, Boolean> initializationResults);
}
