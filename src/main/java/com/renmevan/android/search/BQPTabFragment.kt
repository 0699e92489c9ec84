/*
 * Shows one group of search results as a featured thumbnail card above a list of its remaining
 * child results. The secondary constructor supplies the group, and buildBQPTab must run before
 * onViewCreated, since it picks the featured child and builds the adapter; without it the
 * thumbnail frame is hidden and the list stays empty. onViewCreated reads ranking info from the
 * hosting activity, downloads the thumbnail on a background thread, and posts the result to the
 * main thread. kppExpandedStateList is handed to the adapter and filled only once, so expansion
 * state survives rebuilding the adapter.
 */
package com.renmevan.android.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.ui.hide
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.SearchResult

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors

/**
 * When created through the no-arg constructor, the lateinit fields stay unset, which is why
 * onViewCreated checks isInitialized before using them.
 */
class BQPTabFragment() : UtdFragmentBase() {
    lateinit var titleLayout: LinearLayout
    lateinit var recyclerView: RecyclerView
    private var adapter: KPPResultsAdapter? = null
    lateinit var searchResult: SearchResult
    lateinit var bqpId: String
    lateinit var version: String
    private var fragmentSearchResults: FragmentSearchResults? = null
    private var status: String = ""
    private var searchInfo: String = ""
    private var thumbnailResult: SearchResult? = null
    /**
     * Holds one entry per listed child, where null means no expanded state has been recorded; the
     * adapter receives this same list instance.
     */
    private val kppExpandedStateList = mutableListOf<Boolean?>()

    constructor(
        searchResult: SearchResult,
        bqpId: String,
        version: String,
    ) : this() {
        this.searchResult = searchResult
        this.bqpId = bqpId
        this.version = version
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.search_kpp_row, container, false)

        titleLayout = view.findViewById(R.id.kpp_title_layout)
        recyclerView = view.findViewById(R.id.kpp_recycler_view)
        return view
    }

    fun buildBQPTab(fragmentSearchResults: FragmentSearchResults, context: Context) {
        this.fragmentSearchResults = fragmentSearchResults
        // Copies the children so the featured entry can be removed without changing
        // searchResult.searchResults; the copy is null when there are no children.
        val unsortedSearchResults = searchResult.searchResults?.asSequence()?.toMutableList()
        // The first child with a non-empty thumbnailUrl becomes the featured card; with children A
        // (no url), B and C (both with urls), B is featured and the list shows A and C.
        thumbnailResult = unsortedSearchResults?.firstOrNull{ it.thumbnailUrl.isNullOrEmpty().not() }
        thumbnailResult?.let { unsortedSearchResults?.remove(it) }

        // Filling only while empty keeps recorded states across repeated calls, giving one entry
        // per child left after the featured one is removed.
        if (kppExpandedStateList.size == 0) {
            unsortedSearchResults?.forEach { _ ->
                kppExpandedStateList.add(null)
            }
        }

        adapter =
            KPPResultsAdapter(
                context,
                fragmentSearchResults,
                bqpId,
                unsortedSearchResults as ArrayList<SearchResult>,
                kppExpandedStateList,
                searchResult.title,
                version
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assumes the host is a SearchResultsActivity; the "bqp" entry supplies the status and
        // searchInfo passed on when the graphic opens, and they keep their initial values if the
        // entry is absent.
        val rankingInfo = (activity as SearchResultsActivity).rankingInfoList["bqp"]
        rankingInfo?.let {
            status = it.status
            searchInfo = it.searchInfo
        }

        if (this::titleLayout.isInitialized) {
            titleLayout.visibility = View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager

        // thumbnailResult is null when buildBQPTab was not called or no child has a thumbnail.
        if (thumbnailResult == null) {
            val frameLayout = view.findViewById<LinearLayout>(R.id.thumbnail_frame)
            frameLayout.hide()
        } else {
            view.findViewById<TextView>(R.id.thumbnail_title).text = thumbnailResult!!.title
            val regex = "/"
            // Keeps the part after the first "/", so "graphic/123" gives "123"; without a "/", the
            // whole id is kept.
            val id = thumbnailResult!!.id.substringAfter(regex)
            // thumbnailUrl is appended directly after the host, so it has to be a path starting
            // with "/".
            val url = URL("https://${UtdClient.getInstance().utdRestClient.utdDomain}${thumbnailResult!!.thumbnailUrl}")
            // Download the thumbnail off the main thread, then show it and let a tap open the graphic
            val executor = Executors
                .newSingleThreadExecutor()
            executor
                .execute(object : Runnable {
                    var bmp: Bitmap? = null
                    override fun run() {
                        val handler = Handler(Looper.getMainLooper())
                        try {
                            // On a failed connection or read, bmp stays null and the UI step below
                            // does nothing.
                            bmp = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        // Views may only be changed on the main thread, so the bitmap is handed
                        // over through the main looper.
                        handler.post(object : Runnable {
                            override fun run() {
                                val imageView = view.findViewById<ImageView>(R.id.kpp_thumbnail_imageview)

                                // The tap action is attached only after a successful decode, so a
                                // failed download leaves a title with no image and no click
                                // behavior.
                                bmp?.let {
                                    imageView.setImageBitmap(bmp)
                                    view.findViewById<LinearLayout>(R.id.thumbnail_frame).setOnClickListener{
                                        ViewGraphicActivity().processGraphicOrFigure(
                                            id,
                                            bqpId,
                                            "bqp-featured-graphic",
                                            context,
                                            searchInfo,
                                            status,
                                            version,
                                            searchResult.title,
                                            ""
                                        )
                                    }
                                }
                            }
                        })
                    }

                })
            // shutdown lets the queued download finish and then frees the thread.
            executor.shutdown()
        }

        if(this::searchResult.isInitialized) {
            // adapter is null unless buildBQPTab ran first.
            if (this.searchResult.searchResultsSize > 0 && adapter != null) {
                makeKPPCall(searchResult, recyclerView)
            }
        }
    }

    private fun makeKPPCall(searchResult: SearchResult, recyclerView: RecyclerView) {
        // This list includes the featured child, so if the state list is still empty here it gets
        // one entry per child, counting that one.
        val unsortedSearchResults: MutableList<SearchResult> = searchResult.searchResults.asSequence().toMutableList()
        if (kppExpandedStateList.size == 0) {
            unsortedSearchResults.forEach { _ ->
                kppExpandedStateList.add(null)
            }
        }
        // Attaching the adapter is what fills the list on screen.
        recyclerView.adapter = adapter
    }
}
