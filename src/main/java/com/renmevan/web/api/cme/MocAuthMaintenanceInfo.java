package com.renmevan.web.api.cme;

/**
 * Whether submissions to the MOC authorities are paused for maintenance, and the notice to show
 * meanwhile.
 */
public class MocAuthMaintenanceInfo {

	private boolean inMaintenance;
	private String message;

	public String getMessage() {
		return message;
	}

	public boolean isInMaintenance() {
		return inMaintenance;
	}

	public void setInMaintenance(boolean inMaintenance) {
		this.inMaintenance = inMaintenance;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
