/*
 * Caching switch; getCacheOption matches names case-insensitively and returns null for unknown or
 * null names.
 */
package com.renmevan.web.api;

public enum CacheOption {
    CACHE_OFF,
    CACHE_ON;

    public static CacheOption getCacheOption(String name) {
        for (CacheOption a : CacheOption.values()){
            if (a.name().equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }


}
