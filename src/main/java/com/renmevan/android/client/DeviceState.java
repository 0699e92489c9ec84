package com.renmevan.android.client;

/**
 * What the app keeps about the device outside its settings: the generated device UUID from which
 * the device fingerprint is made (see GuidManager). Stored as JSON by ExternalFileManager.
 */
public class DeviceState {

	private String uuid;

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}
}
