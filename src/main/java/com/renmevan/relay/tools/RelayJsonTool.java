package com.renmevan.relay.tools;

import com.cedarsoftware.util.io.JsonReader;
import com.cedarsoftware.util.io.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper for JSON encoding/decoding methods
 */
public class RelayJsonTool {

    private static Map<String, Object> jsonWriterArgs = new HashMap<>();

    static {

        Boolean yes = true;
        // only write out enum values if they are 'public'
        jsonWriterArgs.put("ENUM_PUBLIC_ONLY", yes);
        // write short metadata key if possible e.g. @type -> @t
        jsonWriterArgs.put("SHORT_META_KEYS", yes);
    }

    /**
     * @param inputJson
     * @param clazz
     * @return
     * @throws IOException
     */
    public static <T> T jsonToObject(String inputJson, Class<T> clazz) throws IOException {

        @SuppressWarnings("unchecked")
        T readValue = (T) JsonReader.jsonToJava(inputJson);

        return readValue;
    }

    public static Object jsonToObject(String inputJson) throws IOException {

        Object readValue = JsonReader.jsonToJava(inputJson);

        return readValue;
    }

    public static String objectToJson(Object someObject) throws IOException {

        String outputJson = JsonWriter.objectToJson(someObject, jsonWriterArgs);

        return outputJson;
    }

}
