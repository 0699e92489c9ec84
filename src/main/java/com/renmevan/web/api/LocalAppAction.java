/*
 * Lists the actions the local app can show, each with a localization key and a map of labels per
 * language, and converts them to and from JSON through a Gson adapter. Serialization writes the
 * constant's name plus its label map, while deserialization reads back only the name, so a decoded
 * action carries this enum's labels rather than those in the JSON. Keys are not unique: four
 * constants share "ok" and two share "cancel", so a key cannot be mapped back to a single
 * constant, and the adapter works with name() instead.
 */
package com.renmevan.web.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renmevan.vo.LanguageCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Actions that occur in the local app, with their labels per language.
 * The key is a label that identifies the action's message.
 *
 */
public enum LocalAppAction {
    /**
     * Each label map is an anonymous HashMap subclass filled by an instance initializer; most
     * constants carry only an EN label, and looking up any other language returns null.
     */
    BEGIN(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Begin");
    }}, "begin"),
    MARKETO_LAUNCHER(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "OK");
    }}, "ok"),
    CANCEL_COMPLIANCE(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Cancel");
    }}, "cancel"),
    OK(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "OK");
    }}, "ok"),
    CANCEL(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Cancel");
    }}, "cancel"),
    CLOSE(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Close");
    }}, "close"),
    EXIT(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Exit");
    }}, "exit"),
    CONTINUE(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Continue");
    }}, "continue"),
    LOGIN(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Login");
    }}, "login"),
    SYNC_NOW(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Sync Now");
    }}, "sync.now"),
    SYNC_LATER(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Sync Later");
    }}, "sync.later"),
    REGISTER_NOW(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Register Now");
    }}, "register.now"),
    RENEW_NOW(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Renew Now");
    }}, "renew.now"),
    RENEW_LATER(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Renew Later");
    }}, "renew.later"),
    SUBSCRIBE_NOW(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Subscribe Now");
    }}, "subscribe.now"),
    UPDATE_NOW(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Update Now");
    }}, "update.now"),
    UPDATE_LATER(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Update Later");
    }}, "update.later"),
    RESET(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Reset");
    }}, "reset"), 
    RESET_OK(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "OK");
    }}, "ok"),
    SEARCH_OK(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "OK");
    }}, "ok"),
    /**
     * These four license and privacy actions also carry a ZH_HANS label alongside EN.
     */
    ACCEPT_LICENSE(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Accept");
        put(LanguageCode.ZH_HANS, "同意");
    }}, "accept.license"),    
    DECLINE_LICENSE(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "Decline");
        put(LanguageCode.ZH_HANS, "不同意");
    }}, "decline.license"),
    /**
     * This key does not follow the constant's name, so keys have to be looked up rather than
     * derived from names.
     */
    VIEW_LICENSE(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "View License");
        put(LanguageCode.ZH_HANS, "查看协议条款");
    }}, "terms.of.use.title"),    
    VIEW_PRIVACY_POLICY(new HashMap<LanguageCode, String>() { {
        put(LanguageCode.EN, "View Privacy Policy");
        put(LanguageCode.ZH_HANS, "隐私权原则");
    }}, "view.privacy.policy"),
    ERA_LEARN(new HashMap<LanguageCode, String>() {{
        put(LanguageCode.EN, "Learn More");
    }}, "learn.more");
    
	private String key;
	private Map<LanguageCode, String> translatedLabels;
    
    private LocalAppAction(Map<LanguageCode, String> translatedLabels, String key) {
        this.translatedLabels = translatedLabels;
        this.key = key;
    }  
    
    public String getKey() {
    	return key;
    }
    
    /**
     * Returns the constant's own map, not a copy, so a caller's put or remove changes the labels
     * for every later use of that constant, serialization included.
     */
    public Map<LanguageCode, String> getTranslatedLabels() {
        return translatedLabels;
    }
    
    /**
     * Raw Map form used by the serializer, which casts keys back to LanguageCode and values to
     * String.
     */
    static Map translatedLabelsOf(LocalAppAction action ) {
    	return action.translatedLabels;
    }
    
    static LocalAppAction create(String localizationKey) {
    	return null;
    }
    
    public static class LocalAppActionAdapter implements JsonSerializer<LocalAppAction>, JsonDeserializer<LocalAppAction>
    {
    	@Override
    	public LocalAppAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    		LocalAppAction action = null;
    		JsonObject jsonObj = json.getAsJsonObject();
    		JsonElement nameObj = jsonObj.get("name");
    		if (nameObj != null) {
    			String name = nameObj.getAsString();
    			for (LocalAppAction a : LocalAppAction.values()) {
    				if (a.name().equalsIgnoreCase(name)) {
    					action = a;
    					break;
    				}
    			}
    		}

    		return action;
    	}

    	@Override
    	public JsonElement serialize(LocalAppAction action, Type typeOfSrc, JsonSerializationContext context) {
    		JsonObject jsonObj = new JsonObject();
    		JsonObject labels = new JsonObject();

    		for (LanguageCode key : (Set<LanguageCode>) translatedLabelsOf(action).keySet()) {
    			labels.addProperty(key.toString().toLowerCase(),
    					(String) translatedLabelsOf(action).get(key));
    		}
    		
    		jsonObj.addProperty("name", action.name());
    		jsonObj.add(action.name(),labels);
    		
    		return jsonObj;
    	}
    }
}
