/*
 * Holds a user's device list together with the desktop and mobile activation limits and an id that
 * callers fill in through setters. Devices are appended one at a time, and the limits and id stay
 * null until they are set.
 */
package com.renmevan.web.api.user;

import com.renmevan.web.api.content.ServiceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for the DEVICE service.  Also carries the user's activation limits.
 */
public class DeviceBundle implements ServiceBundle {


    /**
     * The list starts empty rather than null, and getDevices returns this same list, so changes
     * made to it by a caller change the bundle.
     */
    private List<DeviceInfo2> devices = new ArrayList<DeviceInfo2>();

    private Integer maxDesktopActivations;
    private Integer maxMobileActivations;
	private Integer utdId;

    public void addDevice(DeviceInfo2 deviceInfo) {
        devices.add(deviceInfo);
    }

    public List<DeviceInfo2> getDevices() {
        return devices;
    }

    public Integer getMaxDesktopActivations() {
        return maxDesktopActivations;
    }

    public Integer getMaxMobileActivations() {
        return maxMobileActivations;
    }

    public Integer getUtdId() {
		return utdId;
	}

    public void setMaxDesktopActivations(Integer maxDesktopActivations) {
        this.maxDesktopActivations = maxDesktopActivations;
    }

    public void setMaxMobileActivations(Integer maxMobileActivations) {
        this.maxMobileActivations = maxMobileActivations;
    }

    public void setUtdId(Integer utdId) {
		this.utdId = utdId;
	}


}
