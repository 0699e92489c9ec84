/*
 * Animates a LazyListState to the last message; for example, 5 messages scroll to item 4.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun LazyListState.scrollToLatestMessage(latestMessages: List<ChatMessage>) {
    // An empty list skips the scroll, which would otherwise target index -1.
    if (latestMessages.isNotEmpty()) {
        val lastMessageIndex = latestMessages.size - 1
        animateScrollToItem(lastMessageIndex)
    }
}
