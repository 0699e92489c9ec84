package com.renmevan.android.util

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import com.renmevan.android.content.FragmentUtdWebView

class PrintUtil {

    companion object

    {
        // Leaves the fragment's WebView at text zoom 124 after printing, and saves the zoom it had
        // before in the "UpToDate" preferences.
        fun print(context: Context, jobName: String, webviewFragment: FragmentUtdWebView) {

            val chosenPrintManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager?

            // set the webview text zoom to 124 for printing
            val webSettings = webviewFragment.webView.settings
            val filmFactor = webSettings.textZoom
            webSettings.setTextZoom(124)
            // store the zoom value in the preferences under "ZoomPrint"
            webSettings.setTextZoom(124)
            // commit writes synchronously, so the value is stored before the print job is started.
            context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE).edit()
                .putInt("ZoomPrint", filmFactor).commit()

            val chosenPrintDocAdapter =
                webviewFragment.printAdapter as PrintDocumentAdapter
            val view: Context = context
            val printManager = view.getSystemService(Context.PRINT_SERVICE) as PrintManager?
            val printAttributeBuilder1 = PrintAttributes.Builder()
            // Default print attributes are used. This throws when no PrintManager is available.
            printManager!!.print(
                jobName,
                chosenPrintDocAdapter,
                printAttributeBuilder1.build()
            )

        }
    }
}
