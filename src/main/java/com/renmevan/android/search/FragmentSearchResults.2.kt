package com.renmevan.android.search

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.content.ViewTableOfContentsActivity
import com.renmevan.android.search.magmutual.MagMutualHeaderView
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.ui.RxTransitionsUtil
import com.renmevan.android.ui.Utils
import com.renmevan.android.ui.floatingsearchview.util.Util
import com.renmevan.android.util.EventUtil
import com.renmevan.app.client.MessageBundleLocal
import com.renmevan.app.client.UtdClient
import com.renmevan.app.client.exceptions.UtdRedirectException
import com.renmevan.app.client.tools.AssetTool
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.AssetKey
import com.renmevan.web.api.LocalAppMessage
import com.renmevan.web.api.cme.CmeSearch
import com.renmevan.web.api.content.ItemInfo
import com.renmevan.web.api.content.MagMutualPanelBundle
import com.renmevan.web.api.content.MagMutualPanelRiskFactorResponse
import com.renmevan.web.api.content.NlpSearchBundle
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchRequest
import com.renmevan.web.api.content.SearchResult
import com.renmevan.web.api.content.TopicSupplementalInfoListGetRequest
import com.renmevan.web.exceptions.UtdLoginFailedException
import com.renmevan.web.exceptions.UtdMustHandshakeException
import com.renmevan.web.exceptions.UtdRemoteServerException
import com.renmevan.web.exceptions.UtdRuntimeException
import okhttp3.ResponseBody
import java.net.HttpURLConnection
import java.util.ArrayList

class FragmentSearchResults : UtdFragmentBase() {

    private var lastSelected = 0
    private var showNLPRow = false
    private var searchBundleLastSearch: SearchBundle? = null
    private var nlpSearchBundle: NlpSearchBundle? = null
    private var searchResultAdapter: SearchResultAdapter? = null
    private var responseDelayMs: Long? = null
    private var forcedError: String? = null

    private fun addSmartLinks(searchResult: SearchResult, recyclerList: RecyclerView) {
        val smartLinks = searchResult.searchResults?.asSequence()?.toList()
        if (!smartLinks.isNullOrEmpty()) {
            recyclerList.layoutManager = LinearLayoutManager(context)
            // The layout manager and adapter are replaced only when smart links exist. With none,
            // the list keeps whatever it had before.
            recyclerList.adapter = SmartLinksResultsAdapter(context, this, searchResult.id, smartLinks as ArrayList<SearchResult>)
        }
    }

    private fun clearSelectionState() {
        lastSelected = -1
    }

    private fun dismissMMModal(mBottomSheetDialog: AlertDialog) {
        // Dismissal and the close event are paired here, so every close path logs the event
        // exactly once.
        mBottomSheetDialog.dismiss()
        EventUtil.magMutualModalClosed()
    }

