/*
 * Holds a response type, archetypes and source URLs; Gson maps the response_type and sources_urls
 * JSON keys.
 */
package com.renmevan.android.expertclinician

import com.google.gson.annotations.SerializedName

data class MessagePayloadExtra(
    @SerializedName("response_type") val responseType: String,
    val archetypes: Array<String>,
    @SerializedName("sources_urls") val sourceUrls: Array<String>,
)
