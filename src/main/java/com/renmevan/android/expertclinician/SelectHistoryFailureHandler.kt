/*
 * A failed conversation load replaces all messages with a single error ChatMessage and puts the
 * same text in errorMessage. The loading and sending flags keep their current values.
 */
package com.renmevan.android.expertclinician

class SelectHistoryFailureHandler(
    private val viewModel: ExpertClinicianViewModel
) {
    fun handle(error: Throwable) {
        val chatMessage = ChatMessage(
            text = "Failed to load messages: ${error.message}",
            isUser = false,
            isError = true
        )

        viewModel._uiState.value = viewModel._uiState.value.copy(
            messages = listOf(chatMessage),
            errorMessage = "Failed to load messages: ${error.message}"
        )
    }
}
