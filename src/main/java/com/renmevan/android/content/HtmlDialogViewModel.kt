/*
 * Immutable holder of a dialog title, its HTML flag and body markup.
 */
package com.renmevan.android.content

class HtmlDialogViewModel(val title: String?, val isTitleHtml: Boolean, val html: String)
