package com.renmevan.android.content

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import com.renmevan.android.R
import com.renmevan.android.UtdApplication
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.async.AsyncMessageTask2
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.databinding.TranslationFeedbackInfoBinding
import com.renmevan.android.databinding.TranslationModalAlertBinding
import com.renmevan.android.databinding.ViewTopicWhatsNewDialogBinding
import com.renmevan.android.html.HtmlDocumentBuilder
import com.renmevan.android.html.HtmlResources
import com.renmevan.android.html.PageHost
import com.renmevan.android.html.TopicPageBuilder
import com.renmevan.android.search.AsyncTaskContentLookup
import com.renmevan.android.search.AsyncTaskSynonym
import com.renmevan.android.search.SearchHandler
import com.renmevan.android.search.SearchHandlerBuilder
import com.renmevan.android.search.SearchHandlerCallBack
import com.renmevan.android.search.SynonymSuccessEvent
import com.renmevan.android.tools.AndroidResourceLoader
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.DrawerTools
import com.renmevan.android.tools.EmailHandler
import com.renmevan.android.tools.FrequentlyUsedTracker
import com.renmevan.android.tools.QualtricsService
import com.renmevan.android.tools.ToastUtility
import com.renmevan.android.ui.EditTextWithCloseIcon
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView
import com.renmevan.android.useractivity.FragmentGraphicsGallery
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.OSSupportUtil
import com.renmevan.android.util.PrintUtil
import com.renmevan.android.util.fivestarfeedback.RatingBarUtil
import com.renmevan.app.client.UtdClient
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.JsonTool
import com.renmevan.tools.SearchTool
import com.renmevan.vo.FindInPageInfo
import com.renmevan.vo.LanguageCode
import com.renmevan.web.api.AssetKey
import com.renmevan.web.api.AssetType
import com.renmevan.web.api.content.ContentStatus
import com.renmevan.web.api.content.RelatedGraphics
import com.renmevan.web.api.cme.CmeTopicView
import com.renmevan.web.api.content.TopicBundle
import com.renmevan.web.api.content.TopicBundleInjectableAsset
import org.json.JSONObject

/**
 * The topic reader (layout view_topic). The topic text is shown in a web view built by
 * TopicPageBuilder; its outline sits in a drawer beside it, and the topic's graphics in a gallery
 * reached through the Topic / Graphics selectors. The bottom bar holds bookmark, find in topic,
 * outline, rating and a menu (share, print, feedback, contributors, related topics...). The page
 * talks back through AppActionInterface (UtdAndroid): breadcrumbs, outline highlighting, lists
 * to open, find results and read-more state.
 *
 * The view state travels in a TopicViewIntentWrapper under [kCurrentTopic] (see [createBundle]).
 */
open class ViewTopicActivity : UtdContentActivityBase(), PageHost {

    // Views bound by ViewTopicActivity_ViewBinding
    lateinit var coachmarkLayout: RelativeLayout
    lateinit var titleWrapper: View
    lateinit var detailView: FrameLayout
    lateinit var graphicsView: FrameLayout
    lateinit var focusableContainer: RelativeLayout
    lateinit var findInTopicTopBar: RelativeLayout
    lateinit var findInTopicInput: EditTextWithCloseIcon
    lateinit var topicNavBar: LinearLayout
    lateinit var findInTopicToggle: ConstraintLayout
    lateinit var outlineTopicToggle: TextView
    lateinit var toggleViewState: ConstraintLayout
    lateinit var iconToggle: ImageView
    lateinit var overflowMenuButton: ConstraintLayout
    lateinit var rateButton: ConstraintLayout
    lateinit var rateWindow: ConstraintLayout
    lateinit var staleMessageContainer: RelativeLayout
    lateinit var drawerLeft: View
    lateinit var bookmarkButton: ConstraintLayout
    lateinit var bookmark_icon: ImageView
    lateinit var drawerLayout: DrawerLayout
    lateinit var dimBackgroundLayout: FrameLayout
    lateinit var floatingSearchView: FloatingSearchView
    lateinit var calcSpace: View
    lateinit var subHeadingText: TextView
    lateinit var topicSelector: TextView
    lateinit var graphicSelector: TextView
    lateinit var topicsGraphicsTab: LinearLayout
    lateinit var findInTopicIcon: ImageView

    /** The loaded topic; null until the first load finishes */
    var topicBundle: TopicBundle? = null
        private set

    /** The topic view state: topic, section, view state, scroll positions, read-more state */
    var currentTopic: TopicViewIntentWrapper? = null
        private set

    /** Language of the machine translation shown, or null for the topic's own text */
    var translationLanguageCode: LanguageCode? = null
        private set

    /** Hides the action bar and bottom bar while the text scrolls down, shows them when it scrolls up */
    val listenerWeb = TopicWebListener()

    private var titleText: TextView? = null
    private var bottomTaskbar: View? = null
    private var findInTopicBottomBar: View? = null
    private var findInTopicDisplayLabel: TextView? = null
    private var contentSwitchDrawer: DrawerLayout? = null
    private var outlineDrawer: View? = null
    private var translationFeedbackButton: View? = null

    private var topicFragment: FragmentUtdWebView? = null
    private var outlineFragment: FragmentUtdWebView? = null
    private var graphicsFragment: FragmentGraphicsGallery? = null

    private var searchHandler: SearchHandler? = null
    private var ratingBarUtil: RatingBarUtil? = null
    private var frequentlyUsedTopics: FrequentlyUsedTracker? = null
    private var whatsNewDialog: Dialog? = null
    private val handler = Handler(Looper.getMainLooper())

    private var loadRunning = false
    private var isTopicPageLoaded = false
    private var isTranslationWarningShown = false
    private var isTranslationAcknowledged = false
    private var isBarsVisible = true
    private var preserveRating = false

