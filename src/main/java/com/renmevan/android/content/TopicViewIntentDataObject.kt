/*
 * Mutable holder of topic view parameters, with constructor strings nullable and defaulting to
 * empty, plus a derived view state.
 */
package com.renmevan.android.content

data class TopicViewIntentDataObject(
    var source: String? = "",
    var topicId: String? = "",
    var section: String? = "",
    var sectionName: String? = "",
    var searchTerm: String? = "",
    var searchInfo: String? = "",
    var topicLanguageCode: String? = "",
    var searchLanguageCode: String? = "",
    var referer: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var status: String? = "",
    // Defaults to the text view when a section is given, otherwise to the outline
    var viewState: TopicViewIntentWrapper.ViewState? = if (section != null && section!!.isNotEmpty()) TopicViewIntentWrapper.ViewState.text else TopicViewIntentWrapper.ViewState.outline) {

    /**
     * Body properties are left out of the generated equals, hashCode, toString and copy, so
     * objects differing only here compare equal.
     */
    var topicTitle: String? = null
    var topicVersion: String? = null
    var passageDigestHex: String? = ""
  }
