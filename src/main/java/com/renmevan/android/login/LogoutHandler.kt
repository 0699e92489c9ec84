/*
 * Logs the user out through a background logout task. When the back end reports success, it
 * records the sign-out, clears the SSO flag and sends the user to the login screen. logoutUser
 * stores the rooted flag that logoutSuccess later forwards to NewLoginActivity, so calling
 * logoutSuccess directly sends the default false.
 */
package com.renmevan.android.login

import android.app.Dialog
import android.content.Intent
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.async.AsyncMessageProcessor2
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.settings.AsyncTaskAccountLogout
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.util.PreferencesUtil

class LogoutHandler(private val messageProcessor: AsyncMessageProcessor2?,
        private val activity: UtdActivityBase) {
    private var isDeviceRooted = false

    var dialogSignout: Dialog? = null
        private set

    /**
     * The callback for the call to logout the user.
     */
    private val logoutCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {
        // Only didFinishSuccess acts. Start, progress and failure events are ignored, so nothing
        // navigates when the logout task reports failure.
        override fun didStart(event: AsyncMessageTaskEvent) {

        }

        override fun didShowProgress(progressMessage: AsyncMessageTaskEvent) {

        }

        override fun didFinishSuccess(result: AsyncMessageTaskEvent) {
            logoutSuccess()
        }

        override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
        }
    }

    /**
     * The logout was successfully called on the back-end, so we need to clean-up
     * several things with the app state
     */
    fun logoutSuccess() {
        FirebaseAnalyticEvents.reportGenericEvent("SETTINGS", "SIGN OUT", "")
        PreferencesUtil.setIsSSO(false)
        val mainActivity = Intent(activity, NewLoginActivity::class.java)
        mainActivity.putExtra("is_device_rooted", isDeviceRooted)
        // If NewLoginActivity is already in the task, CLEAR_TOP finishes every activity above it
        // before delivering this intent.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(mainActivity)
    }

    fun logoutUser(isDeviceRooted: Boolean) {
        this.isDeviceRooted = isDeviceRooted
        val logoutTask = AsyncTaskAccountLogout(activity)
        logoutTask.addCallBack(logoutCallBack)
        logoutTask.setMessageProcessor(messageProcessor)
        logoutTask.execute()
    }
}
