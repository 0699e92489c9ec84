package com.renmevan.services.doc.annotation;

/**
 * The possible Enum String constants for document REST service method <em>types</em>.<br>
 * <p>
 * You choose a REST doc type for any REST JAX-RS service.
 *
 * @see            RestDocService
 * @see            RestDocProperty
 * @see            RestDocMatrixParameters
 * @see            RestDocQueryParameters
 */
public enum RestDocType {
    array("array"),
    /**
     * The constant is named bool because boolean is a Java keyword; getType still returns
     * "boolean".
     */
    bool("boolean"),
    number("number"),
    object("object"),
    string("string");

    private String type;
    
    RestDocType(final String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
}
