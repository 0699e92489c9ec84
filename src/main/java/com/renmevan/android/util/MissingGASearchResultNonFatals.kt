/*
 * Gson target holding the terms that isGASearchTermToBeLogged matches exactly.
 */
package com.renmevan.android.util

data class MissingGASearchResultNonFatals (
    val searchTerms: List<String>
)
