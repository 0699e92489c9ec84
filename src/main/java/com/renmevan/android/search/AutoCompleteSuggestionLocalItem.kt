/*
 * Wraps either a server autocomplete suggestion or a local bookmark, history, calculator, graphic
 * or label entry as a SearchSuggestion that the search view can show and pass around as a
 * Parcelable. Every constructor sets autoCompleteSuggestion, whose display text becomes the body.
 * localItemInfo is set only by the LocalItemInfo constructor or from a parcel, and it supplies
 * item info, language and new-version state. SourceType decides the displayed kind and is written
 * into the parcel by name.
 */
package com.renmevan.android.search

import android.os.Parcel
import android.os.Parcelable

import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.app.client.AutoCompleteSuggestion
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.JsonTool
import com.renmevan.web.api.content.ItemInfo

class AutoCompleteSuggestionLocalItem : SearchSuggestion {
    /**
     * Marks the leading entry of its group. It is not written to the parcel, so a restored item
     * starts unflagged.
     */
    private var first: Boolean = false
    override fun isFirst(): Boolean = first
    override fun setFirst(first: Boolean) { this.first = first }
    var autoCompleteSuggestion: AutoCompleteSuggestion
        private set
    var localItemInfo: LocalItemInfo? = null
        private set
    var type: SourceType? = null

    constructor(autoCompleteSuggestion: AutoCompleteSuggestion) {
        this.autoCompleteSuggestion = autoCompleteSuggestion
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them: local item JSON, type
     * name, then suggestion JSON.
     */
    constructor(parcel: Parcel) {
        localItemInfo = JsonTool.fromJson(parcel.readString(), LocalItemInfo::class.java)
        val t = parcel.readString()
        type = SourceType.fromValue(t)
        autoCompleteSuggestion = JsonTool.fromJson(parcel.readString(), AutoCompleteSuggestion::class.java)
    }

    constructor(item: LocalItemInfo, type: SourceType?) {
        // Uses the item's history title as the display text, with the other two fields left empty.
        autoCompleteSuggestion = AutoCompleteSuggestion(item.getTitleForHistory(), "", "")
        this.localItemInfo = item
        this.type = type
    }

    constructor(label: String?) {
        autoCompleteSuggestion = AutoCompleteSuggestion(label, "", "")
        type = SourceType.LABEL
    }

    override fun getBody(): String {
        return autoCompleteSuggestion.display
    }

    override fun getItemInfo(): ItemInfo?
        = localItemInfo

    override fun getLanguageCode(): String?
        = if (localItemInfo != null) localItemInfo!!.languageCode else null

    override fun hasNewNarrative(): Boolean {
        return if (localItemInfo == null) false else localItemInfo!!.isHasNewVersion
    }

    override fun getSearchSuggestionType(): SearchSuggestionType
        {
            // Calculator, graphic, label and null types all fall through to a plain suggestion.
            if (type === SourceType.BOOKMARKS) return SearchSuggestionType.Bookmark else if (type === SourceType.HISTORY) return SearchSuggestionType.History else if (type === SourceType.SERVER) return SearchSuggestionType.Suggestion
            return SearchSuggestionType.Suggestion
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonTool.toJson(localItemInfo))
        // A null type is written as SERVER, so a wrapped server suggestion comes back typed
        // SERVER; getSearchSuggestionType gives the same result for both.
        if (type != null) dest.writeString(type!!.name) else dest.writeString(SourceType.SERVER.name)
        dest.writeString(JsonTool.toJson(autoCompleteSuggestion))
    }

    enum class SourceType {
        SERVER,
        BOOKMARKS,
        CALCULATOR,
        GRAPHICS,
        HISTORY,
        LABEL;

        companion object {
            /**
             * Matches names case-insensitively; null or unknown text falls back to SERVER.
             */
            fun fromValue(value: String?): SourceType {
                return if (value.equals(SERVER.name, ignoreCase = true)) {
                    SERVER
                } else if (value.equals(BOOKMARKS.name, ignoreCase = true)) {
                    BOOKMARKS
                } else if (value.equals(CALCULATOR.name, ignoreCase = true)) {
                    CALCULATOR
                } else if (value.equals(GRAPHICS.name, ignoreCase = true)) {
                    GRAPHICS
                } else if (value.equals(HISTORY.name, ignoreCase = true)) {
                    HISTORY
                } else if (value.equals(LABEL.name, ignoreCase = true)) {
                    LABEL
                } else {
                    SERVER
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoCompleteSuggestionLocalItem> = object : Parcelable.Creator<AutoCompleteSuggestionLocalItem> {
            override fun createFromParcel(parcel: Parcel): AutoCompleteSuggestionLocalItem {
                return AutoCompleteSuggestionLocalItem(parcel)
            }

            override fun newArray(size: Int): Array<AutoCompleteSuggestionLocalItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
