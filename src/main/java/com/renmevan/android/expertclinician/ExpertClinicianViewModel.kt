/*
 * Drives a chat screen that sends clinical questions to an AI service, streams each reply into a
 * list of chat messages, loads and deletes past conversations, and turns links and blockquotes in
 * rendered Markdown into navigation and styled callouts. All screen state lives in one
 * ExpertClinicianUiState held in a StateFlow, and every change replaces it with a copy. While a
 * reply streams, it is always written to the last message in the list. initializeAIService must
 * run first: until its bind callback delivers the service, service-backed actions set an error and
 * return, and events sent through the event handler are skipped because it is still null. The
 * conversation id starts null, is taken from the first streamed event that carries one, and is
 * changed by history selection, deletion and reset.
 */
package com.renmevan.android.expertclinician

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.renmevan.ViewGraphicBottomSheetActivity
import com.renmevan.android.R
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.ui.Utils
import com.renmevan.android.util.BorderSpan
import com.renmevan.android.util.CenteredImageSpan
import com.renmevan.android.util.ExtraLineSpacingSpan

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.spans.BlockQuoteSpan
import io.noties.markwon.core.spans.LastLineSpacingSpan
import io.noties.markwon.ext.tables.TableAwareMovementMethod
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.movement.MovementMethodPlugin

import java.net.URLDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every state change below reads _uiState.value and writes back a copy, so two updates in a row
 * each see the result of the one before.
 */
class ExpertClinicianViewModel : ViewModel() {

    // Dependencies
    private val utdClient = UtdClientAndroidProvider.getInstance()
    /**
     * Created once by initializeAIService and then reused; it hands over the bound service through
     * a callback and is told when a send starts and stops.
     */
    private var aiServiceManager: AIServiceManager? = null
    /**
     * Stays null until the bind callback runs; the !! uses below come after
     * serviceInitializationCheck has confirmed it is set.
     */
    internal var aiService: AIService? = null
    /**
     * Held in a flow but only read through the getter below; while it is null, every sendEvent
     * call in this class is skipped by the safe call.
     */
    private val _aiEventHandler = MutableStateFlow<AIEventHandler?>(null)
    private val aiEventHandler: AIEventHandler?
        get() = _aiEventHandler.value

    // State
    private val _uiState = MutableStateFlow(ExpertClinicianUiState())
    /**
     * Read-only view for the UI; only this class writes _uiState.
     */
    val uiState: StateFlow<ExpertClinicianUiState> = _uiState.asStateFlow()

    // Keep track of the current conversationId
    private var currentConversationId: String? = null

    // Keep track of the LLM response extra information
    private var responseExtra: MessagePayloadExtra? = null

    // Keeps track of the last sent query
    var lastQueryText: String = ""

    // Keeps track of feedback states for messages
    private val _feedbackStates = mutableStateMapOf<String, Feedback?>()
    /**
     * Exposed as a Compose snapshot map, so a composable that reads an entry is recomposed when
     * that entry changes; keys are strings and a null value is allowed.
     */
    val feedbackStates: SnapshotStateMap<String, Feedback?> = _feedbackStates
    // Keeps track of the current job for sending message
    private var sendMessageJob: Job? = null

    /**
     * Initializes AI service
     */
    fun initializeAIService(context: Context) {
        // Only the first call creates and binds the manager; later calls, even with another
        // context, do nothing.
        if (aiServiceManager == null) {
            aiServiceManager = AIServiceManager(context, utdClient)
            // When the callback runs, the service and an event handler built on it are stored
            // together.
            aiServiceManager?.bindService { service ->
                aiService = service
                _aiEventHandler.value = AIEventHandler(aiService!!)
            }
        }
    }

    /**
     * StopService AI service
     */
    fun stopAIService() {
        // Neither aiService nor the manager is cleared here, so a later initializeAIService call
        // does not bind again.
        aiServiceManager?.stopService()
    }

    override fun onCleared() {
        super.onCleared()
        // Unbinding happens only when the view model is cleared, separately from stopAIService.
        aiServiceManager?.unbindService()
    }

    /**
     * Sends message to the AI service
     */
    fun sendMessage(query: String) {
        // An empty query is ignored silently, while a missing service sets an error in the state
        // instead. A query made only of spaces is not empty and is sent.
        if (query.isEmpty() || !serviceInitializationCheck()) return

        // Kept so that resendMessage can send the same text again.
        lastQueryText = query

        // User send message event
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatMessageSent,
            conversationId = currentConversationId ?: "New Conversation",
            messagePayload = MessagePayload(content = query)
        )

