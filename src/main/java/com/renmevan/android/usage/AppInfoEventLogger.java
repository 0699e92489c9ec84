/*
 * Records two fixed local-app-info events through an EventService. Each public method passes its
 * own constant JSON payload to logLocalAppInfo, which creates a LOCAL_APP_INFO event, stores the
 * payload in FLEX_FLD2 and logs it.
 */
package com.renmevan.android.usage;

import com.renmevan.app.client.services.EventService;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;

public abstract class AppInfoEventLogger {
    /**
     * The payloads are sent verbatim as prebuilt JSON text; nothing is serialized at call time, so
     * any new field must be added to the string itself.
     */
    private static final String LOGGED_IN_DEVICE_INFO_UPDATE_PAYLOAD = "{\"trigger\":\"LOGGED_IN_DEVICE_INFO_UPDATE\",\"utdStatus\":\"EMAIL_VERIFICATION_REQUIRED_MOBILE\",\"userAttribute\":\"UNVERIFIED_EMAIL\"}";
    private static final String LOGIN_HANDSHAKE_FAILURE_PAYLOAD = "{\"trigger\":\"LOGIN_HANDSHAKE_FAILURE\",\"utdStatus\":\"EMAIL_VERIFICATION_REQUIRED_MOBILE\"}";

    public static void logDeviceInfoUpdate(EventService eventService) {
        logLocalAppInfo(eventService, LOGGED_IN_DEVICE_INFO_UPDATE_PAYLOAD);
    }

    public static void logLoginHandshakeFailure(EventService eventService) {
        logLocalAppInfo(eventService, LOGIN_HANDSHAKE_FAILURE_PAYLOAD);
    }

    private static void logLocalAppInfo(EventService eventService, String payload) {
        // With no service the call is a silent no-op and no event is created.
        if (eventService == null) {
            return;
        }
        Event newEvent = eventService.newEvent(EventType.LOCAL_APP_INFO);
        newEvent.addEventField(EventField.FLEX_FLD2, payload);
        eventService.logEvent(newEvent);
    }
}
