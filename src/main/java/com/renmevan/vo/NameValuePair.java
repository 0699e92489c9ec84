/*
 * Holds a named value with an optional id and active flag; XmlElement uses it for attribute
 * entries. The constructors record the runtime class name of a non-null value. The nested Gson
 * deserializer uses that name to rebuild the value with its type.
 */
package com.renmevan.vo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple object representing a key/value pair.
 */
public class NameValuePair extends ValueObject {
    private static final long serialVersionUID = 1L;

    private int id;
    private boolean active;
    private String name;
    private Object value;
    /**
     * Fully qualified class name of value, or null when value is null. The deserializer reads it
     * back to choose the target type.
     */
    private String valueClass;

    public NameValuePair() {
    }

    public NameValuePair(int id, Object value) {
        // This constructor leaves the name null, so hashCode and toString fall back to Object's
        // behaviour.
        this(id, null, value);
    }

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
        if (value != null) {
            this.valueClass = value.getClass().getName();
        }
    }

    public NameValuePair(int id, String name, Object value) {
        this(name, value);
        this.id = id;
    }

    public NameValuePair(int id, String name, Object value, boolean active) {
        this(name, value);
        this.id = id;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Casts to String, so any other value type throws ClassCastException here; getValueObject
     * returns it uncast.
     */
    public String getValue() {
        return (String) value;
    }

    public Object getValueObject() {
        return value;
    }

    /**
     * Hashes only the name. With no name it uses Object's identity hash, because ValueObject adds
     * none.
     */
    @Override
    public int hashCode() {
        if (name != null) {
            return this.name.hashCode();
        } else {
            return super.hashCode();
        }
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        // Object's toString is used unless both the name and the value are set.
        if (name != null && value != null) {
            return name + "=" + value.toString() + " isActive=" + active;
        } else {
            return super.toString();
        }
    }

    public static class NameValuePairAdapter implements JsonDeserializer<NameValuePair> {
        private transient Log log = LogFactory.getLog(getClass());
        private static final List<String> VALUE_CLASSES = Arrays.asList(String.class.getName(), Integer.class.getName(),
                Long.class.getName(), Double.class.getName(), Boolean.class.getName());

        @Override
        public NameValuePair deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            // active, name and id must all be present. JsonObject.get returns null for an absent
            // member, and the chained call then throws.
            boolean active = jsonObject.get("active").getAsBoolean();
            String name = jsonObject.get("name").getAsString();
            int id = jsonObject.get("id").getAsInt();
            // With no valueClass member, or an empty one, any value in the JSON is dropped and the
            // pair gets a null value.
            if (jsonObject.get("valueClass") != null) {
                String valueClass = jsonObject.get("valueClass").getAsString();
                if (!StringTool.isEmpty(valueClass)) {
                    // Only the plain value types are loaded; the input names no other class.
                    if (!VALUE_CLASSES.contains(valueClass)) {
                        log.error("Problem deserializing NameValuePair, value class not allowed: " + valueClass);
                        // A disallowed class gives null instead of a pair.
                        return null;
                    }
                    try {
                        // The allowed class is loaded and JsonTool converts the value member to
                        // it. For example, valueClass "java.lang.Integer" with value 5 yields an
                        // Integer 5.
                        Object value = JsonTool.fromJson(json.getAsJsonObject().get("value"), java.lang.Class.forName(valueClass));
                        return new NameValuePair(id, name, value, active);
                    } catch (ClassNotFoundException e) {
                        log.error("Problem deserializing NameValuePair", e);
                        return null;
                    }
                }
            }

            return new NameValuePair(id, name, null, active);
        }
    }
}
