/*
 * On a history load failure, loading stops, history is emptied, and errorMessage holds the error
 * text, where a null message appears as null.
 */
package com.renmevan.android.expertclinician

class GetHistoryFailureHandler(
    private val viewModel: ExpertClinicianViewModel
) {
    fun handle(error: Throwable) {
        viewModel._uiState.value = viewModel._uiState.value.copy(
            isHistoryLoading = false,
            errorMessage = "Failed to load history: ${error.message}",
            history = ArrayList()
        )
    }

}
