/*
 * Runs a chat screen for asking clinical questions. The activity checks connectivity, asks once
 * for notification permission, resets the conversation in the activity-scoped view model and then
 * sets the Compose content. ExpertClinicianScreen collects the view model's uiState and passes
 * parts of it down to the top bar, message list, question bar and history flyout. User actions go
 * back up as view-model calls such as sendMessage, selectHistoryItem or deleteConversation.
 * Replies are split into markdown text and table blocks, each rendered through the Markwon
 * instance the screen provides via LocalMarkwon, so reply composables must be composed inside that
 * provider. The history flyout groups conversations by their last update relative to local
 * midnight.
 */
package com.renmevan.android.expertclinician

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.content.ViewResourceActivity
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.ui.theme.UpToDateThemeApp
import com.renmevan.android.util.notoSansFontFamily
import com.renmevan.app.client.UtdClient
import com.renmevan.web.api.LocalAppMessage
import com.renmevan.web.api.MessageBundle
import io.noties.markwon.Markwon
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * The activity only handles start-up checks, permission and teardown; all chat state is kept in
 * the view model, and the UI reads it through ExpertClinicianScreen.
 */
class ExpertClinicianActivity : UtdActivityBase() {
    /**
     * viewModels() scopes the instance to this activity, so it outlives configuration changes; the
     * same object is handed to the Compose tree in setContent.
     */
    internal val viewModel: ExpertClinicianViewModel by viewModels()

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; launching it later from requestNotificationPermissionIfNeeded
     * is then allowed.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen draws its own top bar (ExpertClinicianTopBar), so the platform action bar is
        // hidden to keep only one bar.
        supportActionBar?.hide()

        // Request notification permission for Android 13+ (only once)
        requestNotificationPermissionIfNeeded()

        // Connectivity is checked only here, once per onCreate.
        val provider = UtdClientAndroidProvider.getInstance()
        // When offline, an error dialog is shown and dismissing it finishes the activity; the
        // setup steps below still run in that case, since nothing returns early.
        if (!provider.networkState.isOnline) {
            val messageBundle =
                MessageBundle(LocalAppMessage.CONNECTION_ERROR, "")
            // The message bundle carries CONNECTION_ERROR with an empty detail string;
            // UtdExceptionHandler turns it into the dialog that DialogFactory shows against this
            // activity.
            val dialog = UtdExceptionHandler(this)
                .getDialog(messageBundle)
            DialogFactory.showDialog(this, dialog)
            // Finishing on dismiss means the user cannot get past the offline dialog into the
            // chat.
            dialog.setOnDismissListener { finish() }
        }

        // Force new conversation to avoid loading existing conversation
        viewModel.setConversationId(null)

        // Send conversation loaded event
        viewModel.sendConversationLoadedEvent()

        // Initialize AI service after conversation is loaded
        viewModel.initializeAIService(this)

        // The whole UI is one composable tree rooted at ExpertClinicianScreen, which receives the
        // same activity-scoped view model used above.
        setContent {
            UpToDateThemeApp(false, false) {
                ExpertClinicianScreen(viewModel = viewModel)
            }
        }
    }

    /**
     * stopAIService pairs with initializeAIService in onCreate, so each created activity instance
     * starts and stops the service once.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clean up AI service
        viewModel.stopAIService()
    }

    // Request platform notification permission only if user hasn't been prompted yet.
    private fun requestNotificationPermissionIfNeeded() {
        // Below API 33 (TIRAMISU) POST_NOTIFICATIONS is not a runtime permission, so there is
        // nothing to ask for and no flag is written.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        // Same preferences file that ExpertClinicianScreen uses for SHOW_AI_WELCOME_PAGE, opened
        // in private mode.
        val sharedPreferences = getSharedPreferences("UpToDate", MODE_PRIVATE)
        // Defaults to false, so a fresh install with no stored key counts as never asked.
        val hasRequested = sharedPreferences.getBoolean(
            "HAS_REQUESTED_NOTIFICATION_PERMISSION",
            false
        )
        // The prompt is shown only when the permission is missing and no earlier prompt was
        // recorded; if it is already granted nothing is written, so a later revocation would still
        // allow one prompt.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && !hasRequested
        ) {
            // The flag is saved before launching and regardless of the answer, so a denied or
            // dismissed prompt is never repeated by this method.
            sharedPreferences.edit {
                putBoolean("HAS_REQUESTED_NOTIFICATION_PERMISSION", true)
            }
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

/**
 * The Markwon that renders the chat's markdown. ExpertClinicianScreen provides it; reading it
 * outside that tree fails.
 */
val LocalMarkwon = staticCompositionLocalOf<Markwon> { error("LocalMarkwon is not provided") }

/** Preference (file "UpToDate") telling whether the welcome page still has to be agreed to. */
private const val SHOW_AI_WELCOME_PAGE = "SHOW_AI_WELCOME_PAGE"

/** Questions offered as pills on a new conversation. */
private val sampleQuestions = listOf(
    "What is the first-line treatment for community-acquired pneumonia in adults?",
    "How should hypertension be managed during pregnancy?",
    "What are the diagnostic criteria for sepsis?"
)

/**
 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. HistoryFlyout subtracts 1, 7 and 30
 * of these from local midnight to get its group boundaries.
 */
private const val DAY_MS = 24L * 60 * 60 * 1000

/**
 * The chat screen: top bar, the message list (new-conversation views first, then one row per
 * message), the question bar over the bottom of the list, the scroll-to-latest button, the
 * history flyout and the dialogs. The welcome page is shown until the user agrees to it; closing
 * it leaves the screen.
 */
