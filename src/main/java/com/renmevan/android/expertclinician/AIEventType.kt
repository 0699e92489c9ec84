package com.renmevan.android.expertclinician

/**
 * Names of the chat events sent through AIService.sendEvent. Gson writes each constant by its
 * name, so the names are what the event service receives.
 */
enum class AIEventType {
    ChatMessageSent,
    ChatResponseGenerated,
    ChatResponseRendered,
    ChatFirstContentChunk,
    ChatFeedback,
    ChatNewConversation,
    ChatConversationLoaded,
    ChatConversationOpened,
    ChatConversationAction,
    ChatConversationActionCancelled,
    ChatConversationActionError,
    ChatErrorGeneratingResponse,
    ChatLinkClicked,
    ChatSuggestedFollowUpClicked,
    ChatSuggestionPillClicked,
    ChatSuggestionPillsRendered,
}
