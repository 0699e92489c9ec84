/*
 * Stand-in for the Qualtrics Digital SDK (com.qualtrics:digital), which no registry reachable here
 * serves. Written from this app's calls only: the callback of Qualtrics.evaluateIntercept.
 */
package com.qualtrics.digital;

public interface IQualtricsCallback {
	void run(TargetingResult targetingResult);
}
