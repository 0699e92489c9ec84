/*
 * Converts between Java objects and JSON text or Gson trees through two shared static Gson
 * instances that differ only in pretty printing. Both come from getGsonBuilder, so dates travel as
 * epoch milliseconds and commons-logging loggers are left out when writing. Every fromJson and
 * toJson overload routes through getGson(boolean); when reading, the flag only picks which
 * instance parses. The list readers decode each array element separately against the given class.
 */
package com.renmevan.tools;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

public class JsonTool {

	static Gson gson; //not configured for "pretty printing"
	static Gson prettyPrintGson; //configured for "pretty printing"
	static JsonParser parser;
	
	static {
		// Each instance needs its own builder because setPrettyPrinting changes the builder it is
		// called on.
		gson = getGsonBuilder().create();
		
		GsonBuilder builder = getGsonBuilder();
		builder.setPrettyPrinting();
		prettyPrintGson = builder.create();
		
		parser = new JsonParser();
	}
	
	public static <T> T fromJson(JsonElement jsonElement, Class<T> clazz) {
		return fromJson(jsonElement, clazz, false);
	}
	
	public static <T> T fromJson(InputStreamReader reader, Class<T> clazz) {
		return fromJson(reader, clazz, false);
	}
	
	public static <T> T fromJson(JsonElement jsonElement, Class<T> clazz, boolean pretty) {
		return getGson(pretty).fromJson(jsonElement, clazz);
	}
	
	public static <T> T fromJson(String json, Class<T> clazz) {
		return fromJson(json, clazz, false);
	}
	
	/**
	 * Takes a Type so generic targets keep their type arguments, which a Class cannot carry.
	 */
	public static <T> T fromJson(String json, Type type) {
		return getGson(false).fromJson(json, type);
	}
	
	public static <T> T fromJson(InputStreamReader reader, Class<T> clazz, boolean pretty) {
		return getGson(pretty).fromJson(reader, clazz);
	}
	
	public static <T> T fromJson(String json, Class<T> clazz, boolean pretty) {
		return getGson(pretty).fromJson(json, clazz);
	}

	public static <T> List<T> fromJsonList(JsonElement jsonElement, Class<T> clazz) {
		return fromJsonList(jsonElement, clazz, false);
	}
	
	public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
		return fromJsonList(json, clazz, false);
	}
	
	public static <T> List<T> fromJsonList(JsonElement jsonElement, Class<T> clazz, boolean pretty/*configure gson pretty printing*/) {
		// getAsJsonArray throws IllegalStateException when the element is not an array; an empty
		// array gives an empty list.
		JsonArray jsonArray = jsonElement.getAsJsonArray();
		List<T> list = new ArrayList<T>();
		for (int i=0; i<jsonArray.size(); i++) {
			// Decoding element by element against clazz makes each entry a T rather than the
			// generic map a raw List would hold.
			list.add(getGson(pretty).<T>fromJson(jsonArray.get(i), clazz));
		}
		return list;
	}
	
	public static <T> List<T> fromJsonList(String json, Class<T> clazz, boolean pretty/*configure gson pretty printing*/) {
		JsonArray jsonArray = parser.parse(json).getAsJsonArray();
		List<T> list = new ArrayList<T>();
		for (int i=0; i<jsonArray.size(); i++) {
			list.add(getGson(pretty).<T>fromJson(jsonArray.get(i), clazz));
		}
		return list;
	}
	
	private static Gson getGson(boolean pretty) {
		if (pretty) {
			return prettyPrintGson;
		}
		return gson;
	}
	
	public static Gson getGson() {
		return getGson(false);
	}

	/**
	 * Serializes dates as their epoch milliseconds and reads them back from a long value.
	 */
	private static class DateTypeAdapter implements JsonSerializer<java.util.Date>, JsonDeserializer<java.util.Date> {

		/**
		 * Accepts only a primitive read as a long and builds the subtype requested; for example, 0
		 * requested as Timestamp gives a Timestamp at the epoch, and any unmatched type falls
		 * through to java.util.Date. Objects and arrays lead to the JsonParseException.
		 */
		public java.util.Date deserialize(JsonElement jsonElement, Type type,
				JsonDeserializationContext context) throws JsonParseException {
			if (jsonElement instanceof JsonPrimitive) {
				long millis = jsonElement.getAsLong();
				if (type == Timestamp.class) {
					return new Timestamp(millis);
				}
				if (type == Time.class) {
					return new Time(millis);
				}
				if (type == Date.class) {
					return new Date(millis);
				}
				return new java.util.Date(millis);
			}
			throw new JsonParseException("The date should be a long value");
		}

		public JsonElement serialize(java.util.Date date, Type type,
				JsonSerializationContext context) {
			return new JsonPrimitive(date.getTime());
		}

	}

	/**
	 * Returns a fresh builder on each call, so callers can add settings and still get the same
	 * date and logger handling.
	 */
	public static GsonBuilder getGsonBuilder() {
		return new GsonBuilder()
			.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
			.registerTypeAdapter(Time.class, new DateTypeAdapter())
			.registerTypeAdapter(Timestamp.class, new DateTypeAdapter())
			.registerTypeAdapter(Date.class, new DateTypeAdapter()) //for java.sql.Date
			.addSerializationExclusionStrategy(new LogExclusionStrategy());
	}

	public static String toJson(Object src) {
		return toJson(src, false);
	}
	
	public static String toJson(Object src, boolean pretty) {
		return getGson(pretty).toJson(src);
	}
	
	public static String toJson(Object src, Type typeOfSrc) {
		return getGson(false).toJson(src, typeOfSrc);
	}
	
	public static void toJson(Object src, OutputStreamWriter writer) throws IOException {
		getGson().toJson(src, writer);
	}
	
	/**
	 * Skips commons-logging loggers when serializing.
	 */
	private static class LogExclusionStrategy implements ExclusionStrategy {
		
		public boolean shouldSkipClass(Class<?> clazz) {
			// Skipping by class drops any field declared as Log or a subtype; it is registered for
			// serialization only, so reading is unaffected.
			return Log.class.isAssignableFrom(clazz);
		}

		public boolean shouldSkipField(FieldAttributes fieldAttributes) {
			return false;
		}
		
	}

}
