/*
 * Bundles eight text labels for translation disclaimers, warnings, acknowledgement and feedback
 * into one value with structural equality.
 */
package com.renmevan.android.tools

data class TranslationLabelGroup(
    val doNotTranslate: String,
    val disclaimerTitle: String,
    val acknowledgement: String,
    val learnMore: String,
    val warningMachineTranslation: String,
    val closeLabel: String,
    val warning: String,
    val translationFeedback: String
)
