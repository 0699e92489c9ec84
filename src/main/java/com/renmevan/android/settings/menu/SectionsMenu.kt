package com.renmevan.android.settings.menu

import com.renmevan.android.settings.ListSection

/**
 * A titled menu made of sections shown one after the other (see MenuActivity).
 */
class SectionsMenu(val title: String?) {

    val sections: MutableList<ListSection> = ArrayList()

    fun addSection(section: ListSection) {
        sections.add(section)
    }
}
