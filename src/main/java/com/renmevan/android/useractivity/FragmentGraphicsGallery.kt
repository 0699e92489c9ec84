/*
 * Shows related graphics as a vertical list of headed sections, each with its own grid of graphics
 * whose column count follows the screen width. buildGallery stores the list and refreshes the
 * adapter; when called before onViewCreated it only stores the list, and onViewCreated then hands
 * that list to the new adapter. On a configuration change the rebuild is posted to the main
 * thread, so the grids are rebound with the new width. Scrolling the list shows or hides the host
 * ViewTopicActivity's graphics tab.
 */
package com.renmevan.android.useractivity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.content.ViewTopicActivity
import com.renmevan.android.search.GraphicsGalleryResultsAdapter
import com.renmevan.web.api.content.GraphicRef
import com.renmevan.web.api.content.RelatedGraphics
import java.util.Locale
import org.apache.commons.lang.StringUtils

/**
Fragment for graphics gallery view
 */
class FragmentGraphicsGallery : UtdFragmentBase() {
    /**
     * This stays null until onViewCreated, so before then buildGallery's calls on it are skipped.
     */
    private var graphicsGalleryAdapter: GraphicsGalleryAdapter? = null
    lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    var graphicsList = ArrayList<RelatedGraphics>()
    /**
     * Set by the scroll listener and read in onScrolled to hold back tab changes.
     */
    var moving = false
    /**
     * A main-thread handler used to post the rebuild after a configuration change.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Build the graphics gallery view when original list change or orientation change
     */
    fun buildGallery(list: ArrayList<RelatedGraphics>) {
        this.graphicsList = list
        graphicsGalleryAdapter?.setData(list)
        graphicsGalleryAdapter?.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posting defers the rebuild to a later main-thread pass, and rebinding gives each visible
        // section a new GridLayoutManager, so columnCount is read again.
        uiHandler.post { buildGallery(graphicsList) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_graphics_gallery, container, false)
        // Binds this fragment's annotated views to the inflated layout.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        graphicsGalleryAdapter = GraphicsGalleryAdapter(context)
        // A list that buildGallery kept before the view existed is shown now.
        graphicsGalleryAdapter?.setData(graphicsList)
        recyclerView = view.findViewById(R.id.graphics_list)
        linearLayoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = graphicsGalleryAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // moving is true only while the scroll state equals 1 and false for every other
                // state, so onScrolled acts only in those other states.
                moving = newState == 1
            }

            /*
            Shows or hides the graphics tab by scroll direction while the list is not being dragged
            */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The host must be a ViewTopicActivity or the cast throws, and the tab is toggled
                // only while its graphics view is visible.
                val activity = activity as ViewTopicActivity
                if (!moving && activity.graphicsView.visibility == View.VISIBLE) {
                    // A dy of zero or less passes true and a positive dy passes false, so dy = 12
                    // calls showGraphicsTab(false).
                    activity.showGraphicsTab(dy <= 0)
                }
            }
        })
    }

    /**
     * View Holder class for graphics gallery adapter
     */
    class GraphicsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds one section's heading and nested grid, looked up once for each inflated row.
         */
        val recyclerView: RecyclerView
        val titleLabel: TextView

        init {
            titleLabel = view.findViewById(R.id.graphics_subheading)
            recyclerView = view.findViewById(R.id.sub_graphics_recycler_view)
        }
    }

    /**
     * Adapter class for graphics gallery
     */
    class GraphicsGalleryAdapter(val context: Context) : RecyclerView.Adapter<GraphicsViewHolder>() {
        /**
         * This holds the fragment's graphicsList by reference rather than a copy, so changes to
         * that list show after the next notify.
         */
        var list: ArrayList<RelatedGraphics>? = null

        val data: ArrayList<RelatedGraphics>?
            get() = list

        fun setData(graphicsList: ArrayList<RelatedGraphics>) {
            this.list = graphicsList
        }

        override fun onBindViewHolder(holder: GraphicsViewHolder, position: Int) {
            val titleView = holder.titleLabel
            val titleStr = data?.get(position)?.headingTitle
            if (position == 0) {
                // Only the first section gets 20 pixels of top padding.
                titleView.setPadding(0, 20, 0, 0)
            }
            // The heading is lowercased in the default locale and then its first letter is
            // capitalized, so ADVERSE EFFECTS becomes Adverse effects.
            titleView.text = StringUtils.capitalize(titleStr?.lowercase(Locale.getDefault()))
            val graphics = data?.get(position)?.graphics
            val recyclerView = holder.recyclerView
            val columnCount = columnCount
            // A fresh grid layout manager and inner adapter are set on every bind, so the column
            // count follows the current width.
            recyclerView.layoutManager = GridLayoutManager(context, columnCount)
            recyclerView.adapter = GraphicsGalleryResultsAdapter(context, graphics as ArrayList<GraphicRef>)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GraphicsViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.graphics_gallery_item, parent, false)
            return GraphicsViewHolder(itemView)
        }

        private val columnCount: Int
            get() {
                val metrics = context.resources.displayMetrics
                // This is the width in dp divided by 180 and truncated: 1080 px at density 2.625
                // is about 411 dp, which gives 2 columns.
                return (metrics.widthPixels / metrics.density / 180).toInt()
            }

        override fun getItemCount(): Int {
            // The count is 0 until data has been set.
            return if (data != null) data!!.size else 0
        }
    }
}
