/*
 * Applies each streamed event string of a chat reply to the view model's UI state.
 * extractContentFromEvent parses the event. An AI message id is written to newMessage and to the
 * trailing non-user message, and any extra payload is parsed with Gson into responseExtra.
 * Thinking chunks are added to the caller-owned tempThinkingSteps, and other non-empty text is
 * appended to the trailing message. The shared firstContentChunkReceived flag keeps the
 * first-content event from being sent twice.
 */
package com.renmevan.android.expertclinician

import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class ExpertClinicianViewModelSendMessageCollector(
    private val viewModel: ExpertClinicianViewModel,
    private val tempThinkingSteps: MutableList<String>,
    private val firstContentChunkReceived: Ref.BooleanRef,
    private val newMessage: ChatMessage
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        val content = viewModel.extractContentFromEvent(value)
        // Each list update here targets only the last index, and only when that entry is not a
        // user message; if the user's message is last, the list stays as it was.
        content.aiMessageId?.let {
            newMessage.id = it
            // update last item in messages
            val updatedMessages = viewModel._uiState.value.messages.mapIndexed { index, message ->
                if (!message.isUser && index == viewModel._uiState.value.messages.lastIndex) {
                    message.copy(id = it)
                } else message
            }
            viewModel._uiState.value = viewModel._uiState.value.copy(messages = updatedMessages)
        }
        content.extra?.let {
            viewModel.responseExtra = Gson().fromJson(it, MessagePayloadExtra::class.java)
        }
        val markdown = content.content ?: ""
        // The id and extra above are applied before this check, so a skipped chunk still updates
        // them.
        if (markdown.contains("\n<unprocessed>")) {
            // unprocessed chunks are skipped
            return
        } else if (markdown.contains("/*")) {
            // Only the text between the first opening marker and the next closing marker is kept;
            // with no closing marker, everything after the opening marker is kept.
            val thinkingText = markdown.trim().substringAfter("/*").substringBefore("*/")

            tempThinkingSteps.add(thinkingText)
            val updatedMessages = viewModel._uiState.value.messages.mapIndexed { index, message ->
                if (!message.isUser && index == viewModel._uiState.value.messages.lastIndex) {
                    // toList makes a new list, so later additions to the shared steps don't alter
                    // messages already in the state.
                    message.copy(thinkingSteps = tempThinkingSteps.toList())
                } else message
            }

            viewModel._uiState.value = viewModel._uiState.value.copy(
                messages = updatedMessages,
                thinkingTitle = "",
            )
        } else if (markdown.isNotEmpty()) {
            if (!firstContentChunkReceived.element) {
                viewModel.aiEventHandler?.sendEvent(
                    AIEventType.ChatFirstContentChunk,
                    viewModel.currentConversationId ?: "New Conversation"
                )
                firstContentChunkReceived.element = true
            }
            val updatedMessages = viewModel._uiState.value.messages.mapIndexed { index, message ->
                if (!message.isUser && index == viewModel._uiState.value.messages.lastIndex) {
                    // Text chunks accumulate, so "Hi" followed by " there" leaves responseText as
                    // "Hi there"; each text chunk also clears isLoading.
                    message.copy(responseText = message.responseText + markdown)
                } else message
            }

            viewModel._uiState.value = viewModel._uiState.value.copy(
                messages = updatedMessages,
                isLoading = false,
                thinkingTitle = "",
            )
        }
    }
}
