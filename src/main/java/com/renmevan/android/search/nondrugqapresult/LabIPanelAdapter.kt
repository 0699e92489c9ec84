/*
 * Binds lab search results to rows of a RecyclerView. Each row shows its title. When one of its
 * nested results has a thumbnail URL, the row loads that image on a background thread and wires
 * taps on the topic, the accordion and the thumbnail. Binding first clears the thumbnail's image,
 * tag and listener, and setImage tags the view with its URL so a late download lands only on a
 * view still waiting for it. The first row's content starts expanded.
 */
package com.renmevan.android.search.nondrugqapresult

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renmevan.android.R
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.SearchResult

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors

/**
 * rowPosition is added to each adapter position before positions are passed to the fragment or the
 * graphic viewer, and status is passed to the viewer unchanged.
 */
class LabIPanelAdapter(
    val rowPosition: Int,
    val status: String,
    val context: Context,
    val fragment: FragmentSearchResults,
    searchResults: ArrayList<SearchResult>
) : RecyclerView.Adapter<FragmentSearchResults.BaseViewHolder>() {

    var items = searchResults

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentSearchResults.BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_labi_item_row, parent, false)
        return LabIPanelItemViewHolder(view)
    }

    override fun onBindViewHolder(holderBase: FragmentSearchResults.BaseViewHolder, position: Int) {
        when(holderBase) {
            is LabIPanelItemViewHolder -> {
                val labItem = items[position]

                // Set Title
                holderBase.labITitle.text = labItem.title

                // Picks the first nested result with a non-empty thumbnailUrl; when there is none,
                // the row shows only its title and gets no tap handlers.
                val labItemGraphic = labItem.searchResults.asSequence().find { !it.thumbnailUrl.isNullOrEmpty() }
                // Holders are recycled, so this resets what the previous item set. A null tag also
                // makes any download still running for that item discard its bitmap.
                holderBase.labIThumbnail.tag = null
                holderBase.labIThumbnail.setImageDrawable(null)
                holderBase.labIThumbnail.setOnClickListener(null)
                if (labItemGraphic != null) {
                    val labItemId = labItem.id

                    setImage(position, labItemId, labItemGraphic, holderBase.labIThumbnail)

                    // Make the expand text background partly transparent
                    val background = holderBase.labIExpandText.background
                    background.alpha = 180
                    holderBase.labIExpandText.background = background

                    // Open the item when its topic is tapped
                    holderBase.labITopic.setOnClickListener {
                        // The position reported is rowPosition plus the adapter position, e.g.
                        // rowPosition 3 and position 1 give 4.
                        fragment.pushToItemInfo(labItem, rowPosition + position, "panel_search_results")
                    }

                    // Expand first labi panel item
                    if(position == 0) {
                        // Passing true shows the content whatever its current visibility is.
                        toggleLabIContentView(holderBase, true)
                    }


                    holderBase.labIAccordion.setOnClickListener {
                        toggleLabIContentView(holderBase)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setImage(position: Int, topicId: String, graphicResult: SearchResult, thumbnail: ImageView) {
        // The graphic id is the text after the last slash, e.g. "x/y/G12" gives "G12"; an id with
        // no slash is kept whole.
        val graphicId = graphicResult.id.substringAfterLast("/")
        val url = URL(
            "https://" + UtdClient.getInstance().utdRestClient.utdDomain +
                    graphicResult.thumbnailUrl
        )
        // The posted callback compares this tag by identity, so if the view is rebound and its tag
        // reset before the download ends, the bitmap is dropped.
        thumbnail.tag = url
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        var drawableImage: Bitmap? = null

        executor.execute {
            try {
                // If the read or decode fails, the bitmap stays null, so nothing is shown and no
                // tap listener is set.
                drawableImage = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Views may only be changed on the main thread, so the result is handed to the main
            // looper.
            handler.post {
                if (drawableImage != null && thumbnail.tag === url) {
                    thumbnail.setImageBitmap(drawableImage)

                    // The graphic opens only after its thumbnail has loaded. Its position string
                    // is rowPosition + position + 1, e.g. 3 + 0 + 1 gives "4".
                    thumbnail.setOnClickListener {
                        ViewGraphicActivity().processGraphicOrFigure(
                            graphicId, topicId, "machineLearning",
                            context, (rowPosition + position + 1).toString(), status
                        )
                    }
                }
            }
        }
        // Shutdown lets the one queued download finish and then lets the thread end; each call
        // creates its own executor.
        executor.shutdown()
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the layout again.
     */
    inner class LabIPanelItemViewHolder(view: View) : FragmentSearchResults.BaseViewHolder(view) {
        val labITitle: TextView = view.findViewById<TextView>(R.id.labi_title)
        val labIAccordion: RelativeLayout = view.findViewById<RelativeLayout>(R.id.labi_accordion)
        val expandArrow: ImageView = view.findViewById<ImageView>(R.id.expand_arrow)
        val labIAccordionContent: LinearLayout = view.findViewById<LinearLayout>(R.id.labi_content)
        val labIThumbnail: ImageView = view.findViewById<ImageView>(R.id.labi_thumbnail)
        val labITopic: TextView = view.findViewById<TextView>(R.id.labi_topic)
        val labIExpandText: LinearLayout = view.findViewById<LinearLayout>(R.id.expand_text)
    }
    /**
     * With expand false, content that is GONE is shown and content in any other state is hidden.
     * The arrow turns to 270 when the content opens and to 90 when it closes.
     */
    fun toggleLabIContentView(
        holder: LabIPanelItemViewHolder, expand: Boolean = false
    ) {
        val contentView = holder.labIAccordionContent
        if (expand || contentView.visibility == View.GONE) {
            holder.expandArrow.rotation = 270F
            show(contentView)

        } else {
            holder.expandArrow.rotation = 90F
            hide(contentView)
        }
    }
}
