/*
 * Mutable data holder pairing an all-regions flag with a list of region strings.
 */
package com.renmevan.android.util

data class SmartLinkRegionAvailability(
        var allRegions: Boolean,
        var regions: List<String>)
