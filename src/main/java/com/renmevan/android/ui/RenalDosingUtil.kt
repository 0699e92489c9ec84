/*
 * Helpers for the kidney dosing web app: they choose its URL by environment, open it in
 * InternalLinkActivity, and decide which links inside it are allowed or sent to the topic viewer.
 * getUrl feeds both the launch intent and the host check in isWhitelistedUrl.
 */
package com.renmevan.android.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renmevan.android.R
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.content.InternalLinkActivity
import com.renmevan.android.content.TopicViewIntentDataObject
import com.renmevan.android.content.TopicViewIntentWrapper
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.tools.DialogFactory

private val whitelistedUrls: List<String> =
    listOf("kidneydosing", "contents")
fun isWhitelistedUrl(url: String): Boolean {
    // Matches when either word appears anywhere in the URL, including the path or query, of a page
    // on the renal dosing tool's host or the content server's.
    val client = UtdClientAndroidProvider.getInstance()
    val uri = Uri.parse(url)
    // The host test passes if the URL's host equals that of the environment's dosing URL, or if
    // its authority (host plus any user info or port) equals the REST client's domain.
    val trustedHost = uri.host == Uri.parse(getUrl(client)).host || uri.authority == client.utdRestClient.utdDomain
    return trustedHost && whitelistedUrls.any { url.contains(it) }
}

fun shouldOverrideKidneyDosingLinkClick(activity: Activity, url: String): Boolean {
    // Without contents the link stays in the web view and the function returns false, and
    // drug-information pages also stay; any other contents link opens as a topic named by its last
    // path segment, so .../contents/abc opens topic abc.
    if (!url.contains("contents")) return false
    val lastPathSegment = Uri.parse(url).lastPathSegment

    if (lastPathSegment.startsWith("drug-information")) {
        return false
    }

    val wrapper = TopicViewIntentDataObject()
    wrapper.topicId = lastPathSegment
    wrapper.source = "kidney_dosing_app"
    activity.startActivity(TopicViewIntentWrapper.newIntentForSearch(activity, wrapper))
    return true
}

// Displays the renal dosing web app within the
// InternalLinkActivity
fun displayRenalDosingApp(
    activity: Activity?,
    client: UtdClientAndroid
) {
    // When the feature is disabled nothing happens, and when offline an OK dialog is shown instead
    // of a launch.
    if (!client.isRenalDosingEnabled) {
        return
    } else if (!client.networkState.isOnline) {
        val networkNotAvailabeDialog = DialogFactory.createOkDialog(
            activity,
            R.string.network_unavailable,
            R.string.network_connection_required
        )
        DialogFactory.showDialog(activity, networkNotAvailabeDialog)
    } else {
        val resource = getUrl(client)

        val intent = Intent(activity, InternalLinkActivity::class.java)
        // With a null activity the title extra is null and no activity is started.
        intent.putExtra("title", activity?.getString(R.string.renal_dosing))
        intent.putExtra("resource", resource)
        intent.putExtra("type", InternalLinkActivity.Type.RENAL_DOSING)
        activity?.startActivity(intent)
    }
}

fun getUrl(client: UtdClientAndroid): String {
    // isProd chooses between the two hosts, and both use the same path and query.
    return if (client.isProd()) {
        "https://kidneydosing.prod.example/app?hideNav=true"
    } else {
        "https://kidneydosing.lab.example/app?hideNav=true"
    }
}
