/*
 * Measures rows per second for successive batches of a bulk operation and throttles when a batch
 * falls below a minimum rate taken from the checker type. Callers call check(rows) after each
 * batch. A fast batch resets the violation count; a slow one sleeps for a growing delay, and too
 * many consecutive slow batches throw UtdRetryLaterException. Sleep time is tracked so that
 * getThroughput reports the rate over working time only.
 */
package com.renmevan.android.tools;

import android.util.Log;

import com.renmevan.app.client.UtdClient;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.exceptions.UtdInterruptedException;
import com.renmevan.web.exceptions.UtdRetryLaterException;

public class ThroughputChecker {
	private long startMs = System.currentTimeMillis();
	private long maxViolations = 1000;
	private long totalRows;
	private long minimumRps = -1;
	private long iterationStartMs = System.currentTimeMillis();
	private int violations = 0;
	private long sleepMs = 0;
	
	public ThroughputChecker(ThroughputCheckerType type) {
		minimumRps = type.getMinimumSpeed();
	}
	
	public long getWorkingMs() {
		long results = System.currentTimeMillis() - startMs - sleepMs;
		// Clamped to 1 so the throughput division can never divide by zero.
		if (results == 0) results = 1;
		return results;
	}
	
	private long getSleepDuration(int sleepSoFar) {
		// Backoff grows by 250 ms per consecutive violation and is capped at 30000 ms. Violation 4
		// sleeps 1000 ms, and violation 120 or later sleeps 30 s.
		long results = sleepSoFar * 250;
		if (results > 30000) results = 30000;
		return results;
	}
	
	private long getIterationMs() {
		long results = System.currentTimeMillis() - iterationStartMs;
		if (results == 0) results = 1;
		return results;
	}
	
	public long check(long rows) {
		totalRows += rows;
		// Only this batch counts toward the rate: 500 rows over 2000 ms gives 250 rps.
		long rps = (1000*rows)/getIterationMs();
		Log.d(getClass().getName(), rows + " rows this iteration at " + rps + "rps, violations = " + violations);
		if (rps >= minimumRps) {
			violations = 0;
		} else {
			violations++;
			// The 1001st consecutive slow batch gives up instead of sleeping again.
			if (violations > maxViolations) {
				throw new UtdRetryLaterException("Giving up: processed " + totalRows + 
						" at " + getThroughput() + " rps.");
			}
			long sleepDuration = getSleepDuration(violations);
			Log.i(getClass().getName(), "Throughput " + rps + " lower than minimum " + minimumRps + ". Violation " + violations + ", sleeping " + sleepDuration);
			sleep(sleepDuration);
		}
		// Reset after any sleep so the next batch's rate excludes the throttling delay.
		iterationStartMs = System.currentTimeMillis();
		return rps;
	}
	
	public long getThroughput() {
		return (totalRows * 1000) / getWorkingMs();
	}
	
	public int getViolationCount() {
		return violations;
	}

	public void sleep(long durationMs) {
		try {
			// The delay is counted before sleeping so getWorkingMs leaves it out; an interrupt is
			// rethrown as UtdInterruptedException.
			sleepMs += durationMs;
			Thread.yield();
			Thread.sleep(durationMs);
		} catch (InterruptedException e) {
			throw new UtdInterruptedException();
		}
	}
	
	public enum ThroughputCheckerType {
		SEARCH_INDEX_DELETE(DeviceInfo.ClientParameter.MINIMUM_SEARCH_DELETE_OPERATIONS_PER_SECOND),
		SEARCH_INDEX_INSERT(DeviceInfo.ClientParameter.MINIMUM_SEARCH_INSERT_OPERATIONS_PER_SECOND),
		GRAPHIC_UPDATE(DeviceInfo.ClientParameter.MINIMUM_GRAPHIC_UPDATE_OPERATIONS_PER_SECOND),
		TOPIC_UPDATE(DeviceInfo.ClientParameter.MINIMUM_TOPIC_UPDATE_OPERATIONS_PER_SECOND);
		
	    private DeviceInfo.ClientParameter clientParameter;
		
	    ThroughputCheckerType(DeviceInfo.ClientParameter clientParameter) {
			this.clientParameter = clientParameter;
	    }
	    
	    int getMinimumSpeed() {
	    	int results;
	    	UtdClient utdClientAndroid = UtdClient.getInstance();
	    	// Starts from the parameter's default. When a client instance exists, the device
	    	// info's runtime value replaces it, and the override is logged only if it differs from
	    	// the default.
	    	results = Integer.parseInt(clientParameter.getDefaultValue());	// default
	    	if (utdClientAndroid != null) {
	        	results = utdClientAndroid.getDeviceInfo().getRuntimeIntValue(clientParameter);
	        	if (results != Integer.parseInt(clientParameter.getDefaultValue())) {
		    		Log.i("ThroughputChecker", "Overriding " + clientParameter.name() + 
		    				"'s default value of " + clientParameter.getDefaultValue() +
		    				" with server value of " + results);
	        	}
	    	}
			return results;
	    }
	}
}
