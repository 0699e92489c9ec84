/*
 * Suspending wrapper that runs the fragment's displayAIResults from a coroutine.
 */
package com.renmevan.android.search

class SearchNlpBlock(private val results: FragmentSearchResults) {
    suspend fun run() {
        results.displayAIResults()
    }
}
