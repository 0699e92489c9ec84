/*
 * Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
 * registry reachable here serves. Written from this app's calls only (util/FirebaseRemoteConfigUtil).
 * It keeps the in-app defaults and returns them; fetchAndActivate completes without fetching or
 * activating anything new.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

	public static final String DEFAULT_VALUE_FOR_STRING = "";
	public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

	private static FirebaseRemoteConfig instance;

	private final Map<String, Object> defaults = new HashMap<>();
	private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		synchronized (this) {
			configSettings = settings;
		}
		return Tasks.forResult(null);
	}

	public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
		synchronized (this) {
			defaults.clear();
			if (defaultsMap != null) {
				defaults.putAll(defaultsMap);
			}
		}
		return Tasks.forResult(null);
	}

	/**
	 * There is no config server here: nothing is fetched, so nothing new is activated (false).
	 */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(Boolean.FALSE);
	}

	public synchronized String getString(String key) {
		Object value = defaults.get(key);
		return value == null ? DEFAULT_VALUE_FOR_STRING : String.valueOf(value);
	}

	public synchronized boolean getBoolean(String key) {
		Object value = defaults.get(key);
		if (value == null) {
			return DEFAULT_VALUE_FOR_BOOLEAN;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String s = String.valueOf(value).trim().toLowerCase(java.util.Locale.ROOT);
		return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("y") || s.equals("on");
	}
}
