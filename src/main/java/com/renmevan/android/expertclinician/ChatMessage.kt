/*
 * Holds one chat entry, flagged as from the user or not by isUser, with its streaming,
 * thinking-step and error state.
 */
package com.renmevan.android.expertclinician

/**
 * Only id is var, so it can be reassigned in place; other fields change through copy().
 */
data class ChatMessage(
    var id: String = "",
    val question: String = "",
    val isUser: Boolean = false,
    val responseText: String ="",
    val thinkingSteps: List<String> = emptyList(),
    val isShowingThinkingSteps: Boolean = false,
    val isStreaming: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: String? = null
)
