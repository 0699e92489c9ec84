/*
 * Holds the state of a sections-menu screen in two LiveData streams. One is a map of menus keyed
 * by name, filled by setupMenus. The other is the row picked by flat list index, which
 * getListRowForIndex resolves through evaluateListRow and cleanCurListRow resets to null.
 */
package com.renmevan.android.settings.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renmevan.android.util.LiveDataUtil

class MenuViewModel : ViewModel() {

    /**
     * Only setupMenus writes this field, and it replaces the whole map rather than merging into
     * it.
     */
    private val _menusLiveData = MutableLiveData<Map<String, SectionsMenu>>()
    val menusLiveData: LiveData<Map<String, SectionsMenu>>
        get() {
            return _menusLiveData
        }

    /**
     * Null before any pick, after cleanCurListRow, and when an index lands on a header or out of
     * range, so observers must handle null.
     */
    private val _currentListRowLiveData = MutableLiveData<ListRow?>()
    val currentListRowLiveData: LiveData<ListRow?>
        get() {
            return _currentListRowLiveData
        }

    fun cleanCurListRow() {
        _currentListRowLiveData.value = null
    }

    // The flat index counts each section header followed by its rows; headers yield no row.
    fun evaluateListRow(index: Int, menu: SectionsMenu?): ListRow? {
        var i = 0
        var item: ListRow? = null
        run loop@{
            ((menu?.sections?.indices) ?: emptyList<Int>()).forEach {
                if (i++ != index) {
                    ((menu?.sections?.get(it)?.rows?.indices) ?: emptyList<Int>()).forEach { i2 ->
                        if (i++ == index) {
                            item = menu?.sections?.get(it)?.rows?.get(i2)
                            return@loop
                        }
                    }
                }
            }
        }
        return item
    }

    fun getListRowForIndex(index: Int, menu: SectionsMenu?) {
        _currentListRowLiveData.value = evaluateListRow(index, menu)
    }

    /**
     * This returns false right after setupMenus until the main thread delivers the posted map.
     */
    fun isMenusInitialized(): Boolean = (_menusLiveData.value != null)

    fun refreshMenus() {
        with(LiveDataUtil) { _menusLiveData.pingLiveDataObserver() }
    }

    fun setupMenus(sectionsMenu: SectionsMenu) {
        var mapLiveData = HashMap<String, SectionsMenu>().apply {
            put("LEGAL", sectionsMenu)
        }
        // postValue can be called off the main thread, but delivery to observers is deferred.
        _menusLiveData.postValue(mapLiveData)
    }
}
