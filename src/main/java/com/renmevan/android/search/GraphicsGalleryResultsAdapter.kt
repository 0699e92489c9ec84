/*
 * Shows GraphicRef search results as thumbnail rows in a RecyclerView. Every position uses the
 * same inflated row. Binding sets the title, resets the image to the row's original drawable,
 * downloads the thumbnail on a background thread and posts it back to the main thread. The
 * holder's boundRef ties each download to the item it was started for, so a recycled row ignores
 * late results. Tapping a row opens the graphic, behind a modal first when hosted in
 * ViewTopicBottomSheetActivity.
 */
package com.renmevan.android.search

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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

import com.renmevan.ViewTopicBottomSheetActivity
import com.renmevan.android.R
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.tools.DialogFactory
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.GraphicRef

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class GraphicsGalleryResultsAdapter(
        val context: Context, searchResults: ArrayList<GraphicRef>) : RecyclerView.Adapter<FragmentSearchResults.BaseViewHolder>() {
    private val kGPRow = 1 // type of row
    var items: ArrayList<GraphicRef> = searchResults

    override fun onBindViewHolder(holder: FragmentSearchResults.BaseViewHolder, i: Int) {
        if (holder is GPViewHolder) {
            val target = items[i]
            holder.gpThumbnailTitle.text = target.graphicInfo.displayName
            // Recorded before the download starts; the posted callback compares it by identity
            // with target, so a bitmap that arrives after the holder was rebound is dropped.
            holder.boundRef = target
            // Clears any bitmap left from the item this recycled row showed before.
            holder.gpImageView.setImageDrawable(holder.gpPlaceholder)
            val utdRestClient = UtdClient.getInstance().utdRestClient
            // async loading of thumbnail
            val thumbnailUrlString = "https://" + utdRestClient.utdDomain + target.thumbnailUrl
            val thumbnailUrl = URL(thumbnailUrlString)
            // Each bind gets its own executor, and the shutdown below lets the one queued task
            // finish before the thread ends.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())
            executor.execute {
                var thumbnail: Bitmap? = null
                try {
                    // use closes the stream even when decoding fails; decodeStream yields null for
                    // undecodable data, which the check below skips.
                    thumbnail = thumbnailUrl.openConnection().getInputStream().use { input ->
                        BitmapFactory.decodeStream(input)
                    }
                    handler.post { // set the thumbnail on the main UI thread
                        // Both conditions must hold: a decoded bitmap, and the holder still bound
                        // to this same target.
                        if (thumbnail != null && holder.boundRef === target) {
                            holder.gpImageView.setImageBitmap(thumbnail)
                        }
                    }
                } catch (e: MalformedURLException) {
                    // Failures are only logged, so the row keeps its placeholder.
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            executor.shutdown()

            // make whole frame clickable
            holder.gpThumbnailFrame.setOnClickListener {
                // inside the bottom sheet activity, show the modal dialog first
                if (context is ViewTopicBottomSheetActivity) {
                    // Here the graphic opens only from the dialog's click listener, not directly
                    // on tap.
                    DialogFactory.aiModal(
                            (context as Activity),
                            DialogInterface.OnClickListener { dialog, which ->
                                ViewGraphicActivity().processGraphicOrFigure(
                                        target.graphicInfo.id, null, "Graphics_Gallery", context, null, null)
                            }
                    )
                } else {
                    ViewGraphicActivity().processGraphicOrFigure(
                            target.graphicInfo.id, null, "Graphics_Gallery", context, null, null)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FragmentSearchResults.BaseViewHolder {
        val viewHolder: FragmentSearchResults.BaseViewHolder
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val v = layoutInflater.inflate(R.layout.search_gp_result_row, viewGroup, false)
        viewHolder = GPViewHolder(v)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return kGPRow
    }

    private inner class GPViewHolder(view: View) : FragmentSearchResults.BaseViewHolder(view) {
        val gpThumbnailTitle: TextView = view.findViewById(R.id.thumbnail_title)
        val gpThumbnailFrame: LinearLayout = view.findViewById(R.id.thumbnail_frame)
        val gpImageView: ImageView = view.findViewById(R.id.thumbnail_imageview)
        /**
         * Read once, before any bitmap is set, so it holds the layout's initial drawable for reuse
         * as the placeholder.
         */
        val gpPlaceholder = gpImageView.drawable
        var boundRef: GraphicRef? = null
    }

}
