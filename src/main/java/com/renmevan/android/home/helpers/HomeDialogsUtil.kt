/*
 * HomeDialogsUtil builds and shows the dialogs of the home screen. Each public method gets a
 * dialog from DialogFactory or UtdExceptionHandler and attaches click handlers. Those handlers
 * start activities, report analytics, reset the search language or start an APK download. The
 * dialog then goes to the private showDialog, which passes it on to DialogFactory.showDialog. The
 * object keeps no state, so every call builds a new dialog, and most methods end in !!, which
 * throws if the factory returns null.
 */
package com.renmevan.android.home.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentManager
import com.renmevan.android.R
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.content.terms_of_use.TermsOfUseFragmentDialog
import com.renmevan.android.downloadapk.DownloadApkService
import com.renmevan.android.home.FeedbackActivity
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.search.SearchHandler
import com.renmevan.android.search.SpeechHandlerDialog
import com.renmevan.android.settings.SelectLanguageActivity
import com.renmevan.android.sync.DownloadOptionsActivity
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.FirebaseAnalyticEvents
import com.renmevan.android.tools.NotificationUtility
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.ViewUtilKt
import com.renmevan.app.client.services.ContentService
import com.renmevan.app.client.services.UnidexService
import com.renmevan.tools.StringTool
import com.renmevan.web.api.LocalAppLanguage
import com.renmevan.web.api.MessageBundle

object HomeDialogsUtil {

    fun showTermsOfUseDialog(supportFragmentManager: FragmentManager) {
        // The static showing check keeps repeated calls from stacking a second terms-of-use
        // dialog, and the tag names the fragment inside the manager.
        if (!TermsOfUseFragmentDialog.isTermsOfUseShowing()) {
            TermsOfUseFragmentDialog.getInstance().show(supportFragmentManager,
                    "TERMS_OF_USE_DIALOG_TAG"
            )
        }
    }

    fun createSpeechHandlerDialog(context: Context): SpeechHandlerDialog {
        return SpeechHandlerDialog(context)
    }

    fun showAUtoUpdateNotificationDialog(activity: HomeWithMenuActivity) {
        // The yes button dismisses the dialog and opens the download options screen, while the no
        // button only dismisses it.
        val dialog = DialogFactory.createYesNoDialog(activity, R.string.auto_updates_notification_dialog_title, R.string.auto_updates_notification_dialog_text,
                { dialog, which ->
                    dialog.dismiss()
                    activity.startActivity(Intent(activity, DownloadOptionsActivity::class.java))
                },
                { dialog, which ->
                    dialog.dismiss()}
                )
        // The safe-call chain sets the slide animation only when the dialog and its window both
        // exist, and it is set before showing so that it applies to the entrance.
        dialog?.window?.attributes?.windowAnimations = R.style.AlertDialogAnimationSlide

        showDialog(dialog!!, activity)

    }

    fun showMobileCompleteDialog(activity: HomeWithMenuActivity) {
        // The OK handler does not dismiss the dialog itself; it opens download options with both
        // extras set to true, asking that screen to sync and to install the downloaded content.
        val dialog = DialogFactory.createOkDialog(activity, R.string.mobile_complete, R.string.download_ready_to_install, R.string.ok,
                {dialog, _ ->
                    val downloadCompletionAlertIntent = Intent(activity, DownloadOptionsActivity::class.java)
                    downloadCompletionAlertIntent.putExtra("automaticallyDoSync", true)
                    downloadCompletionAlertIntent.putExtra("InstallDownloadedContent", true)
                    activity.startActivity(downloadCompletionAlertIntent)
                })
        showDialog(dialog!!, activity)
    }

