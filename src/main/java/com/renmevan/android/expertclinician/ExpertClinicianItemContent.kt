/*
 * Renders one row of the expert-clinician chat list for a given index, as a user question or as an
 * AI answer with its thinking steps, markdown response, feedback controls and error notices. The
 * class is built with the message lists, a shared Markwon instance, the view model and Compose
 * state holders, then `invoke` is called once per list position. The row reads its message from
 * `items` but compares the index with `messages.lastIndex` to decide the "latest row" behaviours:
 * stretched minimum height, streaming placeholder, screen-level error and search-bar spacing. User
 * actions go back to the view model by index or through reload and resend calls.
 */
package com.renmevan.android.expertclinician

import android.content.Context
import android.widget.TextView

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.renmevan.android.R
import com.renmevan.android.provider.UtdClientAndroidProvider

import io.noties.markwon.Markwon

/**
 * Holds everything a row needs so a lazy list can call `invoke` per position; `listHeightDelegate`
 * and `searchBarHeightDelegate` are read as `.value` during composition, so changing them
 * recomposes the last row with new sizes.
 */
internal class ExpertClinicianItemContent(
    private val items: List<ChatMessage>,
    private val messages: List<ChatMessage>,
    private val listHeightDelegate: MutableState<Dp>,
    private val markwon: Markwon,
    private val viewModel: ExpertClinicianViewModel,
    private val context: Context,
    private val uiStateDelegate: State<ExpertClinicianUiState>,
    private val searchBarHeightDelegate: MutableState<Dp>,
) {
    /**
     * Builds the row for position `index`; the same index selects the message and is passed to
     * `toggleThinkingSteps`, so it must be the message's position as the view model counts it.
     */
    @Composable
    fun invoke(
        itemsIndexed: LazyItemScope,
        index: Int,
    ) {
        // `get` throws IndexOutOfBoundsException when `index` is outside `items`, so callers must
        // only pass positions that exist in `items`.
        val message: ChatMessage = items.get(index)
        var itemModifier = Modifier.fillMaxWidth()
        // Only the row at `messages.lastIndex` gets a minimum height. `defaultMinSize` sets a
        // floor, not a fixed size: with `listHeightDelegate` at 600.dp, a 200.dp answer still
        // measures 600.dp, while an 800.dp answer measures 800.dp.
        if (index == messages.lastIndex) {
            itemModifier =
                itemModifier.defaultMinSize(
                    minHeight = listHeightDelegate.value,
                )
        }
        // TopStart alignment keeps the content pinned to the top when the minimum height makes the
        // box taller than its content.
        Box(modifier = itemModifier, contentAlignment = Alignment.Companion.TopStart) {
            if (message.isUser) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The first row gets no divider, so the list starts without a separator. Every
                    // later question is separated from the answer above it by 28.dp of space, the
                    // 1.dp line and 8.dp below.
                    if (index != 0) {
                        HorizontalDivider(
                            color = colorResource(id = R.color.ai_divider),
                            thickness = 1.dp,
                            modifier =
                                Modifier
                                    .padding(top = 28.dp, bottom = 8.dp),
                        )
                    }
                    // User rows show only the question text; none of the response, thinking or
                    // error fields are consulted in this branch.
                    UserQuestionCard(question = message.question)
                }
            } else {
                // AI message
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Header
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp, end = 16.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // `isLatestItem` uses the same `messages.lastIndex` test as the other
                        // last-row checks, so the header and the placeholder agree on which row is
                        // latest.
                        AiHeader(
                            isLatestItem = index == messages.lastIndex,
                            message = message,
                        )
                    }

                    // Streaming placeholder while waiting for the response
                    if (message.responseText.isEmpty() &&
                        message.isStreaming &&
                        index == messages.lastIndex
                    ) {
                        // The placeholder appears only while the latest message is streaming and
                        // has no response text yet. `update` re-runs on recomposition, so each new
                        // thinking step joined into the markdown text is rendered as it arrives;
                        // with steps ["a", "b"] the text set is "a\nb".
                        AndroidView(
                            factory = { viewContext -> TextView(viewContext) },
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(end = 16.dp, top = 8.dp, bottom = 8.dp),
                            update = { textView ->
                                markwon.setMarkdown(textView, message.thinkingSteps.joinToString("\n"))
                            },
                        )
                        // The shimmer sits under the thinking text and disappears once
                        // `responseText` becomes non-empty, because the enclosing condition then
                        // fails.
                        ShimmerFourLineIndicator(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(end = 16.dp, top = 8.dp),
                        )
                    }
                    // Thinking steps toggle
                    if (message.responseText.isNotEmpty() && message.thinkingSteps.isNotEmpty()) {
                        // The toggle only exists once a response has started and there are
                        // thinking steps. Before that, the steps are shown in the streaming
                        // placeholder instead. The whole row is clickable with no ripple, and the
                        // remembered interaction source survives recomposition. The chevron
                        // animates between 0° and 90° over 100 ms whenever
                        // `isShowingThinkingSteps` flips.
                        Spacer(modifier = Modifier.height(8.dp))

                        // Thinking toggle - use available width
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            viewModel.toggleThinkingSteps(index)
                                        },
                                    ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // Chevron
                            Icon(
                                painter = painterResource(id = R.drawable.ic_chevron_right),
                                contentDescription = "Chevron Right",
                                modifier =
                                    Modifier
                                        .size(14.dp)
                                        .padding(end = 8.dp)
                                        .rotate(
                                            animateFloatAsState(
                                                    targetValue = if (message.isShowingThinkingSteps) 90f else 0f,
                                                    animationSpec =
                                                        tween(
                                                            durationMillis = 100,
                                                        ),
                                                ).value,
                                        ),
                                tint = colorResource(id = R.color.link_blue),
                            )

                            // Layout based on screen width
                            val config = LocalConfiguration.current
                            // Width is read from the current configuration, so rotating the device
                            // or resizing the window recomposes the row and can switch layouts.
                            val screenWidthDp = config.screenWidthDp.dp
                            // The comparison is strictly greater, so exactly 320.dp gets the
                            // narrow layout and 360.dp gets the wide one.
                            val isWideLayout = screenWidthDp > 320.dp

                            // Wide screens put the toggle text and feedback controls on one line
                            // at opposite ends. Narrow screens stack the feedback controls above
                            // the text, so both keep their full width.
                            if (isWideLayout) {
                                // Wide layout - all controls on one line
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Toggle text
                                    Text(
                                        text =
                                            if (message.isShowingThinkingSteps) {
                                                "Hide thinking (${message.thinkingSteps.size} steps)"
                                            } else {
                                                "Show thinking (${message.thinkingSteps.size} steps)"
                                            },
                                        color = colorResource(id = R.color.link_blue),
                                        fontSize = 12.sp,
                                        modifier =
                                            Modifier
                                                .padding(
                                                    end = 16.dp,
                                                    top = 4.dp,
                                                    bottom = 4.dp,
                                                ),
                                    )

                                    // Feedback controls
                                    FeedbackControls(
                                        viewModel = viewModel,
                                        message = message,
                                    )
                                }
                            } else {
                                // Narrow layout - feedback controls with text below
                                Column(
                                    modifier = Modifier,
                                    horizontalAlignment = Alignment.Start,
                                    verticalArrangement = Arrangement.Top,
                                ) {
                                    // Feedback controls
                                    FeedbackControls(
                                        viewModel = viewModel,
                                        message = message,
                                    )

                                    // Toggle text below
                                    Text(
                                        text =
                                            if (message.isShowingThinkingSteps) {
                                                "Hide thinking (${message.thinkingSteps.size} steps)"
                                            } else {
                                                "Show thinking (${message.thinkingSteps.size} steps)"
                                            },
                                        color = colorResource(id = R.color.link_blue),
                                        fontSize = 12.sp,
                                        modifier =
                                            Modifier
                                                .padding(
                                                    end = 16.dp,
                                                    top = 4.dp,
                                                    bottom = 4.dp,
                                                ),
                                    )
                                }
                            }
                        }

                        // Expanded thinking steps - Subtle background
                        if (message.isShowingThinkingSteps) {
                            // A 4.dp gap separates the toggle row from the expanded steps block.
                            Spacer(modifier = Modifier.height(4.dp))

                            // This TextView is built from the class's `context` rather than the
                            // factory's. The background is applied before the padding, so the
                            // 12.dp inset falls inside the rounded tinted area.
                            AndroidView(
                                factory = { TextView(context) },
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .background(
                                            color = colorResource(id = R.color.ai_thinking_background),
                                            shape = RoundedCornerShape(8.dp),
                                        ).padding(12.dp),
                                update = { textView ->
                                    markwon.setMarkdown(textView, message.thinkingSteps.joinToString("\n"))
                                },
                            )
                        }
                    }

                    // Response
                    if (message.responseText.isNotEmpty()) {
                        // An 8.dp gap separates the response from whatever precedes it, whether
                        // the header or the thinking block.
                        Spacer(modifier = Modifier.height(8.dp))

                        // `LocalMarkwon` is provided and read back in the same scope, so
                        // `localMarkwon` is the same instance passed to the class. Descendants
                        // that read the local also get it.
                        CompositionLocalProvider(LocalMarkwon provides markwon) {
                            val localMarkwon = LocalMarkwon.current
                            // `update` calls `setMarkdown` with the full `responseText` on each
                            // recomposition, so text growing during streaming is re-rendered as a
                            // whole each time.
                            AndroidView(
                                factory = { viewContext -> TextView(viewContext) },
                                modifier = Modifier.fillMaxWidth(),
                                update = { textView ->
                                    localMarkwon.setMarkdown(textView, message.responseText)
                                },
                            )
                        }

                        // Feedback controls
                        if (!message.isStreaming) {
                            // These right-aligned feedback controls are shown only after streaming
                            // ends, independent of whether the thinking toggle row above also
                            // shows its own copy.
                            Spacer(modifier = Modifier.height(8.dp))
                            // `Arrangement.End` together with the 16.dp end padding pushes the
                            // controls to the trailing edge, level with the inset used by the
                            // header.
                            Row(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(end = 16.dp),
                                horizontalArrangement = Arrangement.End,
                            ) {
                                FeedbackControls(
                                    viewModel = viewModel,
                                    message = message,
                                )
                            }
                            // The trailing 8.dp keeps the controls apart from any error notice or
                            // search-bar spacer that follows.
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }

                    // Error State - Show error notifications if there's an error
                    if (message.hasError ||
                        (index == messages.lastIndex && uiStateDelegate.value.error?.isNotEmpty() == true)
                    ) {
                        // The error area is shown either for a message flagged with an error, or
                        // for the latest row whenever the screen state holds a non-empty error
                        // string. A null screen error counts as no error because `== true` rejects
                        // null.
                        Spacer(modifier = Modifier.height(8.dp))
                        // The user-stop case is recognised by an exact string match. A null
                        // `errorMessage`, or any different wording, falls through to the
                        // network-based branch.
                        if (message.errorMessage == "You stopped this response") {
                            // Show stopped generating notification
                            Box(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .height(60.dp)
                                        .background(
                                            colorResource(id = R.color.ai_stop_generating_button),
                                        ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "You stopped this response",
                                    color = colorResource(id = R.color.ai_stop_generating_button_text),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = FontFamily.SansSerif,
                                )
                            }
                        } else {
                            // Check if we have internet connection and show appropriate error
                            val networkState =
                                UtdClientAndroidProvider
                                    .getInstance()
                                    .getNetworkState()

                            // Connectivity is read from the provider's network state during
                            // composition. The branch chosen reflects the state at that
                            // recomposition.
                            if (networkState.isOnline()) {
                                // User has internet but still getting error - show "Unable to Retrieve Information"
                                val isLoadingMessagesError =
                                    (message.errorMessage ?: "").contains("Failed to load messages")
                                // Substring matching lets messages carry extra detail; for
                                // example, "Failed to send message: timeout" still selects the
                                // resend retry.
                                val isSendMessageError =
                                    (message.errorMessage ?: "").contains("Failed to send message")

                                // Loading errors are checked first, so a message containing both
                                // phrases retries with `reloadMessages` rather than
                                // `resendMessage`.
                                if (isLoadingMessagesError) {
                                    ErrorNotification(
                                        viewModel = viewModel,
                                        errorMessage = message.errorMessage ?: "Unable to Retrieve Information.",
                                        onRetry = { viewModel.reloadMessages() },
                                    )
                                } else if (isSendMessageError) {
                                    // Send failures retry through `resendMessage`, which takes no
                                    // index, so the view model decides which message to send
                                    // again.
                                    ErrorNotification(
                                        viewModel = viewModel,
                                        errorMessage = message.errorMessage ?: "Unable to Retrieve Information.",
                                        onRetry = { viewModel.resendMessage() },
                                    )
                                }
                            } else {
                                // User doesn't have internet - show no internet error
                                ErrorNotification(
                                    viewModel = viewModel,
                                    errorMessage = stringResource(id = R.string.no_internet_connection),
                                    onRetry = {},
                                )
                            }
                        }
                    }

                    // Add explicit space for search bar only to the last item
                    if (index == messages.lastIndex) {
                        // This spacer lives in the AI branch only, so a latest row that is a user
                        // question gets no search-bar space. Its height follows
                        // `searchBarHeightDelegate` on each recomposition.
                        Spacer(
                                modifier = Modifier.height(searchBarHeightDelegate.value),
                        )
                    }
                }
            }
        }
    }
}
