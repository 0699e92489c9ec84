package com.renmevan.tools;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Layout for writing out metrics, message of the event should be json 
 * and will have a key called @timestamp added (if one is already present 
 * it will take precedence). A message that cannot be read as json ends up
 * in a field called message.
 */
@Deprecated
public class Log4jMetricJsonLayout extends Layout {
	private static final FastDateFormat ISO_DATETIME_TIME_ZONE_FORMAT_WITH_MILLIS = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	
	public String dateFormat(long timeIn) {
		return ISO_DATETIME_TIME_ZONE_FORMAT_WITH_MILLIS.format(new Date(timeIn));
	}

	public String format(LoggingEvent loggingEvent) {
		JsonObject logstashEvent = new JsonObject();
		
		// Added first, so a message key with the same name replaces it.
		logstashEvent.addProperty("@timestamp", dateFormat(loggingEvent.getTimeStamp()));
		String jsonString = loggingEvent.getRenderedMessage();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = JsonTool.fromJson(jsonString, Map.class);
			for (String key : (Set<String>) map.keySet()) {
				// Every value is stored as its toString text. Gson reads JSON numbers into a Map
				// as doubles, so 3 becomes "3.0".
				Object value = map.get(key);
				logstashEvent.addProperty(key, value == null ? null : value.toString());
			}
		} catch (Exception e) {
			// Any failure, such as a message that is not a JSON object, keeps the raw text under
			// message.
			logstashEvent.addProperty("message", jsonString);
		}
		return logstashEvent.toString() + "\r\n";
	}
	
	@Override
	public boolean ignoresThrowable() {
		return false; // we want the exception
	}
	
}
