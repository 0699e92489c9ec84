/*
 * Turns a QAPContent into a flat row list once, at construction, and renders those rows in a
 * RecyclerView. The init block appends each titled section as a header row. It then adds that
 * section's results one per row, except that link sections become a single row holding the whole
 * list. With no sections at all, a single placeholder string is the only row. getItemViewType
 * chooses the header or result layout, onBindViewHolder fills it by the row's runtime type, and
 * taps pass the SearchResult to onItemClickListener.
 */
package com.renmevan.android.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.R
import com.renmevan.android.search.FragmentSearchResults.BaseViewHolder
import com.renmevan.android.ui.FlowLayout
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.OnItemClickListener
import com.renmevan.tools.StringTool
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.QAPSection
import com.renmevan.web.api.content.SearchResult
import org.apache.commons.lang.StringUtils

class SearchSupplementalResultsAdapter(val context: Context, private val qapContent: QAPContent, private val onItemClickListener: OnItemClickListener<SearchResult>) : RecyclerView.Adapter<BaseViewHolder>() {
	/**
	 * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private var kQAPHeaderRow = 0
	private val kQAPRow = 1
	/**
	 * Mixed rows: a String placeholder, QAPSection headers, SearchResult rows, or a List of
	 * SearchResult for a link group.
	 */
	var items: ArrayList<Any> = ArrayList()

	init {
		if (qapContent.sections.isEmpty()) {
			items.add(context.getString(R.string.no_results_found))
		} else {
			for (section in qapContent.sections) {
				// Rx transitions sections, matched by type or by title, are dropped entirely,
				// header included, unless the client flag enables them.
				if ((section.type == "rx_transitions" || section.title == "Rx Transitions for Mental Health") && !EventUtil.utdClient.isRxTransitionsEnabled()) {
					continue
				}

				// An untitled section adds only its items, with no header row.
				if (!StringUtils.isEmpty(section.title)) {
					items.add(section)
				}

				// The whole list is kept as one row so it can later be drawn as inline links.
				if (section.type == "drug_landing_links") {
					items.add(section.items)
				} else {
					for (result in section.items) {
						items.add(result)
					}
				}
			}
		}
	}

	override fun onBindViewHolder(baseViewHolder: BaseViewHolder, i: Int) {
		if (baseViewHolder is QAPResultViewHolder) {
			val result = items.get(i)
			val qapResultViewHolder = baseViewHolder
			// Holders are recycled, so both views' visibility is reset on every bind before the
			// row type is handled.
			qapResultViewHolder.titleTextView.setVisibility(View.VISIBLE)
			qapResultViewHolder.subtextWrapper.setVisibility(View.GONE)

			if (result is SearchResult) {

				val searchResult = result
				val title = searchResult.getTitle()
				// Only a null label falls back to the title.
				val displayText = if (searchResult.getLabel() != null) searchResult.getLabel() else title

				qapResultViewHolder.titleTextView.setText(displayText)
				baseViewHolder.itemView.setOnClickListener {
					v -> onItemClickListener.onSelected(result)
				}

				setupRxTransitionsLink(searchResult, qapResultViewHolder)

			} else if (result is String) {
				qapResultViewHolder.titleTextView.setText(result)

			} else if (result is List<*>) {
				qapResultViewHolder.titleTextView.setVisibility(View.GONE)
				qapResultViewHolder.subtextWrapper.setVisibility(View.VISIBLE)
				// Clears link views left by an earlier bind of this recycled holder.
				qapResultViewHolder.subtextWrapper.removeAllViews()

				// The flag turns false after the first link, so separators fall only between
				// links: three links render as link | link | link.
				var filler: Boolean = true
				val items = result as List<SearchResult>

				for(item : SearchResult in items) {
					if (!filler) {
						val linkFiller = TextView(context)
						linkFiller.setText("  |  ")
						linkFiller.setAlpha(1f)
						linkFiller.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
						qapResultViewHolder.subtextWrapper.addView(linkFiller)
					}

					var displayText = item.getLabel()
					if (StringTool.isEmpty(displayText)) {
						displayText = item.getTitle()
					}

					// Each word gets its own TextView so the FlowLayout can wrap long labels
					// between words. For example, "Dosing in renal" becomes "Dosing ", "in ", and
					// "renal", all opening the same result.
					val words = displayText!!.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()

					for (j in words.indices) {
						val textView = TextView(context)
						if (j < words.size - 1) {
							textView.setText(words[j] + " ")
						} else {
							textView.setText(words[j])
						}

						textView.setAlpha(1f)
						textView.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
						textView.setSingleLine(false)
						textView.setTextColor(ContextCompat.getColor(context, R.color.link_label_color))
						textView.setMaxLines(10)
						textView.setOnClickListener {
							v -> onItemClickListener.onSelected(item)
						}

						qapResultViewHolder.subtextWrapper.addView(textView)
					}

					filler = false
				}
			}

		} else if (baseViewHolder is QAPSectionHeaderViewHolder) {
			val result = items.get(i)
			// The header view type is assigned only to QAPSection rows, so this cast matches
			// getItemViewType.
			val section = result as QAPSection
			val qapSectionHeaderViewHolder = baseViewHolder
			qapSectionHeaderViewHolder.titleTextView.setText(section.title)
		}
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, rowType: Int): BaseViewHolder {

		if (rowType == kQAPHeaderRow) {

			val rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_qap_section_header_row, viewGroup, false)
			return QAPSectionHeaderViewHolder(rowView)

		} else {

			val rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_qap_result_row, viewGroup, false)
			return QAPResultViewHolder(rowView)
		}
	}

	private fun setupRxTransitionsLink(result: SearchResult, resultViewHolder: QAPResultViewHolder) {
		// The else branch clears an icon left behind by a recycled holder that earlier showed an
		// rx_transitions result.
		if ("rx_transitions" == result.getType()) {
			val drawable = ContextCompat.getDrawable(context, R.drawable.ic_rx_transitions)
			resultViewHolder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
			resultViewHolder.titleTextView.setCompoundDrawablePadding(16)
		} else {
			resultViewHolder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
		}
	}

	override fun getItemCount(): Int {
		if (qapContent == null) {
			return 0
		} else {
			return items.size
		}
	}

	/**
	 * Placeholder and link-list rows are not sections, so they also use the result layout.
	 */
	override fun getItemViewType(position: Int): Int {
		val item = items.get(position)

		if (item is QAPSection) {
			return kQAPHeaderRow
		}

		return kQAPRow
	}

	/**
	 * Serves single results through titleTextView and link groups through subtextWrapper, and
	 * binding shows only one of the two.
	 */
	private inner class QAPResultViewHolder(itemView: View) : BaseViewHolder(itemView) {
		internal val titleTextView: TextView
		internal val subtextWrapper: FlowLayout

		init {
			titleTextView = itemView.findViewById(R.id.search_qap_result_title) as TextView
			subtextWrapper = itemView.findViewById(R.id.search_subtext_wrapper) as FlowLayout
		}
	}

	private inner class QAPSectionHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
		internal val titleTextView: TextView

		init {
			titleTextView = itemView.findViewById(R.id.search_qap_section_header_title) as TextView
		}
	}
}
