/*
 * Turns each log4j 1.x event into one JSON object per line in the field layout logstash reads. It
 * writes fixed fields for timestamp, version, host, thread, level and message, then optional ndc,
 * properties, caller location and exception details. The host name is resolved once at
 * construction and reused for every event.
 */
package com.renmevan.tools;

import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * Writes each log event as a line of json, e.g. for logstash or kibana.
 */
@Deprecated
public class Log4jJsonLayout extends Layout {
  /**
   * FastDateFormat is thread-safe, so one static instance serves every event, with milliseconds
   * and a numeric zone offset such as +0100.
   */
  private static final FastDateFormat ISO_DATETIME_TIME_ZONE_FORMAT_WITH_MILLIS = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  private boolean locationInfo = true;
  private String hostname = null;
  
  public Log4jJsonLayout() {
    try {
      // Resolved once so formatting does no lookup; a failed lookup leaves the fixed fallback
      // name.
      hostname = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      hostname = "unknown-host";
    }
  }
  
  public void activateOptions() {
    // nothing needs to happen
  }
  
  public String dateFormat(long timeIn) {
    return ISO_DATETIME_TIME_ZONE_FORMAT_WITH_MILLIS.format(new Date(timeIn));
  }
  
  public String format(LoggingEvent loggingEvent) {
    JsonObject logstashEvent = new JsonObject();
    
    logstashEvent.addProperty("@timestamp", dateFormat(loggingEvent.getTimeStamp()));
    logstashEvent.addProperty("@version", 1);
    logstashEvent.addProperty("host", hostname);
    
    logstashEvent.addProperty("thread", loggingEvent.getThreadName());
    logstashEvent.addProperty("level", loggingEvent.getLevel().toString());
    logstashEvent.addProperty("message", loggingEvent.getRenderedMessage());

    String renderedNDC = loggingEvent.getNDC();
    if (renderedNDC != null) {
      logstashEvent.addProperty("ndc", renderedNDC);
    }

    @SuppressWarnings("rawtypes")
    Map mdc = loggingEvent.getProperties();
    // Each property becomes a top-level field keyed by its string form: numbers and booleans keep
    // their JSON types, anything else is written via toString. A key matching an earlier field
    // such as host replaces it.
    if (mdc != null && mdc.size() > 0) {
      JsonObject mdcObject = new JsonObject();
      @SuppressWarnings("rawtypes")
      Iterator iter = mdc.keySet().iterator();
      while (iter.hasNext()) {
        Object oKey = iter.next();
        Object value = mdc.get(oKey);
        String key = oKey.toString();

        if (value instanceof Number) {
          logstashEvent.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
          logstashEvent.addProperty(key, (Boolean) value);
        } else {
          logstashEvent.addProperty(key, value.toString());
        }

      }
      logstashEvent.add("mdc", mdcObject);
    }

    // Building LocationInfo is costly in log4j; it is on unless setLocationInfo(false) is called.
    if (locationInfo) {
      LocationInfo locInfo = loggingEvent.getLocationInformation();
      JsonObject locationObject = new JsonObject();
      locationObject.addProperty("class", locInfo.getClassName());
      locationObject.addProperty("method", locInfo.getMethodName());
      locationObject.addProperty("line", locInfo.getLineNumber());
      logstashEvent.add("loc", locationObject);
    }

    if (loggingEvent.getThrowableInformation() != null) {
      JsonObject throwableObject = new JsonObject();
      ThrowableInformation throwableInformation = loggingEvent.getThrowableInformation();
      // Written only when non-null, since anonymous classes have no canonical name and many
      // throwables carry no message.
      if (throwableInformation.getThrowable().getClass().getCanonicalName() != null) {
        throwableObject.addProperty("class", throwableInformation.getThrowable().getClass().getCanonicalName());
      }
      if (throwableInformation.getThrowable().getMessage() != null) {
        throwableObject.addProperty("message", throwableInformation.getThrowable().getMessage());
      }
      if (throwableInformation.getThrowableStrRep() != null) {
        // The string form holds one entry per stack line, joined here into a single field.
        String stackTrace = StringUtils.join(throwableInformation.getThrowableStrRep(), "\n");
        throwableObject.addProperty("stacktrace", stackTrace);
      }
      logstashEvent.add("exception", throwableObject);
    }
    

    // CRLF ends each event so every object sits on its own line.
    return logstashEvent.toString() + "\r\n";
  }
  
  public boolean getLocationInfo() {
    return locationInfo;
  }
  
  @Override
  public boolean ignoresThrowable() {
    // Returning false tells log4j this layout renders the throwable, so appenders do not print it
    // again.
    return false; // we want the exception
  }
  
  public void setLocationInfo(boolean locationInfo) {
    this.locationInfo = locationInfo;
  }
  
}
