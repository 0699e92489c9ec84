/*
 * Sends one event from eventBuilder through the view model's aiService and returns the raw
 * Response; throws if aiService is null.
 */
package com.renmevan.android.expertclinician

import com.google.gson.JsonObject

import retrofit2.Response

class FeedbackResponseRequest(
    private val viewModel: ExpertClinicianViewModel,
    private val eventBuilder: AiEventBuilder
) {
    suspend fun send(): Response<JsonObject> =
        viewModel.aiService!!.sendEvent(eventBuilder)
}
