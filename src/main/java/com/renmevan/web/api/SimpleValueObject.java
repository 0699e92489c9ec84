/*
 * Wraps either one boolean, boxed to Boolean, or one String, and getValue returns it as an Object;
 * callers must cast it to use it.
 */
package com.renmevan.web.api;

public class SimpleValueObject {

    private Object value;

    public SimpleValueObject(boolean value) {
        this.value = value;
    }

    public SimpleValueObject(String value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
