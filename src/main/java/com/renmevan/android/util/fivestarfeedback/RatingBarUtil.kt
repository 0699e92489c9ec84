/*
 * Runs an in-page five-star rating panel: it decides whether the panel's anchor appears, places
 * and reveals the panel, records a tapped rating and opens a Qualtrics survey. showRateLayout
 * checks a feature flag, the network, the item type and the language, then initializes the project
 * and shows the anchor only if the intercept passes. showRateWindow sets margins from the anchor
 * and the screen, then showWindow restores stars from the rating shared in the companion.
 * onStarClick stores starRating before the intercept reads it, and that rating picks a short-lived
 * web popup or the SDK survey.
 */
package com.renmevan.android.util.fivestarfeedback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.qualtrics.digital.Qualtrics
import com.renmevan.android.R
import com.renmevan.android.UtdApplication
import com.renmevan.android.content.RatingObject
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.app.client.UtdClient
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.web.api.LocalAppFeature
import com.renmevan.web.api.content.GraphicBundle
import com.renmevan.web.api.content.TopicBundle

/**
 * Each instance is bound to one panel view. id becomes kId, which keys the rating remembered
 * across instances.
 */
class RatingBarUtil(
    val context: Context,
    val rateWindow: View,
    val anchor: View,
    val utdClient: UtdClient,
    val topicBundle: TopicBundle? = null,
    val graphicBundle: GraphicBundle? = null,
    val imageCounter: TextView? = null,
    id: String = ""
) {

    val rateText: TextView = rateWindow.findViewById(R.id.rateText)
    val ratingBar: View = rateWindow.findViewById(R.id.rating_bar)
    val feedbackText: TextView = rateWindow.findViewById(R.id.feedback_text)
    var kId: String = id
    /**
     * Compared against the screen width in dp: above 570 dp, getRateLayoutWidth computes a right
     * margin; otherwise the margin stays 0.
     */
    private val wideScreenWidth = 570
    /**
     * Subtracted from the anchor height to give the panel's bottom margin, e.g. a 48 px anchor
     * gives 38.
     */
    val rateWindowHeightDecrement = 10
    /**
     * Last tapped rating, 0 until onStarClick; it is sent as the "rating" property and chooses the
     * survey path.
     */
    private var starRating: Int = 0
    /**
     * Set true once the SDK survey is shown and never reset here, so later calls to
     * showFeedbackMessage post with no delay.
     */
    var showFeedbackText = false

    companion object {
        const val projectId = "YOUR_PROJECT_ID"
        const val brandId = "YOUR_BRAND_ID"
        const val interceptId = "YOUR_INTERCEPT_ID"

        /**
         * Shared by every instance, so only one item's id and rating is remembered at a time; each
         * setRating replaces it.
         */
        var ratingObject = RatingObject("", 0)

        fun clearRating() {
            ratingObject = RatingObject("", 0)
        }

        fun setRating(id: String, rating: Int) {
            ratingObject = RatingObject(id, rating)
        }

        fun getRating(): Int {
            return ratingObject.rating
        }
    }

    /**
     * Opens the survey URL in a full-screen, focusable popup WebView with JavaScript and DOM
     * storage on. A main-thread handler dismisses the popup 750 ms after it is shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun handQualtricsNonSdk(displayUrl: String) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.survey_window, null)
        val webView = layout.findViewById<WebView>(R.id.survey_webview)
        val settings = webView.settings
        val handler = Handler(Looper.getMainLooper())
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.requestLayout()
        val window =
            PopupWindow(
                layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
            )
        webView.loadUrl(displayUrl)
        // rateWindow only supplies the window to attach to; NO_GRAVITY with offsets 0,0 puts the
        // popup at the top-left.
        window.showAtLocation(rateWindow, Gravity.NO_GRAVITY, 0, 0)
        handler.postDelayed({ window.dismiss() }, 750)
    }

    /**
     * Reads starRating through setQualtricsProperties, so onStarClick must set it first.
     * Properties are set before evaluateIntercept, so targeting sees the current values.
     */
    fun handleQualtricsIntercept() {
        val qualtrics = Qualtrics.instance()
        setQualtricsProperties(qualtrics)

        qualtrics.evaluateIntercept(interceptId) { targetingResult ->
            if (targetingResult.passed() == true && targetingResult.surveyUrl != null) {
                // Only a passed result with a URL gets here: a rating of 4 or 5 opens the web
                // popup, while 1 to 3 opens the SDK survey and sets showFeedbackText.
                if (starRating > 3) {
                    val url = targetingResult.surveyUrl
                    handQualtricsNonSdk(url)
                } else {
                    QualtricsFeedback().displaySurvey(
                        qualtrics,
                        targetingResult.surveyUrl,
                        context
                    )
                    showFeedbackText = true
                }
            }
        }
    }

    /**
     * Acts only while the stars are shown, not during the thank-you state. The panel is hidden,
     * then shown again after the next layout pass so its margins are recomputed for the new anchor
     * position. The listener removes itself, so it runs once.
     */
    fun onScreenChange(view: View) {
        if (rateWindow.visibility == View.VISIBLE && ratingBar.visibility == View.VISIBLE) {
            dismissRateWindow()
            view.getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        showRateWindow()
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                })
        }
    }

    /**
     * starRating must be assigned before the intercept call. Only ratings above 3 get the
     * thank-you message here. With an empty kId the rating is not stored.
     */
    fun onStarClick(rating: Int) {
        starRating = rating
        handleQualtricsIntercept()
        setStarImage(rating)
        if (kId.isNotEmpty()) setRating(kId, rating)
        if (rating > 3) {
            showFeedbackMessage()
        }
    }

    /**
     * Topic data wins when both bundles exist. The other item type's keys are set to null, so the
     * properties describe only one item. The device, user and screen keys are written in every
     * case.
     */
    fun setQualtricsProperties(qualtrics: Qualtrics) {
        qualtrics.properties.setString("rating", starRating.toString())
        if (topicBundle != null) {
            qualtrics.properties.setString("topicid", topicBundle.topicInfo?.id)
            qualtrics.properties.setString("topicver", topicBundle.topicInfo.version)
            // fromHtml followed by toString removes markup, so the title is sent as plain text.
            val topicTitle: Spanned =
                HtmlCompat.fromHtml(topicBundle.topicInfo.title, HtmlCompat.FROM_HTML_MODE_COMPACT)
            qualtrics.properties.setString("topictitle", topicTitle.toString())
            qualtrics.properties.setString("topiclang", topicBundle.topicInfo.languageCode)
            qualtrics.properties.setString("graphicid", null)
            qualtrics.properties.setString("graphicver", null)
            qualtrics.properties.setString("graphictitle", null)
        } else if (graphicBundle != null) {
            qualtrics.properties.setString("graphicid", graphicBundle.graphicInfo?.id)
            qualtrics.properties.setString("graphicver", graphicBundle.graphicInfo?.version)
            val graphicTitle: Spanned =
                HtmlCompat.fromHtml(
                    graphicBundle.graphicInfo.title,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            qualtrics.properties.setString("graphictitle", graphicTitle.toString())
            qualtrics.properties.setString("topicid", null)
            qualtrics.properties.setString("topicver", null)
            qualtrics.properties.setString("topictitle", null)
            qualtrics.properties.setString("topiclang", null)
        }
        qualtrics.properties.setString("utdid", utdClient.deviceInfo.utdId.toString())
        // Keeps the text before the first "-", e.g. "123-ab" becomes "123"; an id with no "-" is
        // sent whole.
        qualtrics.properties.setString(
            "accountid",
            utdClient.deviceInfo.userProfileInfo.account.id.substringBefore("-")
        )
        qualtrics.properties.setString("devicetype", utdClient.deviceInfo.deviceType)
        qualtrics.properties.setString(
            "specialty",
            utdClient.deviceInfo.userProfileInfo.visitor.userSpecialty
        )
        qualtrics.properties.setString(
            "usercountry",
            utdClient.deviceInfo.userProfileInfo.visitor.userCountry
        )
        qualtrics.properties.setString(
            "practicetype",
            utdClient.deviceInfo.userProfileInfo.visitor.practiceType
        )
        qualtrics.properties.setString(
            "localelanguage",
            utdClient.deviceInfo.userProfileInfo.visitor.localeLanguage
        )
        qualtrics.properties.setString(
            "sessionid",
            utdClient.deviceInfo.userProfileInfo.visitor.sessionId
        )
        qualtrics.properties.setString(
            "searchstring",
            UtdApplication.getApplication().searchTerm
        )
        qualtrics.properties.setString(
            "environment",
            utdClient.deviceInfo.userProfileInfo.visitor.environment
        )
        // These are raw pixel sizes, not dp.
        qualtrics.properties.setString(
            "browserwidth",
            context.resources.displayMetrics.widthPixels.toString()
        )
        qualtrics.properties.setString(
            "browserheight",
            context.resources.displayMetrics.heightPixels.toString()
        )
    }

    /**
     * Each star ImageView must carry a tag from "1" to "5". Stars 1 through starRating are filled
     * and the rest are empty, e.g. 3 fills three stars; 0 leaves all five empty.
     */
    fun setStarImage(starRating: Int) {
        for (rate in 1..5) {
            val rateStar: ImageView = rateWindow.findViewWithTag<ImageView>(rate.toString())
            if (rate <= starRating) {
                rateStar.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_star_filled)
                )
            } else {
                rateStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star))
            }
        }
    }

    fun dismissRateWindow() {
        rateWindow.visibility = View.GONE
    }

    /**
     * Returns the panel's right margin in pixels. Example: widthPixels 2000 at density 2 is 1000
     * dp, which is above 570. A visible counter with anchor.x 800 gives (2000-800)/2 = 600. A
     * hidden counter gives 1000-800 = 200. No counter with anchor width 100 gives -(800-100) =
     * -700.
     */
    private fun getRateLayoutWidth(): Int {
        var rateLayoutWidthDecrement = 0
        // Modify the width of the rate view layout depending on the available screen width of the device.
        val dpWidth = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density
        if (dpWidth > wideScreenWidth) {
            rateLayoutWidthDecrement = if (imageCounter != null) {
                (context.resources.displayMetrics.widthPixels/2 - anchor.x).toInt()
            } else {
                -(anchor.x - anchor.width).toInt()
            }
            // A visible counter overrides the value chosen just above.
            if (imageCounter != null && imageCounter.visibility == View.VISIBLE) {
                rateLayoutWidthDecrement = ((context.resources.displayMetrics.widthPixels - anchor.x)/2).toInt()
            }
        }

        return rateLayoutWidthDecrement
    }

    private fun toggleRateLayoutVisibility(condition: Boolean, view: View) {
        if (condition) {
            view.setVisibility(View.VISIBLE)
        } else {
            view.setVisibility(View.GONE)
        }
    }

    /**
     * After the delay (1000 ms, or 0 once the SDK survey has been shown), the stars and prompt are
     * swapped for the feedback text. 2000 ms later the panel fades to alpha 0 over 600 ms and is
     * set to GONE, so it is left transparent until showWindow fades it back in.
     */
    fun showFeedbackMessage() {
        val handler = Handler(Looper.getMainLooper())
        var delay: Long = 1000
        if (showFeedbackText) delay = 0
        handler.postDelayed({
            ratingBar.visibility = View.GONE
            rateText.visibility = View.GONE
            feedbackText.visibility = View.VISIBLE
            handler.postDelayed({
                rateWindow.animate().alpha(0.00f).setDuration(600)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            rateWindow.visibility = View.GONE
                            rateWindow.clearAnimation()
                        }
                    })
            }, 2000)
        }, delay)
    }

    /**
     * The bottom margin is the anchor height minus 10, and the right margin comes from
     * getRateLayoutWidth. The cast requires the panel to sit in a RelativeLayout.
     */
    fun showRateWindow() {
        val rateLayoutHeightDecrement = anchor.height - rateWindowHeightDecrement
        val rateWidth: Int = getRateLayoutWidth()
        val params = rateWindow.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, rateWidth, rateLayoutHeightDecrement)
        rateWindow.layoutParams = params

        showWindow()
    }

    /**
     * A remembered rating for a different id is cleared, so the stars start empty. The same id
     * gets its earlier stars back.
     */
    private fun showWindow() {
        if (ratingObject.id != kId) clearRating()
        setStarImage(getRating())
        // Brings alpha back to 1 after a fade-out. Visibility is also set at once below, so the
        // panel is visible while it fades in.
        rateWindow.animate().alpha(1.00f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                rateWindow.visibility = View.VISIBLE
            }
        })
        ratingBar.visibility = View.VISIBLE
        rateText.visibility = View.VISIBLE
        feedbackText.visibility = View.GONE
        rateWindow.visibility = View.VISIBLE
    }

    /**
     * Each early return leaves the anchor's visibility as it was. Only the asynchronous intercept
     * result, after project initialization, shows the anchor or sets it to GONE.
     */
    fun showRateLayout() {
        if (!utdClient.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.TOPIC_FEEDBACK)) return
        if (!utdClient.networkState.isOnline) return
        if (LocalItemInfo.isCalculator (topicBundle?.topicInfo)) return
        // Items whose language code is "zh-Hans", for a topic or a graphic, never get the panel.
        if (topicBundle?.topicInfo?.languageCode == "zh-Hans" || graphicBundle?.graphicInfo?.languageCode == "zh-Hans") return
        val qualtrics = Qualtrics.instance()
        qualtrics
            .initializeProject(
                brandId, projectId, context
            ) {
                qualtrics
                    .evaluateIntercept(interceptId) {
                        toggleRateLayoutVisibility(
                            (it.passed() == true && it.surveyUrl != null),
                            anchor
                        )
                    }
            }
    }
}
