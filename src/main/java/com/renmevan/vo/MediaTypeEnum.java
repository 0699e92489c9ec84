/*
 * Lists the supported media type strings and tests whether a string is one of them.
 */
package com.renmevan.vo;

public enum MediaTypeEnum implements QueryEnum {
    JSON("application/json"), 
    TEXTXML("text/xml"), 
    XML("application/xml"), 
    JAVASCRIPT("application/javascript");
    
    private final String mediaType;
        
    MediaTypeEnum(String mType) {
        this.mediaType = mType;
    }
    
    public String getMediaType() {
        return mediaType;
    }
    
    /**
     * Scans every constant, so the result does not depend on the receiver. The comparison is
     * case-sensitive: "Application/JSON" is false.
     */
    @Override
    public Boolean isName(String name) {
        for (MediaTypeEnum mte: MediaTypeEnum.values()) {
            if (mte.getMediaType().equals(name)) return true;
        }
        return false;
    }
    
}