@Composable
fun ExpertClinicianScreen(viewModel: ExpertClinicianViewModel) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The State object itself is kept, not just its value, and handed to every message row, so
    // rows can read the latest uiState when they recompose.
    val uiStateDelegate = viewModel.uiState.collectAsState()
    val uiState = uiStateDelegate.value
    val messages = uiState.messages
    // Built once per context by the view model; the same instance is provided as LocalMarkwon and
    // also passed directly to the message rows.
    val markwon = remember(context) { viewModel.getCustomMarkwon(context) }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Height of the list area in dp, written by onSizeChanged below and handed to the message
    // rows; it is 0.dp until the first layout pass.
    val listHeightDelegate = remember { mutableStateOf(0.dp) }
    // Height of the QuestionBar overlay in dp; the scroll-to-latest button is placed 8 dp above
    // it, and the message rows also receive it.
    val searchBarHeightDelegate = remember { mutableStateOf(0.dp) }
    val preferences = remember(context) { context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE) }
    // Read from preferences only on the first composition, because remember has no key; a missing
    // key means the welcome page is shown.
    var showWelcomePage by remember { mutableStateOf(preferences.getBoolean(SHOW_AI_WELCOME_PAGE, true)) }
    var showAboutPage by remember { mutableStateOf(false) }
    var showDisclaimer by remember { mutableStateOf(false) }

    // The "response is ready" notification is no longer needed once the screen is in front.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner so the observer moves to a new owner if it changes; the value the
    // block returns is what DisposableEffect runs when the key changes or the screen leaves
    // composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // addObserver replays the events up to the current state, so if the screen is
                // already resumed this also runs right away, clearing any leftover notification on
                // first show.
                AIService.clearNotification()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposableEffect(lifecycleOwner, observer)
    }

    // Item 0 holds the new-conversation views, so message i is item i + 1: scrolling to
    // messages.size - 1 puts the newest question at the top.
    LaunchedEffect(messages.size) {
        // Keyed on messages.size, so it runs when a message is added or the list is emptied, not
        // when the text of a streaming reply grows.
        listState.scrollToLatestMessage(messages)
    }

    // Everything inside this block can read LocalMarkwon; composables placed after the block, such
    // as the dialogs, are outside the provider and cannot.
    CompositionLocalProvider(LocalMarkwon provides markwon) {
        // The Box stacks the chat column and, above it, the history flyout, so the flyout covers
        // the chat instead of pushing it aside.
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxSize()) {
                ExpertClinicianTopBar(
                    onClose = { context.findActivity()?.finish() },
                    onHistory = { viewModel.toggleHistoryVisibility() },
                    onNewConversation = { viewModel.resetScreen() },
                    onAbout = { showAboutPage = true }
                )
                HorizontalDivider(color = colorResource(id = R.color.ai_divider), thickness = 1.dp)
                // weight(1f) gives the list all height left under the top bar and divider; the
                // measured height is converted from pixels to dp with the current density.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .onSizeChanged { listHeightDelegate.value = with(density) { it.height.toDp() } }
                ) {
                    // Only start padding is applied here; row composables such as UserQuestionCard
                    // and AIResponseMessage add their own 16 dp at the end.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize().padding(start = 16.dp)
                    ) {
                        // Item 0 always exists, even when it renders nothing, so every message
                        // index is shifted by one in scroll calls.
                        item {
                            // The greeting and sample pills appear only for an empty conversation
                            // that uiState has not marked to hide them.
                            if (!uiState.hideNewConversationViews && messages.isEmpty()) {
                                NewConversationContent(viewModel = viewModel)
                            }
                            // Spinner while a conversation chosen from history loads: shown only
                            // until its first message arrives, and not when loading ended with an
                            // error.
                            if (uiState.isLoadingHistoryItem && messages.isEmpty() && uiState.error == null) {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(color = colorResource(id = R.color.link_blue))
                                }
                            }
                        }
                        // One lazy item per message; the same list is passed as both items and
                        // messages.
                        items(
                            count = messages.size,
                            contentType = ItemsIndexedContentType(messages)
                        ) { index ->
                            ExpertClinicianItemContent(
                                items = messages,
                                messages = messages,
                                listHeightDelegate = listHeightDelegate,
                                markwon = markwon,
                                viewModel = viewModel,
                                context = context,
                                uiStateDelegate = uiStateDelegate,
                                searchBarHeightDelegate = searchBarHeightDelegate,
                            ).invoke(this, index)
                        }
                    }

                    // Shown while the newest message is below the visible part of the list.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = messages.isNotEmpty() && listState.canScrollForward,
                        enter = fadeIn(),
                        exit = fadeOut(),
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 16.dp, bottom = searchBarHeightDelegate.value + 8.dp)
                    ) {
                        // Index messages.size is the last list item because item 0 is the header:
                        // with 3 messages the items are 0 to 3 and item 3 is the newest message.
                        CustomFloatingActionButton(
                            onClick = { coroutineScope.launch { listState.animateScrollToItem(messages.size) } }
                        )
                    }

                    // Placed last in the Box so it draws over the bottom of the list; isStreaming
                    // looks only at the newest message.
                    QuestionBar(
                        viewModel = viewModel,
                        queryText = uiState.queryText,
                        isStreaming = messages.lastOrNull()?.isStreaming == true,
                        onShowDisclaimer = { showDisclaimer = true },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .onSizeChanged { searchBarHeightDelegate.value = with(density) { it.height.toDp() } }
                    )
                }
            }

            // Slides in from the left by its full width (-it) and back out the same way; being in
            // the outer Box, it overlays the whole chat including the top bar.
            AnimatedVisibility(
                visible = uiState.isHistoryVisible,
                enter = slideInHorizontally { -it },
                exit = slideOutHorizontally { -it }
            ) {
                // Selecting a conversation passes only its conversationId to the view model.
                HistoryFlyout(
                    historyItems = uiState.historyItems,
                    isLoadingHistory = uiState.isLoadingHistory,
                    viewModel = viewModel,
                    onHistoryItemSelected = { viewModel.selectHistoryItem(it.conversationId) }
                )
            }
        }
    }

    if (showDisclaimer) {
        DisclaimerDialog(disclaimerText = R.string.ai_disclaimer_text, onDismiss = { showDisclaimer = false })
    }
    // One composable serves both the first-run welcome page and the About page; initialWelcomePage
    // tells it which one it is showing.
    if (showWelcomePage || showAboutPage) {
        AIWelcomePage().AiWelcomePage(
            onConfirm = {
                if (showWelcomePage) {
                    // Only agreeing on the first-run page is stored; confirming the About page
                    // changes no preference. apply() writes the change in the background.
                    preferences.edit().putBoolean(SHOW_AI_WELCOME_PAGE, false).apply()
                }
                showWelcomePage = false
                showAboutPage = false
            },
            // Only the first page has a separate Close; leaving without agreeing leaves the chat.
            onDismiss = { context.findActivity()?.finish() },
            initialWelcomePage = showWelcomePage,
            disclaimerText = R.string.ai_disclaimer_text
        )
    }
}

