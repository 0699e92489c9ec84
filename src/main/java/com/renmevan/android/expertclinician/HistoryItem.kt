/*
 * One stored conversation entry, with creation and update times as Long values.
 */
package com.renmevan.android.expertclinician

data class HistoryItem(
    val conversationId: String,
    val persistenceTenant: String,
    val userId: String,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long
)
