/*
 * Shows a feedback bottom sheet with a set of reason chips, an optional comment field, and Skip
 * and Submit buttons, or a thank-you view when showThankYou is true. The chip list depends on
 * whether the rating was positive. The chip selection and comment text live in remembered state in
 * FeedbackBottomSheetContent. Each chip only reports its clicks back, and that composable updates
 * the set. Skip and Submit each build a Feedback and pass it to onSubmit. The thank-you view calls
 * onClose after a timer or when Close is tapped, and that is mapped to onSubmit(null). The caller
 * owns showThankYou, and nothing here changes it.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renmevan.android.R
import com.renmevan.android.util.materialThemeTypography
import kotlinx.coroutines.delay

/**
 * The positive or negative rating is fixed by isPositive. It picks the chip labels and becomes the
 * "like" or "dislike" string in every Feedback sent.
 */
@Composable
fun FeedbackBottomSheetContent(
    isPositive: Boolean,
    showThankYou: Boolean,
    onSubmit: (Feedback?) -> Unit
) {
    // This state is remembered before the showThankYou branch, so it is kept while the thank-you
    // view is shown. It is lost only when this composable leaves composition. A Set holds each
    // label at most once.
    var selectedOptions by remember { mutableStateOf<Set<String>>(emptySet()) }
    var feedbackText by remember { mutableStateOf("") }

    // Options depend on whether the feedback is positive
    val options = if (isPositive) {
        // These label strings are the exact values sent in Feedback, so rewording a label changes
        // the submitted data. Both lists end with the same two labels.
        listOf(
            "Answer was clear",
            "Addressed my question",
            "Next steps were provided",
            "Changed my plan",
            "Confirmed my plan",
            "Saved me time",
            "Critical concern (triggers urgent review)",
            "Too slow"
        )
    } else {
        // The negative list has nine labels and the positive list has eight, so the number of
        // chips differs by rating.
        listOf(
            "Incorrect",
            "Missing important points",
            "Not Helpful",
            "Question not addressed",
            "Confusing or unclear",
            "Not concise or organized",
            "Wrong tone",
            "Critical concern (triggers urgent review)",
            "Too slow"
        )
    }

    // The thank-you view replaces the whole form. Its close callback turns into onSubmit(null), so
    // callers get null only on this path and never from Skip or Submit.
    if (showThankYou) {
        ThankYouBottomSheet(onClose = { onSubmit(null) })
    } else {
        MaterialTheme(
            typography = materialThemeTypography()
        ) {
            // A Box is used so the button Row can be aligned to the bottom, drawn over the Column.
            // The 350dp minimum keeps the sheet from shrinking when there are few chips.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 350.dp)
            ) {
                // The 90dp bottom padding leaves room under the content for the button Row laid
                // over it. Without it, the comment field could sit under the buttons.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 90.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = "Please tell us more",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // FlowRow for optional chips
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // isSelected is read during composition and captured by the click lambda.
                        // Each toggle replaces the set, which triggers recomposition, so every
                        // chip gets a fresh value. Example: starting from {}, tapping "Saved me
                        // time" gives {"Saved me time"}, and tapping it again gives {}.
                        options.forEach { option ->
                            val isSelected = option in selectedOptions
                            FeedbackChoiceChip(
                                text = option,
                                selected = isSelected,
                                onClick = {
                                    selectedOptions = if (isSelected) {
                                        selectedOptions - option
                                    } else {
                                        selectedOptions + option
                                    }
                                }
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // Comment input field
                    Text(
                        text = "Your feedback (optional)",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                    // This outer Box draws the visible 1dp border, because the text field's own
                    // border colors are all set to transparent.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = colorResource(R.color.feedback_bottom_background)
                            )
                    ) {
                        // Every edit is stored directly, with no trimming or length limit. The raw
                        // text, which may be empty, is what Submit sends.
                        OutlinedTextField(
                            value = feedbackText,
                            onValueChange = { feedbackText = it },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            textStyle = TextStyle(
                                color = colorResource(R.color.feedback_form_text),
                                fontSize = 14.sp
                            ),
                            placeholder = {
                                Text(
                                    text = "Share a comment",
                                    fontSize = 14.sp,
                                    modifier = Modifier.padding(top = 16.dp)
                                )
                            },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = colorResource(R.color.kpp_background),
                                unfocusedContainerColor = colorResource(R.color.kpp_background),
                                disabledContainerColor = colorResource(R.color.kpp_background),
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                                disabledBorderColor = Color.Transparent
                            )
                        )
                    }
                }

                // Buttons
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(colorResource(R.color.feedback_text_background))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Skip sends only the rating string and drops any chips or text already
                    // entered.
                    OutlinedButton(
                        onClick = {
                            val feedback = Feedback(if (isPositive) "like" else "dislike")
                            onSubmit(feedback)
                        },
                        shape = RectangleShape,
                        border = BorderStroke(width = 1.dp, color = colorResource(R.color.ai_submit_arrow))
                    ) {
                        Text(text = "Skip", color = Color.Unspecified)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Submit sends the rating, the comment and the selected labels as an array.
                    // Kotlin's set plus and minus keep insertion order, so the array follows tap
                    // order. With nothing chosen, it sends an empty array and "" as the comment.
                    // The println writes to standard output.
                    Button(
                        onClick = {
                            val feedback = Feedback(if (isPositive) "like" else "dislike", feedbackText, selectedOptions.toTypedArray())
                            println("Selected options: $selectedOptions, Feedback: $feedbackText")
                            onSubmit(feedback)
                        },
                        shape = RectangleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF007AC3),
                            contentColor = Color.White
                        )
                    ) {
                        Text(text = "Submit", color = Color.Unspecified)
                    }
                }
            }
        }
    }
}

