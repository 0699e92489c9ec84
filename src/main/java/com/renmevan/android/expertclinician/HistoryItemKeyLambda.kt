/*
 * Maps a list index to the key function's result for that history item, and an out-of-range index
 * throws from the list.
 */
package com.renmevan.android.expertclinician

import kotlin.jvm.internal.Lambda

internal class HistoryItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<HistoryItem>,
): Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(
        index: Int,
    ): Any {
        return this.key.invoke(items[index])
    }
}
