/*
 * Creates a bare TextView for the given context with no attributes set.
 */
package com.renmevan.android.expertclinician

import android.content.Context
import android.widget.TextView

private object PlainTextViewFactory : (Context) -> TextView {
    /** @noinspection unused */
    override fun invoke(it: Context) = TextView(it)
}
