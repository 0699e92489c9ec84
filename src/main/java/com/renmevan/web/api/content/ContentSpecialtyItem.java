package com.renmevan.web.api.content;

/**
 * Pairs a value with a display name and sorts by name alone using case-sensitive String order. A
 * null name throws when compared.
 */
public record ContentSpecialtyItem( String value, String name ) implements Comparable<ContentSpecialtyItem> {

	@Override
	public int compareTo( final ContentSpecialtyItem o ) {
		return name.compareTo( o.name );
	}
}
