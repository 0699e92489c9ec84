/*
 * Binds search results to a RecyclerView of thumbnail rows, each with a title and an image fetched
 * over HTTPS from the client's domain. Binding first clears the row and tags its frame with the
 * result. It then downloads and decodes the thumbnail on a one-off background thread and posts it
 * to the main thread. There the image is applied and the frame made clickable to open the graphic,
 * but only if the row still shows that same result.
 */
package com.renmevan.android.search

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
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renmevan.android.R
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.SearchResult

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors

class GPResultsAdapter(val context: Context, searchResults: ArrayList<SearchResult>, val searchInfo: String, val status: String): RecyclerView.Adapter<FragmentSearchResults.BaseViewHolder>(){
    var items : ArrayList<SearchResult> = searchResults
    private val kGPRow = 1
    override fun onBindViewHolder(holder: FragmentSearchResults.BaseViewHolder, position: Int) {
        if (holder is GPViewHolder) {
            val searchResult = items[position]
            holder.gpThumbnailTitle.text = searchResult.title
            // The tag records which result the row now shows; the posted callback compares it by
            // identity, so a recycled row never gets a stale image.
            holder.gpThumbnailFrame.tag = searchResult
            // Clearing the old image and click action keeps a recycled row blank and inert until
            // its own thumbnail arrives.
            holder.gpImageView.setImageDrawable(null)
            holder.gpThumbnailFrame.setOnClickListener(null)

            // The result's thumbnailUrl is appended as a path directly after the domain.
            val thumbnailUrl = URL("https://" + UtdClient.getInstance().utdRestClient.utdDomain + searchResult.thumbnailUrl)
            val executor = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())
            var myBitmap: Bitmap? = null

            // Load the thumbnail off the main thread, then apply it on the main thread
            executor.execute {
                try {
                    // If opening or decoding fails, myBitmap stays null and the row is left with
                    // no image and no click action.
                    myBitmap = thumbnailUrl.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                handler.post {
                    if (holder.gpThumbnailFrame.tag !== searchResult) return@post
                    myBitmap?.let {
                        holder.gpImageView.setImageBitmap(it)
                        holder.gpThumbnailFrame.setOnClickListener {
                            // The graphic id is the part of the result id after its last slash.
                            ViewGraphicActivity().processGraphicOrFigure(searchResult.id.substringAfterLast("/"), null, "Graphic_Panel",
                                    context, searchInfo, status)
                        }
                    }
                }
            }
            // shutdown lets the queued download finish and then ends the thread, so each bind
            // creates and releases its own executor.
            executor.shutdown()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentSearchResults.BaseViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.search_gp_result_row, parent, false)
        return GPViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every row has the same view type, so onCreateViewHolder always inflates the thumbnail
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return kGPRow
    }

    private inner class GPViewHolder(view: View) : FragmentSearchResults.BaseViewHolder(view) {
        val gpThumbnailTitle: TextView = view.findViewById(R.id.thumbnail_title)
        val gpThumbnailFrame: LinearLayout = view.findViewById(R.id.thumbnail_frame)
        val gpImageView: ImageView = view.findViewById(R.id.thumbnail_imageview)
    }
}
