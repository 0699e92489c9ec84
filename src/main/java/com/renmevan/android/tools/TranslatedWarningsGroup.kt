/*
 * Pairs a translation disclaimer in HTML with a legal warning string.
 */
package com.renmevan.android.tools

data class TranslatedWarningsGroup (
    val translationDisclaimerHtml: String,
    val legalWarning: String
)
