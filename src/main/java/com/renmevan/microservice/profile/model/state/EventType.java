/*
 * Kinds of events whose sync state is tracked per web farm.
 */
package com.renmevan.microservice.profile.model.state;

public enum EventType {
    HISTORY, BOOKMARK, ANNOTATION;
}
