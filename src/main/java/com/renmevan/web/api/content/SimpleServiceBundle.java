/*
 * Wraps a single string value as a ServiceBundle; the boolean constructor stores it as "true" or
 * "false".
 */
package com.renmevan.web.api.content;

public class SimpleServiceBundle implements ServiceBundle {

    private String value;

    public SimpleServiceBundle(String value) {
        this.value = value;
    }

    public SimpleServiceBundle(boolean value) {
        this.value = Boolean.toString(value);
    }

    public String getValue() {
        return value;
    }
}
