/*
 * Stateless singleton function that ignores its argument and always returns null.
 */
package com.renmevan.android.expertclinician

import kotlin.jvm.internal.Lambda

internal object NullKeyLambda: Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(
        p1: Any?,
    ): Nothing? {
        return null
    }
}
