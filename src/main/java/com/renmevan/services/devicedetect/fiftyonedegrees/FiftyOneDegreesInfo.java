/*
 * Converts a 51Degrees DeviceData result into a DeviceDetectInfo by reading eleven properties
 * through one generic helper. Each helper call yields an Optional that is empty when the property
 * has no value, and the typed wrappers replace empty with "" for strings and false for booleans.
 * Missing data therefore never stops the build of the result.
 */
package com.renmevan.services.devicedetect.fiftyonedegrees;

import com.renmevan.services.devicedetect.DeviceDetectInfo;

import fiftyone.devicedetection.shared.DeviceData;
import fiftyone.pipeline.engines.data.AspectPropertyValue;
import fiftyone.pipeline.engines.exceptions.NoValueException;

import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FiftyOneDegreesInfo {
    private static Log log = LogFactory.getLog(FiftyOneDegreesInfo.class);

    public static DeviceDetectInfo getDeviceDetectValues(DeviceData deviceData) {
        boolean isMobile = getDeviceDataBoolean_ifAvailable(deviceData.getIsMobile());
        boolean isTablet = getDeviceDataBoolean_ifAvailable(deviceData.getIsTablet());
        String deviceType = getDeviceDataString_ifAvailable(deviceData.getDeviceType());
        String operatingSystemName = getDeviceDataString_ifAvailable(deviceData.getPlatformName());
        String operatingSystemVersion = getDeviceDataString_ifAvailable(deviceData.getPlatformVersion());
        String deviceManufacturer = getDeviceDataString_ifAvailable(deviceData.getHardwareVendor());
        String deviceType2 = getDeviceDataString_ifAvailable(deviceData.getHardwareModel());
        String browserId = getDeviceDataString_ifAvailable(deviceData.getBrowserVersion());
        String agent = getDeviceDataString_ifAvailable(deviceData.getBrowserName());
        String browserFamily = getDeviceDataString_ifAvailable(deviceData.getBrowserVendor());
        boolean isSmallScreen = getDeviceDataBoolean_ifAvailable(deviceData.getIsSmallScreen());
        // Arguments follow the constructor's parameter order, not the order of the locals above:
        // deviceType2 comes before deviceManufacturer, and browserId comes last but one.
        return new DeviceDetectInfo(
                isMobile, isTablet,
                deviceType, operatingSystemName, operatingSystemVersion, deviceType2, deviceManufacturer, agent, browserFamily, browserId, isSmallScreen);
    }

    /**
     * A missing property and a property whose value is "" both come back as "", so callers cannot
     * tell them apart.
     */
    private static String getDeviceDataString_ifAvailable(AspectPropertyValue<String> value) {
        return getDeviceDataValue_ifAvailable(value).orElse("");
    }

    private static boolean getDeviceDataBoolean_ifAvailable(AspectPropertyValue<Boolean> value) {
        return getDeviceDataValue_ifAvailable(value).orElse(false);
    }

    /**
     * When hasValue() is false this returns empty without logging. Only a NoValueException thrown
     * by getValue() is logged, and then swallowed so the caller still gets its default.
     */
    private static <T> Optional<T> getDeviceDataValue_ifAvailable(AspectPropertyValue<T> value) {
        try {
            if (value.hasValue()) {
                return Optional.of(value.getValue());
            }
        } catch (NoValueException e) {
            log.error("Error getting device data from 51degrees flow data - no value found.", e);
        }
        return Optional.empty();
    }
}