/** Close, title, history, new conversation and about. */
@Composable
private fun ExpertClinicianTopBar(
    onClose: () -> Unit,
    onHistory: () -> Unit,
    onNewConversation: () -> Unit,
    onAbout: () -> Unit
) {
    // Order from the start edge: history, the title (its weight takes the free width and pushes
    // the rest to the end), new conversation, about, close.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onHistory) {
            Icon(
                painter = painterResource(id = R.drawable.suggestion_icon_history),
                contentDescription = "History",
                tint = colorResource(id = R.color.color_text_blue_wk)
            )
        }
        // The title row takes all width left over by the four icon buttons.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.ic_wk_sparkle),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "Expert AI",
                modifier = Modifier.padding(start = 8.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = notoSansFontFamily,
                color = colorResource(id = R.color.search_result_title_text)
            )
        }
        IconButton(onClick = onNewConversation) {
            Icon(
                painter = painterResource(id = R.drawable.ic_new_chat),
                contentDescription = "New Conversation",
                tint = colorResource(id = R.color.color_text_blue_wk)
            )
        }
        IconButton(onClick = onAbout) {
            Icon(
                painter = painterResource(id = R.drawable.ic_info),
                contentDescription = "About Expert AI",
                tint = colorResource(id = R.color.color_text_blue_wk)
            )
        }
        IconButton(onClick = onClose) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "Close",
                tint = colorResource(id = R.color.color_text_blue_wk)
            )
        }
    }
}

/**
 * The views of a new conversation: a greeting and the sample questions as pills. A tapped pill is
 * sent as the question.
 */
@Composable
private fun NewConversationContent(viewModel: ExpertClinicianViewModel) {
    // Keyed on Unit, so the rendered event is sent each time these views enter composition, for
    // example after a reset empties the conversation, but not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.sendAIHomeScreenRenderedEvent(sampleQuestions)
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 32.dp, end = 16.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_wk_sparkle),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = Color.Unspecified
        )
        Text(
            text = "Ask a clinical question",
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = notoSansFontFamily,
            color = colorResource(id = R.color.search_result_title_text)
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // clip comes before border, background and clickable, so the fill and the ripple
            // follow the 20 dp rounded shape; padding comes after clickable, so the whole pill,
            // padding included, can be tapped.
            sampleQuestions.forEach { question ->
                Text(
                    text = question,
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .border(1.dp, colorResource(id = R.color.ai_border_blue), RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.ai_button_fill))
                        .clickable {
                            // The pill event is sent before the message itself, and the pill text
                            // goes out unchanged as the question.
                            viewModel.sendSuggestionPillClickedEvent(question)
                            viewModel.sendMessage(question)
                        }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    fontSize = 14.sp,
                    fontFamily = notoSansFontFamily,
                    color = colorResource(id = R.color.ai_text_blue)
                )
            }
        }
    }
}

/**
 * The question field with its send button, or the stop button while a reply streams, and the
 * disclaimer line under it.
 */
@Composable
private fun QuestionBar(
    viewModel: ExpertClinicianViewModel,
    queryText: String,
    isStreaming: Boolean,
    onShowDisclaimer: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The white background hides list content that scrolls under the bar, since the bar is drawn
    // over the list.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The text lives in uiState.queryText and every keystroke goes through
            // updateQueryText, so the field shows only what the view model holds; heightIn(max =
            // 160.dp) lets it grow with lines up to that height.
            OutlinedTextField(
                value = queryText,
                onValueChange = { viewModel.updateQueryText(it) },
                modifier = Modifier.weight(1f).heightIn(max = 160.dp),
                placeholder = { Text(text = "Ask a question", fontFamily = notoSansFontFamily) },
                shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(id = R.color.ai_border_blue),
                    unfocusedBorderColor = colorResource(id = R.color.ai_divider)
                )
            )
            // While a reply streams, Stop replaces the send button, so a new question cannot be
            // sent until streaming ends or is stopped.
            if (isStreaming) {
                Button(
                    onClick = { viewModel.stopGenerating() },
                    modifier = Modifier.padding(start = 8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.ai_stop_generating_button))
                ) {
                    Text(
                        text = "Stop",
                        color = colorResource(id = R.color.ai_stop_generating_button_text),
                        fontFamily = notoSansFontFamily
                    )
                }
            } else {
                // enabled = isNotBlank disables the button for whitespace-only text; on click the
                // text is trimmed, e.g. "  sepsis?  " is sent as "sepsis?", and the field is
                // cleared before sendMessage.
                IconButton(
                    onClick = {
                        val question = queryText.trim()
                        if (question.isNotEmpty()) {
                            viewModel.updateQueryText("")
                            viewModel.sendMessage(question)
                        }
                    },
                    enabled = queryText.isNotBlank()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_right),
                        contentDescription = "Send",
                        tint = colorResource(id = R.color.ai_submit_arrow)
                    )
                }
            }
        }
        // Tapping the line sets showDisclaimer in the screen, which opens DisclaimerDialog.
        Text(
            text = "Expert AI can make mistakes. Read the disclaimer.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .clickable(onClick = onShowDisclaimer),
            fontSize = 11.sp,
            fontFamily = notoSansFontFamily,
            color = colorResource(id = R.color.link_blue)
        )
    }
}

