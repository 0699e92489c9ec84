/*
 * Marks the trailing non-user message as failed with the throwable's message, stops its streaming,
 * clears isLoading, then tells aiServiceManager, if set, that the operation stopped.
 */
package com.renmevan.android.expertclinician

private suspend fun ExpertClinicianViewModel.handleSendMessageError(e: Throwable) {
    _uiState.value = _uiState.value.copy(
        messages = _uiState.value.messages.mapIndexed { index, msg ->
            if (!msg.isUser && index == _uiState.value.messages.lastIndex) {
                msg.copy(
                    isStreaming = false,
                    hasError = true,
                    errorMessage = "Failed to send message: ${e.message}"
                )
            } else msg
        },
        isLoading = false
    )
    aiServiceManager?.notifyOperationStopped()
}
