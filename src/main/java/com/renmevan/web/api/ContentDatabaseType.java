/*
 * Lists the content database variants and, for each, the AssetKeys that make it up, copied into a
 * per-constant list at class initialization. Static helpers group the variants by size and accept
 * null, returning false for it. safeValueOf turns an exact constant name into a variant, or into
 * null.
 */
package com.renmevan.web.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum ContentDatabaseType {
    SMALL(new AssetKey[] {AssetKey.AUTOCOMPLETE, AssetKey.CONTENT_SMALL}),

    MEDIUM(new AssetKey[] {AssetKey.AUTOCOMPLETE, AssetKey.SEARCH_INDEX, AssetKey.CONTENT_MEDIUM}),

    LARGE(new AssetKey[] {AssetKey.AUTOCOMPLETE, AssetKey.SEARCH_INDEX, AssetKey.CONTENT_LARGE}),

    SMALL_UNIDEX_MOBILE(new AssetKey[] {AssetKey.CONTENT_SMALL, AssetKey.UNIDEX_AUTOCOMPLETE}),

    SMALL_UNIDEX(new AssetKey[] {AssetKey.CONTENT_SMALL}),

    MEDIUM_UNIDEX(new AssetKey[] {AssetKey.CONTENT_MEDIUM, AssetKey.UNIDEX}),

    LARGE_UNIDEX(new AssetKey[] {AssetKey.CONTENT_LARGE, AssetKey.UNIDEX});

    
    public static boolean isLarge(ContentDatabaseType type) {
        return type == LARGE || type == LARGE_UNIDEX;
    }

    
    public static boolean isMedium(ContentDatabaseType type) {
        return type == MEDIUM || type == MEDIUM_UNIDEX;
    }

    
    public static boolean isMediumOrLarge(ContentDatabaseType type) {
        return type == LARGE || type == LARGE_UNIDEX ||
               type == MEDIUM || type == MEDIUM_UNIDEX;
    }

    
    public static boolean isSmall(ContentDatabaseType type) {
        return type == SMALL || type == SMALL_UNIDEX || type==SMALL_UNIDEX_MOBILE;
    }

    /**
     * valueOf is case-sensitive, so "medium" gives null here; a null name also gives null.
     */
    public static ContentDatabaseType safeValueOf(String name) {
        ContentDatabaseType type = null;
        try {
            type = ContentDatabaseType.valueOf(name);
        } catch (NullPointerException ne) {
            type = null;
        } catch (IllegalArgumentException e) {
            type = null;
        }
        return type;
    }

    private List<AssetKey> assetKeys = new ArrayList<AssetKey>();

    ContentDatabaseType(AssetKey[] keys) {
        for (AssetKey key : keys) {
            assetKeys.add(key);
        }
    }

    /**
     * The iterator runs over the constant's own list in declaration order, so removing through it
     * changes that variant for all callers.
     */
    public Iterator<AssetKey> getAssetKeys() {
        return assetKeys.iterator();
    }

    /**
     * Matches by AssetKey.equals, so MEDIUM contains CONTENT_MEDIUM but not CONTENT_UPDATE_MEDIUM,
     * whose type differs.
     */
    public boolean isContainsAssetKey(AssetKey assetKey) {
        for (AssetKey key : assetKeys) {
            if (key.equals(assetKey)) {
                return true;
            }
        }
        return false;
    }

}
