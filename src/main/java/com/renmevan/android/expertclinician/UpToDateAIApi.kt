package com.renmevan.android.expertclinician

import com.google.gson.JsonObject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * Retrofit interfaces of the Expert AI service, one per call, as AIService creates them.
 * GetJwtToken goes to the content server (absolute path on the app's domain) with the session
 * cookies; the others are relative to the AI base URL (`.../aim/v1/`) and carry the JWT added by
 * JwtAuthInterceptor. The chat calls return the raw streamed body, which AIService splits into
 * blank-line separated blocks.
 */
interface UpToDateAIApi {

    interface GetJwtToken {
        @GET("/services/app/ai/jwt")
        fun getJwtToken(@Header("Cookie") cookie: String): Call<ResponseBody>
    }

    interface LogEvent {
        @POST("events")
        fun logEvent(@Header("Cookie") cookie: String, @Body event: AiEventInput): Call<JsonObject>
    }

    interface GetConversations {
        @Streaming
        @GET("conversations")
        suspend fun getConversations(): ResponseBody
    }

    interface GetMessages {
        @Streaming
        @GET("conversations/{conversationId}/messages")
        suspend fun getMessages(@Path("conversationId") conversationId: String): ResponseBody
    }

    interface SendMessage {
        @Streaming
        @POST("messages")
        suspend fun sendMessage(@Header("Origin") origin: String, @Body payload: SendMessagePayload): ResponseBody
    }

    interface DeleteConversations {
        @Streaming
        @DELETE("conversations/{conversationId}")
        suspend fun deleteConversation(@Path("conversationId") conversationId: String): ResponseBody
    }
}
