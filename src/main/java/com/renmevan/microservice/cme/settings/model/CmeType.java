package com.renmevan.microservice.cme.settings.model;

/**
 * How a CME track earns credit: by time spent on content or per search.
 */
public enum CmeType {
	TIME, SEARCH
}
