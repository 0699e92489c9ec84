/*
 * Each emitted history response is parsed by the view model, and the parsed items replace the
 * stored history while loading stops and errorMessage clears.
 */
package com.renmevan.android.expertclinician

import kotlinx.coroutines.flow.FlowCollector

class GetHistoryCollector(
    private val viewModel: ExpertClinicianViewModel
) : FlowCollector<String> {
    override suspend fun emit(response: String) {
        val historyItems = viewModel.parseHistoryFromEvent(response)
        viewModel._uiState.value = viewModel._uiState.value.copy(
            isHistoryLoading = false,
            errorMessage = "",
            history = historyItems
        )
    }
}
