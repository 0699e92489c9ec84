/*
 * Content-type lookup that indexes the rows, so an out-of-range index throws, and always returns
 * null.
 */
package com.renmevan.android.expertclinician

class MarkdownTableContentType(
    private val items: List<List<String>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
