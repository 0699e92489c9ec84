/*
 * Shows smart-link search results as rows whose view type comes from each result's type, with
 * section results opening a topic view and all others showing a graphic icon and opening a
 * graphic. For every row, onBindViewHolder builds a full URL from the client's domain and the
 * result's url, reads its query parameters, and passes a search title, a rank and a section rank
 * to the click handler. setText colours titles that contain a ">" separator, and each click posts
 * its navigation to the main thread.
 */
package com.renmevan.android.search

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.GraphicTypeEnum
import com.renmevan.android.R
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.util.TextUtils
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.SearchResult
import java.net.URL

/**
 * Adapter for smart link search results in a RecyclerView.
 */
class SmartLinksResultsAdapter(
    val context: Context,
    val fragment: FragmentSearchResults,
    val topicId: String,
    searchResults: ArrayList<SearchResult>
) : RecyclerView.Adapter<FragmentSearchResults.BaseViewHolder>() {

    /**
     * Read live by getItemCount and getItemViewType, so each position used in binding must exist
     * in this list.
     */
    var items: ArrayList<SearchResult> = searchResults

    /**
     * View type codes returned by getItemViewType: results of type "section" get sectionRow and
     * every other type gets graphicRow.
     */
    private val sectionRow = 0
    private val graphicRow = 1

    /**
     * Every view type inflates the same row layout; the types differ only in what onBindViewHolder
     * sets on it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentSearchResults.BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_smartlinks_row, parent, false)
        return SmartLinksViewHolder(itemView)
    }

    override fun onBindViewHolder(baseHolder: FragmentSearchResults.BaseViewHolder, position: Int) {
        if (baseHolder is SmartLinksViewHolder) {
            val holder: SmartLinksViewHolder = baseHolder
            val searchResult = items[position]
            val title = searchResult.title
            setText(title, holder.titleTextView)
            val domain = UtdClient.getInstance().utdRestClient.utdDomain
            // The result's url is appended straight after the domain, so it is read as a path and
            // query on that host; java.net.URL throws MalformedURLException if the joined string
            // cannot be parsed.
            val url = URL("https://" + domain + searchResult.url)

            val paramsMap = TextUtils.getQuery(url)
            // The selectedTitle parameter is used first and rank only when selectedTitle is null
            // or empty; rank stays "0" when both are missing.
            var selectedSectionTitle = paramsMap?.get("selectedTitle")
            var rank = "0"
            if (selectedSectionTitle.isNullOrEmpty()) {
                selectedSectionTitle = paramsMap?.get("rank")
            }
            if (!selectedSectionTitle.isNullOrEmpty()) {
                // The rank is the text before the first "~", so "3~abc" gives "3", and a value
                // with no "~" is used whole; selectedSectionTitle itself keeps the full value.
                rank = selectedSectionTitle.substringBefore("~")
            }
            val sectionRank = paramsMap?.get("sectionRank")
            val handler = Handler(Looper.getMainLooper())
            // The holder's view type is the code getItemViewType gave for this position, so any
            // result not typed "section" takes this branch.
            if (baseHolder.getItemViewType() == graphicRow) {
            // The generic image icon stays in place when the subtype matches none of the four
            // graphic types below.
            var imgDrawable: Drawable? = ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.ic_image,
                null
            )
                val subType = searchResult.subtype

            when (subType) {
                GraphicTypeEnum.ALGORITHM.subTypeName() -> {
                    imgDrawable = ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.ic_algorithm,
                        null
                    )
                }
                GraphicTypeEnum.TABLE.subTypeName() -> {
                    imgDrawable = ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.ic_table,
                        null
                    )
                }
                GraphicTypeEnum.FIGURE.subTypeName() -> {
                    imgDrawable = ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.ic_figure,
                        null
                    )
                }
                GraphicTypeEnum.MOVIE.subTypeName() -> {
                    imgDrawable = ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.ic_movie,
                        null
                    )
                }
            }

                holder.graphicView.background = imgDrawable
                holder.graphicView.visibility = View.VISIBLE

                holder.titleTextView.setOnClickListener(
                    View.OnClickListener {
                        // Posting runs the call on a later main-looper message, after the click
                        // callback has returned.
                        handler.post {
                            ViewGraphicActivity().processGraphicOrFigure(
                                searchResult.id,
                                topicId,
                                "machineLearning",
                                context,
                                selectedSectionTitle,
                                rank,
                                sectionRank
                            )
                        }
                    })
            } else {
                holder.titleTextView.setOnClickListener(
                    View.OnClickListener {
                        // The cast needs the fragment's host to be a SearchResultsActivity; any
                        // other host throws ClassCastException when the title is tapped.
                        val activity = this.fragment.activity as SearchResultsActivity
                        val tvi = TopicViewIntentDataObject(
                            topicId = topicId,
                            section = searchResult.id,
                            sectionName = searchResult.title,
                            searchInfo = selectedSectionTitle,
                            status = rank,
                            viewState = TopicViewIntentWrapper.ViewState.text
                        )

                        val intent = TopicViewIntentWrapper.newIntentForAutoSuggest(
                            activity,
                            tvi,
                        )

                        // These extras go with the intent built for the topic view, carrying the
                        // section rank and a fixed referer value.
                        intent.putExtra("IS_LOAD_FROM_INTENT", true)
                        intent.putExtra("FLEX_FLD3", sectionRank)
                        intent.putExtra("referer", "machineLearning")
                        // The activity start and its slide animation are posted together, so the
                        // transition is applied right after startActivity in the same message.
                        handler.post {
                            activity.startActivity(intent)
                            AnimationMethods.slideAnimationToTheLeftFromTheRight(activity)
                        }
                    })
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only an exact, case-sensitive match on "section" gives a section row.
        return if ("section" == items[position].type) sectionRow else graphicRow
    }

    /**
     * When text holds a ">", the part before the first ">" is shown in the section colour, the
     * part after it in the text colour, and they are joined by a coloured " > ", so
     * "Dosing>Adults" shows as "Dosing > Adults". Text after a second ">" is dropped, and spaces
     * next to the original ">" are kept, which doubles them.
     */
    fun setText(text: String, titleView: TextView) {
        if (text.contains(">")) {
            val forSection = ForegroundColorSpan(ContextCompat.getColor(context, R.color.smart_link_section))
            val forText = ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_text_blue_wk))
            val forArrow = ForegroundColorSpan(ContextCompat.getColor(context, R.color.arrow_color))

            val split = text.split(">")
            val s1 = SpannableString(split[0]) // section
            s1.setSpan(forSection, 0, split[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val s2 = SpannableString(split[1]) // text
            s2.setSpan(forText, 0, split[1].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val s3 = SpannableString(" > ") // arrow
            // The span runs 0 to 3, covering all of " > ".
            s3.setSpan(forArrow, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            titleView.text = android.text.TextUtils.concat(s1, s3, s2)

        } else {
            titleView.text = text

        }

    }

    /**
     * Looks up the title text view and the graphic image view once per inflated row, so binding
     * can reuse them.
     */
    private inner class SmartLinksViewHolder(itemView: View) : FragmentSearchResults.BaseViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById<View>(R.id.smartlinks_text) as TextView
        val graphicView: ImageView = itemView.findViewById<View>(R.id.smartlinks_graphic) as ImageView
    }
}
