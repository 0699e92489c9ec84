/*
 * Holds a results fragment and, when run, has it display AI results.
 */
package com.renmevan.android.search

class SearchNlpDisplayTask(private val results:FragmentSearchResults) {

    fun run() {
        results.displayAIResults()
    }
}
