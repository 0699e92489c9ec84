/*
 * Parsed body of the translation modal status call, pairing the flag with assets.
 */
package com.renmevan.android.login.localization

import com.renmevan.web.api.Asset

data class TranslationModalResponse(
    val data: Status,
    val assets: ArrayList<Asset>
)
