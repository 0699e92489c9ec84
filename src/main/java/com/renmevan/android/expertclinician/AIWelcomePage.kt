/*
 * Shows a modal dialog, up to 724dp wide, that welcomes the user to an AI assistant feature. Its
 * scrolling body of headed sections ends in a caller-supplied disclaimer and a tappable license
 * link, and below it sit buttons whose number and labels depend on whether this is the first
 * showing. The dialog keeps no state beyond its scroll position: the caller decides what each
 * button means through the onConfirm and onDismiss callbacks. BulletedText draws one
 * hanging-indented bullet line, and DefaultPreview renders the dialog for the design tool.
 */
package com.renmevan.android.expertclinician

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.renmevan.android.R
import com.renmevan.android.util.materialThemeTypography

/**
 * Holds no fields; the composables are member functions, so callers need an instance of this class
 * to invoke them.
 */
class AIWelcomePage {

    /**
     * Draws the welcome dialog. With initialWelcomePage true it shows a gray Close button wired to
     * onDismiss and an Agree button wired to onConfirm, and the license sentence asks the user to
     * click Agree. With false it shows a single button labelled Close that still calls onConfirm,
     * and the license sentence ends with a period. disclaimerText must name an existing string
     * resource, because it is looked up directly while the text is built.
     */
    @Composable
    fun AiWelcomePage(
        onConfirm: () -> Unit, onDismiss: () -> Unit, initialWelcomePage: Boolean = true,
        @StringRes disclaimerText: Int
    ) {
        // Captured here so the annotated text can read the disclaimer string and the license click
        // handler has a context to receive.
        val context = LocalContext.current
        // Supplies the app's typography to everything inside, so the bodyLarge style used by the
        // license text comes from that set.
        MaterialTheme(typography = materialThemeTypography()) {
            // Back presses and taps outside are both turned off, so neither closes the dialog and
            // the buttons at the bottom are the way out. usePlatformDefaultWidth false lets the
            // content size itself up to the 724dp cap below instead of taking the platform's
            // default dialog width.
            Dialog(
                onDismissRequest = onDismiss,
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false
                )
            ) {
                //outer box so that center column has proper padding
                Box(contentAlignment = Alignment.Center, modifier = Modifier.widthIn(max = 724.dp)) {
                    // Horizontal padding is applied first, then fillMaxHeight(0.9f) takes 90% of
                    // the height offered, then 8dp of vertical padding is taken inside that
                    // height. For example, a 1000dp tall window gives a 900dp card region with
                    // 884dp left for content.
                    Card(
                        modifier = Modifier
                            .then(
                                Modifier
                                    .padding(horizontal = 24.dp)
                                    .fillMaxHeight(0.9f)
                            )
                            .padding(vertical = 8.dp),
                        shape = RectangleShape
                    ) {
                        // Splits the card into a scrolling body and a fixed button bar. In the
                        // inner column, weight(1f) comes before verticalScroll, so the body is
                        // bounded to the height the bar leaves and scrolls within it while the
                        // buttons stay visible however long the text is. The 16dp padding comes
                        // after the scroll, so it scrolls with the content.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(colorResource(id = R.color.color_normal_row)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            //scrolling column
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .verticalScroll(rememberScrollState())
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                // The nested rows build the title line: the bold heading, then the
                                // small 10sp bold string resource r, aligned to the text baseline
                                // with a 1dp gap, then the rest of the heading.
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                "Welcome to UpToDate",
                                                fontWeight = FontWeight.Bold
                                            )
                                            Text(
                                                stringResource(id = R.string.r),
                                                modifier = Modifier
                                                    .padding(start = 1.dp)
                                                    .alignByBaseline(),
                                                fontSize = 10.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                            // The trailing newline makes this Text two lines tall,
                                            // which leaves a blank line's height beneath the
                                            // title.
                                            Text(
                                                " Expert AI\n",
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                }
                                // One annotated string, built in order: the intro paragraphs, then
                                // three sections that each have a bold heading, a small gap and a
                                // paragraph, and finally the bold License Agreement heading. That
                                // heading's body follows in the separate clickable text below.
                                Text(
                                    buildAnnotatedString {
                                        append("UpToDate Expert AI is a next-generation clinical decision support tool that combines trusted, expert-authored UpToDate content with generative AI in a conversational experience.  It’s designed to support clinical reasoning at the point of care, delivering fast, clinically grounded answers with transparent sourcing, built-in guardrails, and expert oversight.\n\nThis experience mirrors how clinicians think through complex decisions, helping improve efficiency, reduce care variability, and support autonomy while helping to mitigate the risks of GenAI in medicine.\n\n")

                                        withStyle(
                                            style = SpanStyle(
                                                fontWeight = FontWeight.Bold
                                            )
                                        ) {
                                            append("Ask a Clinical Question")
                                        }
                                        // These newlines are set at 4sp, so heading and paragraph
                                        // are separated by a short gap instead of a full blank
                                        // line at body size; the same pattern repeats after each
                                        // heading.
                                        withStyle(style = SpanStyle(fontSize = 4.sp)) {
                                            append("\n\n")
                                        }
                                        append("Use natural language to ask about diagnoses, treatments, procedures, conditions, and more—just as you would when consulting a colleague.  UpToDate Expert AI is designed to support clinical reasoning, so feel free to describe complex scenarios or pose nuanced questions.  You can follow up, refine your query, or explore related topics, all within the same conversational thread.\n\n")

                                        withStyle(
                                            style = SpanStyle(
                                                fontWeight = FontWeight.Bold
                                            )
                                        ) {
                                            append("Share Your Feedback")
                                        }
                                        withStyle(style = SpanStyle(fontSize = 4.sp)) {
                                            append("\n\n")
                                        }
                                        append("Your feedback is essential to shaping the future of UpToDate Expert AI.  You can rate each response with a thumbs up or down, and share detailed feedback using the feedback form.  Whether it’s a missed nuance or a suggestion for improvement, your input helps us refine the experience and ensure clinical relevance.\n\n")

                                        withStyle(
                                            style = SpanStyle(
                                                fontWeight = FontWeight.Bold
                                            )
                                        ) {
                                            append("Disclaimer")
                                        }
                                        withStyle(style = SpanStyle(fontSize = 4.sp)) {
                                            append("\n\n")
                                        }

                                        // Read at composition time from the caller's resource id,
                                        // so different callers can show different disclaimers. An
                                        // id with no string resource makes getString throw, and
                                        // the whole dialog fails.
                                        append(context.resources.getString(disclaimerText))
                                        append("\n\n")

                                        withStyle(
                                            style = SpanStyle(
                                                fontWeight = FontWeight.Bold
                                            )
                                        ) {
                                            append("License Agreement")
                                        }
                                    },
                                    modifier = Modifier.padding(bottom = 4.dp)
                                )

                                // Kept apart from the body text because ClickableText must look up
                                // annotations on the same AnnotatedString it displays. The leading
                                // 4sp newline gives the small gap under the License Agreement
                                // heading that ends the text above.
                                val licenseText = buildAnnotatedString {
                                    withStyle(style = SpanStyle(fontSize = 4.sp)) {
                                        append("\n")
                                    }
                                    append("Please review our ")
                                    // The annotation runs from this push to the pop below, so only
                                    // the link phrase carries the LICENSE_LINK tag and taps on the
                                    // surrounding words find nothing.
                                    pushStringAnnotation(
                                        tag = "LICENSE_LINK",
                                        annotation = "license_agreement"
                                    )
                                    withStyle(
                                        style = SpanStyle(
                                            color = colorResource(id = R.color.wk_menu_blue)
                                        )
                                    ) {
                                        append("End User License Agreement")
                                    }
                                    pop()
                                    // The wording follows the button set: it mentions the Agree
                                    // button, which exists only on the first showing.
                                    if (initialWelcomePage)
                                        append(" and click \"Agree\" to acknowledge that you will abide by that agreement.")
                                    else append(".")
                                }

                                // onClick receives the character offset of the tap. Querying the
                                // range from that offset to itself returns the LICENSE_LINK
                                // annotation only when the character lies inside the link phrase.
                                // For example, a tap on "Please" returns an empty list,
                                // firstOrNull gives null, and nothing happens.
                                ClickableText(
                                    text = licenseText,
                                    style = MaterialTheme.typography.bodyLarge,
                                    onClick = {
                                        licenseText.getStringAnnotations("LICENSE_LINK", it, it).firstOrNull()?.let {
                                            // Only the tag is checked; the annotation's value is
                                            // not used, and handleLicenseClick receives just the
                                            // context.
                                            handleLicenseClick(context)
                                        }

                                    }
                                )

                            }

                            // Sits outside the weighted scrolling column, so it keeps a fixed
                            // place at the card's bottom edge with its buttons pushed to the
                            // right.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(colorResource(id = R.color.reg_merge_alert_bar))
                                    .padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.End
                            ) {
                                // Only on the first showing is there a separate gray Close button.
                                // It calls onDismiss rather than onConfirm and is followed by an
                                // 8dp gap before the main button.
                                if (initialWelcomePage) {
                                    Button(
                                        onClick = onDismiss,
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = Color.Gray
                                        )
                                    ) {
                                        Text(
                                            text = "Close", style = TextStyle(
                                                fontWeight = FontWeight.Bold,
                                                color = Color.White,
                                                fontSize = 8.sp
                                            )
                                        )
                                    }
                                    Spacer(modifier = Modifier.width(8.dp))
                                }
                                // With initialWelcomePage false the main button reads Close but
                                // still calls onConfirm, so the caller's confirm callback handles
                                // that close.
                                val agreeButtonText = if (initialWelcomePage) "Agree" else "Close"
                                Button(
                                    onClick = onConfirm,
                                    shape = RectangleShape,
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = colorResource(id = R.color.login_button)
                                    ),

                                    ) {
                                    Text(
                                        agreeButtonText,
                                        color = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefixes item with three spaces and a bullet. The paragraph's first line has no indent and
     * later lines start 20sp in, so wrapped lines sit to the right of the bullet instead of under
     * the left edge.
     */
    @Composable
    fun BulletedText(item: String) {

        Text(buildAnnotatedString {

            withStyle(
                style = ParagraphStyle(textIndent = TextIndent(0.sp, 20.sp))
            ) {
                append("   •  $item")
            }

        }, modifier = Modifier.padding(bottom = 4.dp))
    }

    /**
     * Preview at 800 by 1280dp, using the default initialWelcomePage of true, so it shows both
     * buttons and the Agree wording in the license line.
     */
    @Preview(showBackground = true, widthDp = 800, heightDp = 1280)
    @Composable
    fun DefaultPreview() {
        AiWelcomePage(onConfirm = {}, onDismiss = {},
            disclaimerText = R.string.ai_disclaimer_text)
    }
}