    private var findInTopicResults: List<String> = emptyList()
    private var findInTopicIndex = 0
    /** The topic page as last rendered, and its language: find in topic with synonyms marks its matches in it */
    private var topicPageHtml: CharSequence = ""
    private var topicPageLanguage: LanguageCode? = null

    /** Text the user selected in the topic (sent with translation feedback) */
    private var selectedText = ""

    /** The heading being read, as reported by the page */
    private var sectionText = ""

    /** The section reported for the translation feedback survey */
    private var translationSectionName = ""

    override fun getContentView(): Int = R.layout.view_topic

    override fun initView() {
        titleText = findViewById(R.id.title_text)
        bottomTaskbar = findViewById(R.id.bottom_taskbar)
        findInTopicBottomBar = findViewById(R.id.find_in_topic_bottom_bar)
        findInTopicDisplayLabel = findViewById(R.id.find_in_topic_iterate_display_label)
        contentSwitchDrawer = findViewById(R.id.content_switch_drawer)
        outlineDrawer = findViewById(R.id.outline_drawer)
        translationFeedbackButton = findViewById(R.id.translation_feedback)
    }

    override fun getResourceLoader(): HtmlResources.ResourceLoader = AndroidResourceLoader(this)

    override fun getAssetContentStatus(): ContentStatus = topicBundle?.contentStatus ?: ContentStatus.CURRENT

