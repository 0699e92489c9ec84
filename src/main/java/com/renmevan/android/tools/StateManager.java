/*
 * Holds per-key objects for one later pickup, in one instance shared through the application
 * object.
 */
package com.renmevan.android.tools;

import com.renmevan.android.UtdApplication;

public class StateManager<T> {
    private static final String TAG = StateManager.class.getName();

    private LRUCache<String, T> map;

    private StateManager() {
        // The cache is built with a size of 50.
        map = new LRUCache<>(50);
    }

    public static synchronized StateManager getInstance() {
        // The instance is stored on the application under the class-name key, so later calls reuse
        // it.
        StateManager manager = (StateManager) UtdApplication.getApplication().getProperty(TAG);
        if (manager == null) {
            manager = new StateManager<>();
            UtdApplication.getApplication().setProperty(TAG, manager);
        }

        return manager;
    }

    public void saveObject(String key, T object) {
        map.put(key, object);
    }

    public T getObject(String key) {
        T result = map.get(key);
        // Read-once: a hit removes the entry, so a second get with the same key returns null.
        if (result != null) {
            map.remove(key);
        }
        return result;
    }

}
