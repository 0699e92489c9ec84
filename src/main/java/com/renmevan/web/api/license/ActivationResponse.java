package com.renmevan.web.api.license;

// Response from activation request.
public class ActivationResponse {
	// Non-negative integer ID used to identify this device.  Maximum value is 2^30-1
	private int utdId;
	// Payload that represents our data for the device
	private String deviceKey;

	// Date value of the activation data
	private int date;
	
	// CME program ID
	private int programId;
	
	// Whether CME hours are tracked
	private boolean trackCme;
	
	// Format version code
	private int version;
	/**
	 * The constructor rejects any other version, so raising this changes which payloads can be
	 * built.
	 */
	public static final int CURRENT_VERSION = 1;
	private static final int MAX_UTD_ID = 1073741823;

	public ActivationResponse(String deviceKey, int date, int utdId, int programId, boolean trackCme, int version) {
		// Both checks run before any field is assigned, so a rejected response never exists
		// half-filled.
		if (utdId > MAX_UTD_ID) throw new RuntimeException("Cannot support UTD ID larger than " + MAX_UTD_ID);
	    if (version != CURRENT_VERSION)
			throw new RuntimeException("Verison mismatch: expected " + CURRENT_VERSION + ", saw " + version);
		this.deviceKey = deviceKey;
		this.utdId = utdId;
		this.programId = programId;
		this.date = date;
		this.trackCme = trackCme;
		this.version = version;
	}

	public int getDate() {
		return date;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public int getProgramId() {
		return programId;
	}

	public int getUtdId() {
		return utdId;
	}

	public int getVersion() {
		return version;
	}

	public boolean isTrackCme() {
		return trackCme;
	}
}
