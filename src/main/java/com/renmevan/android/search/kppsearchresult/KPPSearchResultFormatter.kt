/*
 * Binds one KPP result to its view holder. It sets the title (markup rendered through HtmlCompat,
 * or the plain title), sizes the expansion-state list once, reads "bqp" ranking info, and attaches
 * a nested adapter for the child results. The first child with a thumbnail URL is taken out of
 * that list and shown as the featured graphic. It is loaded by a ThumbnailLoaderTask on a
 * single-thread executor, and loadThumbnail decodes the image off the main thread and then posts
 * the UI update through a main-looper Handler. The click listener reads status and searchInfo from
 * this instance only when tapped, so a later formatKPP call changes what gets passed.
 */
package com.renmevan.android.search.kppsearchresult

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.core.text.HtmlCompat
import com.renmevan.android.content.ViewGraphicActivity
import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.android.search.KPPResultsAdapter
import com.renmevan.android.search.SearchResultsActivity
import com.renmevan.android.ui.show
import com.renmevan.android.util.TextUtils
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.SearchResult
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

class KPPSearchResultFormatter {

    /**
     * Filled from the "bqp" ranking info in formatKPP. When that info is absent, the previous
     * values remain.
     */
    var status = ""
    var searchInfo = ""

    companion object {
        // Downloads the thumbnail in the background, then shows it on the main thread
        fun loadThumbnail(
            bitmapHolder: Ref.ObjectRef<Bitmap?>,
            url: URL,
            handler: Handler,
            holder: FragmentSearchResults.KPPViewHolder,
            resultId: String,
            result: SearchResult,
            context: Context,
            formatter: KPPSearchResultFormatter
        ) {
            // use closes the stream. If the stream cannot be decoded, decodeStream yields null,
            // and the posted block then does nothing.
            try {
                val connection = url.openConnection()
                val inputStream = connection.getInputStream()
                bitmapHolder.element = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Views are touched only on the main thread. The image and its click handler are set
            // only when a bitmap was obtained, so a failed download leaves the frame unchanged.
            handler.post(Runnable {
                bitmapHolder.element?.let {
                    holder.kppThumbnailImageView.setImageBitmap(it)

                    holder.thumbnailFrame.setOnClickListener {
                        val viewGraphicActivity = ViewGraphicActivity()
                        viewGraphicActivity.processGraphicOrFigure(
                            resultId,
                            result.id,
                            "kpp-featured-graphic",
                            context,
                            formatter.status,
                            formatter.searchInfo
                        )
                    }
                }
            })
        }
    }
    fun formatKPP(
        kppViewHolder: FragmentSearchResults.KPPViewHolder,
        searchResult: SearchResult,
        kppExpandedStateList: MutableList<Boolean?>,
        fragmentSearchResults: FragmentSearchResults,
        context: Context
    ) {
        // An empty or null markup title falls back to the plain title. Markup first goes through
        // handleSuperAndSubscript and is then rendered as compact HTML.
        kppViewHolder.titleLabel.text = if (searchResult?.markupTitle.isNullOrEmpty()) {
            searchResult?.title
        } else {
            HtmlCompat.fromHtml(
                TextUtils.handleSuperAndSubscript(searchResult.markupTitle),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
        val bqpIterable = searchResult.searchResults

        // Copies the children into a new list, so removing the featured item does not change
        // searchResult.searchResults.
        val bqpResult = bqpIterable.asSequence().toMutableList()
        // Filled only when empty, with one null per child counted before the featured item is
        // removed, so stored expansion states persist across rebinds.
        if (kppExpandedStateList.size == 0) {
            for (q in bqpResult.indices) {
                kppExpandedStateList.add(null)
            }
        }
        val searchResultsActivity = fragmentSearchResults.activity as SearchResultsActivity
         var rankingInfo = searchResultsActivity.rankingInfoList["bqp"]
        if (rankingInfo != null) {
            status = rankingInfo.status
            searchInfo = rankingInfo.searchInfo
        }

        // Picks the first child whose thumbnailUrl is non-empty. It becomes the featured thumbnail
        // and is removed from the list given to the nested adapter.
        val firstThumbnailUrl = bqpResult
            .firstOrNull({
                it -> !it.thumbnailUrl.isNullOrEmpty()
            })
        if (firstThumbnailUrl != null) {
            bqpResult.remove(firstThumbnailUrl)
            kppViewHolder.thumbnailTitle.setText(firstThumbnailUrl.title)
        // Keeps the last path segment of the id, so "a/b/123" becomes "123".
        val resultId = firstThumbnailUrl!!.id.substringAfterLast("/")
        val urlString =
            "https://${UtdClient.getInstance().utdRestClient.utdDomain}" + firstThumbnailUrl?.thumbnailUrl
        val url = URL(urlString)
        // A new executor is created on each bind. Calling shutdown right after submitting still
        // lets the queued task run, and then the thread ends.
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        val bitmapHolder = Ref.ObjectRef<Bitmap?>()

        executor.execute(
            ThumbnailLoaderTask(
                bitmapHolder,
                url,
                handler,
                kppViewHolder,
                resultId,
                searchResult,
                context,
                this
            )
        )
        executor.shutdown()
        }

        // The button is shown and wired only when more than one language code is available.
        if (searchResult.availableLanguageCodeSet != null && searchResult.availableLanguageCodeSet!!.size > 1) {
            show(kppViewHolder.translateButton)
            kppViewHolder.translateButton.setOnClickListener {
                fragmentSearchResults.toggleTranslateResult(searchResult)
            }
        }


        // The adapter receives the children without the featured thumbnail item, plus the shared
        // expansion-state list.
        kppViewHolder.recyclerView.adapter = KPPResultsAdapter(
            context,
            fragmentSearchResults,
            searchResult.id,
            bqpResult as ArrayList<SearchResult>,
            kppExpandedStateList
        )
    }
}
