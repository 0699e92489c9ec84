/*
 * Builds survey links from search feedback and shows them through the Qualtrics SDK, but only for
 * links that pass a URL check. openFeedbackAsync starts a thread, and that thread only posts the
 * work to the main looper. From there showSurveyDefault calls displaySurvey, which checks the link
 * with isTrustedUrl before calling displayTarget. buildSurveyUrl uses the same host field that
 * isTrustedUrl compares against, so links it builds pass that check.
 */
package com.renmevan.android.qualtrics

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.qualtrics.digital.Qualtrics
import com.renmevan.android.BuildConfig
import com.renmevan.android.settings.Environment
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.content.NlpSearchResultDisplayData

class QualtricsFeedback {
    private val qualtricsHost = "surveys.example"
    /**
     * Removes every span from "<" to the next ">" and then trims, so "<b>Hi</b> " becomes "Hi".
     */
    fun String.stripHtmlTags(): String = replace("<[^>]*>".toRegex(), "").trim()

    fun openFeedbackAsync(context: Context, feedbackURL: String) {
        val showSurveyRunnable = Runnable {
            postToMainThread(feedbackURL, context)
        }

        val thread = Thread(showSurveyRunnable)
        thread.start()
    }

    private fun postToMainThread(
        feedbackUrl: String?,
        context: Context
    ) {
        try {
            // Posting to the main looper makes the survey display run on the UI thread; exceptions
            // thrown later inside the posted block are not caught by this try.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                showSurveyDefault(feedbackUrl, context)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun showSurveyDefault(feedbackUrl: String?, context: Context) {
        displaySurvey(url = feedbackUrl, context = context)
    }

    /**
     * Takes the SDK instance as a parameter, defaulting to the shared one; a null instance makes
     * the call do nothing.
     */
    fun displaySurvey(
        qualtrics: Qualtrics? = Qualtrics.instance(),
        url: String?,
        context: Context
    ) {

        // A rejected URL is logged to Crashlytics and never reaches the SDK.
        if(!isTrustedUrl(url=url)) {
            FirebaseCrashlytics.getInstance().log("Blocked Qualtrics URL: $url")
            return
        }

        qualtrics?.displayTarget(context, url, true)
    }

    fun buildSurveyUrl(
        thumbs: String,
        nlpSearchResults: List<NlpSearchResultDisplayData>,
        searchTerm: String
    ): String {
        // Base Qualtrics URL
        val surveyId = if (BuildConfig.ENVIRONMENT.contains("qa")) "YOUR_QA_SURVEY_ID" else "YOUR_SURVEY_ID"
        val baseUrl = "https://$qualtricsHost/jfe/form/$surveyId"

        // Get required data from UtdClient
        val client = UtdClient.getInstance()
        val deviceInfo = client.deviceInfo
        val environment = Environment.fromEndPoint(client.utdRestClient.utdDomain).name

        // Properly encode each parameter
        return Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("thumbs", thumbs)
            .appendQueryParameter("utdId", deviceInfo.utdId.toString())
            .appendQueryParameter("environment", environment)
            .appendQueryParameter("query", searchTerm)
            .appendQueryParameter("accountId", deviceInfo.userProfileInfo.account.id.toString())
            .appendQueryParameter("snippets", formatSnippets(nlpSearchResults))
            .appendQueryParameter("topicSectionIds", formatTopicSectionIds(nlpSearchResults))
            .build()
            .toString()
    }

    /**
     * An entry is kept only if it has both a snippet and a topic id; its cleaned text becomes the
     * first 20 characters, "...", the last 20, then the topic id. A short text such as "Short
     * note" with topic 42 gives "Short note...Short note - 42". The kept entries are joined with
     * ". ".
     */
    private fun formatSnippets(nlpSearchResults: List<NlpSearchResultDisplayData>): String {
        val snippets = nlpSearchResults.mapNotNull {
            val snippetText = it.snippet
            val topicId = it.topicId
            if (snippetText != null && topicId != null) {
                val cleaned = snippetText.stripHtmlTags().trim('.').trim()
                "${cleaned.take(20)}...${cleaned.takeLast(20)} - $topicId"
            } else {
                null
            }
        }
        return snippets.joinToString(". ")
    }

    /**
     * A topic id of 12 with section 3 gives "12#3". Entries missing either id are dropped, and the
     * rest are joined with ", ".
     */
    private fun formatTopicSectionIds(nlpSearchResults: List<NlpSearchResultDisplayData>): String {
        return nlpSearchResults.mapNotNull {
            val topicId = it.topicId
            val sectionId = it.sectionId
            if (topicId != null && sectionId != null) {
                "$topicId#$sectionId"
            } else {
                null
            }
        }.joinToString(", ")
    }
    
    fun isTrustedUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return false
        val host = uri.host ?: return false

        if (!scheme.equals("https", ignoreCase = true)) return false
        if (!host.equals(qualtricsHost, ignoreCase = true)) return false
        if (!uri.userInfo.isNullOrEmpty()) return false
        
        return true
    }
}
