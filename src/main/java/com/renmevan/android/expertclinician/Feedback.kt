/*
 * Feedback payload: a type plus an optional comment and selected option ids.
 */
package com.renmevan.android.expertclinician

data class Feedback(
    val type: String,
    val comment: String? = null,
    val optionIds: Array<String>? = null
)