/**
 * An AI reply rendered block by block: markdown text through LocalMarkwon, table titles in bold,
 * and tables as a scrolling grid with a sticky header row.
 */
@Composable
fun AIResponseMessage(message: ChatMessage) {
    // Read from the CompositionLocal, so this works only inside ExpertClinicianScreen's provider;
    // elsewhere the default's error is thrown.
    val markwon = LocalMarkwon.current
    // Re-split only when responseText changes; while a reply streams, each change of its text
    // produces a new block list.
    val blocks = remember(message.responseText) { splitMarkdownBlocks(message.responseText) }
    Column(modifier = Modifier.fillMaxWidth().padding(end = 16.dp)) {
        // Blocks are emitted in order without keys. Text blocks use a platform TextView because
        // Markwon renders into TextViews; update runs again on recomposition, so new content is
        // set into the same view, and the tag ties the view to this message.
        blocks.forEach { block ->
            when (block) {
                is MdBlock.Text -> AndroidView(
                    factory = { viewContext -> TextView(viewContext) },
                    modifier = Modifier.fillMaxWidth(),
                    update = { textView ->
                        textView.setTag(R.id.message_id_tag, message.id)
                        markwon.setMarkdown(textView, block.content)
                    }
                )
                is MdBlock.TableTitle -> Text(
                    text = block.content,
                    modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = notoSansFontFamily
                )
                is MdBlock.Table -> MarkdownTable(table = block.content, messageId = message.id)
            }
        }
    }
}

/**
 * Splits markdown into text, table title and table blocks. A run of lines starting with `|` is a
 * table; a line just before it written wholly in bold is its title.
 */
private fun splitMarkdownBlocks(markdown: String): List<MdBlock> {
    // Blocks are emitted in source order; text is buffered until a table starts or the input ends.
    val blocks = mutableListOf<MdBlock>()
    val text = StringBuilder()
    val lines = markdown.lines()
    var i = 0
    // Example: "Intro", "**Doses**", "| a | b |", "|---|---|", "| 1 | 2 |", "End" gives
    // Text("Intro"), TableTitle("Doses"), one Table of the three pipe lines, then Text("End").
    while (i < lines.size) {
        // Leading whitespace is ignored, so an indented pipe line also starts a table.
        if (lines[i].trimStart().startsWith("|")) {
            val start = i
            // i stops on the first non-table line, or at lines.size, and the outer loop handles
            // that line next, so i always advances.
            while (i < lines.size && lines[i].trimStart().startsWith("|")) i++
            val pending = text.toString().trimEnd().lines().toMutableList()
            val last = pending.lastOrNull()?.trim() ?: ""
            var title: String? = null
            // length > 4 requires something between the markers: "**x**" (5 characters) becomes
            // the title "x", while "****" stays as text.
            if (last.length > 4 && last.startsWith("**") && last.endsWith("**")) {
                title = last.removePrefix("**").removeSuffix("**")
                // The title line is removed from the text so it is not rendered twice.
                pending.removeAt(pending.lastIndex)
            }
            val before = pending.joinToString("\n")
            // Text before the table that is empty or only whitespace is not emitted.
            if (before.isNotBlank()) blocks.add(MdBlock.Text(before))
            // Cleared so that text after this table starts a new block.
            text.clear()
            if (title != null) blocks.add(MdBlock.TableTitle(title))
            // subList(start, i) is the run of pipe lines, joined back with newlines for
            // MarkdownTable to parse.
            blocks.add(MdBlock.Table(lines.subList(start, i).joinToString("\n")))
        } else {
            // Each non-table line is buffered with a newline, so a text block keeps its original
            // line breaks.
            text.append(lines[i]).append('\n')
            i++
        }
    }
    // Text after the last table, or the whole input when there is no table, becomes the final
    // block; empty input yields an empty list because "" buffers only a newline, which is blank.
    if (text.isNotBlank()) blocks.add(MdBlock.Text(text.toString().trimEnd()))
    return blocks
}

/** Cells of one markdown table line: `| a | b |` gives [a, b]. */
private fun tableCells(line: String): List<String> =
    line.trim().removePrefix("|").removeSuffix("|").split("|").map { it.trim() }

/**
 * A markdown table: the first line is the header, the `---` line is skipped, the rest are rows.
 * Header and rows share one horizontal scroll, so the columns stay aligned.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MarkdownTable(table: String, messageId: String) {
    // Blank lines are dropped before the header is picked, so the header is the first non-blank
    // line.
    val lines = table.lines().filter { it.isNotBlank() }
    // With no lines left, the composable returns early and draws nothing.
    val headers = lines.firstOrNull()?.let { tableCells(it) } ?: return
    // Any later line whose cells are all non-empty runs of "-" and ":" is skipped as a separator,
    // e.g. "|---|:--:|" gives cells "---" and ":--:"; a line with an empty cell is kept as a row.
    val rows = lines.drop(1)
        .filterNot { line -> tableCells(line).all { cell -> cell.isNotEmpty() && cell.all { it == '-' || it == ':' } } }
        .map { tableCells(it) }
    // One ScrollState shared by the header and every row, so scrolling any of them moves all
    // columns together.
    val hScroll = rememberScrollState()
    val borderColor = colorResource(id = R.color.ai_divider)
    // Both row colors are handed to MarkdownTableRow along with the row index.
    val evenRowBg = colorResource(id = R.color.ai_thinking_background)
    val oddRowBg = Color.White
    // This LazyColumn sits inside the chat's LazyColumn; heightIn(max = 400.dp) gives it the
    // bounded height Compose requires for a nested vertical scroller, and longer tables scroll
    // within those 400 dp.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 400.dp)
            .padding(vertical = 8.dp)
    ) {
        // stickyHeader keeps the header pinned while rows scroll beneath it, and is the reason
        // ExperimentalFoundationApi is opted in.
        stickyHeader {
            MarkdownTableStickyHeader(hScroll, headers, borderColor).invoke(this, 0)
        }
        items(
            count = rows.size,
            key = MarkdownTableKey({ index, _ -> index }, rows),
            contentType = MarkdownTableContentType(rows)
        ) { index ->
            MarkdownTableRow(rows, evenRowBg, oddRowBg, hScroll, borderColor, messageId).invoke(this, index)
        }
    }
}

/**
 * One table cell rendered as markdown, 160 dp wide. The first column also draws its left edge;
 * lockOverflow keeps the text to two lines; messageId is put on the view for the link events.
 */
