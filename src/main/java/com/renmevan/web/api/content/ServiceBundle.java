package com.renmevan.web.api.content;

/**
 * Marker interface for bundle types; implementations contain the relevant state.
 */
public interface ServiceBundle {

}
