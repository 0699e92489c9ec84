/*
 * Deletes one conversation by id and collects the resulting flow. A thrown error is caught,
 * reported, and sent as ChatConversationActionError with its message. Any emitted response that
 * differs from the exact success JSON string is reported and sent the same way with the raw
 * response.
 */
package com.renmevan.android.expertclinician

import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import kotlinx.coroutines.flow.catch

class DeleteConversationCoroutine(
    private val service: AIService,
    private val conversationId: String,
    private val viewModel: ExpertClinicianViewModel
) {
    suspend fun run() {
        service.deleteConversation(conversationId)
            .catch { error ->
                FirebaseCrashlyticsLogging().reportAiError("Delete conversation failed: ${error.message}")
                // Nothing is sent when aiEventHandler is null, and a null error message is sent as
                // an empty string.
                viewModel.aiEventHandler?.sendEvent(
                    AIEventType.ChatConversationActionError,
                    conversationId, "deleteConversation", "conversation", error.message ?: ""
                )
            }
            .collect { response ->
                if (response != "{\"message\":\"Successfully deleted conversations\"}") {
                    FirebaseCrashlyticsLogging().reportAiError("Delete conversation failed: $response")
                    viewModel.aiEventHandler?.sendEvent(
                        AIEventType.ChatConversationActionError,
                        conversationId, "deleteConversation", "conversation", response
                    )
                }
                // This runs for every emitted response, so a failed delete still clears
                // errorMessage. Errors handled in catch leave the state untouched.
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    errorMessage = ""
                )
            }
    }
}