@Composable
fun TableCellMarkdown(
    text: String,
    isHeader: Boolean = false,
    bgColorOverride: Color? = null,
    borderColor: Color,
    isFirstColumn: Boolean,
    lockOverflow: Boolean,
    messageId: String? = null,
) {
    // Needs the LocalMarkwon provider, like AIResponseMessage.
    val markwon = LocalMarkwon.current
    // Every cell is 160 dp wide, so a table is 160 dp times its column count: 4 columns need 640
    // dp and scroll horizontally on narrower screens.
    Box(
        modifier = Modifier
            .width(160.dp)
            .fillMaxHeight()
            .background(bgColorOverride ?: Color.Transparent)
            .border(width = if (isFirstColumn) 1.dp else 0.5.dp, color = borderColor)
            .padding(8.dp)
    ) {
        // factory sets the 12 sp text size once when the TextView is created; update sets the tag,
        // bold face, line limit and markdown each time it runs.
        AndroidView(
            factory = { viewContext ->
                TextView(viewContext).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f) }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { textView ->
                textView.setTag(R.id.message_id_tag, messageId)
                if (isHeader) textView.setTypeface(textView.typeface, Typeface.BOLD)
                if (lockOverflow) {
                    // Two lines at most, with an ellipsis at the end of the second when text is
                    // cut.
                    textView.maxLines = 2
                    textView.ellipsize = TextUtils.TruncateAt.END
                }
                markwon.setMarkdown(textView, text)
            }
        )
    }
}

/** The user's question above its reply. */
@Composable
fun UserQuestionCard(question: String) {
    Text(
        text = question,
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp, end = 16.dp, bottom = 8.dp),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = notoSansFontFamily,
        color = colorResource(id = R.color.search_result_title_text)
    )
}

/**
 * Header of a reply: the Expert AI mark, and while the newest reply streams, its latest step.
 */
@Composable
fun AiHeader(isLatestItem: Boolean, message: ChatMessage) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_wk_sparkle),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )
        Text(
            text = "Expert AI",
            modifier = Modifier.padding(start = 8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = notoSansFontFamily,
            color = colorResource(id = R.color.search_result_title_text)
        )
        // The step line appears only for the newest message while it streams; surrounding double
        // quotes are trimmed, e.g. "Searching" in quotes shows without them, and with no steps yet
        // "Thinking..." is shown.
        if (isLatestItem && message.isStreaming) {
            Text(
                text = message.thinkingSteps.lastOrNull()?.trim('"') ?: "Thinking...",
                modifier = Modifier.padding(start = 12.dp),
                fontSize = 12.sp,
                fontFamily = notoSansFontFamily,
                color = colorResource(id = R.color.text_hint_color),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** Four grey bars with a moving sheen, shown while a reply has no text yet. */
@Composable
fun ShimmerFourLineIndicator(modifier: Modifier = Modifier) {
    // The transition runs for as long as the indicator stays composed.
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The offset moves linearly from 0 to 1500 px in 1200 ms, then starts again from 0.
    val offset by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1500f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing)),
        label = "shimmerOffset"
    )
    // The light band spans the 500 px ending at offset: at 0 it sits at -500..0, off the left
    // edge, and at 1500 at 1000..1500. The gradient begins and ends with the same grey, so the
    // area outside the band stays that grey.
    val brush = Brush.linearGradient(
        colors = listOf(Color(0xFFE6E6E6), Color(0xFFF7F7F7), Color(0xFFE6E6E6)),
        start = Offset(offset - 500f, 0f),
        end = Offset(offset, 0f)
    )
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each bar's width as a fraction of the available width, drawn top to bottom 8 dp apart.
        listOf(1f, 0.92f, 0.96f, 0.6f).forEach { fraction ->
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush)
            )
        }
    }
}

/**
 * Thumbs up and down for a reply. A thumb opens the feedback sheet; what the sheet returns is sent
 * with onFeedback, and once accepted the thumb stays marked and the thank-you sheet shows. A reply
 * with feedback takes no more.
 */
