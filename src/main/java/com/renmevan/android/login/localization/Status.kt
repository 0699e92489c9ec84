/*
 * Holds the single boolean flag parsed from the translation modal status response.
 */
package com.renmevan.android.login.localization

data class Status(val value: Boolean)
