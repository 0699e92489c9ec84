/*
 * Gson response wrapper whose data field holds the download URL object.
 */
package com.renmevan.android.downloadapk

class AppDownloadResponseObject(val data: AppDownloadUrlObject)