@Composable
fun FeedbackControls(viewModel: ExpertClinicianViewModel, message: ChatMessage) {
    val context = LocalContext.current
    // Feedback already given for this reply, looked up by message id; it blocks new feedback and
    // picks which thumb is tinted.
    val feedback = viewModel.feedbackStates[message.id]
    val selectedTint = colorResource(id = R.color.ai_feedback_green)
    val idleTint = colorResource(id = R.color.text_hint_color)

    // A local function, so it captures this composition's feedback, context and message.
    fun openFeedback(isPositive: Boolean) {
        // Once a reply has feedback, both thumbs stop opening the sheet.
        if (feedback != null) return
        // Showing a bottom sheet fragment needs a FragmentActivity; with any other host the thumbs
        // do nothing.
        val activity = context.findActivity() as? FragmentActivity ?: return
        val sheet = FeedbackBottomSheetFragment.newInstance(isPositive)
        sheet.listener = object : FeedbackBottomSheetFragment.FeedbackListener {
            override fun onFeedbackSubmitted(feedback: Feedback) {
                // The callback reports whether sending worked; only on success is the feedback
                // stored, which marks the thumb and blocks further feedback.
                viewModel.onFeedback(message, feedback) { success ->
                    if (success) {
                        viewModel.feedbackStates[message.id] = feedback
                        // A fragment shown after the activity has saved its state throws
                        // IllegalStateException, so the thank-you sheet is skipped then, and while
                        // finishing, though the feedback still counts as sent.
                        if (!activity.isFinishing && !activity.supportFragmentManager.isStateSaved) {
                            FeedbackBottomSheetFragment.newInstance(isPositive, showThankYou = true)
                                .show(activity.supportFragmentManager, "ai_feedback_thank_you")
                        }
                    } else {
                        // On failure nothing is stored, so the thumbs stay open for another
                        // attempt.
                        Toast.makeText(context, "Unable to send feedback", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Nothing is sent when the sheet shows; the feedback event goes out on submit.
            override fun onFeedbackDisplayed() {}
        }
        // The sheet gets the tag "ai_feedback"; the thank-you sheet uses a separate tag.
        sheet.show(activity.supportFragmentManager, "ai_feedback")
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // The up thumb is tinted when the stored type is "like", the down thumb when it is
        // "dislike".
        IconButton(onClick = { openFeedback(true) }, modifier = Modifier.size(32.dp)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_thumb_up),
                contentDescription = "Helpful",
                modifier = Modifier.size(18.dp),
                tint = if (feedback?.type == "like") selectedTint else idleTint
            )
        }
        IconButton(onClick = { openFeedback(false) }, modifier = Modifier.size(32.dp)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_thumb_down),
                contentDescription = "Not helpful",
                modifier = Modifier.size(18.dp),
                tint = if (feedback?.type == "dislike") selectedTint else idleTint
            )
        }
    }
}

/**
 * An error under a reply with a Retry button. Each new error text is reported once as an
 * error event.
 */
@Composable
fun ErrorNotification(viewModel: ExpertClinicianViewModel, errorMessage: String, onRetry: () -> Unit) {
    // Keyed on the message text, so it runs on first composition and again whenever the text
    // changes; a recomposition with the same text sends nothing.
    LaunchedEffect(errorMessage) {
        viewModel.sendChatErrorEvent(errorMessage)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp)
            .border(1.dp, colorResource(id = R.color.red_danger), RoundedCornerShape(4.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colorResource(id = R.color.red_danger)
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            Text(
                text = "Unable to Retrieve Information",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = notoSansFontFamily,
                color = colorResource(id = R.color.search_result_title_text)
            )
            Text(
                text = errorMessage,
                fontSize = 12.sp,
                fontFamily = notoSansFontFamily,
                color = colorResource(id = R.color.search_result_title_text)
            )
        }
        // The caller decides what Retry does; this composable only forwards the click.
        TextButton(onClick = onRetry) {
            Text(text = "Retry", color = colorResource(id = R.color.link_blue), fontFamily = notoSansFontFamily)
        }
    }
}

/** Round white button with a down arrow that scrolls to the newest message. */
@Composable
fun CustomFloatingActionButton(onClick: () -> Unit) {
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        containerColor = Color.White
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(id = R.drawable.arrow_down),
                contentDescription = "Scroll to Bottom",
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.ai_arrow_down_color)
            )
        }
    }
}

