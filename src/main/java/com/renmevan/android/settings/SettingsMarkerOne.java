/*
 * An abstract class with no members, so it cannot be instantiated and adds no behaviour.
 */
package com.renmevan.android.settings;

public abstract class SettingsMarkerOne {
}
