package com.renmevan.web.api.cme;

import java.util.Date;

public abstract class CmeEntry {

	/**
	 * Both values are milliseconds. For example, 1000 + 500 gives Date(1500), unless that instant
	 * is after the current time.
	 */
	public Date getAdjustedDate(final long dateMs, final long offsetMs) {
		Date returnDate;
		
		// the adjusted date is capped at the current time
		final long newDate = dateMs + offsetMs;
		if (newDate > System.currentTimeMillis()) {
			returnDate = new Date();
		} else {
			returnDate = new Date(newDate);
		}

		return returnDate;
	}
}
