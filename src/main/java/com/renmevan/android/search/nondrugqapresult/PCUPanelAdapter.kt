/*
 * Binds a list of QAPContent items to panel rows that show a title, a modifier line and a
 * plain-text snippet, all taken from the first result of each item's first section.
 * onCreateViewHolder inflates the row, and PCURowViewHolder looks up its three text views once.
 * onBindViewHolder fills those views and hides the empty ones. Tapping a non-empty title builds an
 * https URL from the client's domain and the result's url, reads topic parameters from its query,
 * and opens a topic view intent on the main looper with a slide animation.
 */
package com.renmevan.android.search.nondrugqapresult

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.R
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.android.search.FragmentSearchResults.BaseViewHolder
import com.renmevan.android.search.SearchResultsActivity
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.ui.show
import com.renmevan.android.util.TextUtils
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.QAPContent
import java.net.URL
import java.util.ArrayList

/**
 * fragment must be attached to a SearchResultsActivity when a title is tapped, because the click
 * handler casts its activity to that type.
 */
class PCUPanelAdapter(
    val context: Context,
    val fragment: FragmentSearchResults,
    var items: ArrayList<QAPContent>
) :
    RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.pcu_panel_item_row, parent, false)
        return PCURowViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is PCURowViewHolder) {
            val item = items[position]
            // first() throws on an empty list, so every item needs at least one section holding at
            // least one result.
            val result =
                item.sections.first().items.first()
            if (!result?.modifiers.isNullOrEmpty()) {
                show(holder.modifiedText)
                holder.modifiedText.text = result?.modifiers
            } else {
                holder.modifiedText.text = ""
                holder.modifiedText.visibility = View.GONE
            }
            val detail = result?.detail
            if (!detail.isNullOrEmpty()) {
                show(holder.snippet)
                // The one HTML entity is removed before parsing, and the parsed text is turned
                // back into a plain String, which drops any styling.
                holder.snippet.text =
                    HtmlCompat.fromHtml(
                        detail.replace("&#9679;", ""),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    ).toString()
            } else {
                holder.snippet.text = ""
                holder.snippet.visibility = View.GONE
            }
            val title = result?.label
            if (!title.isNullOrEmpty()) {
                holder.title.text = title
                holder.title.setOnClickListener {
                    try {
                        // The result's url is appended directly after the domain, so it has to
                        // start with a path. Its query supplies source, anchor, selectedTitle and
                        // sectionRank, and each of these is null when the query is null.
                        val url =
                            URL("https://${UtdClient.getInstance().utdRestClient.utdDomain}${result?.url}")
                        val query = TextUtils.getQuery(url)

                        val handler = Handler(Looper.getMainLooper());
                        val activity = (fragment.activity as SearchResultsActivity)
                        // The topic title comes from result.title, not from the label shown in the
                        // row, and null is passed for the remaining fields.
                        val viewIntentData = TopicViewIntentWrapper.newIntentForAutoSuggest(
                            activity,
                            TopicViewIntentDataObject(
                                query?.get("source"),
                                item.contentId,
                                query?.get("anchor"),
                                result.title,
                                null,
                                query?.get("selectedTitle"),
                                null,
                                null,
                                null,
                                null,
                                null,
                                query?.get("sectionRank"),
                                TopicViewIntentWrapper.ViewState.text
                            )
                        )
                        viewIntentData.putExtra(
                            "IS_LOAD_FROM_INTENT",
                            true
                        )
                        viewIntentData.putExtra(
                            "referer",
                            "panel_search_result"
                        )
                        // The launch is posted to the main looper, so it runs after the click
                        // callback returns, and the animation call follows startActivity inside
                        // the same posted block.
                        handler.post {
                            activity.startActivity(viewIntentData)
                            AnimationMethods.slideAnimationToTheLeftFromTheRight(activity)
                        }

                    } catch (e: Throwable) {
                        throw e
                    }
                }
            } else {
                holder.title.text = ""
                // Removing the listener keeps a recycled row that has no title from opening the
                // previous row's topic.
                holder.title.setOnClickListener(null)
            }
        }

    }

    private inner class PCURowViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.pcu_title)
        val modifiedText: TextView = itemView.findViewById(R.id.modifier_date)
        val snippet: TextView = itemView.findViewById(R.id.pcu_snippet)
    }
}
