/*
 * Turns an index into a key by calling key with that index and items[index].
 */
package com.renmevan.android.expertclinician

class ItemsIndexedKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /** @noinspection unused */
    override fun invoke(value: Int) = key(value, items[value])
}