/**
 * The chip is stateless: selected controls the fill, the border width, the check icon and the text
 * color, and taps go straight to onClick.
 */
@Composable
fun FeedbackChoiceChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Clip comes before clickable, so the press ripple is cut to the 20dp rounded shape. The
    // border uses the same radius so it follows the clipped edge. When selected, the border width
    // is 0dp, so only the dark fill shows.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .background(
                if (selected) Color(0xFF005B92)
                else colorResource(R.color.feedback_choice_chip_background)
            )
            .border(
                width = if (selected) 0.dp else 1.dp,
                color = colorResource(R.color.feedback_choice_chip_border),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The check icon appears only when selected. It and the text use white to contrast with
        // the dark selected fill. The icon's 6dp end padding sits inside its 16dp size.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_check_mark),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .padding(end = 6.dp),
                tint = Color.White
            )
            Text(text = text, color = Color.White, fontSize = 12.sp)
        } else {
            // Unselected chips take their text color from a resource instead of white.
            Text(text = text, color = colorResource(R.color.voice_border_text_color), fontSize = 12.sp)
        }
    }
}

/**
 * LaunchedEffect(Unit) starts once each time this composable enters composition. After 2000 ms it
 * calls onClose. The timer is cancelled only if this view leaves composition first.
 */
@Composable
fun ThankYouBottomSheet(onClose: () -> Unit) {
    LaunchedEffect(Unit) {
        delay(2000)
        onClose()
    }

    MaterialTheme(
        typography = materialThemeTypography()
    ) {
        // The fixed 350dp height equals the form's minimum height, which keeps both sheet views
        // the same minimum size.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(350.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // weight(1f) gives this inner Column all the height left above the 60dp footer. The
            // icon and message are centered in that space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.filled_check_circle),
                    contentDescription = "Success Icon",
                    modifier = Modifier.size(64.dp),
                    tint = Color.Unspecified
                )

                // Spacing between the icon and text
                Spacer(modifier = Modifier.height(16.dp))

                // Text message
                Text(
                    text = "Thank you for your feedback!",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The footer has a fixed 60dp height and uses the same background resource as the
            // form's button Row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .background(colorResource(R.color.feedback_text_background))
            ) {
                // Close calls onClose right away, the same callback the timer uses. The 16dp end
                // padding is applied after centering, so the button sits slightly left of center.
                Button(
                    modifier = Modifier.align(Alignment.Center).padding(end = 16.dp),
                    onClick = {
                        onClose()
                    },
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF007AC3),
                        contentColor = Color.White
                    )
                ) {
                    Text(text = "Close", color = Color.Unspecified)
                }
            }
        }
    }
}