    internal fun displayAIResults() {
        val nlpSearchBundleError = nlpSearchBundle?.error
        // This runs when the last NLP bundle has no error, or once the row has already been shown.
        // The showNLPRow flag stays true after that. Only the first tab (index 0) displays the
        // row.
        if (nlpSearchBundleError.isNullOrEmpty() || showNLPRow) {
            if (searchTabLayout.selectedTabPosition == 0) {
                showNLPRow = true
                if (searchResultAdapter != null) {
                    if (searchResultAdapter!!.data != null && searchResultAdapter!!.data!!.searchResults != null) {
                        // If the adapter's data already has an NLP row, only a redraw is needed.
                        // Otherwise the last search bundle is put back as the adapter data before
                        // redrawing.
                        val aiResult = searchResultAdapter!!.data!!.searchResults?.find { it.type == "NLP" }
                        if (aiResult != null) {
                            searchResultAdapter?.notifyDataSetChanged()
                            return
                        }
                    }

                    searchBundleLastSearch?.let {
                        searchResultAdapter!!.data = it
                    }
                    searchResultAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun displayMagMutualModal(magMutualPanelRiskFactorResponse: MagMutualPanelRiskFactorResponse?) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.magmutual_modal_layout, null)
        val headerView = dialogView.findViewById<MagMutualHeaderView>(R.id.mm_modal_header)
        val contentLayout = dialogView.findViewById<LinearLayout>(R.id.mm_modal_content)
        val paragraphView = dialogView.findViewById<LinearLayout>(R.id.dialog_paragraph_view)
        val riskFactorDescription = dialogView.findViewById<TextView>(R.id.risk_factor_tv)
        val closeBtn = dialogView.findViewById<TextView>(R.id.closeBtn)
        val linkText = dialogView.findViewById<TextView>(R.id.footerText)
        val riskFactor = magMutualPanelRiskFactorResponse?.riskFactor
        if (riskFactor != null) {
            riskFactorDescription.text = riskFactor
        }

        val list = magMutualPanelRiskFactorResponse?.riskFactorCauses
        list?.forEach {
            // Null causes are skipped, so only non-null causes are shown as bullets.
            if (it != null) {
                contentLayout.addView(Utils.getBulletedTextView(context, it, R.color.mm_text_color))
            }
        }
        val paragraphsList = magMutualPanelRiskFactorResponse?.riskFactorParagraphs
        paragraphsList?.forEach {
            // Each paragraph is built as HTML so that its leading part renders bold.
            val paragraphText = "<b>" + it.boldText + "</b> " + it.plainText
            val paragraphTextView = TextView(context)
            paragraphTextView.text = HtmlCompat.fromHtml(paragraphText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            paragraphTextView.setTextColor(ContextCompat.getColor(paragraphTextView.context, R.color.mm_text_color))
            paragraphTextView.textSize = 12f

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // A 16 dp top margin separates consecutive paragraphs.
            layoutParams.topMargin = Util.dpToPx(16)
            paragraphView.addView(paragraphTextView, layoutParams)
        }
        val mBottomSheetDialog =
            AlertDialog.Builder(context).setView(dialogView).create()

        // Collapsing the header closes the dialog the same way the close button does.
        headerView.setOnCollapseChanged { _: Boolean ->
            dismissMMModal(mBottomSheetDialog)
        }
        closeBtn.setOnClickListener { dismissMMModal(mBottomSheetDialog) }

        linkText.setOnClickListener {
            val url =
                "https://learning.insurer.example/content-library?selectedResources=Risk+Report"
            DialogFactory.externalLinkDialogOpenDialog(requireActivity(), url)
            EventUtil.mmInstituteLinkClick(url)
        }
        mBottomSheetDialog.show()
    }

    // Fetches mock NLP results from the mock API served on the current domain.
    private suspend fun doMockRemoteSearch(query: String, delayMillis: Long): NlpSearchBundle {
        val domain = utdClient.utdRestClient.utdDomain
        val apiService = NlpMockApi.createWithBaseUrl(domain)
        try {
            val response = apiService.getMockResults(query, delayMillis, true)
            return if (response.isSuccessful) {
                // Fall back to the error body when the body cannot be read
                val responseBody = processMockResponseBody(response.body())
                 responseBody ?: processMockResponseBody(response.errorBody()) ?: throw UtdRuntimeException("Mock search response malformed")
            } else {
                // Handle the status code
                throw when (response.code()) {
                    // 401 maps to a handshake requirement, 403 to a failed login, 406 to a
                    // redirect, and any other non-success code to a remote server error.
                    HttpURLConnection.HTTP_UNAUTHORIZED ->
                        UtdMustHandshakeException(
                            MessageBundleLocal(
                                LocalAppMessage.HANDSHAKE_REQUIRED
                            )
                        )
                    HttpURLConnection.HTTP_FORBIDDEN ->
                        UtdLoginFailedException(
                            MessageBundleLocal(
                                LocalAppMessage.INVALID_LOGIN
                            )
                        )
                    HttpURLConnection.HTTP_NOT_ACCEPTABLE ->
                        UtdRedirectException("Redirect exception")
                    else -> UtdRemoteServerException(
                        MessageBundleLocal(
                            LocalAppMessage.REMOTE_SERVER_ERROR
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Every exception from this block, including the status-mapped ones thrown below, ends
            // up here and becomes an error bundle holding only its message. Callers therefore
            // never see a throw, and the exception type is lost.
            return NlpSearchBundle(e.message)
        }
    }

    private fun doRealRemoteSearch(query: String, fastSearchTimeout: Boolean): NlpSearchBundle {
        val nlpGetRequest =
            NlpGetRequest(query).also { it.setFastTimeout(fastSearchTimeout) }
        try {
            val response = utdClient.utdRestClient.performRequest(nlpGetRequest)
            val searchResultsAsset = response.getAsset(AssetKey.SEARCH_RESULTS)
                ?: throw UtdRuntimeException("Search not available")
            return AssetTool.decodeObject(
                searchResultsAsset,
                utdClient.deviceInfo,
                NlpSearchBundle::class.java
            ) as NlpSearchBundle
        } catch (e: Exception) {
            // A failed request, a missing results asset or a decoding failure all return an error
            // bundle with the exception message instead of throwing.
            return NlpSearchBundle(e.message)
        }
    }

    private suspend fun doRemoteSearch(query: String, fastSearchTimeout: Boolean): NlpSearchBundle {
        // Use the mock API only when both a forced error and a response delay are set
        return if (forcedError != null && responseDelayMs != null) {
            // Mutable properties cannot be smart-cast after the null check, so these fallbacks
            // exist only to satisfy the type checker. The forced error string is sent to the mock
            // API in place of the user's query.
            doMockRemoteSearch(forcedError ?: "", responseDelayMs ?: 0)
        } else {
            doRealRemoteSearch(query, fastSearchTimeout)
        }
    }

    private fun getColumnCount(): Int {
        val widthDp =
            context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density
        // Columns are whole multiples of 180 dp. For example, 1080 px at density 2.75 is about
        // 392.7 dp, which gives 2 columns. A screen narrower than 180 dp gives 0.
        val col = (widthDp / 180).toInt()
        return col
    }

    private fun getRiskFactors(content: SearchBundle): List<String> {
        val riskFactorList: MutableList<String> = arrayListOf()
        // Only the first custom panel is examined, and only when it is a MagMutualPanelBundle.
        // With no such panel the list is empty.
        content.customSearchPanelResults?.firstOrNull()?.let {
            if (it is MagMutualPanelBundle) {
                it.data?.riskFactorResponseList?.forEach { riskFactor ->
                    val riskFactorStr = riskFactor.riskFactor
                    riskFactorList.add(riskFactorStr)
                }
            }
        }
        return riskFactorList
    }

    private fun isDXY(itemInfo: ItemInfo): Boolean {
        return itemInfo.subtype == "drug_dxy_dosage_form"
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun logCmeSearch(request: SearchRequest, content: SearchBundle) {

        // Do not log searches of type WF_LUCENE
        if (content.searchEngine != SearchBundle.SearchEngine.WF_LUCENE) {
            utdClient.eventService.logEvent(content, request)
        }

        // Log the CME search only when CME is enabled and the results are non-empty
        val results = content.searchResults

        if(utdClient.devicePermission.isCmeEnabled && (results != null && results.size > 0)) {
            val cmeSearch = CmeSearch(System.currentTimeMillis(), request.eventFieldText)
            utdClient.cmeLogService.logCmeSearch(cmeSearch)
        }
    }

    private fun logMMSearchEvent(content: SearchBundle) {
        val tabPosition = searchTabLayout.selectedTabPosition
        val tabTitle = searchTabLayout.getTabAt(tabPosition)?.text?.toString()
        // When no tab is selected (position -1) or the tab has no title, getTabAt returns null or
        // the text is null, and "All" is logged instead.
        EventUtil.searchMagMutual(content.searchTerm, getRiskFactors(content), tabTitle ?: "All")
    }

    private fun makeTopicSupplementalRequest(itemInfo: ItemInfo) {
        val requests = arrayOf(
            TopicSupplementalInfoListGetRequest(
                itemInfo
            )
        )
        val task = AsyncTaskGetQAPResult(activity)
        // An error from this request does not trigger back navigation.
        messageProcessor.backPressAfterError = false
        task.messageProcessor = messageProcessor
        task.setHideProgress(false)
        task.addCallBack(object : AsyncMessageTaskCallBack {
            override fun didFinishFailure(event: AsyncMessageTaskEvent?) {}
            override fun didFinishSuccess(event: AsyncMessageTaskEvent?) {
                when (val result = event?.result) {
                    is TopicSupplementalResultSuccessEvent -> {
                        val tocInfo = result.tocInfo
                        // The table of contents opens only when the topic has child topics.
                        // Otherwise a "no results" dialog is shown.
                        if (tocInfo.isHasChildrenTopics) {
                            val intent =
                                ViewTableOfContentsActivity.createIntentWithBundle(activity, tocInfo)
                            startActivity(intent)
                        } else {
                            DialogFactory.createOkDialog(
                                activity,
                                R.string.error,
                                R.string.no_results_found
                            ).show()
                        }
                    }
                }
            }

            override fun didShowProgress(event: AsyncMessageTaskEvent?) {}

            override fun didStart(event: AsyncMessageTaskEvent?) {}
        })
        task.execute(*requests)
    }

    /**
     * When the caller passes no referrer, "search_result" is recorded.
     */
    private fun openRxTransitions(referredBy:String = "search_result") {
        RxTransitionsUtil.displayRxTransitionsApp(activity,utdClient,referredBy)
    }

    private fun processMockResponseBody(responseBody: ResponseBody?): NlpSearchBundle? {
        if (null != responseBody) {
            // string() reads and closes the body, so each body can be processed only once. A
            // malformed JSON string throws, and the caller's catch turns that into an error
            // bundle. A missing "data" member yields null here, so the caller moves on to the next
            // source.
            responseBody.string()?.let { nextResponse ->
                val response = Gson().fromJson(nextResponse, JsonObject::class.java)
                val dataJsonObj = response.getAsJsonObject("data")
                val searchResultsJson =
                    Gson().fromJson(dataJsonObj, NlpSearchBundle::class.java)
                return searchResultsJson
            }
        }
        return null
    }

    /**
     * Record a view event for a drug supplemental search result
     *
     * @param item the search result clicked.
     * @param source where the click came from, logged as the referrer.
     */
    private fun recordEvent(item: ItemInfo, source: String?) {
        val utdClient = UtdClient.getInstance() as UtdClientAndroid
        val eventService = utdClient.eventService
        // Only drug supplemental items produce a view event. Any other item is ignored.
        if (LocalItemInfo.isDrugSupplementalData(item)) {
            val event = eventService.newEvent(EventType.PHARMALIST_VIEW)
            event.addEventField(EventField.TOPIC_ID, item.id)
            event.addEventField(EventField.TITLE, item.title)
            event.addEventField(EventField.CUSTOMER_REFERED_BY, source)
            // The search term comes from the last search bundle and is null if no search has
            // completed yet.
            event.addEventField(EventField.SEARCH_TERM, searchBundleLastSearch?.searchTerm)
            EventUtil.logEvent(event)
        }
    }

}
