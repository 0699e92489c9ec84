/*
 * Shows one BQP result in a shared KPP panel: an optional featured thumbnail above a list of the
 * result's child entries. The secondary constructor fills the lateinit fields. buildBQPTab then
 * takes the first child with a thumbnail URL out of the list, sizes the expanded-state list, and
 * builds the adapter before setupViews wires the views. The thumbnail is fetched on a background
 * thread and shown on the main thread only if it decodes. The expanded-state list is one the
 * formatter owns, so row states outlive this object.
 */
package com.renmevan.android.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.R
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.SearchResult
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors

/**
 * Overview displayed as a result of a BQP search
 */
class BQPTab() {
    private lateinit var titleLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var bqpId: String
    /**
     * Content version, passed to the adapter and to the graphic viewer.
     */
    lateinit var version: String
    lateinit var searchResult: SearchResult
    private var thumbnailResult: SearchResult? = null
    private var adapter: KPPResultsAdapter? = null
    private lateinit var kppView: LinearLayout
    lateinit var activity: SearchResultsActivity
    /**
     * One entry per list row, where null means no state has been recorded; this list is shared
     * with BQPSearchResultFormatter.
     */
    private var kppExpandedStateList: MutableList<Boolean?> = ArrayList()
    private var status = ""
    private var searchInfo = ""
    private var fragmentSearchResults: FragmentSearchResults? = null

    constructor(
        searchResult: SearchResult,
        bqpId: String,
        version: String,
        kppView: LinearLayout,
        activity: SearchResultsActivity,
        kppExpandedStateList: MutableList<Boolean?>
    ) : this() {
        // buildBQPTab reads searchResult, so this constructor must be used rather than the empty
        // one before building.
        this.searchResult = searchResult
        this.bqpId = bqpId
        this.version = version
        this.kppView = kppView
        this.activity = activity
        this.kppExpandedStateList = kppExpandedStateList
    }

    @SuppressLint("Range")
    fun buildBQPTab(fragmentSearchResults: FragmentSearchResults, context: Context) {
        this.fragmentSearchResults = fragmentSearchResults

        // A new list is made so that removing the thumbnail entry leaves
        // searchResult.searchResults unchanged.
        val searchResults = searchResult.searchResults?.asSequence()?.toMutableList()
        // Example: with four children where the second has a thumbnail URL, the second becomes the
        // thumbnail and the adapter gets the other three.
        thumbnailResult = searchResults
            ?.firstOrNull { result -> !result.thumbnailUrl.isNullOrEmpty() }
            .also { thumbnailFilter ->
                searchResults?.remove(thumbnailFilter)
            }

        if (kppExpandedStateList.isEmpty() && searchResults != null) {
            // With three remaining rows and an empty list this produces [null, null, null].
            for (i in 0 until searchResults.size) {
                kppExpandedStateList.add(null)
            }
        }

        adapter = KPPResultsAdapter(
            context,
            fragmentSearchResults,
            bqpId,
            searchResults as ArrayList<SearchResult>,
            kppExpandedStateList,
            searchResult.title,
            version
        )
        setupViews()
    }

    /**
     * Populate all kpp views
     */
    @SuppressLint("InflateParams", "Range")
    private fun setupViews() {
        titleLayout = kppView.findViewById(R.id.kpp_title_layout)
        recyclerView = kppView.findViewById(R.id.kpp_recycler_view)

        // Captured here so the thumbnail click handler logs the ranking values current at setup.
        activity.rankingInfoList["bqp"]?.let { rankingInfo ->
            status = rankingInfo.status
            searchInfo = rankingInfo.searchInfo
        }

        if (::titleLayout.isInitialized) {
            titleLayout.visibility = View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager

        // Without a thumbnail candidate the frame stays hidden and no download starts.
        if (thumbnailResult == null) {
            val layout = kppView.findViewById<LinearLayout>(R.id.thumbnail_frame)
            hide(layout)
        } else {
            val thumbnailTitle = kppView.findViewById<TextView>(R.id.thumbnail_title)
            thumbnailTitle.text = thumbnailResult!!.title

            val figureId = thumbnailResult!!.id
            // The viewer gets only the last path segment of the id, so "x/y/z" becomes "z".
            val imageName = figureId.substringAfterLast("/")
            val server = UtdClient.getInstance().utdRestClient.utdDomain
            // The thumbnail path is appended right after the host name, so it has to begin with a
            // slash.
            val url = "https://$server${thumbnailResult!!.thumbnailUrl}"
            val urlSource = URL(url)
            val executorService = Executors.newSingleThreadExecutor()
            val mainThreadHandler = Handler(Looper.getMainLooper())
            var image: Bitmap? = null

            // A read or decode failure is only printed, so image stays null and the frame is never
            // shown.
            executorService.execute {
                try {
                    val inputStream = urlSource.openConnection().getInputStream()
                    inputStream.use { image = BitmapFactory.decodeStream(it) }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // View work is posted to the main thread. The post also makes the bitmap written
                // on the worker visible to this runnable.
                mainThreadHandler.post {
                    val thumbnailImage: ImageView =
                        kppView.findViewById(R.id.kpp_thumbnail_imageview)
                    image?.let { img ->
                        thumbnailImage.setImageBitmap(img)
                        val thumbnailLayout =
                            kppView.findViewById<LinearLayout>(R.id.thumbnail_frame)
                        show(thumbnailLayout)
                        // Tapping the frame opens the graphic viewer with the image name, this
                        // result's id, and the featured-graphic source tag.
                        thumbnailLayout.setOnClickListener {
                            val viewGraphicActivity =
                                ViewGraphicActivity()
                            viewGraphicActivity.processGraphicOrFigure(
                                imageName,
                                bqpId,
                                "bqp-featured-graphic",
                                activity,
                                searchInfo,
                                status,
                                version,
                                searchResult.title,
                                ""
                            )
                        }
                    }
                }
            }
            // Shutdown lets the task already submitted finish, then ends the worker thread.
            executorService.shutdown()
        }
        // The list is filled only when the result has children and an adapter was built.
        if (::searchResult.isInitialized && searchResult.searchResultsSize > 0 && adapter != null) {
            makeKPPCall(searchResult, recyclerView)
        }
    }

    private fun makeKPPCall(
        searchResult: SearchResult,
        recyclerView: RecyclerView
    ) {
        val results = searchResult.searchResults.asSequence().toMutableList()
        // The size here comes from the full child list, including any entry taken as the
        // thumbnail; it is used only when buildBQPTab left the list empty.
        if (kppExpandedStateList.isEmpty()) {
            for (i in 0 until results.size) {
                kppExpandedStateList.add(null)
            }
        }
        // Makes no request of its own; it attaches the adapter built in buildBQPTab.
        recyclerView.adapter = adapter
    }

}
