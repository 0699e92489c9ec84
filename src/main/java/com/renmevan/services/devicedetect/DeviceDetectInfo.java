/*
 * Holds device and browser attributes for one client. The constructor stores the given values,
 * then derives isChrome and isAndroid from substring checks and may rename the browser to
 * "AndroidChrome"; both flags can later be overwritten through their setters. equals compares
 * every field and hashCode a subset of them, so an instance can serve as a map key as long as
 * neither flag changes while it is stored. getDeviceDetectInfoDefault builds a desktop fallback
 * with every string set to "Default".
 */
package com.renmevan.services.devicedetect;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeviceDetectInfo {

    private static Log log = LogFactory.getLog(DeviceDetectInfo.class);

    private boolean isMobile;

    private boolean isTablet;

    /**
     * Derived from deviceOs containing "Android", so "Android TV" counts too; setIsAndroid can
     * override it.
     */
    private boolean isAndroid;

    private boolean isSmallScreen;

    /**
     * True when the browser name given to the constructor contains "Chrome", unless setIsChrome
     * later changed it; read through getIsChromeInUserAgentString.
     */
    private boolean isChrome;

    private String deviceType;

    private String deviceOs;

    private String deviceOsVersion;

    private String modelName;

    private String brandName;

    /**
     * May differ from the constructor argument: Chrome on Android is stored as "AndroidChrome".
     */
    private String mobileBrowser;

    private String mobileBrowserVersion;

    private String mobileBrowserVendor;

    /**
     * Returns a new instance on each call, so callers may change its flags freely.
     */
    public static DeviceDetectInfo getDeviceDetectInfoDefault() {

        // Every string is "Default", so neither substring check nor the browser rename matches;
        // the setters then set both flags to false.
        DeviceDetectInfo detectInfo = new DeviceDetectInfo(false, false, "Desktop", "Default", "Default", "Default", "Default", "Default", "Default", "Default", false);
        detectInfo.setIsChrome(false);
        detectInfo.setIsAndroid(false);

        return detectInfo;
    }

    /**
     * Browser vendor is the ninth argument and version the tenth, the reverse of the field order;
     * swapping them still compiles since both are Strings.
     */
    public DeviceDetectInfo(boolean isMobile,
                            boolean isTablet,
                            String deviceType,
                            String deviceOs,
                            String deviceOsVersion,
                            String modelName,
                            String brandName,
                            String mobileBrowser,
                            String mobileBrowserVendor,
                            String mobileBrowserVersion,
                            boolean isSmallScreen) {

        // All fields are stored before the derivations below, because the rename reads modelName,
        // deviceOs and mobileBrowser. isChrome is computed before the rename: for "Chrome Mobile"
        // on "Android" it is true, and the browser then becomes "AndroidChrome".
        this.isMobile = isMobile;
        this.isTablet = isTablet;
        this.deviceType = deviceType;
        this.deviceOs = deviceOs;
        this.deviceOsVersion = deviceOsVersion;
        this.modelName = modelName;
        this.brandName = brandName;
        this.mobileBrowser = mobileBrowser;
        this.mobileBrowserVersion = mobileBrowserVersion;
        this.mobileBrowserVendor = mobileBrowserVendor;
        this.isSmallScreen = isSmallScreen;

        // Set chrome browser status
        setIsChrome(mobileBrowser != null && mobileBrowser.contains("Chrome"));

        // Set android status
        setIsAndroid(deviceOs != null && deviceOs.contains("Android"));

        // Hard code chrome browser type
        setIsMobileBrowserAndroidChrome();
    }

    public boolean isTablet() {

        return isTablet;
    }

    public boolean isMobile() {

        return isMobile;
    }

    public boolean isAndroid() {

        return isAndroid;
    }

    public boolean isSmallScreen() {

        return isSmallScreen;
    }

    public String getDeviceType() {

        return deviceType;
    }

    public String getDeviceOs() {

        return deviceOs;
    }

    public String getDeviceOsVersion() {

        return deviceOsVersion;
    }

    public String getModelName() {

        return modelName;
    }

    public String getBrandName() {

        return brandName;
    }

    public String getMobileBrowser() {

        return mobileBrowser;
    }

    public String getMobileBrowserVersion() {

        return mobileBrowserVersion;
    }

    public String getMobileBrowserVendor() {

        return mobileBrowserVendor;
    }

    public boolean getIsChromeInUserAgentString() {

        return isChrome;
    }

    /**
     * Replaces the browser name with "AndroidChrome" for Chrome on Android, unless the model name is "Java".
     */
    private void setIsMobileBrowserAndroidChrome() {

        // Take "Chrome for Android" value first
        if (!"Java".equals(modelName) && ("Chrome for Android".equals(mobileBrowser) ||

                                                 ("Android".equals(deviceOs) && "Chrome Mobile".equals(mobileBrowser)))) {

            // Requires deviceOs to be exactly "Android", unlike the contains check for isAndroid,
            // while "Chrome for Android" is renamed on any OS. A model name of "Java" blocks both
            // cases.
            this.mobileBrowser = "AndroidChrome";
        }
    }

    @Override
    public int hashCode() {

        // Uses every field that equals compares except deviceType and isMobile; a subset keeps
        // equal objects at equal hashes. 1231 and 1237 are the values Boolean.hashCode returns for
        // true and false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((deviceOs == null) ? 0 : deviceOs.hashCode());
        result = prime * result + ((deviceOsVersion == null) ? 0 : deviceOsVersion.hashCode());
        result = prime * result + (isAndroid ? 1231 : 1237);
        result = prime * result + (isSmallScreen ? 1231 : 1237);
        result = prime * result + (isTablet ? 1231 : 1237);
        result = prime * result + ((mobileBrowser == null) ? 0 : mobileBrowser.hashCode());
        result = prime * result + ((mobileBrowserVersion == null) ? 0 : mobileBrowserVersion.hashCode());
        result = prime * result + ((mobileBrowserVendor == null) ? 0 : mobileBrowserVendor.hashCode());
        result = prime * result + ((modelName == null) ? 0 : modelName.hashCode());
        result = prime * result + ((brandName == null) ? 0 : brandName.hashCode());
        // isChrome and isAndroid both feed the hash, so changing either through a setter while the
        // object is a set member or map key strands it.
        result = prime * result + (isChrome ? 1231 : 1237);

        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {

            return true;
        }
        if (obj == null) {

            return false;
        }
        // Comparing getClass means a subclass instance never equals a DeviceDetectInfo.
        if (getClass() != obj.getClass()) {

            return false;
        }
        DeviceDetectInfo other = (DeviceDetectInfo) obj;
        // Each String field follows the same pattern: two nulls match, one null does not,
        // otherwise String.equals decides.
        if (deviceType == null) {

            if (other.deviceType != null) {

                return false;
            }
        } else if (!deviceType.equals(other.deviceType)) {

            return false;
        }
        if (deviceOs == null) {

            if (other.deviceOs != null) {

                return false;
            }
        } else if (!deviceOs.equals(other.deviceOs)) {

            return false;
        }
        if (deviceOsVersion == null) {

            if (other.deviceOsVersion != null) {

                return false;
            }
        } else if (!deviceOsVersion.equals(other.deviceOsVersion)) {

            return false;
        }
        // The derived flags are compared too, so two objects built from identical arguments differ
        // once a setter changed one of them.
        if (isAndroid != other.isAndroid) {

            return false;
        }
        if (isSmallScreen != other.isSmallScreen) {

            return false;
        }
        if (isMobile != other.isMobile) {

            return false;
        }
        if (isTablet != other.isTablet) {

            return false;
        }
        if (mobileBrowser == null) {

            if (other.mobileBrowser != null) {

                return false;
            }
        } else if (!mobileBrowser.equals(other.mobileBrowser)) {

            return false;
        }
        if (mobileBrowserVendor == null) {

            if (other.mobileBrowserVendor != null) {

                return false;
            }
        } else if (!mobileBrowserVendor.equals(other.mobileBrowserVendor)) {

            return false;
        }
        if (mobileBrowserVersion == null) {

            if (other.mobileBrowserVersion != null) {

                return false;
            }
        } else if (!mobileBrowserVersion.equals(other.mobileBrowserVersion)) {

            return false;
        }
        if (modelName == null) {

            if (other.modelName != null) {

                return false;
            }
        } else if (!modelName.equals(other.modelName)) {

            return false;
        }
        if (brandName == null) {

            if (other.brandName != null) {

                return false;
            }
        } else if (!brandName.equals(other.brandName)) {

            return false;
        }

        // Item specific to this application
        if (isChrome != other.isChrome) {

            return false;
        }

        // Reached only when all 13 instance fields match.
        return true;
    }

    @Override
    public String toString() {

        // Lists every field; mobileBrowser shows the stored value, possibly "AndroidChrome".
        StringBuilder builder = new StringBuilder();
        builder.append("DeviceDetectInfo [isMobile=");
        builder.append(isMobile);
        builder.append(", isTablet=");
        builder.append(isTablet);
        builder.append(", isAndroid=");
        builder.append(isAndroid);
        builder.append(", isSmallScreen=");
        builder.append(isSmallScreen);
        builder.append(", deviceType=");
        builder.append(deviceType);
        builder.append(", deviceOs=");
        builder.append(deviceOs);
        builder.append(", deviceOsVersion=");
        builder.append(deviceOsVersion);
        builder.append(", modelName=");
        builder.append(modelName);
        builder.append(", brandName=");
        builder.append(brandName);
        builder.append(", mobileBrowser=");
        builder.append(mobileBrowser);
        builder.append(", mobileBrowserVendor=");
        builder.append(mobileBrowserVendor);
        builder.append(", mobileBrowserVersion=");
        builder.append(mobileBrowserVersion);

        // Item specific to this application
        builder.append(", isChrome=");
        builder.append(isChrome);

        builder.append("]");

        return builder.toString();
    }

    /**
     * No re-derivation: the value simply replaces what the constructor computed, and mobileBrowser
     * is left unchanged.
     */
    public void setIsChrome(boolean isChrome) {

        this.isChrome = isChrome;
    }

    /**
     * Overrides the contains("Android") result; it neither undoes nor repeats the browser rename.
     */
    public void setIsAndroid(boolean isAndroid) {

        this.isAndroid = isAndroid;
    }
}
