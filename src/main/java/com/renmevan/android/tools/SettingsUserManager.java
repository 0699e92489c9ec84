/*
 * Stores and reads settings scoped to the current device's UtdId. Every method prefixes the
 * setting name with the id from UtdClientAndroidProvider's device info and hands the resulting key
 * to the shared Settings instance. The methods are static and synchronized on the class, so calls
 * from different threads run one at a time.
 */
package com.renmevan.android.tools;

import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.app.client.tools.Settings;

public class SettingsUserManager {

	public static synchronized boolean put(String setting, String value) {
		// The id and setting name are joined with no separator, so setting "Font" under id "A1" is
		// stored as "A1Font".
		String key = UtdClientAndroidProvider.getInstance().getDeviceInfo().getUtdId() + setting;
		return Settings.getInstance().put(key, value);
	}
	
	public static synchronized boolean put(String setting, Object value) {
		String key = UtdClientAndroidProvider.getInstance().getDeviceInfo().getUtdId() + setting;
		return Settings.getInstance().put(key, value);
	}

	public static synchronized <T> T getObject(String setting, Class<T> clazz) {
		String key = UtdClientAndroidProvider.getInstance().getDeviceInfo().getUtdId() + setting;
		return Settings.getInstance().getObject(key, clazz);
	}

	public static synchronized String getString(String setting) {
		String key = UtdClientAndroidProvider.getInstance().getDeviceInfo().getUtdId() + setting;
		return Settings.getInstance().getString(key);
	}

	public static synchronized boolean remove(String setting) {
		String key = UtdClientAndroidProvider.getInstance().getDeviceInfo().getUtdId() + setting;
		return Settings.getInstance().remove(key);
	}

	
}
