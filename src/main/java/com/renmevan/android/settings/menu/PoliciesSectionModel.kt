/*
 * Pairs a policy asset file name with the row text shown for it.
 */
package com.renmevan.android.settings.menu

data class PoliciesSectionModel(
        val resourceName: String,
        val displayText: String
)
