/*
 * Subtype of Refreshable that declares no further methods of its own.
 */
package com.renmevan.tools;

public interface AutoRefresh extends Refreshable {

}
