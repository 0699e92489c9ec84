/*
 * Builds the suggestion list for a search string in a background task from three sources: the
 * auto-suggest service, the content service's server autocomplete, and titles from local bookmarks
 * and history. exec gathers the auto-suggest results and local matches first, because their counts
 * shrink how many server suggestions are requested so the total aims at ten. Server and local
 * results are wrapped as AutoCompleteSuggestionLocalItem and the first of each group is flagged.
 * Everything is returned in one success event holding the combined list, the server-only list and
 * the search term.
 */
package com.renmevan.android.search

import android.content.Context
import android.util.Log

import com.renmevan.android.async.AsyncMessageTask2
import com.renmevan.android.async.AsyncStateEnum
import com.renmevan.android.search.autosuggest.service.AutoSuggestService
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.app.client.AutoCompleteSuggestion
import com.renmevan.app.client.services.ContentService
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.CollectionsTool
import com.renmevan.web.api.ServerInfo

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

/**
 * searchString may be null, which yields no local matches. limitForBookmarksAndHistory caps local
 * matches only when it is above zero; null or zero leaves them uncapped.
 */
class AsyncTaskAutoCompleteSuggestion(
        context: Context?,
        private val searchString: String?,
        private val languageCode: String,
        private val isMatchMultiWords: Boolean,
        private val limitForBookmarksAndHistory: Int?) : AsyncMessageTask2<Void, AutoCompleteSuggestionSuccessEvent>(context) {
    /**
     * Any Throwable inside the fetch is logged and reported, and the method still returns a
     * SUCCESS event holding whatever was collected before the failure, so callers never get an
     * error state from here.
     */
    protected override fun exec(vararg params: Void): AutoCompleteSuggestionSuccessEvent {
        val contentService: ContentService = utdClient.getContentService()
        var searchSuggestions: MutableList<SearchSuggestion?>? = ArrayList()
        val autoCompleteSuggestions: MutableList<AutoCompleteSuggestionLocalItem?> = ArrayList()
        var bookmarksAndHistorySuggestionList = ArrayList<SearchSuggestion>()
        var autoCompleteList: MutableList<AutoCompleteSuggestion?>? = null
        try {
            val autoSuggestService = AutoSuggestService()

            // Stays at zero when the auto-suggest check fails, so the server limit below is not
            // reduced.
            var len = 0

            if(  autoSuggestService.autoSuggestCheck(utdClient, context) ){
                val suggestions = autoSuggestService.getSuggestions(searchString!!)
                len = autoSuggestService.autoSuggestCount
                searchSuggestions = ArrayList(suggestions)
            }


            // Local bookmark and history matches are only offered for the default language
            if (searchString != null && searchString!!.length >= 3
                    && ServerInfo.DEFAULT_LANGUAGE_CODE == languageCode) {


                bookmarksAndHistorySuggestionList = getBookmarksAndHistoryMatches()
            }

            // Server results fill the slots left out of ten. For example, 4 auto-suggest entries
            // and 2 local matches give a limit of 4, and when the other sources are already full
            // the limit reaches zero or below.
            val limit: Int = 10 - len - bookmarksAndHistorySuggestionList.size
            autoCompleteList = contentService.getAutoCompleteList(searchString, languageCode, isMatchMultiWords, limit)
            if (!CollectionsTool.isEmpty(autoCompleteList)) {
                // Each server suggestion is wrapped with a null type, which
                // getSearchSuggestionType reports as a plain suggestion.
                for (autoCompleteSuggestion in autoCompleteList!!) {
                    var autoCompleteSuggestionLocalItem: AutoCompleteSuggestionLocalItem? = null
                    autoCompleteSuggestionLocalItem = AutoCompleteSuggestionLocalItem(autoCompleteSuggestion!!)
                    autoCompleteSuggestions.add(autoCompleteSuggestionLocalItem)
                }
            }
        } catch (ex: Throwable) {
            Log.e(AsyncTaskAutoCompleteSuggestion::class.java.simpleName, "Exception fetching suggestion list", ex)
            // The report uses the content service's current search language rather than the
            // languageCode passed in.
            FirebaseAnalyticEvents.reportGenericEvent("ERROR", "FETCH AUTO COMPLETE DATA", "Search:" + searchString + " Language:" + contentService.currentSearchLanguage.code + " Exception:" + ex.message)
        }
        // Only the first server item is flagged here; local matches get their own first flag in
        // getBookmarksAndHistoryMatches.
        if (autoCompleteList?.size ?:0 > 0) {
            autoCompleteSuggestions[0]!!.isFirst = true
        }
        // Final order is auto-suggest entries, then server items, then bookmark and history
        // matches.
        searchSuggestions!!.addAll(autoCompleteSuggestions)
        searchSuggestions.addAll(bookmarksAndHistorySuggestionList)
        val successEvent = AutoCompleteSuggestionSuccessEvent(context, AsyncStateEnum.SUCCESS)
        successEvent.autoCompleteSuggestions = autoCompleteSuggestions
        successEvent.searchSuggestions = searchSuggestions
        successEvent.searchTerm = searchString
        return successEvent
    }

    /**
     * Adds nothing to the base class's success handling.
     */
    override fun onSuccess(event: AutoCompleteSuggestionSuccessEvent?) {
        super.onSuccess(event)
    }

    /**
     * Scans bookmarks before history and matches the lowercased search string against each item's
     * lowercased title. Items flagged as calculator or graphic also match when their keyword
     * starts with the string, so "calc" finds every calculator item whatever its title. Deleted
     * items and ids already taken are skipped, so an item in both lists yields one suggestion.
     */
    fun getBookmarksAndHistoryMatches(): ArrayList<SearchSuggestion> {
        var bookmarksAndHistorySuggestionList = ArrayList<SearchSuggestion>()
        val searchTokenList: MutableList<String> = ArrayList()
        // The token list holds at most this one string; with a null search string nothing can
        // match.
        if (searchString != null) {
            searchTokenList.add(searchString!!.lowercase(Locale.ROOT))
        }
        val bookmarks = utdClient.bookmarks
        val history = utdClient.history
        val uniqueSourceLocalItems = ArrayList<LocalItemInfo>(bookmarks.size + history.size)
        val bookmarksIds: MutableSet<String> = HashSet()
        val historyIds: MutableSet<String> = HashSet()
        val retrievedIds: MutableSet<String> = HashSet()
        if (bookmarks.size > 0) {
            for (i in bookmarks.indices) {
                val key = bookmarks[i].uniqueId
                bookmarksIds.add(key)
                uniqueSourceLocalItems.add(bookmarks[i])
            }
        }
        if (history.size > 0) {
            for (j in history.indices) {
                val key = history[j].uniqueId
                historyIds.add(key)
                uniqueSourceLocalItems.add(history[j])
            }
        }
        for (i in uniqueSourceLocalItems.indices) {
            if (uniqueSourceLocalItems[i].isDeleted) continue
            if (retrievedIds.contains(uniqueSourceLocalItems[i].id)) continue
            // The first matching token decides: title match, then calculator or graphic keyword prefix
            for (t in searchTokenList) {
                val title = uniqueSourceLocalItems[i].title
                val title2 = (if (title == null) "" else title).lowercase()
                if (title2.contains(t)) {
                    val match = AutoCompleteSuggestionLocalItem(uniqueSourceLocalItems[i], AutoCompleteSuggestionLocalItem.SourceType.SERVER)
                    // History wins over bookmarks when the same uniqueId is in both sets.
                    if (historyIds.contains(uniqueSourceLocalItems[i].uniqueId)) {
                        match.type = AutoCompleteSuggestionLocalItem.SourceType.HISTORY
                    } else if (bookmarksIds.contains(uniqueSourceLocalItems[i].uniqueId)) {
                        match.type = AutoCompleteSuggestionLocalItem.SourceType.BOOKMARKS
                    }
                    bookmarksAndHistorySuggestionList.add(match)
                    retrievedIds.add(uniqueSourceLocalItems[i].id!!)
                    break
                } else if (uniqueSourceLocalItems[i].isCalculator && calcTest.startsWith(t)) {
                    val match = AutoCompleteSuggestionLocalItem(uniqueSourceLocalItems[i], AutoCompleteSuggestionLocalItem.SourceType.CALCULATOR)
                    bookmarksAndHistorySuggestionList.add(match)
                    retrievedIds.add(uniqueSourceLocalItems[i].id!!)
                    break
                } else if (uniqueSourceLocalItems[i].isGraphic && graphicTest.startsWith(t)) {
                    val match = AutoCompleteSuggestionLocalItem(uniqueSourceLocalItems[i], AutoCompleteSuggestionLocalItem.SourceType.GRAPHICS)
                    bookmarksAndHistorySuggestionList.add(match)
                    retrievedIds.add(uniqueSourceLocalItems[i].id!!)
                    break
                }
            }
            // Checked after each item, so with a limit of 3 the scan stops as soon as the third
            // match is added.
            if (limitForBookmarksAndHistory != null && limitForBookmarksAndHistory!! > 0 && retrievedIds.size >= limitForBookmarksAndHistory!!) break
        }
        if (bookmarksAndHistorySuggestionList.size > 0) {
            (bookmarksAndHistorySuggestionList[0] as AutoCompleteSuggestionLocalItem).isFirst = true
        }
        return bookmarksAndHistorySuggestionList
    }

    /**
     * A search string must be a prefix of one of these keywords to match calculator or graphic
     * items.
     */
    companion object {
        const val calcTest = "calculator"
        const val graphicTest = "graphic"
    }

    init {
        setHideProgress(true)
    }
}
