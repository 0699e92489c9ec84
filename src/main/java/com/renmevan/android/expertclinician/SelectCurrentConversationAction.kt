/*
 * A callback that reselects the view model's current conversation through selectHistoryItem.
 */
package com.renmevan.android.expertclinician

internal class SelectCurrentConversationAction(viewModel: ExpertClinicianViewModel) : Function0<Unit> {
    private final val viewModel: ExpertClinicianViewModel

    init {
        this.viewModel = viewModel
    }

    // Reopens the active conversation, if there is one
    override fun invoke() {
        // The id is read once, so the null check and the call use the same value, and a null id
        // leads to no call at all.
        val currentConversationId: String? = this.viewModel.getCurrentConversationId()
        if (currentConversationId != null) {
            this.viewModel.selectHistoryItem(currentConversationId)
        }
    }
}
