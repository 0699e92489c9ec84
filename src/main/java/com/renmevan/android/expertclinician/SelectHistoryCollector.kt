/*
 * Each emitted response is parsed into chat messages. The conversation is then marked open with
 * loading and sending cleared. After the state update, the view model is notified and
 * ChatConversationOpened is sent if an event handler exists.
 */
package com.renmevan.android.expertclinician

import kotlinx.coroutines.flow.FlowCollector

class SelectHistoryCollector(
    private val viewModel: ExpertClinicianViewModel
) : FlowCollector<String> {
    override suspend fun emit(response: String) {
        val chatMessages = viewModel.parseMessagesFromEvent(response)
        viewModel._uiState.value = viewModel._uiState.value.copy(
            isLoadingMessages = false,
            isConversationOpen = true,
            isSending = false,
            errorMessage = "",
            messages = chatMessages
        )
        viewModel.sendConversationLoadedEvent()
        // A null conversation id is sent as an empty string.
        viewModel.aiEventHandler?.sendEvent(
            AIEventType.ChatConversationOpened,
	    viewModel.getCurrentConversationId() ?: ""
        )
    }
}
