/*
 * Shows a screen that offers two choices for one content item: send feedback through a survey, or
 * contact support. onCreate reads the intent extras, decodes the item from JSON, maps the type
 * extra to a ContentFeedbackType, logs an event, sets the title and composes
 * ContentFeedbackScreen. Tapping the feedback row calls displayQualtricsFeedbackForm, which builds
 * a signature request and fetches a survey URL on a background thread. Back on the main thread it
 * opens the survey through QualtricsFeedback and finishes the activity. Tapping the support row
 * sets a state flag that shows an external-link dialog holding the support URL.
 */
package com.renmevan.android.content

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.content.QualtricsFeedbackActivity.ContentFeedbackType.CALC
import com.renmevan.android.content.QualtricsFeedbackActivity.ContentFeedbackType.DRUG
import com.renmevan.android.content.QualtricsFeedbackActivity.ContentFeedbackType.GRAPHIC
import com.renmevan.android.content.QualtricsFeedbackActivity.ContentFeedbackType.LABI
import com.renmevan.android.content.QualtricsFeedbackActivity.ContentFeedbackType.TOPIC
import com.renmevan.android.qualtrics.QualtricsFeedback
import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import com.renmevan.android.tools.NewDialogFactory
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.materialThemeTypography
import com.renmevan.web.api.content.GraphicInfo
import com.renmevan.web.api.content.ItemInfo
import com.renmevan.web.api.content.TopicInfo
import com.renmevan.web.api.feedbacksignature.FeedbackSignatureGenerateRequestLocal

/**
 * Activity hosting the Compose feedback screen; one instance serves one content item, chosen by
 * the extras it is started with.
 */
class QualtricsFeedbackActivity : UtdActivityBase() {

    /**
     * Assigned in onCreate before it is copied to the action bar, so it is always set by the time
     * it is read.
     */
    private lateinit var title : String

    /**
     * Each constant carries three values: feedbackType is used for the analytics event and the
     * screen title, type is sent to the server as the request's content type, and stringResId
     * supplies the localized name shown in the screen's text.
     */
    enum class ContentFeedbackType (val feedbackType: String, val type: String, private val stringResId: Int) {
        DRUG("Topic", "drug", R.string.drug_topic),
        TOPIC("Topic", "topic", R.string.topic_content_type),
        GRAPHIC("Graphic", "graphic", R.string.graphic_asset_type),
        LABI("Topic", "labi", R.string.labi),
        CALC("Calculator", "calculator", R.string.calculator_asset_type);

        /**
         * Resolved through the given context, so the name follows that context's locale and
         * resources.
         */
        fun getDisplayName(context: Context): String {
            return context.getString(stringResId)
        }
    }

    /*
        Displays the Qualtrics feedback form.
        Takes four params: type - the content type, subheading, info - ItemInfo object, and context.
     */
    private fun displayQualtricsFeedbackForm(
            type: ContentFeedbackType,
            subheading: String,
            info: ItemInfo,
            context: Context,
    ) {
        // The request copies the item's id, version, language and title, along with the content
        // type string and the heading passed in by the caller.
        val feedbackSign = FeedbackSignatureGenerateRequestLocal()
        feedbackSign.contentType = type.type
        feedbackSign.deviceType = "mobile"
        feedbackSign.contentHeading = subheading
        feedbackSign.contentId = info.id
        feedbackSign.contentVersion = info.version
        feedbackSign.contentLanguage = info.languageCode
        feedbackSign.contentTitle = info.title
        // Only TopicInfo has a specialty id to send; graphics send an empty string; any other
        // ItemInfo subtype leaves the field at the request object's default.
        if (info is TopicInfo) {
            feedbackSign.contentSpecialtyId = info.specialtyId
        } else if (info is GraphicInfo) {
            feedbackSign.contentSpecialtyId = ""
        }

        // The URL fetch is a blocking service call, so it runs on a new thread; every tap on the
        // feedback row starts its own thread and request.
        Thread(Runnable {
            try {
                // this@QualtricsFeedbackActivity is needed here to reach the activity's client
                // from inside the Runnable.
                val feedbackUrl = this@QualtricsFeedbackActivity.utdClient.contentService.getQualtricsContentFeedbackUrl(feedbackSign)
                // UI work must run on the main thread, so the survey launch and finish are posted
                // to the main looper rather than done on the worker thread.
                Handler(Looper.getMainLooper()).post(Runnable {
                    //pass data to QualtricsFeedback
                    val feedback = QualtricsFeedback()
                    feedback.displaySurvey(url = feedbackUrl, context = context)
                    // Inside the lambda, this refers to the activity, so the activity closes once
                    // the survey has been handed the URL.
                    this.finish()
                })
            } catch (ex: Exception) {
                // A failed fetch is always reported, and the user is told the form could not be
                // loaded while this screen stays open.
                FirebaseCrashlyticsLogging().reportSignedUrlFetchFailure(info.id, ex.message ?: ex.toString())
                Handler(Looper.getMainLooper()).post(Runnable {
                    // The application context is used for the toast, so the message does not
                    // depend on this activity's window.
                    Toast.makeText(context.applicationContext, R.string.error_loading, Toast.LENGTH_SHORT).show()
                })
            }
        }).start()
    }

