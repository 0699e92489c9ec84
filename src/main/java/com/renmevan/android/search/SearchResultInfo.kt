/*
 * Immutable pair of status text and search info text, each optional.
 */
package com.renmevan.android.search

 data class SearchResultInfo(val status:String = "", val searchInfo:String = "")
