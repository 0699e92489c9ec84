/*
 * Supplies the click listeners for a home-screen view: a long press opens the app settings, and a
 * quick run of taps opens the content version screen. Tap timing lives in the object's fields, so
 * every listener created here shares it.
 */
package com.renmevan.android.home.helpers

import android.content.Intent
import android.view.View
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.settings.ContentVersionActivity
import com.renmevan.android.util.NavUtil

object HomeTapListeners {
    private var lastTap = 0L
    private var numTaps = 0L

    private fun launchSettingsOnLongClick(activity: HomeWithMenuActivity, v: View): Boolean {
        NavUtil.launchAppSettings(activity, false)
        // Returning false reports the long click as not consumed.
        return false
    }

    // Opens the content version screen after three taps, each within 300 ms of the previous one
    private fun onVersionTap(activity: HomeWithMenuActivity, v: View) {
        if (lastTap > System.currentTimeMillis() - 300) {
            numTaps++
        } else {
            numTaps = 1
        }
        lastTap = System.currentTimeMillis()
        // numTaps is not reset after a launch, so each further tap within 300 ms opens the screen
        // again; taps at 0, 200 and 400 ms launch on the third tap, and another at 600 ms launches
        // again.
        if (numTaps > 2) {
            activity.startActivity(
                Intent(activity, ContentVersionActivity::class.java)
            )
        }
    }

    fun createLongClickListener(activity: HomeWithMenuActivity): View.OnLongClickListener =
        View.OnLongClickListener { v -> launchSettingsOnLongClick(activity, v) }

    fun createClickListener(activity: HomeWithMenuActivity): View.OnClickListener =
        View.OnClickListener { v -> onVersionTap(activity, v) }
}
