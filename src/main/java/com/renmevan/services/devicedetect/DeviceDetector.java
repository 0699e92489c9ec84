package com.renmevan.services.devicedetect;

import java.util.Locale;

/**
 * Tells what kind of client a request comes from, from its user agent. When a device detection
 * result (DeviceDetectInfo) is at hand it decides mobile and tablet; the user agent is read
 * otherwise, and always for email clients.
 */
public class DeviceDetector {

    /**
     * Lower-case fragments, matched anywhere in the lower-cased user agent.
     */
    private static final String[] MOBILE_TOKENS = { "mobi", "android", "iphone", "ipod", "ipad", "blackberry", "bb10",
            "windows phone", "windows ce", "iemobile", "opera mini", "webos", "symbian", "kindle", "silk", "playbook",
            "tablet" };

    private static final String[] TABLET_TOKENS = { "ipad", "tablet", "playbook", "kindle", "silk" };

    private static final String[] EMAIL_TOKENS = { "outlook", "thunderbird", "microsoft office", "ms-office",
            "lotus-notes", "googleimageproxy", "yahoomailproxy" };

    private final String userAgent;

    private final DeviceDetectInfo deviceDetectInfo;

    public DeviceDetector(String userAgent) {

        this(userAgent, null);
    }

    /**
     * @param userAgent the User-Agent header, may be null
     * @param deviceDetectInfo the detection result for that agent, may be null
     */
    public DeviceDetector(String userAgent, DeviceDetectInfo deviceDetectInfo) {

        this.userAgent = userAgent == null ? "" : userAgent.toLowerCase(Locale.ROOT);
        this.deviceDetectInfo = deviceDetectInfo;
    }

    /**
     * A handheld device, phone or tablet.
     */
    public boolean isMobile() {

        if (deviceDetectInfo != null) {

            return deviceDetectInfo.isMobile() || deviceDetectInfo.isTablet();
        }
        return containsAny(MOBILE_TOKENS);
    }

    /**
     * A tablet. An Android agent without "mobile" is a tablet, as Android phones send "Mobile".
     */
    public boolean isTablet() {

        if (deviceDetectInfo != null) {

            return deviceDetectInfo.isTablet();
        }
        return containsAny(TABLET_TOKENS) || (userAgent.contains("android") && !userAgent.contains("mobile"));
    }

    /**
     * A mobile device that is not a tablet.
     */
    public boolean isPhone() {

        return isMobile() && !isTablet();
    }

    /**
     * An email client or the image proxy of a web mail service, e.g. opening a link or image from
     * a shared message.
     */
    public boolean isEmail() {

        return containsAny(EMAIL_TOKENS);
    }

    private boolean containsAny(String[] tokens) {

        for (String token : tokens) {

            if (userAgent.contains(token)) {

                return true;
            }
        }
        return false;
    }
}
