package com.renmevan.android.expertclinician

class ItemsIndexedContentType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    /** @noinspection unused */
    override fun invoke(value: Int): Any? {
        // The lookup still throws for a bad index, even though null is returned.
        items[value]
        // items carry no content type
        return null
    }
}
