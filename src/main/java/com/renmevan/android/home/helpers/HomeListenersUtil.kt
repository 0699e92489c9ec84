/*
 * HomeListenersUtil hands out home-screen listeners: a triple-tap listener that opens the content
 * version screen and a long-click listener that opens the app settings. The tap counter is stored
 * in the object, so every listener returned by getTapTapClickListener shares one count.
 */
package com.renmevan.android.home.helpers

import android.content.Context
import android.content.Intent
import android.view.View
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.settings.ContentVersionActivity
import com.renmevan.android.util.NavUtil

object HomeListenersUtil {

    /**
     * lastTap holds the time of the latest tap in milliseconds, and numTaps counts taps that each
     * came within 300 ms of the one before.
     */
    private var lastTap: Long = 0
    private var numTaps: Long = 0

    //Opens the content version screen after three quick taps
    fun getTapTapClickListener(activity: HomeWithMenuActivity): View.OnClickListener {
        return View.OnClickListener {
            // A tap within 300 ms of the last adds to the count, and a slower tap restarts it at
            // 1. Taps at 0, 200 and 450 ms count 1, 2, 3 and open the screen on the third, and
            // every further quick tap opens it again.
            if (HomeListenersUtil.lastTap > System.currentTimeMillis() - 300) {
                HomeListenersUtil.numTaps++
            } else {
                HomeListenersUtil.numTaps = 1
            }
            HomeListenersUtil.lastTap = System.currentTimeMillis()
            if (HomeListenersUtil.numTaps > 2) {
                activity.startActivity(Intent(activity, ContentVersionActivity::class.java))
            }
        }
    }

    //Launches the app settings on long click
    fun getTapOnLongClickListener(activity: HomeWithMenuActivity): View.OnLongClickListener {
        return View.OnLongClickListener {
            NavUtil.launchAppSettings(activity as UtdActivityBase,false)
            // Returning false marks the long click as not consumed.
            false
        }
    }
}
