/*
 * Wraps a single text string as an immutable value with data-class equality.
 */
package com.renmevan.android.expertclinician

data class Pill(
    val text: String
)
