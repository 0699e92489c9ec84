package com.renmevan.android.search

import com.renmevan.android.tools.FirebaseAnalyticEvents

/**
 * Firebase Analytics names used by the search results rows, and the click report that sends them
 * through FirebaseAnalyticEvents.
 */
object FA {
    const val SEARCH = FirebaseAnalyticEvents.CATEGORY_SEARCH
    const val NLP_POSITIVE_FEEDBACK_SELECTED = "NLP_POSITIVE_FEEDBACK_SELECTED"
    const val NLP_NEGATIVE_FEEDBACK_SELECTED = "NLP_NEGATIVE_FEEDBACK_SELECTED"
    const val MM_RISK_FACTOR_RESULT_HASHTAG = "MM_RISK_FACTOR_RESULT_HASHTAG"

    /** Reports a click: the label carries the clicked control's new state or value */
    fun trackClick(category: String, action: String, label: String?) {
        FirebaseAnalyticEvents.reportGenericEvent(category, action, label)
    }
}