/** Start of the day of timeMs, local time. */
private fun startOfDay(timeMs: Long): Long = Calendar.getInstance().apply {
    // Calendar.getInstance() uses the device's default time zone, so the result is local midnight:
    // a time of 15:42:10.500 becomes 00:00:00.000 of the same day.
    timeInMillis = timeMs
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/** A conversation's last update in ms; values too small for ms are taken as seconds. */
private fun HistoryItem.updatedAtMs(): Long = if (updatedAt in 1 until 100_000_000_000L) updatedAt * 1000 else updatedAt

/**
 * The history panel over the left of the screen, with a scrim that closes it. Conversations are
 * grouped by their last update: today, yesterday, the last 7 days, the previous 30 days and older.
 * The edit button switches delete mode.
 */
@Composable
fun HistoryFlyout(
    historyItems: List<HistoryItem>,
    isLoadingHistory: Boolean,
    viewModel: ExpertClinicianViewModel,
    onHistoryItemSelected: (HistoryItem) -> Unit
) {
    // Collected here only for isHistoryDeleteMode, which switches the Edit and Done label.
    val uiState by viewModel.uiState.collectAsState()
    // Local midnight, recomputed on every composition.
    val today = startOfDay(System.currentTimeMillis())
    // Sorted newest first, so every group keeps that order. updatedAtMs treats values from 1 up to
    // 99,999,999,999 as seconds, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms; 0 and negative
    // values stay as they are and fall into OLDER.
    val sorted = historyItems.sortedByDescending { it.updatedAtMs() }
    val todayItems = sorted.filter { it.updatedAtMs() >= today }
    val beforeTodayItems = sorted.filter { it.updatedAtMs() < today }
    // Groups are disjoint: each filter splits what the previous one left. With midnight T, an item
    // at T - 3 × DAY_MS is before today and before yesterday but at or after T - 7 × DAY_MS, so it
    // lands in LAST 7 DAYS.
    val yesterdayItems = beforeTodayItems.filter { it.updatedAtMs() >= today - DAY_MS }
    val beforeYesterdayItems = beforeTodayItems.filter { it.updatedAtMs() < today - DAY_MS }
    val sevenDaysItems = beforeYesterdayItems.filter { it.updatedAtMs() >= today - 7 * DAY_MS }
    val beforeSevenDaysItems = beforeYesterdayItems.filter { it.updatedAtMs() < today - 7 * DAY_MS }
    // PREVIOUS 30 DAYS runs from T - 30 days up to, but not including, T - 7 days; anything
    // earlier is OLDER.
    val previous30DaysItems = beforeSevenDaysItems.filter { it.updatedAtMs() >= today - 30 * DAY_MS }
    val olderItems = beforeSevenDaysItems.filter { it.updatedAtMs() < today - 30 * DAY_MS }

    Row(modifier = Modifier.fillMaxSize()) {
        // The panel is 85% of the width but never over 360 dp; the scrim beside it takes the rest.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 360.dp)
                .fillMaxWidth(0.85f)
                .background(colorResource(id = R.color.color_normal_row))
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "History",
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = notoSansFontFamily,
                    color = colorResource(id = R.color.search_result_title_text)
                )
                // Edit is offered only when there is something to delete.
                if (historyItems.isNotEmpty()) {
                    TextButton(onClick = { viewModel.toggleHistoryDeleteMode() }) {
                        Text(
                            text = if (uiState.isHistoryDeleteMode) "Done" else "Edit",
                            color = colorResource(id = R.color.link_blue),
                            fontFamily = notoSansFontFamily
                        )
                    }
                }
                IconButton(onClick = { viewModel.toggleHistoryVisibility() }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "Close History",
                        tint = colorResource(id = R.color.color_text_blue_wk)
                    )
                }
            }
            HorizontalDivider(color = colorResource(id = R.color.ai_divider), thickness = 1.dp)
            // The spinner shows only while loading with nothing to show yet; when a reload runs
            // and items already exist, the list stays visible.
            when {
                isLoadingHistory && historyItems.isEmpty() -> Box(
                    modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = colorResource(id = R.color.link_blue))
                }
                historyItems.isEmpty() -> Text(
                    text = "No conversations yet",
                    modifier = Modifier.padding(16.dp),
                    fontSize = 14.sp,
                    fontFamily = notoSansFontFamily,
                    color = colorResource(id = R.color.text_hint_color)
                )
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each group is added only when non-empty; the last argument draws a divider
                    // when any older conversation exists, e.g. TODAY gets one whenever
                    // beforeTodayItems is not empty.
                    if (todayItems.isNotEmpty()) item {
                        CollapsibleHistorySection("TODAY", todayItems, true, onHistoryItemSelected, viewModel, beforeTodayItems.isNotEmpty())
                    }
                    if (yesterdayItems.isNotEmpty()) item {
                        CollapsibleHistorySection("YESTERDAY", yesterdayItems, true, onHistoryItemSelected, viewModel, beforeYesterdayItems.isNotEmpty())
                    }
                    if (sevenDaysItems.isNotEmpty()) item {
                        CollapsibleHistorySection("LAST 7 DAYS", sevenDaysItems, true, onHistoryItemSelected, viewModel, beforeSevenDaysItems.isNotEmpty())
                    }
                    if (previous30DaysItems.isNotEmpty()) item {
                        CollapsibleHistorySection("PREVIOUS 30 DAYS", previous30DaysItems, true, onHistoryItemSelected, viewModel, olderItems.isNotEmpty())
                    }
                    if (olderItems.isNotEmpty()) item {
                        CollapsibleHistorySection("OLDER", olderItems, true, onHistoryItemSelected, viewModel, false)
                    }
                }
            }
        }
        // Tapping the dimmed area closes the flyout; indication = null removes the ripple, and
        // clickable then needs its own remembered MutableInteractionSource.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Color.Black.copy(alpha = 0.32f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { viewModel.toggleHistoryVisibility() }
                )
        )
    }
}

/**
 * A titled group of conversations that folds open and shut from its title. showDivider draws a
 * line under it when more groups follow.
 */
@Composable
fun CollapsibleHistorySection(
    title: String,
    items: List<HistoryItem>,
    initiallyExpanded: Boolean = true,
    onHistoryItemSelected: (HistoryItem) -> Unit,
    viewModel: ExpertClinicianViewModel,
    showDivider: Boolean
) {
    // Keyed on title, so each group keeps its own open state; every caller in this file passes
    // initiallyExpanded = true, so groups start open.
    var expanded by remember(title) { mutableStateOf(initiallyExpanded) }
    // The chevron turns to 90° when open and back to 0° when shut, over 100 ms.
    val rotation by animateFloatAsState(targetValue = if (expanded) 90f else 0f, animationSpec = tween(100), label = "chevron")
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = notoSansFontFamily,
                color = colorResource(id = R.color.text_hint_color)
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = if (expanded) "Collapse" else "Expand",
                modifier = Modifier.size(14.dp).rotate(rotation),
                tint = colorResource(id = R.color.text_hint_color)
            )
        }
        // A shut group composes no rows at all.
        if (expanded) {
            // The click action is remembered per item and callback, so the same object is reused
            // across recompositions.
            items.forEach { item ->
                val onClick = remember(item, onHistoryItemSelected) { HistoryItemClickAction(onHistoryItemSelected, item) }
                HistoryItemView(item, onClick, viewModel)
            }
        }
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(id = R.color.ai_divider),
                thickness = 1.dp
            )
        }
    }
}

/**
 * One conversation in the history. The open conversation is highlighted; in delete mode a
 * delete button asks for confirmation first.
 */
