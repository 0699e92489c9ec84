/*
 * Shows one title per SearchResult and passes a tapped row to the fragment's pushToItemInfo, along
 * with a one-based rank and the panel_search_result tag. addItem appends results after the adapter
 * is created.
 */
package com.renmevan.android.search.nondrugqapresult

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.R
import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.android.search.FragmentSearchResults.BaseViewHolder
import com.renmevan.web.api.content.SearchResult
import java.util.ArrayList

class PathwaysAdapter(
    val context: Context,
    val fragment: FragmentSearchResults,
    val items: ArrayList<SearchResult>
) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_pathways_item_row, parent, false)
        return PathwaysViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is PathwaysViewHolder) {
            holder.titleTextView.text = items[position].title
        }
        // position + 1 makes the rank one-based, so the first row reports 1.
        holder.itemView.setOnClickListener {
            fragment.pushToItemInfo(items[position], position + 1, "panel_search_result")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The adapter holds the same list it was given, so an appended result is also visible through
     * the caller's reference.
     */
    fun addItem(searchResult: SearchResult) {
        items.add(searchResult)
        // With three items before the add, size becomes 4 and index 3 is announced, so only the
        // new row is bound.
        val index = items.size - 1
        notifyItemInserted(index)
    }

    private inner class PathwaysViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.pathways_item_text)
    }
}
