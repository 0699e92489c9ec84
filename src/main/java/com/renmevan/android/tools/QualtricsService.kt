/*
 * Shows a Qualtrics translation-feedback survey for a topic open in ViewTopicActivity.
 * showTranslationFeedbackSurvey first loads topic, account, visitor, device and screen details,
 * along with the user's selected text, into the Qualtrics instance's properties. It then evaluates
 * the fixed intercept id against them. Only when the intercept passes does it build the survey URL
 * and open it through QualtricsFeedback, with the activity as context.
 */
package com.renmevan.android.tools

import android.net.Uri
import com.qualtrics.digital.Qualtrics
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.content.ViewTopicActivity
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.web.api.content.TopicBundle
import kotlin.text.substringBefore
import org.json.JSONObject

class QualtricsService(
    val topicBundle: TopicBundle,
    val title: String,
    val activity: ViewTopicActivity,
    val utdClient: UtdClientAndroid,
    private val selectedText: String
) {

    companion object {
        const val TRANSLATION_FEEDBACK_INTERCEPT_ID = "SI_INTERCEPT_ID_PLACEHOLDER"
    }


    /**
     * Every value is written as a string. The topic fields become null when topicInfo is missing,
     * while the profile chain is dereferenced without null checks.
     */
    private fun setQualtricsProperties(qualtrics: Qualtrics) {
        qualtrics.properties.apply {
            setString("topicId", topicBundle.topicInfo?.id)
            setString("topicTitle", title)
            setString("topicVersion", topicBundle.topicInfo?.version)
            setString("topicLanguage", topicBundle.topicInfo?.languageCode)
            // substringBefore keeps the text up to the first dash, so "1234-ab" becomes "1234"; an
            // id with no dash is kept whole.
            setString("accountId", utdClient.deviceInfo.userProfileInfo.account.id.substringBefore("-"))
            setString("accountIdSource", utdClient.deviceInfo.userProfileInfo.visitor.accountIdSource)
            setString("accountCountryCode", utdClient.deviceInfo.userProfileInfo.visitor.userCountry)
            // This is the collection's toString form, not a joined list.
            setString("activeAccountIds", utdClient.deviceInfo.userProfileInfo.visitor.activeAccountIds.toString())
            setString("deviceType", utdClient.deviceInfo.deviceType)
            setString("utdSessionId", utdClient.deviceInfo.userProfileInfo.visitor.sessionId)
            setString("environment", utdClient.deviceInfo.userProfileInfo.visitor.environment)
            setString("contentLanguage", activity.translationLanguageCode.toString())
            setString("productCodes", utdClient.deviceInfo.userProfileInfo.account.productCodes.toString())
            setString("userCountry", utdClient.deviceInfo.userProfileInfo.visitor.userCountry)
            setString("userUtdId", utdClient.deviceInfo.utdId.toString())
            setString("visitorId", utdClient.deviceInfo.userProfileInfo.visitor.id.substringBefore("-"))
            // The screen size in pixels is reported under browser keys.
            setString("browserWidth", activity.resources.displayMetrics.widthPixels.toString())
            setString("browserHeight", activity.resources.displayMetrics.heightPixels.toString())
            setString("selectedText", selectedText)
        }

    }


    /**
     * Properties are set before evaluating so that the intercept and survey see this topic's
     * values.
     */
    fun showTranslationFeedbackSurvey() {
        val qualtrics = Qualtrics.instance()
        setQualtricsProperties(qualtrics)
        qualtrics.evaluateIntercept(TRANSLATION_FEEDBACK_INTERCEPT_ID) { result ->
            if (result.passed()) {
                // Appends with "&", so surveyUrl must already carry a query string. This prefills
                // QID2 with the selected text, escaped as JSON and encoded for the URL.
                val urlLink =
                    result.surveyUrl + "&Q_PopulateResponse=" + Uri.encode(JSONObject().put("QID2", selectedText).toString())
                // the first parameter is left at its default value
                QualtricsFeedback().displaySurvey(
                    url = urlLink,
                    context = activity
                )
            }
        }
    }

}
