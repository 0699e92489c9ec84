/*
 * Adapts an item-based content-type function to the index-based form a lazy list requests, by
 * looking up items[index] first.
 */
package com.renmevan.android.expertclinician

import kotlin.jvm.internal.Lambda

internal class HistoryItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<HistoryItem>,
): Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(
        index: Int,
    ): Any? {
        return this.contentType.invoke(items[index])
    }
}