@Composable
fun HistoryItemView(item: HistoryItem, onClick: () -> Unit, viewModel: ExpertClinicianViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Compared with the view model's current conversation id during composition; the matching row
    // gets the fill color.
    val isCurrent = item.conversationId == viewModel.getCurrentConversationId()
    // The row's click is disabled in delete mode, so tapping a row then does not open the
    // conversation.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isCurrent) colorResource(id = R.color.ai_button_fill) else Color.Transparent)
            .clickable(enabled = !uiState.isHistoryDeleteMode, onClick = onClick)
            .padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp)
            .heightIn(min = 40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontFamily = notoSansFontFamily,
            color = colorResource(id = R.color.search_result_title_text),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        if (uiState.isHistoryDeleteMode) {
            // The delete button only opens the confirmation; nothing is deleted until Delete is
            // pressed there.
            IconButton(onClick = { showDeleteDialog = true }) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = "Delete Conversation",
                    tint = colorResource(id = R.color.red_danger)
                )
            }
        }
    }
    // Any dismissal (Do Not Delete, back, or a tap outside) sends a cancelled event for this
    // conversation; only Delete calls deleteConversation, and both close the dialog first.
    if (showDeleteDialog) {
        DeleteConversationDialog(
            onDismiss = {
                showDeleteDialog = false
                viewModel.sendActionCancelledEvent(item.conversationId)
            },
            onConfirmDelete = {
                showDeleteDialog = false
                viewModel.deleteConversation(item.conversationId)
            }
        )
    }
}

/**
 * The Expert AI disclaimer: heading, the disclaimer text (a string resource) and a link to the
 * End User License Agreement, with a Close button.
 */
@Composable
fun DisclaimerDialog(disclaimerText: Int, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // usePlatformDefaultWidth = false drops the platform's dialog width, so the card's 24 dp
    // padding and 600 dp cap decide its width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(modifier = Modifier.padding(24.dp).widthIn(max = 600.dp), shape = RectangleShape) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.color_normal_row))
            ) {
                Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(20.dp)) {
                    Row(
                        modifier = Modifier.padding(bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = "ClinicalRef", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text(
                            text = stringResource(id = R.string.r),
                            modifier = Modifier.alignByBaseline(),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = " Expert AI Disclaimer",
                            modifier = Modifier.padding(start = 2.dp),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    val linkColor = colorResource(id = R.color.wk_menu_blue)
                    // The disclaimer resource and the link form one AnnotatedString; a tap on the
                    // link part calls handleLicenseClick with this context, while the rest of the
                    // text does nothing.
                    val text = buildAnnotatedString {
                        // disclaimerText is a string resource id, resolved here through the
                        // context's resources.
                        append(context.resources.getString(disclaimerText))
                        append("\n\n")
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "LICENSE_AGREEMENT",
                                styles = TextLinkStyles(style = SpanStyle(color = linkColor)),
                                linkInteractionListener = { handleLicenseClick(context) }
                            )
                        ) {
                            append("End User License Agreement")
                        }
                    }
                    Text(text = text, style = MaterialTheme.typography.bodyMedium)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.reg_merge_alert_bar))
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Button(
                        onClick = onDismiss,
                        shape = RectangleShape,
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.login_button))
                    ) {
                        Text(text = "Close", color = Color.White, fontSize = 14.sp, fontFamily = notoSansFontFamily)
                    }
                }
            }
        }
    }
}

/** Asks before a conversation is deleted: "Do Not Delete" dismisses, "Delete" confirms. */
@Composable
fun DeleteConversationDialog(onDismiss: () -> Unit, onConfirmDelete: () -> Unit) {
    // onDismissRequest is the same onDismiss, so back or a tap outside counts as Do Not Delete.
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RectangleShape) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.color_normal_row))
            ) {
                Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(20.dp)) {
                    Text(
                        text = "Delete Conversation ?",
                        modifier = Modifier.padding(bottom = 12.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = notoSansFontFamily
                    )
                    Text(
                        text = "You will no longer see this conversation. This will also delete activity related to this conversation such as feedback and any other data.",
                        color = colorResource(id = R.color.search_result_title_text),
                        fontSize = 14.sp,
                        fontFamily = notoSansFontFamily,
                        lineHeight = 20.sp
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.reg_merge_alert_bar))
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Button(
                        onClick = onDismiss,
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                    ) {
                        Text(
                            text = "Do Not Delete",
                            color = colorResource(id = R.color.color_text_blue_wk),
                            fontSize = 14.sp,
                            fontFamily = notoSansFontFamily
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Button(
                        onClick = onConfirmDelete,
                        shape = RectangleShape,
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.red_danger))
                    ) {
                        Text(text = "Delete", color = Color.White, fontSize = 14.sp, fontFamily = notoSansFontFamily)
                    }
                }
            }
        }
    }
}

/**
 * Opens the End User License Agreement in ViewResourceActivity: the device's own license page
 * when the server gave one, else the bundled agreement.
 */
fun handleLicenseClick(context: Context) {
    // Defaults are the bundled agreement file and no title; both are replaced only when the
    // server's device info has a license page with an asset key.
    var resource = "uptodate-sla.html"
    var title: String? = null
    // The client instance, its deviceInfo and the page may each be null; any null leaves the
    // defaults in place.
    val licensePage = UtdClient.getInstance()?.deviceInfo?.licenseAgreementIncidentalPage
    if (licensePage?.assetKey != null) {
        resource = licensePage.assetKey.assetId
        title = licensePage.title
    }
    val intent = Intent(context, ViewResourceActivity::class.java)
    intent.putExtra("resource", resource)
    // The title extra is added only when non-null and non-empty; a server page can still come
    // without a title.
    if (!title.isNullOrEmpty()) {
        intent.putExtra("title", title)
    }
    // A context with no Activity behind it, such as the application context, needs
    // FLAG_ACTIVITY_NEW_TASK, because Android requires it to start an activity from outside an
    // activity.
    if (context.findActivity() == null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/** The Activity a Compose context belongs to, unwrapping ContextWrappers; null if none. */
private fun Context.findActivity(): Activity? =
    generateSequence(this) { (it as? ContextWrapper)?.baseContext }.firstOrNull(ActivityFilter) as Activity?