    /**
     * Lays out two bordered cards separated by an "or" divider: the first card starts the survey,
     * the second opens the support dialog.
     */
    @SuppressLint("StringFormatInvalid")
    @Composable
    fun ContentFeedbackScreen(
        contentType: ContentFeedbackType,
        itemInfo: ItemInfo,
        subheading: String,
    ) {
        val contactSupportUrl = stringResource(id = R.string.contact_support_url)
        // Set by the support row and cleared by the dialog's dismiss callback; it decides whether
        // the dialog is shown.
        val showDialog = remember { mutableStateOf(false) }
        val context = LocalContext.current
        // Holds the first card's measured content width in pixels; it starts at 0, so the divider
        // and the support card have zero content width until the first layout pass reports a size
        // and triggers recomposition.
        val referenceWidth = remember { mutableIntStateOf(0) }

        MaterialTheme(typography = materialThemeTypography()) {
            Column(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.book_hist_unselected_background))
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The outer 32dp padding is applied once around the image, both cards and the
                // divider.
                Column(modifier = Modifier.padding(32.dp)) {
                    Image(
                        painter = painterResource(R.drawable.feedback_uptodate),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                    Column(
                        modifier = Modifier
                            .border(
                                color = colorResource(id = R.color.gray_level_12), width = 1.dp
                            )
                            .background(color = colorResource(id = R.color.feedback_screen_choice_background))
                            .padding(32.dp)
                            .onGloballyPositioned {
                                // width reused by the divider and the support box below
                                referenceWidth.value = it.size.width
                            }
                            .align(Alignment.CenterHorizontally),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The content type's display name is lowercased and passed as the format
                        // argument, for example "labi" text when the type is LABI.
                        Text(
                            text = stringResource(
                                id = R.string.content_feedback_message_1,
                                contentType.getDisplayName(context).lowercase()
                            ),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(bottom = 20.dp)
                        )
                        Row(
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = colorResource(id = R.color.color_text_blue_wk)
                                )
                                .clickable {
                                    EventUtil.logProvideFeedbackButtonEvent()
                                    // The item, heading and type given to this composable are
                                    // passed on unchanged to build the signature request.
                                    displayQualtricsFeedbackForm(contentType, subheading, itemInfo, context)
                                }
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                )
                                .align(Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.provide_topic_feedback, contentType.getDisplayName(context)),
                                color = colorResource(id = R.color.color_text_blue_wk),
                                textAlign = TextAlign.Center,
                            )
                            Image(
                                painter = painterResource(R.drawable.arrow_right),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 5.dp),
                                colorFilter = ColorFilter.tint(colorResource(id = R.color.color_text_blue_wk))
                            )
                        }
                    }

                    // The Box draws its children in order, so the "or" text sits on top of the 1dp
                    // line at the center.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Box(
                            Modifier
                                .padding(horizontal = 24.dp)
                                .width(LocalDensity.current.run { referenceWidth.value.toDp() })
                                .height(1.dp)
                                .background(Color.Black)
                        )
                        // The text's background matches the screen background, so it hides the
                        // middle of the line and the line appears split around the word.
                        Text(
                            text = stringResource(id = R.string.orText).uppercase(),
                            Modifier
                                .background(
                                    color = colorResource(id = R.color.book_hist_unselected_background),
                                    shape = RectangleShape
                                )
                                .padding(horizontal = 32.dp, vertical = 8.dp), fontSize = 20.sp, fontWeight = FontWeight(900)
                        )
                    }

                    Column(
                        modifier = Modifier
                            .border(
                                color = colorResource(R.color.gray_level_12), width = 1.dp
                            )
                            .background(colorResource(id = R.color.feedback_screen_choice_background))
                            .padding(32.dp)
                            .width(LocalDensity.current.run { referenceWidth.value.toDp() })
                            .align(Alignment.CenterHorizontally)
                    ) {
                        Text(
                            text = stringResource(id = R.string.content_feedback_message_2),
                            modifier = Modifier.padding(bottom = 20.dp),
                            textAlign = TextAlign.Center,
                        )
                        Row(
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = colorResource(id = R.color.color_text_blue_wk)
                                )
                                .clickable {
                                    EventUtil.logContactSupportButtonEvent()
                                    showDialog.value = true
                                }
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                )
                                .align(Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.need_support),
                                color = colorResource(id = R.color.color_text_blue_wk)
                            )
                            Image(
                                painter = painterResource(R.drawable.arrow_right),
                                contentDescription = null,
                                modifier = Modifier.padding(start = 5.dp),
                                colorFilter = ColorFilter.tint(colorResource(id = R.color.color_text_blue_wk))
                            )
                        }
                    }
                }
                // The dialog sits outside the padded column and receives the current flag, a
                // dismiss callback that resets the flag, and the support URL.
                NewDialogFactory().ExternalLinkDialog(showDialog.value, { showDialog.value = false }, contactSupportUrl)
            }
        }
    }

    /**
     * Preview only; it renders the screen with sample LABI data in a 640×360 dp frame.
     */
    @Preview("Content Feedback", showBackground = true, widthDp = 640, heightDp = 360)
    @Composable
    fun PreviewContentFeedbackScreen() {
        // The fixed ItemInfo is a TopicInfo neither GraphicInfo, so a tap in the preview would
        // leave the specialty field at its default.
        ContentFeedbackScreen(LABI, ItemInfo("1234", "labi", "", "Warfarin"), "Dosing")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getStringExtra("type")
        // A missing subheading extra becomes an empty string, so the heading sent with the request
        // is never null.
        val subheading = if (intent.getStringExtra("subheading") != null) intent.getStringExtra("subheading") else ""
        var info: ItemInfo? = null
        val json = intent.getStringExtra("tocInfo")
        val jsonGraphics = intent.getStringExtra("graphicInfo")
        // The tocInfo extra takes priority over graphicInfo; an empty string counts as absent, and
        // the item is decoded as TopicInfo or GraphicInfo to match its extra.
        if (json != null && json.isNotEmpty()) {
            info = Gson().fromJson(json, TopicInfo::class.java)
        } else if (jsonGraphics != null && jsonGraphics.isNotEmpty()) {
            info = Gson().fromJson(jsonGraphics, GraphicInfo::class.java)
        }

        if (info == null) {
            // finish() does not return from onCreate, so the remaining steps still run; the null
            // check inside setContent then keeps the screen from being composed.
            finish()
        }

        // The extra value "calc" maps to CALC, whose type string is "calculator"; a missing or
        // unknown value falls back to TOPIC.
        val contentType = when (type) {
            "graphic" -> GRAPHIC
            "labi" -> LABI
            "calc" -> CALC
            "drug" -> DRUG
            else -> TOPIC
        }

        EventUtil.logContentFeedbackEvent(contentType.feedbackType)

        // DRUG, TOPIC and LABI all give "Topic Feedback", GRAPHIC gives "Graphic Feedback", and
        // CALC gives "Calculator Feedback".
        title = contentType.feedbackType + " Feedback"

        setContent {
            // Renders nothing when no item was decoded; otherwise the screen is composed for that
            // item.
            info?.let { ContentFeedbackScreen(contentType, it, subheading.toString()) }
        }

        // The action bar may be absent, in which case the title is not shown.
        supportActionBar?.title = title
    }

    /**
     * Returning false means no options menu is displayed for this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return false
    }

}
