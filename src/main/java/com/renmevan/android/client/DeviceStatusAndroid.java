/*
 * Adds Android-specific public fields to the shared device status: API string, carrier name and
 * P/L orientation.
 */
package com.renmevan.android.client;

import com.renmevan.app.client.DeviceStatus;
import com.renmevan.app.client.UtdClient;

public class DeviceStatusAndroid extends DeviceStatus {
	public enum Orientation {P, L};

	public String androidApi;
	public String carrierName;
	public Orientation orientation;

	public DeviceStatusAndroid(UtdClient client) {
		super(client);
	}

}