    fun showFeedbackDialog(activity: HomeWithMenuActivity, items: Array<String>) {

        // The value which is the index of the tapped entry in items, so the same index is reported
        // to analytics and picks the action.
        val listener = DialogInterface.OnClickListener { dialog, which ->

            DialogFactory.dismissDialog(activity as Activity?, dialog)

            FirebaseAnalyticEvents.reportApplicationFeedbackChoice(items[which])

            // Index 0 opens the rate-us chooser only for non-UCC users, index 1 opens
            // FeedbackActivity with type "Criticism", and any other index only reports the choice;
            // for example, a UCC user tapping index 0 gets only the analytics event.
            if (which == 0 && !EventUtil.utdClient.isUCCUser) { // rate us
                val uri = Uri.parse(EventUtil.utdClient.applicationDownloadUrl)
                activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), activity.getResources().getString(R.string.rate_us)))
            } else if (which == 1) { // contact
                val intent = Intent(activity, FeedbackActivity::class.java)
                intent.putExtra("feedbackType", "Criticism")
                activity.startActivity(intent)
            }
        }

        val dialog = DialogFactory.createArrayDialog(activity, R.string.in_app_feedback_prompt, items, listener)

        showDialog(dialog!!, activity)
    }

    fun showRetryMinimalSyncDialog(activity: HomeWithMenuActivity, doMinimalSyncIfNecessary: () -> Boolean) {
        // Retry invokes the callback and throws away the Boolean it returns, so this dialog does
        // not react to whether a sync was done.
        val dialog = DialogFactory.createOkDialog(activity, activity.getString(R.string.network_connection_lost),
                activity.getString(R.string.retreive_content_needed_to_run), activity.getString(R.string.retry), { _, _ ->
            doMinimalSyncIfNecessary.invoke()
        })

        HomeDialogsUtil.showDialog(dialog!!, activity)
    }

    fun showNewLanguageRequirementsDialog(activity: HomeWithMenuActivity, choices: Array<String>,
    unidexService: UnidexService, contentService: ContentService, searchHandler: SearchHandler) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (choices.size == 1 || which == 1) {
                val intent = Intent(activity, SelectLanguageActivity::class.java)
                // The language screen is opened with screenLocked set to true.
                intent.putExtra("screenLocked", true)
                activity.startActivity(intent)
            } else {
                contentService.setCurrentSearchLanguage(LocalAppLanguage.DEFAULT.getCode())
                unidexService.init()
                searchHandler.refreshSearchHint()
            }
        }
        val dialog = DialogFactory.createArrayDialog(activity, R.string.app_require_newer_language, choices, listener)
        showDialog(dialog!!, activity)
    }

    fun showUtdExceptionDialog(context: Context, messageBundle: MessageBundle) {
        val utdExceptionHandler = UtdExceptionHandler(context)
        // UtdExceptionHandler chooses the dialog content for the given message bundle.
        val dialog = utdExceptionHandler.getDialog(messageBundle)
        showDialog(dialog!!, context)
    }

    //returns true if we ignored the intent
    fun showSSOIgnoredIfNeeded(activity: HomeWithMenuActivity): Boolean {
        val ssoToken = activity.getIntent().getStringExtra("ssoToken")
        // Any non-empty ssoToken extra shows the already-signed-in notice, and the intent itself
        // is not acted on here.
        if (!StringTool.isEmpty(ssoToken)) {
            val dialog = DialogFactory.createOkDialog(activity, R.string.already_signed_in, R.string.institution_sign_in_ignored)
            DialogFactory.showDialog(activity, dialog!!)
            return true
        }
        return false
    }

    fun showStartIntentClickDialog(activity: HomeWithMenuActivity, intent: Intent, viewToHide: View, idBanner: String, isOSNotification: String, idMessage: Int) {
        // Confirming opens the given intent, hides the banner view and records that the link was
        // opened.
        val dialog = DialogFactory.createOpenExternalLinkDialog(activity) { _, _ ->
            activity.startActivity(intent)
            ViewUtilKt.makeItGone(viewToHide) // hides the banner view

            // Mode 0 is private mode, and idBanner and isOSNotification are preference key names,
            // each stored as true; apply writes them in the background.
            val sharedPreferences = activity.getSharedPreferences("UpToDate", 0)
            val editor = sharedPreferences.edit()
            editor.putBoolean(idBanner, true)
            editor.putBoolean(isOSNotification, true)
            editor.apply()
            // An idMessage of -1 means there is no notification to cancel. Otherwise the id is
            // offset by the promotions base, so idMessage 3 cancels notification 3 +
            // NOTIFICATION_BASE_PROMOTIONS.
            if (idMessage != -1) {
                NotificationUtility(activity).cancelNotification(idMessage + NotificationUtility.NOTIFICATION_BASE_PROMOTIONS)
            }
        }

        showDialog(dialog!!, activity)
    }

    fun showWKLinkDialog(activity: HomeWithMenuActivity, listenerOpen: DialogInterface.OnClickListener) {
        // The caller supplies only the listener for the open choice.
        val dialog = DialogFactory.createYesNoDialog(activity, R.string.external_link, R.string.external_link_open, listenerOpen)
        showDialog(dialog!!, activity)
    }

    /**
     * Every display except the SSO notice goes through this wrapper, which forwards the dialog to
     * DialogFactory.
     */
    private fun showDialog(dialog: Dialog, context: Context) {
        DialogFactory.showDialog(context, dialog)
    }

    fun showAppUpdateAvailableDialog(activity: HomeWithMenuActivity) {
        // Confirming dismisses the dialog and then starts downloadUCCApk on a new
        // DownloadApkService, while declining only dismisses it.
        val dialog = DialogFactory.createUpdateDialog(activity, R.string.update_available, R.string.download_app_update,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    val apkDownloader = DownloadApkService()
                    apkDownloader.downloadUCCApk(activity)
                }, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        dialog?.window?.attributes?.windowAnimations = R.style.AlertDialogAnimationSlide

        showDialog(dialog!!, activity)
    }
}
