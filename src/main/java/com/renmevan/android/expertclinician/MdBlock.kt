/*
 * Sealed Text, Table and TableTitle blocks each wrap one string, so a when can cover all three
 * exhaustively.
 */
package com.renmevan.android.expertclinician

sealed class MdBlock {
    data class Text(val content: String) : MdBlock()
    data class Table(val content: String) : MdBlock()
    data class TableTitle(val content: String) : MdBlock()
}
