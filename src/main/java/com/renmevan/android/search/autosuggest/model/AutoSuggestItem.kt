/*
 * AutoSuggestItem wraps one drug section from an autosuggest result together with a type string,
 * and getBody uses that type to pick how the section's title is shown as HTML text. The item
 * crosses Android component boundaries as a Parcel. writeToParcel writes the section as a JSON
 * string and then the type, and the parcel constructor reads them back in that same order. The
 * first-item flag is the only state that changes after construction. Language code and item info
 * are always null, and hasNewNarrative is always false.
 */
package com.renmevan.android.search.autosuggest.model

import android.os.Parcel
import android.os.Parcelable
import com.renmevan.android.search.SearchSuggestionType
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.tools.JsonTool
import com.renmevan.web.api.content.ItemInfo

open class AutoSuggestItem : SearchSuggestion {

    var isFirstItem: Boolean = false

    override fun isFirst(): Boolean = isFirstItem

    override fun setFirst(isFirstItem: Boolean) {
        this.isFirstItem = isFirstItem
    }

    var autoSuggestSection: UTDAutoSuggestAssetDrugSection

    var type: String

    /**
     * Reads in the order writeToParcel writes. A null type string becomes the literal text "null"
     * through the template, so it never matches any of the type constants.
     */
    constructor(parcel: Parcel) {
        this.autoSuggestSection =
            JsonTool.fromJson(
                parcel.readString(),
                UTDAutoSuggestAssetDrugSection::class.java
            )
        type = "${parcel.readString()}"
    }

    /**
     * True only when type exactly equals DRUG_SUBSECTION; comparison is case-sensitive.
     */
    fun isSubsection() = type == DRUG_SUBSECTION

    constructor(autoSuggestSection: UTDAutoSuggestAssetDrugSection, type: String) {
        this.autoSuggestSection = autoSuggestSection
        this.type = type
    }

    override fun getBody(): String {
        // An empty title gives "" for every type, and any type other than the three constants also
        // falls through to the final "".
        if (autoSuggestSection.title.isNotEmpty()) {
            when (type) {
                // "&#160;" is the HTML non-breaking space entity: six spaces before the bullet and
                // three after it, so subsections sit under their section.
                DRUG_SUBSECTION ->     // add bullet and level 1 indentation
                    return "&#160;&#160;&#160;&#160;&#160;&#160;\u2022&#160;&#160;&#160;" + autoSuggestSection.title
                DRUG_ROUTE ->     // add level 2 indentation
                    return "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + autoSuggestSection.title
                // Example: brandName "B" and title "T" give "B&#160;(T)". A null or empty
                // brandName shows the title alone.
                DRUG_SECTION ->     // user brandName if it exists
                    return if (autoSuggestSection.brandName?.isNotEmpty() == true)
                        autoSuggestSection.brandName + "&#160;(" + autoSuggestSection.title + ")"
                    else
                        autoSuggestSection.title
                else -> {}
            }
        }
        return ""
    }

    override fun getLanguageCode(): String? = null

    override fun getItemInfo(): ItemInfo? = null

    override fun hasNewNarrative() = false

    override fun getSearchSuggestionType(): SearchSuggestionType = SearchSuggestionType.AutoSuggest

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The JSON section goes first and the type second; the parcel constructor depends on this
        // order.
        dest.writeString(JsonTool.toJson(autoSuggestSection))
        dest.writeString(type)
    }

    companion object {
        /**
         * These values are compared to type by exact string equality here and in
         * ClickableAutoSuggestItem.
         */
        const val DRUG_SUBSECTION = "Drug SubSection"
        const val DRUG_ROUTE = "Drug Route"
        const val DRUG_SECTION = "Drug Section"

        @JvmField
        val CREATOR: Parcelable.Creator<AutoSuggestItem> = object : Parcelable.Creator<AutoSuggestItem> {
            override fun createFromParcel(parcel: Parcel): AutoSuggestItem {
                return AutoSuggestItem(parcel)
            }

            override fun newArray(size: Int): Array<AutoSuggestItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
