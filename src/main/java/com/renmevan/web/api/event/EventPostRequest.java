/*
 * Builds a POST request that sends a list of events as JSON to a fixed local service path.
 */
package com.renmevan.web.api.event;

import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.web.api.UtdRestRequest;

import java.util.List;

public class EventPostRequest extends UtdRestRequest {
    private static String SERVICE_URL_BASE = "/services/local/event";
    private List<Event> eventList;

    private EventPostRequest() {
        super(RequestType.POST);
    }

    public EventPostRequest(List<Event> eventList) {
        this();
        this.eventList = eventList;
    }

    /**
     * Serializes the list on each call, so the body reflects changes made after construction.
     */
    public String getBody() {
        return JsonTool.toJson(eventList);
    }

    public String getResourceUrl() {
        return SERVICE_URL_BASE;
    }

    public boolean isAssertUserOkayOnCompletion() {
        return false;
    }
}
