/*
 * Immutable snapshot of the clinician chat screen, holding messages, query text and history items
 * plus loading, visibility, disclaimer and delete-mode flags, all defaulting to an empty start.
 */
package com.renmevan.android.expertclinician

data class ExpertClinicianUiState(
    val messages: List<ChatMessage> = emptyList(),
    val queryText: String = "",
    val isLoading: Boolean = false,
    val hideNewConversationViews: Boolean = false,
    val error: String? = null,
    val isHistoryVisible: Boolean = false,
    val historyItems: List<HistoryItem> = ArrayList(),
    val isLoadingHistory: Boolean = false,
    val isDisclaimerExpanded: Boolean = true,
    val isHistoryDeleteMode: Boolean = false,
    val isLoadingHistoryItem: Boolean = false,
)
