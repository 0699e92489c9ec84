package com.renmevan.tools;

import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;

/**
 * Layout for writing out metrics, message of the event should be json
 * (if not, it is written out as it is)
 * and will have a key called @timestamp added (if one is already present 
 * it will take precedence).
 */
@Plugin(name = "UtdLog4j2MetricJsonLayout", category = "Core", elementType = "layout", printObject = true)
public class Log4j2MetricJsonLayout extends AbstractStringLayout {
	private static final String timestampName = "@timestamp";
	//timestamp in ISO format with millis
	private static final FastDateFormat ISO_DATETIME_TIME_ZONE_FORMAT_WITH_MILLIS = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	@Override
	public String toSerializable(LogEvent event) {
    // Trimmed so that leading whitespace does not hide the opening brace.
    final String messageString = event.getMessage().getFormattedMessage().trim();
    //In theory, the message string should be json, but when not or when it contains the @timestamp, bail.
    String jsonString;
    // Any occurrence of the text @timestamp, even inside a value, leaves the message unchanged.
    if (messageString.isEmpty() || messageString.charAt(0) != '{' || messageString.contains(timestampName)) {
      jsonString = messageString;
    } else {
      // The field is spliced in right after the opening brace, so {"a":1} becomes
      // {"@timestamp":"...","a":1}.
      final String rest = messageString.substring(1);
      jsonString = "{\"" + timestampName + "\":\"" + dateFormat(event.getTimeMillis()) + "\"" + (rest.trim().startsWith("}") ? "" : ",") + rest;
    }
		// One event per line.
		return jsonString + "\n";
	}
	
	protected Log4j2MetricJsonLayout(){
		super(null);
	}
	
	@PluginFactory
	public static Log4j2MetricJsonLayout createLayout() {
		return new Log4j2MetricJsonLayout();
	}
	
	public static String dateFormat(long timeIn) {
		return ISO_DATETIME_TIME_ZONE_FORMAT_WITH_MILLIS.format(new Date(timeIn));
	}
}
