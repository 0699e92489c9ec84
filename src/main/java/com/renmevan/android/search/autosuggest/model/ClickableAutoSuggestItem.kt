/*
 * ClickableAutoSuggestItem formats a drug section exactly as AutoSuggestItem does, but it also
 * carries a position string and handles a tap on the suggestion. performClick takes one of two
 * paths. If the section's hitType marks a drug interaction, it hands the section to the drug
 * interactions display. Otherwise it builds a topic-view intent from the section fields, starts
 * that activity and plays a slide animation. Parcelling writes the JSON section, then type, then
 * position, and the parcel constructor reads them back in that order.
 */
package com.renmevan.android.search.autosuggest.model

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.renmevan.android.UtdApplication
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.search.SearchSuggestionType
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.ui.DrugInteractionsUtil
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion
import com.renmevan.tools.JsonTool
import com.renmevan.web.api.content.ItemInfo

class ClickableAutoSuggestItem : SearchSuggestion {
	private var first: Boolean = false

	var autoSuggestSection: UTDAutoSuggestAssetDrugSection

	var type: String

	var position: String

	/**
	 * Reads fields in writeToParcel order; a null type or position read from the parcel becomes
	 * the text "null".
	 */
	constructor(parcel: Parcel) {
		this.autoSuggestSection =
				JsonTool.fromJson(parcel.readString(), UTDAutoSuggestAssetDrugSection::class.java)

		type = "${parcel.readString()}"

		position = "${parcel.readString()}"
	}

	constructor(clickableAutoSuggestSection: UTDAutoSuggestAssetDrugSection, type: String, position: String) {
		this.autoSuggestSection = clickableAutoSuggestSection
		this.type = type
		this.position = position
	}

	/**
	 * Duplicates AutoSuggestItem.getBody line for line, so a change to one formatting rule does
	 * not reach the other class.
	 */
	override fun getBody(): String {
		if (autoSuggestSection.title.isNotEmpty()) {
			when (type) {
				AutoSuggestItem.DRUG_SUBSECTION ->     // add bullet and level 1 indentation
					return "&#160;&#160;&#160;&#160;&#160;&#160;\u2022&#160;&#160;&#160;" + autoSuggestSection.title
				AutoSuggestItem.DRUG_ROUTE ->     // add level 2 indentation
					return "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + autoSuggestSection.title
				AutoSuggestItem.DRUG_SECTION ->     // user brandName if it exists
					return if (autoSuggestSection.brandName?.isNotEmpty() == true)
						autoSuggestSection.brandName + "&#160;(" + autoSuggestSection.title + ")"
					else
						autoSuggestSection.title
				else -> {
				}
			}
		}
		return ""
	}

	override fun getLanguageCode(): String? {
		return null
	}

	override fun getItemInfo(): ItemInfo? {
		return null
	}

	override fun hasNewNarrative(): Boolean {
		return false
	}

	override fun getSearchSuggestionType(): SearchSuggestionType {
		return SearchSuggestionType.AutoSuggest
	}

	override fun isFirst(): Boolean {
		return first
	}

	override fun setFirst(first: Boolean) {
		this.first = first
	}

	/**
	 * This is a substring test, so any hitType containing DRUG_INTERACTION counts. A null hitType
	 * gives false.
	 */
	fun isDrugInteraction(): Boolean {
		return if (autoSuggestSection.hitType?.contains("DRUG_INTERACTION") == true) true else false
	}

	fun performClick(activity: Activity, utdClient: UtdClientAndroid) {
		if (isDrugInteraction()) {
			val application = UtdApplication.getApplication()
			// Without a stored application search term, tapping a drug interaction suggestion does
			// nothing at all.
			if (application.searchTerm != null) {
				DrugInteractionsUtil.displayDrugInteractionsAutoSuggest(activity, utdClient, autoSuggestSection.searchRank, position,
						autoSuggestSection.searchTitle, application.searchTerm)
			}
		} else {
			// These fields map into TopicViewIntentDataObject as follows: topicId to topicId,
			// searchRank to searchInfo, title to sectionName, sectionId to section, searchTitle to
			// searchTerm, and position to status.
			val targetTitle = autoSuggestSection.topicId
			val targetUrl = autoSuggestSection.searchRank
			val displayTitle = autoSuggestSection.title
			val linkTitle = autoSuggestSection.sectionId
			val showLinkTitle = autoSuggestSection.searchTitle

			val topicViewIntentDataObjectBuilder = TopicViewIntentDataObject(type = "auto_suggest",
					topicId = targetTitle, searchInfo = targetUrl, sectionName = displayTitle, section = linkTitle, searchTerm = showLinkTitle,
					status = position)

			// Only subsections open the topic at a specific section
			if (type != AutoSuggestItem.DRUG_SUBSECTION) {
				topicViewIntentDataObjectBuilder.section = null
				topicViewIntentDataObjectBuilder.sectionName = null
			}

			val topicViewIntent = TopicViewIntentWrapper.newIntentForAutoSuggest(activity, topicViewIntentDataObjectBuilder)

			// Both extras are put on the intent after it is built and before startActivity, so the
			// topic view receives them on launch.
			topicViewIntent.putExtra("IS_LOAD_FROM_INTENT", true)
			topicViewIntent.putExtra("referer", "auto_suggest")
			activity.startActivity(topicViewIntent)

			// Only the topic path plays this slide animation; the drug interaction path never
			// calls it.
			AnimationMethods.slideAnimationToTheLeftFromTheRight(activity)
		}
	}

	override fun describeContents() = 0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// The order here is JSON section, type, then position; the parcel constructor reads
		// strings in exactly this sequence.
		dest.writeString(JsonTool.toJson(autoSuggestSection))
		dest.writeString(type)
		dest.writeString(position)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ClickableAutoSuggestItem> = object : Parcelable.Creator<ClickableAutoSuggestItem> {
			override fun createFromParcel(parcel: Parcel): ClickableAutoSuggestItem {
				return ClickableAutoSuggestItem(parcel)
			}

			override fun newArray(size: Int): Array<ClickableAutoSuggestItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
