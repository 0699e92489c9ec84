/*
 * Item-key lookup that passes each index and its row to the supplied key function.
 */
package com.renmevan.android.expertclinician

class MarkdownTableKey(
    private val key: (Int, List<String>) -> Any,
    private val items: List<List<String>>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