        // Two messages are appended: the question, then a reply placeholder with isStreaming set.
        // The stream below always rewrites the last list item, which starts out as this
        // placeholder.
        val userMessage = ChatMessage(
            question = query,
            isUser = true
        )

        val processingMessage = ChatMessage(
            question = query,
            isUser = false,
            thinkingSteps = emptyList(),
            isStreaming = true
        )

        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages + userMessage,
            isLoading = true,
            hideNewConversationViews = true,
            error = null
        )

        // Added in a second update, so an observer can briefly see the question without the
        // placeholder.
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages + processingMessage
        )

        // Mark this operation as started in the service manager
        aiServiceManager?.notifyOperationStarted()

        // Reset responseExtra for each new message
        responseExtra = null

        // Stored so that stopGenerating and resetScreen can cancel the stream; cancelling still
        // runs the finally block.
        sendMessageJob = viewModelScope.launch {
            // tokenList holds each successive version of the reply. Its last entry, or the
            // placeholder before any entry exists, is the base that the next event builds on.
            val tokenList = mutableListOf<ChatMessage>()
            var lastLoopEvent: ChatMessage? = null
            try {
                // The id is null for a new conversation until extractContentFromEvent records one
                // from an event. The catch operator turns a failed stream into an error on the
                // last reply and ends collection normally, so the code after collect still runs.
                aiService!!.sendMessage(getCurrentConversationId(), query).catch { e ->
                    _uiState.value = _uiState.value.copy(
                        // The reply placeholder carries the failure, so its row offers a retry.
                        messages = _uiState.value.messages.mapIndexed { index, message ->
                            if (!message.isUser && index == _uiState.value.messages.lastIndex) {
                                message.copy(hasError = true, errorMessage = "Failed to send message: ${e.message}")
                            } else message
                        },
                        error = "Failed to query AI service: ${e.message}",
                        isLoading = false,
                    )
                }.collect { event ->
                    val (partialResponse, extraJson, messageId) = extractContentFromEvent(event)

                    // Track response extra (IDs data) if available in any response
                    if (extraJson != null) {
                        try {
                            // Each event with a parsable extra replaces the earlier one, so the
                            // last such event wins; the value is sent with the
                            // ChatResponseGenerated event.
                            responseExtra = Gson().fromJson(extraJson, MessagePayloadExtra::class.java)
                        } catch (_: Exception) {
                            // Ignore a malformed extra and keep processing
                        }
                    }

                    // Events without content, including ones that failed to parse, change nothing.
                    if (partialResponse != null) {
                        if (tokenList.isEmpty()) {
                            lastLoopEvent = processingMessage
                        } else {
                            lastLoopEvent = tokenList[tokenList.size - 1]
                        }

                        // A heartbeat rewrites the last item with the current base unchanged and
                        // adds nothing to tokenList.
                        if (partialResponse.startsWith(":hb:")) { // heart beats
                            // Update the last processing message
                            _uiState.value = _uiState.value.copy(
                                messages = _uiState.value.messages.dropLast(1) + lastLoopEvent!!
                            )

                        } else if (partialResponse.contains(":progress:")) { // progress
                            // Takes the text between "message": and the next closing brace, quotes
                            // included: for :progress:{"message":"Searching"} the step is
                            // "Searching" with its quotes. If "message": is absent, substringAfter
                            // returns the whole string, so the step is everything up to its first
                            // closing brace.
                            val progressMessage = partialResponse.substringAfter("\"message\":").substringBefore("}")
                            val withStep = lastLoopEvent!!.copy(thinkingSteps = lastLoopEvent!!.thinkingSteps + progressMessage)
                            // Each progress step makes a new version, so later text events keep
                            // the step list.
                            tokenList.add(withStep)

                            // Update the last processing message
                            _uiState.value = _uiState.value.copy(
                                messages = _uiState.value.messages.dropLast(1) + withStep
                            )
                        } else if (partialResponse.startsWith("data:")) { // events data
                            // Text after data: is appended to the base: for a base of "Hel" and
                            // content data:lo, the new reply is "Hello". A message id from the
                            // event replaces the stored one, and a missing id keeps it. The UI
                            // update that follows applies the same copy.
                            tokenList.add(
                                lastLoopEvent!!.copy(
                                    responseText = (lastLoopEvent!!.responseText + partialResponse.substringAfter("data:")),
                                    id = messageId ?: lastLoopEvent!!.id, // Store the messageId
                                ))

                            // Update the last processing message with the partial response
                            _uiState.value = _uiState.value.copy(
                                messages = _uiState.value.messages.dropLast(1) + lastLoopEvent!!.copy(
                                    responseText = (lastLoopEvent!!.responseText + partialResponse.substringAfter("data:")),
                                    id = messageId ?: lastLoopEvent!!.id, // Store the messageId
                                ))
                        }
                    }
                }

                // Retrieves the latest non-user message to extract its responseText,
                // ensuring that we get the most recent AI-generated content.
                val lastMessage = _uiState.value.messages.findLast { !it.isUser }
                // The text comes from the last non-user item, which after streaming holds the
                // whole reply; it is empty if there is no such item.
                val responseText = lastMessage?.responseText ?: ""
                aiEventHandler?.sendEvent(
                    event = AIEventType.ChatResponseGenerated,
                    conversationId = getCurrentConversationId() ?: "New Conversation",
                    messageId = processingMessage.id,
                    messagePayload = MessagePayload(question = query, content = responseText, extra = responseExtra)
                )
                // Mark the last response as no longer streaming
                _uiState.value = _uiState.value.copy(
                    messages = _uiState.value.messages.mapIndexed { index, message ->
                        if (!message.isUser && index == _uiState.value.messages.lastIndex) {
                            // The streaming flag is cleared only on the last item, and only when
                            // that item is a reply; this also lifts the follow-up click block in
                            // handleFollowUpLink.
                            message.copy(isStreaming = false)
                        } else {
                            message
                        }
                    },
                    isLoading = false
                )

                sendChatMessageRenderedEvent(responseText)
            } finally {
                // Always notify that the operation stopped
                aiServiceManager?.notifyOperationStopped()
            }
        }
    }
    /**
     * Sends feedback to the AI service
     */
    fun onFeedback(message: ChatMessage, feedback: Feedback, onResponse: ((Boolean) -> Unit)? = null) {
        // Unlike sendMessage, this sends the event through the service directly and reports the
        // outcome to the caller.
        if (!serviceInitializationCheck()) return

        viewModelScope.launch {
            try {
                // The conversation id falls back to an empty string here, not to the New
                // Conversation label used elsewhere.
                val originalEvent = AiEventBuilder(AIEventType.ChatFeedback)
                    .conversationId(getCurrentConversationId() ?: "")
                    .messageId(message.id)
                    .messagePayload(MessagePayload(question = message.question, content = message.responseText))
                    .feedback(feedback)

                // The send runs on the IO dispatcher, and the callback is then invoked back in the
                // view model's scope.
                val response = withContext(Dispatchers.IO) {
                    aiService!!.sendEvent(originalEvent)
                }
                onResponse?.invoke(response.isSuccessful)
            } catch (e: Exception) {
                // Any exception, whether from building or sending the event, reports false.
                onResponse?.invoke(false)
            }
        }
    }

    /**
     * Start new chat
     */
    fun resetScreen() {
        // The id is cleared before the conversation-loaded event below, so that event carries the
        // New Conversation label.
        currentConversationId = null
        // A fresh state drops messages, history and all flags; only the disclaimer's expanded
        // state carries over.
        _uiState.value = ExpertClinicianUiState(isDisclaimerExpanded = _uiState.value.isDisclaimerExpanded)
        // A running stream is cancelled after the state is replaced; its finally block still
        // reports that the operation stopped.
        sendMessageJob?.cancel()
        aiEventHandler?.sendEvent(AIEventType.ChatNewConversation)
        sendConversationLoadedEvent()
    }

    /**
     * Shows or hides the history panel.
     */

    fun toggleHistoryVisibility() {
        // The old visibility decides delete mode: opening the panel turns delete mode off, and
        // closing it leaves delete mode as it was.
        _uiState.value = _uiState.value.copy(
            isHistoryVisible = !_uiState.value.isHistoryVisible,
            isHistoryDeleteMode = if (!_uiState.value.isHistoryVisible) false else _uiState.value.isHistoryDeleteMode
        )
        // The history is fetched again each time the panel opens.
        if (_uiState.value.isHistoryVisible) {
            getHistory()
        }
    }

    fun toggleHistoryDeleteMode() {
        _uiState.value = _uiState.value.copy(
            isHistoryDeleteMode = !_uiState.value.isHistoryDeleteMode
        )
    }

    /**
     * Shows or hides the thinking steps of the response at the given index
     */
    fun toggleProgress(index: Int) {
        // Only a reply at the given index toggles. A user message or an index out of range leaves
        // the list as it was, though the state is still replaced.
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.mapIndexed { i, message ->
                if (i == index && !message.isUser) {
                    message.copy(isShowingThinkingSteps = !message.isShowingThinkingSteps)
                } else {
                    message
                }
            }
        )
    }

    /**
     * Same as toggleProgress; the name the message rows use.
     */
    fun toggleThinkingSteps(index: Int) = toggleProgress(index)

    /**
     * Loads the current conversation again, after its messages failed to load. Does nothing in a
     * new conversation.
     */
    fun reloadMessages() {
        // Reuses selectHistoryItem, which clears the list and fetches the messages again.
        currentConversationId?.let { selectHistoryItem(it) }
    }

    /**
     * Sends the last query again after its reply failed. The failed question and reply are
     * removed first, so the new attempt takes their place.
     */
    fun resendMessage() {
        // Example: [Q1, A1, Q2, A2 with error] becomes [Q1, A1], with lastQueryText set to Q2's
        // question, and sendMessage then adds both back. Two items are dropped even if the one
        // before the failed reply is not a user message. Without an error, the last query is
        // simply sent again after the existing messages.
        if (_uiState.value.messages.lastOrNull()?.hasError == true) {
            _uiState.value.messages.getOrNull(_uiState.value.messages.size - 2)?.takeIf { it.isUser }?.let { lastQueryText = it.question }
            _uiState.value = _uiState.value.copy(messages = _uiState.value.messages.dropLast(2))
        }
        sendMessage(lastQueryText)
    }

    fun deleteConversation(conversationId: String) {
        // Returns silently when no service is bound, without setting the error that
        // serviceInitializationCheck would set.
        val currentService = aiService ?: return
        // Compared before any change, because setCurrentConversationId below overwrites the id.
        val isCurrentConversation = currentConversationId == conversationId

        // Remove from the local UI state.
        _uiState.value = _uiState.value.copy(
            historyItems = _uiState.value.historyItems.filter { it.conversationId != conversationId }
        )

        // If the user deleted the active conversation, start a new chat.
        if (isCurrentConversation) {
            // Clearing the id means the next sendMessage starts a new conversation, and
            // extractContentFromEvent takes the id from its events.
            setCurrentConversationId(null)
            _uiState.value = _uiState.value.copy(
                messages = emptyList(),
                queryText = "",
                isLoading = false,
                hideNewConversationViews = false,
                error = null
            )
        }

        // Delete the conversation on the service side in the background
        viewModelScope.launch {
            // Service-side failures are swallowed; the item is already gone from the list and is
            // not restored.
            currentService.deleteConversation(conversationId).catch { }.collect { }
        }

        // Sent right away, without waiting for the background delete to finish or succeed.
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatConversationAction,
            action = "deleteConversation",
            actionSource = "conversation",
            conversationId = conversationId
        )
    }

    /**
     * Extracts content, extra data, and messageId from an AI event string.
     */
    private fun extractContentFromEvent(eventText: String): EventContent {
        return try {
            // Handle SSE format - events come as "data: {...}"
            val jsonString = if (eventText.startsWith("data: ")) {
                // Strips the six-character prefix "data: ". Text without that exact prefix, such
                // as "data:" with no space, is parsed as it is.
                eventText.substring(6) // Remove "data: " prefix
            } else {
                eventText
            }
            val jsonObject = JSONObject(jsonString)
            // Only the first event that carries an id sets it; later events never change it.
            // optString with a null fallback leaves the id null when the key is missing.
            if (currentConversationId == null) {
                val newConversationId = jsonObject.optString("conversationId", null)
                setCurrentConversationId(newConversationId)
            }
            val payload = jsonObject.optJSONObject("payload")
            // An absent or empty content becomes null, so the caller skips the event.
            val content = payload?.optString("content")?.takeIf { it.isNotEmpty() }
            // optString gives the text of the extra value, which the caller then parses with Gson.
            val extra = payload?.optString("extra")?.takeIf { it.isNotEmpty() }
            val messageId = jsonObject.optString("aiMessageId", null)
            EventContent(content, extra, messageId)
        } catch (_: Exception) {
            // Any parse failure returns EventContent() with no arguments.
            EventContent()
        }
    }

    /**
     * Parses the AIEvent[] event data from getConversations API.
     */
    private fun parseHistoryFromEvent(eventText: String): List<HistoryItem> {
        return try {
            // Handle SSE format - events come as "data: {...}"
            val jsonString = if (eventText.startsWith("data: ")) {
                eventText.substring(6) // Remove "data: " prefix
            } else {
                eventText
            }
            // The body must be a JSON array, and each element is mapped to a HistoryItem by Gson.
            // Any failure, including a single bad element, returns an empty list, which getHistory
            // then shows as the history.
            val jsonArray = JSONArray(jsonString)
            val history = mutableListOf<HistoryItem>()

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val item = Gson().fromJson(obj.toString(), HistoryItem::class.java)
                history.add(item)
            }
            history
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Parses the list of AIEvent objects from the getMessages API response.
     */
    private fun parseMessagesFromEvent(eventText: String): List<ChatMessage> {
        return try {
            // Handle SSE format - events come as "data: {...}"
            val jsonString = if (eventText.startsWith("data: ")) {
                eventText.substring(6) // Remove "data: " prefix
            } else {
                eventText
            }

            val jsonArray = JSONArray(jsonString)
            val messages = mutableListOf<ChatMessage>()

            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)

                // Only the role user counts as a question; every other role, or a missing one, is
                // read as a reply.
                val eventType = jsonObject.optString("role", "")
                val payload = jsonObject.optJSONObject("payload")
                val content = payload?.optString("content", "") ?: ""

                // Process User Input
                if (eventType == "user") {
                    messages.add(
                        ChatMessage(
                            question = content,
                            isUser = true,
                        )
                    )

                    // Handle stopped empty section
                    val isEmpty = i == jsonArray.length() - 1
                            || jsonArray.getJSONObject(i + 1).optString("role", "") == "user"
                    // A question followed by another question, or one at the end of the list, has
                    // no saved reply, so an error reply is added in its place. Example: roles
                    // [user, user, assistant] give Q, stopped, Q, A.
                    if (isEmpty) {
                        messages.add(
                            ChatMessage(
                                isUser = false,
                                hasError = true,
                                errorMessage = "You stopped this response",
                                thinkingSteps = emptyList()
                            )
                        )
                    }
                }

                // Process Bot Response
                else {
                    val processingSteps = mutableListOf<String>()
                    val responseText = StringBuilder()

                    val messageId = jsonObject.optString("id", "")
                    val progressPattern = Regex("/\\*(.*?)\\*/")
                    // The content contains the response text and progress data
                    var lastProcessedIndex = 0
                    progressPattern.findAll(content).forEach { matchResult ->
                        val jsonStr = matchResult.groupValues[1].trim()
                        if (jsonStr.isNotEmpty()) processingSteps.add(jsonStr)
                        // Append the text before this match
                        responseText.append(content.substring(lastProcessedIndex, matchResult.range.first))
                        lastProcessedIndex = matchResult.range.last + 1
                    }
                    // Append any remaining text after the last progress data
                    responseText.append(content.substring(lastProcessedIndex))

                    // Add the message
                    messages.add(
                        ChatMessage(
                            id = messageId,
                            isUser = false,
                            responseText = responseText.toString().trim(),
                            thinkingSteps = processingSteps
                        )
                    )
                }
            }
            messages
        } catch (_: Exception) {
            // Any failure returns an empty list, which selectHistoryItem shows as an empty
            // conversation.
            emptyList()
        }
    }

    /**
     * Called first by every service action except deleteConversation. On failure it sets only the
     * error text and leaves the rest of the state unchanged.
     */
    private fun serviceInitializationCheck(): Boolean {
        if (aiService == null) {
            _uiState.value = _uiState.value.copy(
                error = "AI Service not initialized. Please try again."
            )
            return false
        }
        return true
    }

    /**
     * Updates the query text
     */
    fun updateQueryText(text: String) {
        // Keeps the query field in the state; handleContentsLink reads it when opening a topic.
        _uiState.value = _uiState.value.copy(queryText = text)
    }

    fun getCurrentConversationId(): String? {
        return currentConversationId
    }

    fun setCurrentConversationId(conversationId: String?) {
        currentConversationId = conversationId
    }

    /**
     * Has the same effect as setCurrentConversationId.
     */
    fun setConversationId(currentConversationId: String?) {
        this.currentConversationId = currentConversationId
    }

    fun stopGenerating() {
        // Cancelling the job ends the stream. The last reply keeps its partial text and is marked
        // as stopped, so resendMessage can retry it.
        sendMessageJob?.cancel()
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.mapIndexed { index, message ->
                if (!message.isUser && index == _uiState.value.messages.lastIndex) {
                    message.copy(isStreaming = false, hasError = true, errorMessage = "You stopped this response")
                } else {
                    message
                }
            },
            isLoading = false
        )
        aiServiceManager?.notifyOperationStopped()
    }

    /**
     * Select a past conversation from history.
     */
    fun selectHistoryItem(conversationId: String) {
        if (!serviceInitializationCheck()) return

        // Clear the messages and mark them as coming from history
        setCurrentConversationId(conversationId)
        // The id is set before loading so that reloadMessages can retry it if the load fails.
        _uiState.value = _uiState.value.copy(
            messages = emptyList(),
            isLoadingHistoryItem = true
        )
        updateQueryText("")

        viewModelScope.launch {
            // Each collected event replaces the whole list, so the last event decides what is
            // shown.
            aiService!!.getMessages(conversationId)
                .catch { e ->
                    _uiState.value = _uiState.value.copy(
                        // Shown as the only message, whose row offers a reload.
                        messages = listOf(ChatMessage(hasError = true, errorMessage = "Failed to load messages: ${e.message}")),
                        error = "Failed to load conversation: ${e.message}",
                        isLoading = false
                    )
                }.collect { event ->
                    try {
                        // Parse the getMessages API response
                        val messages = parseMessagesFromEvent(event)
                        _uiState.value = _uiState.value.copy(
                            messages = messages
                        )
                    } catch (_: Exception) {
                        _uiState.value = _uiState.value.copy(
                            error = "Failed to parse conversation history",
                            isLoading = false
                        )
                    }
                }
            // Runs after the flow ends, whether it completed or its error was caught, so the
            // loading flag clears unless the coroutine is cancelled.
            _uiState.value = _uiState.value.copy(isLoadingHistoryItem = false)
        }

        // Runs right after the launch, without waiting for the messages: the panel closes and the
        // new-conversation views hide immediately.
        _uiState.value = _uiState.value.copy(
            hideNewConversationViews = true,
            isHistoryVisible = false
        )
    }

    /**
     * fetches the history from the AI service
     */
    fun getHistory() {
        if (!serviceInitializationCheck()) return

        // Show the history loading state, but keep the current historyItems.
        _uiState.value = _uiState.value.copy(
            isLoadingHistory = true
        )

        viewModelScope.launch {
            aiService!!.getConversations()
                .catch { e ->
                    _uiState.value = _uiState.value.copy(
                        error = "Failed to load conversation history: ${e.message}",
                        isLoadingHistory = false
                    )
                }
                .collect { event ->
                    try {
                        // Parse the getConversations API response
                        val history = parseHistoryFromEvent(event)
                        // Every event replaces the list and clears the loading flag; the empty
                        // list from a failed parse clears the history as well.
                        _uiState.value = _uiState.value.copy(
                            historyItems = history,
                            isLoadingHistory = false
                        )
                    } catch (_: Exception) {
                        _uiState.value = _uiState.value.copy(
                            error = "Failed to parse chat message",
                            isLoadingHistory = false
                        )
                    }
                }
        }
    }

    /**
     * Handles topic content navigation (contents/xxx links)
     */
    private fun handleContentsLink(uri: String, context: Context, state: ExpertClinicianUiState, view: View) {
        // Example: a path of /contents/image with imageKey a~b opens the graphic viewer, and
        // /contents/abc#sec opens topic abc at section sec. A path that doesn't start with
        // contents, or has only one segment, is ignored and sends no event.
        val linkUri = uri.toUri()

        // Validate URI
        val pathSegments = linkUri.pathSegments
        if (pathSegments.size < 2 || pathSegments.first() != "contents") return

        // Check if this is an image link
        if (pathSegments[1] == "image") {
            handleImageLink(linkUri, context, view)
            return
        }

        // Handle normal topic links
        val topicId = pathSegments[1].substringBefore("#")
        val sectionFragment = linkUri.fragment
        // Most fields are blank; only the topic id, the fragment, the current query text and
        // NLP_SEARCH are set.
        val dataObject = TopicViewIntentDataObject(
            "",
            topicId,
            sectionFragment,
            "",
            state.queryText,
            "",
            "",
            "",
            "NLP_SEARCH",
            "",
            "",
            ""
        )
        // If no Activity is found in the context chain, nothing opens, but the click event below
        // is still sent.
        findActivity(context)?.let { activity ->
            activity.startActivity(TopicViewIntentWrapper.newIntentForExpertClinician(activity, dataObject))
        }

        // The message id is read from a tag on the clicked view; a missing tag or one that is not
        // a string gives null.
        val messageId = view.getTag(R.id.message_id_tag) as? String
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatLinkClicked,
            conversationId = currentConversationId ?: "",
            href = uri,
            messageId = messageId)
    }

    /**
     * Finds the Activity from a Context
     */
    private fun findActivity(context: Context): Activity? = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    /**
     * Handles image deep links by opening an intent with the selected images
     */
    private fun handleImageLink(linkUri: Uri, context: Context, view: View) {
        // A link without an imageKey, or with an empty one, does nothing and sends no event.
        val imageKey = linkUri.getQueryParameter("imageKey")
        if (imageKey.isNullOrEmpty()) return

        // Ids are separated by ~: an imageKey of a~b~c gives three ids, and ItemIndex 0 selects
        // the first.
        val graphicIds = imageKey.split("~").toTypedArray()
        findActivity(context)?.let { activity ->
            val intent = Intent(activity, ViewGraphicBottomSheetActivity::class.java).apply {
                putExtra("graphicIds", graphicIds)
                putExtra("referer", "expert-ai")
                putExtra("ItemIndex", 0)
            }
            activity.startActivity(intent)
        }

        val messageId = view.getTag(R.id.message_id_tag) as? String
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatLinkClicked,
            conversationId = currentConversationId ?: "",
            href = linkUri.toString(),
            messageId = messageId
        )
    }


    /**
     * Handles follow-up links by extracting the question and sending it as a message
     */
    private fun handleFollowUpLink(context: Context, uri: String, prefix: String, view: View) {
        // Prevent follow-up clicks while a message is being generated
        if (_uiState.value.messages.lastOrNull()?.isStreaming == true) {
            // Follow-ups are blocked only while the last message is still streaming, and no event
            // is sent then.
            Toast.makeText(context, "Please wait for the previous question to finish", Toast.LENGTH_SHORT).show()
            return
        }

        val messageId = view.getTag(R.id.message_id_tag) as? String
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatSuggestedFollowUpClicked,
            conversationId = currentConversationId ?: "",
            messageId = messageId,
            href = uri
        )

        // Everything after the prefix is the encoded question.
        val encodedQuestion = uri.substringAfter(prefix)
        // A % not followed by two hex digits is first escaped as %25 so that URLDecoder does not
        // reject it: 50%+rule becomes 50%25+rule and decodes to "50% rule", with + read as a
        // space.
        val followUpText = URLDecoder.decode(encodedQuestion.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25"), "UTF-8")
        // The decoded question goes through the normal send path, including its empty-query and
        // service checks.
        sendMessage(followUpText)
    }


    fun getCustomMarkwon(context: Context): Markwon {
        val followUpPrefix = "#FOLLOWUP:question="

        return Markwon.builder(context)
            .usePlugin(
                object : AbstractMarkwonPlugin() {
                    // The resolver replaces the default link handling, so every link click in text
                    // rendered by this Markwon reaches one of the two handlers.
                    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                        // Route link clicks to the follow-up or contents handlers
                        builder.linkResolver { view, link ->
                            if (link.startsWith(followUpPrefix)) {
                                handleFollowUpLink(context, link, followUpPrefix, view)
                            } else {
                                // uiState.value is read at click time, so the query text is the
                                // current one, not the one at build time.
                                handleContentsLink(link, context, uiState.value, view)
                            }
                        }
                    }
                }
            )
            .usePlugin(TablePlugin.create(context))
            .usePlugin(
                MovementMethodPlugin.create(
                    TableAwareMovementMethod.create()
                )
            ) // Link clicks inside tables
            .build()
    }

    /**
     * Sends feedback event to AI service
     */
    fun sendFeedbackEvent(event: AIEventType, messageId: String, feedbackType: String) {
        // Uses an empty id when no conversation is set.
        aiEventHandler?.sendEvent(
            event = event,
            conversationId = currentConversationId ?: "",
            messageId = messageId,
            feedbackType = feedbackType
        )
    }

    /** Processes blockquotes in the text */
    fun processBlockQuotes(context: Context, text: CharSequence?): CharSequence? {
        val builder = SpannableStringBuilder.valueOf(text)
        val spans = builder.getSpans(0, builder.length, BlockQuoteSpan::class.java)
        val infoRegex = Regex("\\[!(.*?)\\]\\s*")

        if (!spans.isNullOrEmpty()) {
            // Spans are visited in reverse array order. An insertion shifts only text at or after
            // its position, so a span visited later keeps its offsets as long as it lies earlier
            // in the text.
            spans.toList().reversed().forEach { blockQuote ->
                val start = builder.getSpanStart(blockQuote)
                var end = builder.getSpanEnd(blockQuote)

                // Add space before and after for border
                builder.insert(start, "\u200B\n")
                // The first insert adds two characters at start, so the old end is now at end + 2.
                // Example: a quote at 10..20 gets its content at 12..22 and the closing pair at
                // 22..24, and end becomes 24.
                builder.insert(end + 2, "\n\u200B")
                end += 4

                // Add custom border span with padding
                val borderColor = context.resources.getColor(R.color.link_blue, null)
                // The border covers the quote and both added pairs; the check skips an empty
                // range.
                if (end > start) builder.setSpan(
                    BorderSpan(borderColor, Utils.convertDpToPixels(1, context), Utils.convertDpToPixels(8, context)),
                    start, end, 33
                )

                // Add padding ( between left dark border and calloutgraphic )
                builder.insert(end, "\n")
                // A newline after the border carries the bottom spacing; in the example, end grows
                // to 25.
                builder.setSpan(LastLineSpacingSpan(Utils.convertDpToPixels(8, context)), end, end + 1, 33)
                end += 1

                // Apply the info span processing ([!INFO])
                val blockQuoteText = builder.subSequence(start, end).toString()
                // Matches are handled last to first so that each replacement leaves the offsets of
                // earlier matches valid. Match offsets are relative to the substring, hence adding
                // start.
                infoRegex.findAll(blockQuoteText).toList().asReversed().forEach { match ->
                    val info = match.groupValues[1]
                    val infoStart = start + match.range.first
                    val infoEnd = start + match.range.last + 1

                    // Replace [!INFO] with INFO text and add padding ( between info graphic and text )
                    val infoText = " ".repeat(3) + info + "\n"
                    // Example: [!NOTE] followed by a space becomes three spaces, NOTE and a
                    // newline; the trailing whitespace is part of the match and is replaced with
                    // it.
                    builder.replace(infoStart, infoEnd, infoText)

                    // Style the info text
                    builder.setSpan(RelativeSizeSpan(0.875f), infoStart + 3, infoStart + 3 + info.length, 33)
                    // The size and spacing spans cover only the label, which starts three
                    // characters past infoStart.
                    builder.setSpan(
                        ExtraLineSpacingSpan(Utils.convertDpToPixels(6, context)), infoStart + 3, infoStart + 3 + info.length, 33
                    )

                    // Add info icon
                    val iconSizePx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
                    ).toInt()
                    // The icon sits on the first of the three spaces; if the drawable can't be
                    // loaded, the label is shown without it.
                    ContextCompat.getDrawable(context, R.drawable.ic_info)?.apply {
                        setBounds(0, 0, iconSizePx, iconSizePx)
                        builder.setSpan(CenteredImageSpan(this), infoStart, infoStart + 1, 33)
                    }
                }
            }
        }
        return builder
    }
    /** Sends conversation loaded event to AI service */
    fun sendConversationLoadedEvent() {
        // Uses the New Conversation label when no id is set; resetScreen calls this after clearing
        // the id.
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatConversationLoaded,
            conversationId = currentConversationId ?: "New Conversation"
        )
    }

    /**
     * Sends chat message rendered event to AI service
     */
    private fun sendChatMessageRenderedEvent(responseText: String) {
        // Called once a stream has finished, with the text of the last reply.
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatResponseRendered,
            conversationId = currentConversationId ?: "New Conversation",
            content = responseText
        )
    }

    /**
     * Sends chat error event to AI service
     */
    fun sendChatErrorEvent(error: String) {
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatErrorGeneratingResponse,
            conversationId = currentConversationId ?: "New Conversation",
            error = error
        )
    }

    /**
     * Sends action cancelled event to AI service
     */
    fun sendActionCancelledEvent(conversationId: String) {
        // Reports the same action and source as the event in deleteConversation, but as cancelled.
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatConversationActionCancelled,
            action = "deleteConversation",
            actionSource = "conversation",
            conversationId = conversationId
        )
    }

    fun sendSuggestionPillClickedEvent(question: String) {
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatSuggestionPillClicked,
            conversationId = currentConversationId ?: "New Conversation",
            pill = Pill(question)
        )
    }

    fun sendAIHomeScreenRenderedEvent(sampleQuestions: List<String>) {
        // This event carries no conversation id.
        aiEventHandler?.sendEvent(
            event = AIEventType.ChatSuggestionPillsRendered,
            pills = sampleQuestions.map {  Pill(it) },
        )
    }
}