    override fun getAssetType(): String = getString(R.string.topic)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentTopic = savedInstanceState?.getParcelable(kCurrentTopic) ?: TopicViewIntentWrapper.getFromIntent(intent)
        if (currentTopic?.topicId == null) {
            Log.e(TAG, "No topic to show")
            finish()
            return
        }
        if (savedInstanceState == null) {
            currentTopic?.isStartedFromIntent = intent.getBooleanExtra("IS_LOAD_FROM_INTENT", false)
            currentTopic?.isStartedOnOutline = currentTopic?.viewState == TopicViewIntentWrapper.ViewState.outline
        } else {
            translationLanguageCode = savedInstanceState.getString(kTranslationLanguage)?.let { LanguageCode.getLanguageCode(it) }
            isTranslationAcknowledged = translationLanguageCode != null
            isTranslationWarningShown = savedInstanceState.getBoolean(kTranslationWarningShown, false)
        }
        preserveRating = intent.getBooleanExtra("preserveRating", false)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayUseLogoEnabled(false)
            it.setTitle(R.string.topic)
        }

        installFragments()
        DrawerTools.installMenuFragment(this)
        contentSwitchDrawer?.addDrawerListener(TopicDrawerListener(this))

        bookmarkButton.setOnClickListener { topicBundle?.let { toggleBookmark(it.topicInfo) } }
        findInTopicToggle.setOnClickListener { showFindInTopic(true) }
        toggleViewState.setOnClickListener { toggleOutline() }
        rateButton.setOnClickListener { ratingBarUtil?.showRateWindow() }
        overflowMenuButton.setOnClickListener { showOverflowMenu(it) }
        findViewById<View>(R.id.view_topic_overflow_menu_indicator)?.setOnClickListener { showOverflowMenu(it) }
        topicSelector.setOnClickListener { selectTab(TopicViewIntentWrapper.ContentTabState.topics) }
        graphicSelector.setOnClickListener { selectTab(TopicViewIntentWrapper.ContentTabState.graphics) }
        translationFeedbackButton?.setOnClickListener { showTranslationFeedback() }

        findInTopicInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                findInTopic(v.text.toString())
                hideKeyboard()
                true
            } else {
                false
            }
        }
        findViewById<Button>(R.id.find_in_topic_dismiss_button)?.setOnClickListener { showFindInTopic(false) }
        findViewById<View>(R.id.find_in_topic_iterate_left_button)?.setOnClickListener { iterateFindResults(-1) }
        findViewById<View>(R.id.find_in_topic_iterate_right_button)?.setOnClickListener { iterateFindResults(1) }

        setupSearchView()
        showGraphicsTab(false)
    }

    override fun onStart() {
        super.onStart()
        topicFragment?.let {
            it.setOnGestureDetector(GestureDetector(this, TopicGestureDetector()))
            it.setWebViewClient(TopicWebViewClient(false))
            it.setWebListener(listenerWeb)
        }
        outlineFragment?.setWebViewClient(TopicWebViewClient(true))
        try {
            frequentlyUsedTopics = FrequentlyUsedTracker(this, FrequentlyUsedTracker.CATEGORY_TOPICS, utdClient.deviceInfo.utdId.toString())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create topics frequency tracker", e)
        }
        updateBookmarkIcon()
    }

    override fun onResume() {
        super.onResume()
        if (topicBundle == null) {
            loadTopic()
        } else {
            injectStaleContentWarning()
            updateBookmarkIcon()
            // reading a topic accrues CME time again once the screen is back
            topicBundle?.let { startCmeReading(it) }
        }
        ratingBarUtil?.let {
            if (it.showFeedbackText) {
                it.showFeedbackMessage()
                it.showFeedbackText = false
            }
        }
        searchHandler?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        // the CME time of this reading ends here
        utdClient.cmeLogService.logCmeTopicViewEnd()
        saveScrollState()
        if (searchHandler?.isInSearchMode() != true) {
            focusableContainer.requestFocus()
        }
        searchHandler?.onActivityPause()
    }

    override fun onSaveInstanceState(savedState: Bundle) {
        saveScrollState()
        savedState.putParcelable(kCurrentTopic, currentTopic)
        translationLanguageCode?.let { savedState.putString(kTranslationLanguage, it.commonName) }
        savedState.putBoolean(kTranslationWarningShown, isTranslationWarningShown)
        super.onSaveInstanceState(savedState)
    }

    override fun onDestroy() {
        whatsNewDialog?.dismiss()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ratingBarUtil?.onScreenChange(detailView)
        handler.postDelayed({ drawerLayout.closeDrawers() }, 150)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RELATED_TOPIC) {
            // RelatedTopicsActivity hands back the intent of the topic chosen
            if (resultCode == RESULT_OK && data != null) {
                data.putExtra("IS_LOAD_FROM_INTENT", true)
                startActivity(data)
            }
            return
        }
        searchHandler?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        when {
            floatingSearchView.isSearchBarFocused -> {
                floatingSearchView.clearFocus()
                toggleSearchView(false)
            }
            findInTopicTopBar.visibility == View.VISIBLE -> showFindInTopic(false)
            outlineDrawerVisible() -> contentSwitchDrawer?.closeDrawer(GravityCompat.START)
            else -> super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val shown = super.onCreateOptionsMenu(menu)
        updateBookmarkIcon()
        return shown
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // While the rating window is shown, a touch outside it only closes it
        if (rateWindow.visibility == View.VISIBLE) {
            val outRect = Rect()
            rateWindow.getGlobalVisibleRect(outRect)
            if (!outRect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                rateWindow.visibility = View.GONE
                return true
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    /** A star of the rating bar (its tag is the star count, 1 to 5) */
    fun onStarClick(view: View) {
        val starPosition = view.tag.toString().toInt()
        // Low ratings (one to three stars) are kept when another topic opens from this one
        preserveRating = starPosition < 4
        ratingBarUtil?.onStarClick(starPosition)
    }

    override fun reloadHtml() {
        if (topicBundle != null) {
            saveScrollState()
            renderTopic()
        }
    }

    override fun toggleBookmark(item: com.renmevan.web.api.content.ItemInfo) {
        super.toggleBookmark(item)
        updateBookmarkIcon()
        ToastUtility.showShortCenterToast(this, if (isBookmarked()) R.string.bookmark_added else R.string.bookmark_removed)
    }

    // ---------------------------------------------------------------- members used by the page

    fun getOutlineFragment(): FragmentUtdWebView? = outlineFragment

    /** Closes the What's New popup if it is showing */
    fun dismissWhatsNew() {
        whatsNewDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        whatsNewDialog = null
    }

    fun outlineDrawerVisible(): Boolean {
        val drawer = outlineDrawer ?: return false
        return contentSwitchDrawer?.isDrawerOpen(drawer) == true
    }

    /** Shows the text at a section picked in the outline (or linked from this topic) */
    fun scrollToSectionFromOutline(section: String) {
        currentTopic?.let {
            it.section = section
            it.setViewState(TopicViewIntentWrapper.ViewState.text)
        }
        selectTab(TopicViewIntentWrapper.ContentTabState.topics)
        contentSwitchDrawer?.closeDrawer(GravityCompat.START)
        topicFragment?.scrollToAnchor(section)
        topicBundle?.let { bundle -> currentTopic?.logTopicSectionViewEvent(bundle, bundle.topicInfo.title, false) }
    }

    fun showContributors() {
        val bundle = topicBundle ?: return
        if (LocalItemInfo.isDrug(bundle.topicInfo) && !bundle.drugDisclosureHtml.isNullOrEmpty()) {
            DrugContributorDisclosureActivity.startDisclosuresListActivity(bundle, this)
            return
        }
        val intent = Intent(this, TopicContributorsActivity::class.java)
        intent.putExtra("contributors", JsonTool.toJson(bundle.contributors))
        intent.putExtra("specialtyId", bundle.topicInfo.specialtyId)
        intent.putExtra("tocInfo", JsonTool.toJson(bundle.topicInfo))
        startActivity(intent)
    }

    fun showDisclosures() {
        val bundle = topicBundle ?: return
        val topic = currentTopic ?: return
        if (LocalItemInfo.isDrug(bundle.topicInfo) && !bundle.drugDisclosureHtml.isNullOrEmpty()) {
            DrugContributorDisclosureActivity.startDisclosuresListActivity(bundle, this)
        } else {
            DisclosuresListActivity.startDisclosuresListActivity(bundle, this, topic)
        }
    }

    fun showReferences() {
        val bundle = topicBundle ?: return
        val intent = Intent(this, ViewReferenceActivity::class.java)
        intent.putExtra("html", bundle.referenceHtml)
        intent.putExtra("title", bundle.topicInfo.title)
        startActivity(intent)
    }

    fun showGraphics() {
        val bundle = topicBundle ?: return
        val intent = Intent(this, GraphicsListActivity::class.java)
        intent.putExtra("graphics", JsonTool.toJson(bundle.relatedGraphics ?: ArrayList<RelatedGraphics>()))
        intent.putExtra("tocInfo", JsonTool.toJson(bundle.topicInfo))
        startActivity(intent)
    }

    fun showRelatedTopics() {
        val bundle = topicBundle ?: return
        val intent = Intent(this, RelatedTopicsActivity::class.java)
        intent.putExtra("relatedTopics", JsonTool.toJson(bundle.relatedTopics?.topics ?: ArrayList<Any>()))
        intent.putExtra("referer", bundle.topicInfo.id)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_RELATED_TOPIC)
    }

    /** Keeps where the outline and the text are scrolled to, for the return to this topic */
    fun saveScrollState() {
        val topic = currentTopic ?: return
        if (!isTopicPageLoaded) {
            return
        }
        topicFragment?.let { topic.textScrollPercentage = it.scrollPercentage }
        outlineFragment?.let { topic.outlineScrollPercentage = it.scrollPercentage }
    }

    /**
     * The page asks for the topic's injectable content (drug formulary) for the element with this
     * id: it is fetched (or taken from the app's cache), kept with the topic bundle and put into
     * the page.
     */
    fun saveInjectableAsset(guid: String) {
        val bundle = topicBundle ?: return
        val task = AsyncTopicBundleAssetTask(this, bundle.topicInfo)
        task.setHideProgress(true)
        task.addCallBack(object : AsyncMessageTaskCallBack {
            override fun didStart(event: AsyncMessageTaskEvent?) {}
            override fun didShowProgress(event: AsyncMessageTaskEvent?) {}
            override fun didFinishFailure(event: AsyncMessageTaskEvent?) {}
            override fun didFinishSuccess(event: AsyncMessageTaskEvent?) {
                @Suppress("UNCHECKED_CAST")
                val assets = event?.result as? List<TopicBundleInjectableAsset> ?: return
                for (asset in assets) {
                    if (TopicBundleInjectableAsset.TYPE_HTML == asset.type && asset.htmlDestinationId != guid) {
                        continue
                    }
                    if (bundle.injectableAssets?.contains(asset) != true) {
                        bundle.addInjectableAsset(asset)
                    }
                    injectAsset(asset)
                }
            }
        })
        task.execute()
    }

    fun addReadMoreWrapperId(readMoreWrapperId: String) {
        currentTopic?.addReadMoreWrapperId(readMoreWrapperId)
    }

    fun setTranslationSectionName(sectionName: String) {
        translationSectionName = sectionName
    }

    /** Logs a component of the topic the user opened (as a section view event with its name) */
    fun logTopicViewLocalizationEvent(referer: String, componentName: String) {
        val bundle = topicBundle ?: return
        currentTopic?.logTopicSectionViewEvent(bundle, referer, true, componentName)
    }

    fun setSelectedText(text: String) {
        selectedText = text
    }

    fun setSectionText(text: String) {
        sectionText = text
        currentTopic?.sectionName = text
    }

    /** The ids of the matches of find in topic (fip-0, fip-1 ...), in page order */
    fun setFindInTopicResults(ids: List<String>?) {
        runOnUiThread {
            findInTopicResults = ids ?: emptyList()
            findInTopicIndex = 0
            findInTopicBottomBar?.visibility = View.VISIBLE
            updateFindInTopicLabel()
        }
    }

    /** Shows or hides the Topic / Graphics selectors (only a topic with graphics shows them) */
    fun showGraphicsTab(show: Boolean) {
        val hasGraphics = topicBundle?.relatedGraphics?.isNotEmpty() == true
        topicsGraphicsTab.visibility = if (show && hasGraphics) View.VISIBLE else View.GONE
    }

    /** The user accepted the machine translation: the topic is shown translated */
    fun acknowledgeTranslationWarning(dialog: DialogInterface) {
        isTranslationAcknowledged = true
        translationLanguageCode = topicBundle?.machineTranslationBundle?.machineTranslationLanguage
        dialog.dismiss()
        saveScrollState()
        renderTopic()
    }

    /** The translation warning closed without acceptance: the topic stays in its own language */
    fun rejectTranslationWarning(dialog: DialogInterface) {
        if (!isTranslationAcknowledged) {
            translationLanguageCode = null
        }
    }

    // ---------------------------------------------------------------- loading and rendering

    private fun installFragments() {
        val fm = supportFragmentManager
        topicFragment = fm.findFragmentByTag(FRAG_KEY_TOPIC) as FragmentUtdWebView?
        outlineFragment = fm.findFragmentByTag(FRAG_KEY_OUTLINE) as FragmentUtdWebView?
        graphicsFragment = fm.findFragmentByTag(FRAG_KEY_GRAPHICS) as FragmentGraphicsGallery?
        val transaction = fm.beginTransaction()
        if (topicFragment == null) {
            topicFragment = FragmentUtdWebView().also { transaction.replace(R.id.detailView, it, FRAG_KEY_TOPIC) }
        }
        if (outlineFragment == null) {
            outlineFragment = FragmentUtdWebView().also { transaction.replace(R.id.outlineView, it, FRAG_KEY_OUTLINE) }
        }
        if (graphicsFragment == null) {
            graphicsFragment = FragmentGraphicsGallery().also { transaction.replace(R.id.graphicsView, it, FRAG_KEY_GRAPHICS) }
        }
        transaction.commitNow()
    }

    private fun loadTopic() {
        if (loadRunning) {
            return
        }
        loadRunning = true
        val task = LoadTopicTask()
        // A topic that cannot load closes the screen once its error is dismissed
        messageProcessor.setBackPressAfterError(true)
        task.setMessageProcessor(messageProcessor)
        task.addCallBack(object : AsyncMessageTaskCallBack {
            override fun didStart(event: AsyncMessageTaskEvent?) {}
            override fun didShowProgress(event: AsyncMessageTaskEvent?) {}

            override fun didFinishFailure(event: AsyncMessageTaskEvent?) {
                if (isFinishing) {
                    return
                }
                try {
                    val messageBundle = UtdClient.getInstance().createMessageBundle(event?.error as Throwable?)
                    val dialog = UtdExceptionHandler(this@ViewTopicActivity).getDialog(messageBundle)
                    dialog.setOnDismissListener { onBackPressed() }
                    DialogFactory.showDialog(this@ViewTopicActivity, dialog)
                } catch (e: Exception) {
                    Log.e(TAG, "Error displaying error message", e)
                }
            }

            override fun didFinishSuccess(event: AsyncMessageTaskEvent?) {
                if (isFinishing) {
                    return
                }
                val bundle = event?.result as? TopicBundle ?: return
                onTopicLoaded(bundle)
            }
        })
        task.execute()
    }

    private fun onTopicLoaded(bundle: TopicBundle) {
        val topic = currentTopic ?: return
        topicBundle = bundle
        setAssetKey(AssetKey(AssetType.TOPIC, bundle.topicInfo.id))
        isBookmarked = isBookmarked(bundle.topicInfo)

        renderTopic()
        updateBookmarkIcon()
        showGraphicsTab(true)
        graphicsFragment?.buildGallery(ArrayList(bundle.relatedGraphics ?: emptyList()))
        injectStaleContentWarning()

        ratingBarUtil = RatingBarUtil(this, rateWindow, rateButton, utdClient, bundle, null, null, bundle.topicInfo.id)
        ratingBarUtil?.showRateLayout()
        if (!preserveRating) {
            RatingBarUtil.clearRating()
        }

        // The view events and the history entry (once per wrapper)
        val referer = intent.getStringExtra("referer") ?: topic.referer
        topic.logTopicViewEvents(false, bundle, referer, bundle.topicInfo.subtype)
        try {
            frequentlyUsedTopics?.incrementUsageCount(bundle.topicInfo.id, bundle.topicInfo.languageCode)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to increment topic usage count", e)
        }

        startCmeReading(bundle)

        showWhatsNewIfNeeded(bundle)
        showTranslationWarningIfNeeded(bundle)
    }

    /** Builds the topic page and its outline, in the translation when one was accepted */
    private fun renderTopic() {
        val bundle = topicBundle ?: return
        val topic = currentTopic ?: return
        val localItemInfo = utdClient.getBookmarkOrHistory(bundle.topicInfo.id, bundle.topicInfo.languageCode)
        val translated = isTranslated(translationLanguageCode)
        val translatedContent = if (translated) bundle.machineTranslationBundle?.getTranslatedTopicContent(translationLanguageCode) else null

        val pageBuilder = TopicPageBuilder(this, bundle, localItemInfo, topic.getReadMoreWrapperIds(), true,
            UtdApplication.getContentTextSize(), if (translatedContent != null) translationLanguageCode else null)
        pageBuilder.setDarkMode(OSSupportUtil.isDarkModeEnabled(getResources()))
        isTopicPageLoaded = false
        topicPageHtml = pageBuilder.build()
        topicPageLanguage = if (translatedContent != null) translationLanguageCode else LanguageCode.getLanguageCode(bundle.topicInfo.languageCode)
        topicFragment?.loadHtml(topicPageHtml)

        val outlineBuilder = HtmlDocumentBuilder(getResourceLoader(), UtdApplication.getContentTextSize())
        outlineBuilder.addDefaultStyles()
        outlineBuilder.addCoreStyles()
        outlineBuilder.addScript("utdandroid.js")
        outlineBuilder.setDarkMode(OSSupportUtil.isDarkModeEnabled(getResources()))
        outlineBuilder.startBody()
        outlineBuilder.appendHtml(translatedContent?.outlineHtml ?: bundle.outlineHtml ?: "")
        outlineFragment?.loadHtml(outlineBuilder.build())

        titleText?.text = translatedContent?.title ?: bundle.topicInfo.title
        translationFeedbackButton?.visibility = if (translatedContent != null) View.VISIBLE else View.GONE
        supportActionBar?.title = bundle.topicInfo.title
    }

    /** Called when a page finished loading: restores where the user was */
    private fun onPageLoaded(isOutline: Boolean) {
        val topic = currentTopic ?: return
        if (isOutline) {
            outlineFragment?.setScrollPercentage(topic.outlineScrollPercentage)
            return
        }
        isTopicPageLoaded = true
        when {
            topic.textScrollPercentage >= 0 -> topicFragment?.setScrollPercentage(topic.textScrollPercentage)
            topic.viewState == TopicViewIntentWrapper.ViewState.text && !topic.section.isNullOrEmpty() ->
                topicFragment?.scrollToAnchor(topic.section)
            !topic.passageDigestHex.isNullOrEmpty() -> topicFragment?.scrollToHighlightedText()
        }
        if (topic.viewState == TopicViewIntentWrapper.ViewState.outline && topic.isStartedOnOutline) {
            // The first view of a topic opened on its outline shows the outline drawer
            topic.isStartedOnOutline = false
            contentSwitchDrawer?.openDrawer(GravityCompat.START)
        }
        if (topic.tabState == TopicViewIntentWrapper.ContentTabState.graphics) {
            selectTab(TopicViewIntentWrapper.ContentTabState.graphics)
        }
    }

    private fun injectAsset(asset: TopicBundleInjectableAsset) {
        val content = JSONObject.quote(asset.content ?: "")
        val script = if (TopicBundleInjectableAsset.TYPE_CSS == asset.type) {
            "(function(){var s=document.createElement('style');s.innerHTML=$content;document.head.appendChild(s);})();"
        } else {
            val id = JSONObject.quote(asset.htmlDestinationId ?: "")
            "(function(){var e=document.getElementById($id);if(e){e.innerHTML=$content;}})();"
        }
        topicFragment?.webView?.evaluateJavascript(script, null)
    }

    // ---------------------------------------------------------------- controls

    private fun selectTab(tab: TopicViewIntentWrapper.ContentTabState) {
        val topic = currentTopic ?: return
        val showGraphics = tab == TopicViewIntentWrapper.ContentTabState.graphics && topicBundle?.relatedGraphics?.isNotEmpty() == true
        topic.setTabState(if (showGraphics) TopicViewIntentWrapper.ContentTabState.graphics else TopicViewIntentWrapper.ContentTabState.topics)
        graphicsView.visibility = if (showGraphics) View.VISIBLE else View.GONE
        detailView.visibility = if (showGraphics) View.GONE else View.VISIBLE
        topicSelector.isSelected = !showGraphics
        graphicSelector.isSelected = showGraphics
        topic.topicId?.let { EventUtil.logContentTabSelected(it, !showGraphics) }
    }

    private fun toggleOutline() {
        val topic = currentTopic
        if (outlineDrawerVisible()) {
            contentSwitchDrawer?.closeDrawer(GravityCompat.START)
        } else {
            topic?.setViewState(TopicViewIntentWrapper.ViewState.outline)
            contentSwitchDrawer?.openDrawer(GravityCompat.START)
        }
    }

    private fun showFindInTopic(show: Boolean) {
        if (show) {
            selectTab(TopicViewIntentWrapper.ContentTabState.topics)
            findInTopicTopBar.visibility = View.VISIBLE
            findInTopicInput.requestFocus()
        } else {
            topicFragment?.executeScript("clearFindInPage();", 0)
            findInTopicTopBar.visibility = View.GONE
            findInTopicBottomBar?.visibility = View.GONE
            findInTopicResults = emptyList()
            hideKeyboard()
        }
    }

    /**
     * Marks every match of the term in the topic text (find_in_page.js) and shows the first; with the
     * synonym toggle on, looks the term's synonyms up and marks the term and its synonyms (SearchTool)
     */
    private fun findInTopic(term: String) {
        if (term.isBlank()) {
            return
        }
        if (!findViewById<ToggleButton>(R.id.find_in_topic_synonym_toggle_button).isChecked) {
            topicFragment?.executeScript("findInPage(" + JSONObject.quote(term.trim()) + ");", 0)
            return
        }
        val task = AsyncTaskSynonym(this, term.trim())
        task.addCallBack(object : AsyncMessageTaskCallBack {
            override fun didStart(event: AsyncMessageTaskEvent?) {}
            override fun didShowProgress(event: AsyncMessageTaskEvent?) {}
            override fun didFinishFailure(event: AsyncMessageTaskEvent?) {}
            override fun didFinishSuccess(event: AsyncMessageTaskEvent?) {
                val found = event?.result as? SynonymSuccessEvent ?: return
                val info = FindInPageInfo(FindInPageInfo.FRAGMENT_CONTENT, found.searchTerm, true, topicPageLanguage)
                info.html = topicPageHtml.toString()
                SearchTool.highlightHtml(info, found.synonyms ?: emptyArray())
                topicFragment?.loadHtml(info.html)
                setFindInTopicResults((0 until info.foundCount).map { "mark_text_$it" })
            }
        })
        task.execute()
    }

    private fun iterateFindResults(step: Int) {
        if (findInTopicResults.isEmpty()) {
            return
        }
        findInTopicIndex = (findInTopicIndex + step + findInTopicResults.size) % findInTopicResults.size
        topicFragment?.executeScript("scrollToFindResult($findInTopicIndex);", 0)
        updateFindInTopicLabel()
    }

    private fun updateFindInTopicLabel() {
        val count = findInTopicResults.size
        findInTopicDisplayLabel?.text = if (count == 0) "0 / 0" else "${findInTopicIndex + 1} / $count"
    }

    private fun updateBookmarkIcon() {
        val bundle = topicBundle
        val bookmarked = bundle != null && isBookmarked(bundle.topicInfo)
        bookmark_icon.setImageResource(if (bookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_topic_bookmark)
    }

    private fun showOverflowMenu(anchor: View) {
        val bundle = topicBundle ?: return
        val popupMenu = PopupMenu(this, anchor)
        val menu = popupMenu.menu
        popupMenu.menuInflater.inflate(R.menu.view_graphic_popup_menu, menu)
        menu.findItem(R.id.topic_print_menu)?.isVisible = utdClient.devicePermission.isPrintEnabled
        menu.findItem(R.id.qualtrics_feedback)?.isVisible = utdClient.showContentFeedback()
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.share)
        if (bundle.isShowContributors) {
            menu.add(Menu.NONE, MENU_CONTRIBUTORS, Menu.NONE, R.string.contributors)
            menu.add(Menu.NONE, MENU_DISCLOSURES, Menu.NONE, R.string.contributor_disclosures)
        }
        if (bundle.isShowRelatedTopics && bundle.relatedTopics?.topics?.isNotEmpty() == true) {
            menu.add(Menu.NONE, MENU_RELATED_TOPICS, Menu.NONE, R.string.related_topics)
        }
        if (bundle.relatedGraphics?.isNotEmpty() == true) {
            menu.add(Menu.NONE, MENU_GRAPHICS, Menu.NONE, R.string.topic_graphics)
        }
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.topic_print_menu -> PrintUtil.print(this, getString(R.string.app_name) + " " + bundle.topicInfo.title, topicFragment!!)
                R.id.qualtrics_feedback -> {
                    val intent = Intent(this, QualtricsFeedbackActivity::class.java)
                    intent.putExtra("type", "topic")
                    intent.putExtra("tocInfo", JsonTool.toJson(bundle.topicInfo))
                    intent.putExtra("subheading", sectionText)
                    startActivity(intent)
                }
                MENU_SHARE -> showEmail(bundle)
                MENU_CONTRIBUTORS -> showContributors()
                MENU_DISCLOSURES -> showDisclosures()
                MENU_RELATED_TOPICS -> showRelatedTopics()
                MENU_GRAPHICS -> selectTab(TopicViewIntentWrapper.ContentTabState.graphics)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popupMenu.show()
    }

    private fun showEmail(bundle: TopicBundle) {
        val intent = Intent(this, EmailActivity::class.java)
        intent.putExtra("tocInfo", JsonTool.toJson(bundle.topicInfo))
        intent.putExtra("title", bundle.topicInfo.title)
        intent.putExtra("languageCode", bundle.topicInfo.languageCode)
        startActivity(intent)
    }

    private fun setupSearchView() {
        searchHandler = SearchHandlerBuilder.aSearchHandler()
            .withActivity(this)
            .withUtdClient(utdClient)
            .withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
            .withSearchHandlerCallBack(object : SearchHandlerCallBack {
                override fun hasClearedFocus(cleared: Boolean?) {
                    if (cleared != true) {
                        supportActionBar?.show()
                        toggleSearchView(false)
                    }
                }

                override fun hasFocus() {
                    supportActionBar?.hide()
                }

                override fun translationYPosition(): Int = 0
            })
            .withSearchView(floatingSearchView)
            .build()
    }

    private fun toggleSearchView(showSearchView: Boolean) {
        focusableContainer.visibility = if (showSearchView) View.GONE else View.VISIBLE
        dimBackgroundLayout.visibility = if (showSearchView) View.VISIBLE else View.GONE
        floatingSearchView.setSearchFocused(showSearchView)
    }

    /** Reading a topic accrues CME time, from now until the screen pauses. */
    private fun startCmeReading(bundle: TopicBundle) {
        if (utdClient.devicePermission.isCmeEnabled) {
            utdClient.cmeLogService.logCmeTopicView(CmeTopicView(System.currentTimeMillis(), bundle.topicInfo))
        }
    }

    /**
     * What's New popup: shown once for a saved topic (bookmark or history) that changed since it
     * was saved, with the topic's current What's New items.
     */
    private fun showWhatsNewIfNeeded(bundle: TopicBundle) {
        val topic = currentTopic ?: return
        if (topic.hasDisplayedWhatsNew) {
            return
        }
        val saved = utdClient.getBookmarkOrHistory(bundle.topicInfo.id, bundle.topicInfo.languageCode)
        val items = bundle.whatsNewInfo?.filter { !it.isExpired } ?: emptyList()
        if (saved == null || !saved.isHasNewVersion || items.isEmpty()) {
            return
        }
        topic.hasDisplayedWhatsNew = true
        val binding = ViewTopicWhatsNewDialogBinding.inflate(layoutInflater)
        val page = HtmlDocumentBuilder(getResourceLoader(), UtdApplication.getContentTextSize())
        page.addDefaultStyles()
        page.addCoreStyles()
        page.setDarkMode(OSSupportUtil.isDarkModeEnabled(getResources()))
        page.startBody()
        for (item in items) {
            page.appendHtml(item.html ?: "")
        }
        binding.whatsNewPopupTitle.text = getString(R.string.what_is_new_in) + " " + bundle.topicInfo.title
        binding.whatsNewPopupWebview.loadHtml(page.build())
        val dialog = Dialog(this)
        dialog.setContentView(binding.root)
        binding.whatsNewPopupDismissButton.setOnClickListener { dismissWhatsNew() }
        whatsNewDialog = dialog
        DialogFactory.showDialog(this, dialog)
    }

    /** A topic that comes with a machine translation asks once whether to show it */
    private fun showTranslationWarningIfNeeded(bundle: TopicBundle) {
        val translation = bundle.machineTranslationBundle ?: return
        if (isTranslationWarningShown || isTranslationAcknowledged || translation.machineTranslationLanguage == null) {
            return
        }
        if (!translation.isShowWarning) {
            // No warning asked for: the translation is shown at once
            isTranslationAcknowledged = true
            translationLanguageCode = translation.machineTranslationLanguage
            renderTopic()
            return
        }
        isTranslationWarningShown = true
        val binding = TranslationModalAlertBinding.inflate(layoutInflater)
        DialogFactory.createTranslationWarningDialog(this, binding.root, translation)
    }

    /**
     * Translation feedback: without selected text it explains how to give feedback; with it, the
     * feedback survey opens with the selected text.
     */
    private fun showTranslationFeedback() {
        val bundle = topicBundle ?: return
        val language = translationLanguageCode?.commonName ?: ""
        if (selectedText.isBlank()) {
            val binding = TranslationFeedbackInfoBinding.inflate(layoutInflater)
            DialogFactory.showDialog(this, DialogFactory.createTranslationFeedbackDialog(this, binding.root))
            EventUtil.logFeedbackInstructionPopupShown(language)
        } else {
            EventUtil.logMachineTranslationFeedbackTooltipClicked(language)
            val title = if (translationSectionName.isNotEmpty()) translationSectionName else bundle.topicInfo.title
            QualtricsService(bundle, title, this, utdClient, selectedText).showTranslationFeedbackSurvey()
        }
    }

    /** The callback of links to app actions (uptodate://...) in the topic and its outline */
    private fun onExternalAppAction(action: ExternalAppActionEnum, data: Any?) {
        when (action) {
            ExternalAppActionEnum.Contents -> (data as? AsyncTaskContentLookup)?.let {
                it.setMessageProcessor(messageProcessor)
                it.execute()
            }
            ExternalAppActionEnum.Print -> topicFragment?.let { PrintUtil.print(this, getString(R.string.app_name) + " " + (topicBundle?.topicInfo?.title ?: ""), it) }
            ExternalAppActionEnum.ShowViewInLanguage -> showLanguageChoice()
            ExternalAppActionEnum.LexiModalTable -> (data as? ExternalAppActionResultLexiTable)?.let {
                HtmlDialog(this, HtmlDialogViewModel(it.titleHtml, true, it.html ?: ""), TopicWebViewClient(false), AppActionInterface(this)).show()
            }
            ExternalAppActionEnum.LexiModalReferences -> (data as? ExternalAppActionResultLexiReferences)?.let {
                HtmlDialog(this, HtmlDialogViewModel(null, false, it.html ?: ""), TopicWebViewClient(false), AppActionInterface(this)).show()
            }
            else -> {}
        }
    }

    /** "View in another language": lists the topic's other languages and opens the one picked */
    private fun showLanguageChoice() {
        val bundle = topicBundle ?: return
        val topic = currentTopic ?: return
        val codes = bundle.topicInfo.languageCodes?.filter { it != bundle.topicInfo.languageCode } ?: return
        if (codes.isEmpty()) {
            return
        }
        val names = codes.map { bundle.topicInfo.languageDisplayNames?.get(it) ?: it }.toTypedArray()
        DialogFactory.showDialog(this, DialogFactory.createArrayDialog(this, bundle.topicInfo.title, names) { dialog, which ->
            dialog.dismiss()
            val dataObject = TopicViewIntentDataObject(TopicViewIntentWrapper.Source.toggle.name, topic.topicId, topic.section,
                topic.sectionName, topic.searchTerm, topic.searchInfo, codes[which], null, topic.referer, null, null, null,
                topic.viewState)
            startActivity(TopicViewIntentWrapper.newIntentForToggle(this, dataObject))
        })
    }

    // ---------------------------------------------------------------- inner classes

    /** Hides the bars while the topic text scrolls down and shows them again when it scrolls up */
    inner class TopicWebListener : UtdWebView.UtdWebViewListener {
        override fun scrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            if (t - oldt > SCROLL_THRESHOLD) {
                setActionBarAndFooterVisible(false)
            } else if (oldt - t > SCROLL_THRESHOLD || t == 0) {
                setActionBarAndFooterVisible(true)
            }
        }

        fun setActionBarAndFooterVisible(visible: Boolean) {
            if (visible == isBarsVisible) {
                return
            }
            isBarsVisible = visible
            val bottomBar = bottomTaskbar ?: topicNavBar
            val animation = AnimationUtils.loadAnimation(this@ViewTopicActivity,
                if (visible) R.anim.slide_on_screen_from_bottom else R.anim.slide_off_screen_to_bottom)
            animation.setAnimationListener(BottomBarAnimationListener(visible, bottomBar))
            if (visible) {
                bottomBar.visibility = View.VISIBLE
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }
            bottomBar.startAnimation(animation)
        }
    }

    /** Swipes on the topic text: right to left shows the graphics, left to right the outline */
    private inner class TopicGestureDetector : GestureDetectorLeftRight() {
        override fun rightToLeft() {
            if (topicBundle?.relatedGraphics?.isNotEmpty() == true) {
                selectTab(TopicViewIntentWrapper.ContentTabState.graphics)
            }
        }

        override fun leftToRight() {
            if (!outlineDrawerVisible()) {
                toggleOutline()
            }
        }
    }

    /** Links of the topic pages: app actions, mail, telephone and outside pages */
    private inner class TopicWebViewClient(private val isOutline: Boolean) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (isOutline || view == topicFragment?.webView) {
                onPageLoaded(isOutline)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url == null) {
                return false
            }
            if (ExternalAppActionInterface.isExternalAppAction(url)) {
                return ExternalAppActionInterface(this@ViewTopicActivity, url) { action, data -> onExternalAppAction(action, data) }.execute()
            }
            if (EmailHandler.handleMailToTag(this@ViewTopicActivity, url, topicBundle?.topicInfo?.title)) {
                return true
            }
            if (url.startsWith("tel:")) {
                startActivity(Intent(Intent.ACTION_DIAL, android.net.Uri.parse(url)))
                return true
            }
            if (url.startsWith("http")) {
                DialogFactory.externalLinkDialogOpenDialog(this@ViewTopicActivity, url)
                return true
            }
            return false
        }
    }

    /** Loads the topic bundle off the main thread */
    private inner class LoadTopicTask : AsyncMessageTask2<Void, TopicBundle>(this@ViewTopicActivity, R.string.loading) {
        override fun exec(vararg params: Void?): TopicBundle {
            utdClient.assertAllOk()
            EventUtil.logLoadTopic()
            val topic = currentTopic!!
            val languageCode = LanguageCode.getLanguageCode(topic.languageCode) ?: LanguageCode.EN_US
            val bundle = utdClient.contentService.getTopicBundle(topic.topicId, languageCode)
            utdClient.assertCanView(bundle.topicInfo)
            return bundle
        }

        override fun onSuccess(result: TopicBundle?) {
            loadRunning = false
            super.onSuccess(result)
        }

        override fun onError(t: Throwable) {
            loadRunning = false
            EventUtil.logLoadTopicError(t)
            super.onError(t)
        }
    }

    companion object {
        private const val TAG = "ViewTopicActivity"

        /** Extra (and saved state key) of the TopicViewIntentWrapper; getFromIntent reads it */
        const val kCurrentTopic = "kCurrentTopic"
        private const val kTranslationLanguage = "translationLanguageCode"
        private const val kTranslationWarningShown = "translationWarningShown"

        private const val FRAG_KEY_TOPIC = "TopicWebView"
        private const val FRAG_KEY_OUTLINE = "OutlineWebView"
        private const val FRAG_KEY_GRAPHICS = "GraphicsGallery"

        private const val REQUEST_RELATED_TOPIC = 3001
        private const val SCROLL_THRESHOLD = 12

        private const val MENU_SHARE = 1
        private const val MENU_CONTRIBUTORS = 2
        private const val MENU_DISCLOSURES = 3
        private const val MENU_RELATED_TOPICS = 4
        private const val MENU_GRAPHICS = 5

        /** The extras of an intent for this screen: the topic view state */
        @JvmStatic
        fun createBundle(wrapper: TopicViewIntentWrapper): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(kCurrentTopic, wrapper)
            return bundle
        }

        /** Whether a translation language means showing a machine translation (any but English) */
        @JvmStatic
        fun isTranslated(languageCode: LanguageCode?): Boolean =
            languageCode != null && languageCode != LanguageCode.EN_US
    }
}
