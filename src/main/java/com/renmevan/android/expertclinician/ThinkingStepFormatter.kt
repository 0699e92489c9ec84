/*
 * Prefixes a step with "- " so Markdown renders it as a list item.
 */
package com.renmevan.android.expertclinician

internal object ThinkingStepFormatter : (String) -> CharSequence {
    /** @noinspection unused */
    override fun invoke(it: String): CharSequence {
        return "- $it"
    }

}
