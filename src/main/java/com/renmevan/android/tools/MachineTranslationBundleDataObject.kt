/*
 * Builds the translation label and warning groups from string maps looked up by fixed key names.
 */
package com.renmevan.android.tools

/**
 * Every listed key must be present, because each missing value throws a NullPointerException
 * through !!.
 */
fun mapLabels(
    map: Map<String, String>
): TranslationLabelGroup {
    return TranslationLabelGroup(
        doNotTranslate = map["doNotTranslate"]!!,
        disclaimerTitle = map["disclaimerTitle"]!!,
        acknowledgement = map["acknowledgement"]!!,
        learnMore = map["learnMore"]!!,
        warningMachineTranslation = map["warningMachineTranslation"]!!,
        closeLabel = map["closeLabel"]!!,
        warning = map["warning"]!!,
        translationFeedback = map["translationFeedback"]!!
    )
}

fun mapWarnings(
    languageCode: String,
    map: Map<String, Map<String, String>>
): TranslatedWarningsGroup {
    // An unknown language code gives a null entry, and the !! below then throws.
    val langEntry = map[languageCode]

    // The first !! smart-casts langEntry to non-null, so the second lookup can use a plain call.
    return TranslatedWarningsGroup(
        translationDisclaimerHtml = langEntry?.get("translationDisclaimerHtml")!!,
        legalWarning = langEntry.get("legalWarning")!!
    )
}
