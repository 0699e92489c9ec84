/*
 * Pairs one autosuggest asset with an optional, untyped list of further assets.
 */
package com.renmevan.android.search.autosuggest.model

data class UTDAutoSuggestResponse(var data: UTDAutoSuggestAsset, var assetList: List<Any>?)
