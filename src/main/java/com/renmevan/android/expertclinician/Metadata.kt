/*
 * Holds an env value that defaults to "android" when not given.
 */
package com.renmevan.android.expertclinician

data class Metadata(
    val env: String = "android"
)
