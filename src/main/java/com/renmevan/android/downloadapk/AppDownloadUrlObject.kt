/*
 * Inner Gson object whose data string is the download URL.
 */
package com.renmevan.android.downloadapk

class AppDownloadUrlObject(val data: String)
