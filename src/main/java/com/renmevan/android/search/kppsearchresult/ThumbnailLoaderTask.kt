/*
 * Runnable that carries the arguments for KPPSearchResultFormatter.loadThumbnail, so the download
 * can be handed to an executor.
 */
package com.renmevan.android.search.kppsearchresult

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.web.api.content.SearchResult
import java.net.URL
import kotlin.jvm.internal.Ref

class ThumbnailLoaderTask(
    val bitmapHolder: Ref.ObjectRef<Bitmap?>,
    val url: URL,
    val handler: Handler,
    val holder: FragmentSearchResults.KPPViewHolder,
    val resultId: String,
    val result: SearchResult,
    val context: Context,
    val formatter: KPPSearchResultFormatter
    ) : Runnable {
        /**
         * Forwards every field unchanged and runs on the executor's thread, which keeps the
         * network fetch off the main thread.
         */
        override fun run() {
            KPPSearchResultFormatter.loadThumbnail(
                bitmapHolder,
                url,
                handler,
                holder,
                resultId,
                result,
                context,
                formatter
            )
        }
}
