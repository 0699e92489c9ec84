/*
 * Collects device and build details from a UtdClient into public fields, which SyncService
 * serializes to JSON as a header value. Any failure stops the filling and leaves the remaining
 * fields null.
 */
package com.renmevan.app.client;

import com.renmevan.vo.Build;
import com.renmevan.web.api.DeviceInfo;

public class UserAgent {
	public enum AppBuildClass { 
		DEV, 
		PROD 
	}
	
	public String deviceType;
	public Integer deviceId;
	public Integer utdId;
	public String appVersion;
	public String appBuildNumber;
	public AppBuildClass appBuildClass;
	public String osVersion;
	public String hardwareDescription;
	
	public UserAgent(UtdClient utdClient) {
		try {
			deviceType = utdClient.getDeviceType();
			DeviceInfo deviceInfo = utdClient.getDeviceInfo();
			if (deviceInfo!=null) {
				this.deviceId = utdClient.getDeviceInfo().getDeviceId();
				this.utdId = deviceInfo.getUtdId();
			}			
			this.appVersion = utdClient.getApplicationInfo().getApplicationVersion().encoded();
			this.appBuildNumber = Build.getInstance().getBuildNumber();			
			// A build number of "unknown" marks a DEV build; anything else counts as PROD.
			if ("unknown".equals(this.appBuildNumber)) {
		 		this.appBuildClass = AppBuildClass.DEV; 
			}
			else {
				this.appBuildClass = AppBuildClass.PROD;			
			}
			this.osVersion = System.getProperty("os.version");
		} catch (Throwable t) {
			// Ignore
		}		
	}
}
