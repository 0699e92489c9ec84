/*
 * Lists the encodings an Asset's data may carry, with shared sets for common combinations.
 */
package com.renmevan.web.api;

import java.util.EnumSet;

public enum AssetEncoding {
    COMPRESSED, ENCRYPTED, BASE64, JSON;

    /**
     * CONTENT_ENCODING holds all four constants, while NO_ENCODING is empty, so every is* check on
     * an Asset using it is false.
     */
    public static EnumSet<AssetEncoding>        CONTENT_ENCODING = EnumSet.of(ENCRYPTED, JSON, COMPRESSED, BASE64) ;
    public static EnumSet<AssetEncoding>        SMALLSTUFF_ENCODING = EnumSet.of(JSON);
    public static EnumSet<AssetEncoding>        DEFAULT_ENCODING = EnumSet.of(COMPRESSED, BASE64);
    public static EnumSet<AssetEncoding>     NO_ENCODING = EnumSet.noneOf(AssetEncoding.class);
}
