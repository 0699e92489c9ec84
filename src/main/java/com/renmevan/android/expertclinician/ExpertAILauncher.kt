/*
 * Opens Expert AI from an activity, preferring an installed Expert AI app and otherwise showing a
 * promo bottom sheet, a web view screen or ExpertClinicianActivity. launch() first tries
 * launchInstalledAppIfAvailable, then uses shouldUseNewBottomSheet and resolveFlag to combine
 * remote config values with developer overrides kept in shared preferences. When the sheet is not
 * used, launchFallback chooses between the web view activity, which needs a network connection,
 * and the clinician screen. The promo sheet calls launchFallback itself when the user skips.
 */
package com.renmevan.android.expertclinician

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.web.api.LocalAppMessage
import com.renmevan.web.api.MessageBundle

object ExpertAILauncher {
    private const val expertAIProductionAppPackageName = "com.renmevan.expertai"
    private const val expertAIQaAppPackageName = "com.renmevan.expertai.test"
    private const val expertAILegacyQaAppPackageName = "com.renmevan.expertai.qa"
    private const val expertAITag = "expert_ai_promo"
    private const val prefsName = "UpToDate"
    private const val prefNewBottomSheetKey = "dev_expert_ai_new_bottom_sheet"
    private const val prefWebViewKey = "dev_expert_ai_webview"
    private const val prefShowSkipButtonKey = "dev_expert_ai_show_skip_button"

    private enum class OverrideMode(val storageValue: String) {
        REMOTE("remote"),
        FORCE_ON("force_on"),
        FORCE_OFF("force_off");

        companion object {
            /**
             * Takes Any? because prefs.all returns whatever type was stored. A matching storage
             * string picks its mode and a stored true gives FORCE_ON; false, an unknown string,
             * null or any other type all give REMOTE.
             */
            fun fromStorage(value: Any?): OverrideMode {
                return when (value) {
                    is String -> entries.firstOrNull { it.storageValue == value } ?: REMOTE
                    is Boolean -> if (value) FORCE_ON else REMOTE
                    else -> REMOTE
                }
            }
        }

        fun resolve(defaultValue: Boolean): Boolean = when (this) {
            REMOTE -> defaultValue
            FORCE_ON -> true
            FORCE_OFF -> false
        }
    }

    /**
     * Only the production package is listed, so launchInstalledAppIfAvailable makes a single
     * attempt.
     */
    fun expertAIAppPackageNames(): List<String> = listOf(expertAIProductionAppPackageName)

    @JvmStatic
    fun launch(activity: Activity) {
        if (launchInstalledAppIfAvailable(activity)) {
            return
        }

        // When the new sheet is off, this path opens the web view (or the no-network dialog)
        // whatever the web view flag says.
        if (!shouldUseNewBottomSheet(activity)) {
            launchFallback(
                activity,
                useWebView = true
            )
            return
        }

        val showSkipButton = resolveFlag(
            activity,
            prefShowSkipButtonKey,
            FirebaseRemoteConfigUtil.showExpertAISkipButton()
        )
        val useWebView = resolveFlag(activity, prefWebViewKey, FirebaseRemoteConfigUtil.useExpertAIWebViewFallback())
        // The sheet is shown through a FragmentActivity's fragment manager; any other activity
        // goes straight to the fallback with the resolved web view flag.
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null) {
            launchFallback(
                activity,
                useWebView
            )
            return
        }

        val fragment = ExpertAIPromoBottomSheetFragment(
            showSkipButton = showSkipButton,
            useWebView = useWebView
        )
        fragment.show(fragmentActivity.supportFragmentManager, expertAITag)
    }

    @JvmStatic
    fun launchFallback(context: Context, useWebView: Boolean) {
        if (useWebView) {
            // When offline the web view is not started and a dialog is shown instead.
            if (!UtdClientAndroidProvider.getInstance().networkState.isOnline) {
                showNoNetworkDialog(context)
                return
            }
            context.startActivity(
                Intent(
                    context,
                    ExpertAIWebViewActivity::class.java
                )
            )
        } else {
            launchExpertClinician(context)
        }
    }

    @JvmStatic
    fun launchInstalledAppIfAvailable(context: Context): Boolean {
        // Stops at the first package that starts and returns false when none could be launched.
        expertAIAppPackageNames().forEach { packageName ->
            if (launchExpertAIInstalledApp(context, packageName)) {
                return true
            }
        }
        return false
    }

    private fun launchExpertClinician(context: Context) {
        context.startActivity(
            Intent(
                context,
                ExpertClinicianActivity::class.java
            )
        )
    }

    private fun launchExpertAIInstalledApp(context: Context, packageName: String): Boolean {
        // Tries the app's launch deep link, restricted to this one package; NEW_TASK lets the
        // start work from a non-activity context.
        val targetedIntent = Intent(Intent.ACTION_VIEW, Uri.parse("expertai://launch"))
            .setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // resolveActivity checks that a matching activity exists, and the catch covers one that
        // still cannot be started; either way the code falls through to the launcher intent.
        if (context.packageManager.resolveActivity(targetedIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(targetedIntent)
                return true
            } catch (_: ActivityNotFoundException) {
                // Fall through to launcher intent for the same package.
            }
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed, which ends the attempt with false.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ?: return false
        try {
            context.startActivity(launchIntent)
            return true
        } catch (_: ActivityNotFoundException) {
            return false
        }
    }

    // A stored developer override takes precedence over the remote config value.
    private fun resolveFlag(context: Context, key: String, defaultValue: Boolean): Boolean {
        // Reading through prefs.all instead of a typed getter avoids a ClassCastException when the
        // key was stored as a boolean rather than a string.
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return OverrideMode.fromStorage(prefs.all[key]).resolve(defaultValue)
    }

    private fun shouldUseNewBottomSheet(activity: Activity): Boolean {
        // All four conditions must hold: the flag resolves true, the activity is a
        // UtdActivityBase, its utdClient is not null, and isExpertAIBottomSheetCountryAllowed
        // approves it; any miss sends launch() to the fallback.
        if (!resolveFlag(activity, prefNewBottomSheetKey, FirebaseRemoteConfigUtil.showExpertAINewBottomSheet())) {
            return false
        }
        val baseActivity = activity as? UtdActivityBase ?: return false
        val client = baseActivity.utdClient ?: return false
        return FirebaseRemoteConfigUtil.isExpertAIBottomSheetCountryAllowed(activity, client)
    }

    private fun showNoNetworkDialog(context: Context) {
        // Without an Activity no dialog is shown, so the call does nothing at all.
        val activity = context as? Activity ?: return
        val exceptionHandler = UtdExceptionHandler(activity)
        val messageBundle = MessageBundle(LocalAppMessage.CONNECTION_ERROR, "")
        DialogFactory.showDialog(activity, exceptionHandler.getDialog(messageBundle))
    }
}
