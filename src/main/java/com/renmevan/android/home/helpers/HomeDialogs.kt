/*
 * Builds and shows the home screen's dialogs: the registration or account-merge alert, offers to
 * update the app or its content, a language chooser, and notices for a lost connection, an
 * exception, an external link and an existing sign-in. Most public methods get a dialog from
 * DialogFactory, wire its buttons to private handlers that capture the activity and any callbacks,
 * and hand it to DialogFactory.showDialog. The update and auto-update dialogs also set a slide
 * animation on their window before showing. The object holds no mutable state, so the methods can
 * be called in any order.
 */
package com.renmevan.android.home.helpers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.renmevan.android.R
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.downloadapk.ApkDownloader
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.search.SearchHandler
import com.renmevan.android.search.SpeechHandlerDialog
import com.renmevan.android.settings.SelectLanguageActivity
import com.renmevan.android.sync.DownloadOptionsActivity
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.ui.show
import com.renmevan.app.client.services.ContentService
import com.renmevan.app.client.services.UnidexService
import com.renmevan.tools.StringTool
import com.renmevan.web.api.LocalAppLanguage
import com.renmevan.web.api.MessageBundle

object HomeDialogs {
    /**
     * Intent extra name that checkSsoSignIn reads to find a single sign-on token passed to the
     * activity.
     */
    private val KEY_SSO_TOKEN = "ssoToken"

    /**
     * Click handler for the OK button of the reg/merge alert; only the dialog is needed, not the
     * clicked view.
     */
    private fun dismissAlert(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    fun createSpeechDialog(context: Context): SpeechHandlerDialog =
        SpeechHandlerDialog(context)

    /**
     * regMerge picks which section of reg_merge_alert is made visible: "REG" shows the
     * registration layout, "SSO_MERGE" shows the SSO merge layout, and any other string shows the
     * general merge layout.
     */
    fun showRegMergeAlert(context: Context, regMerge: String) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.reg_merge_alert, null)
        when (regMerge) {
            "REG" -> show(view.findViewById<View>(R.id.registration_layout))
            "SSO_MERGE" -> show(view.findViewById<View>(R.id.sso_merge_layout))
            else -> show(view.findViewById<View>(R.id.gen_merge_layout))
        }
        // The dialog is created before the button listener is set so that the listener lambda can
        // capture it and dismiss it.
        val alert = AlertDialog.Builder(context)
            .setView(view)
            .create()
        val okButton = view.findViewById<Button>(R.id.ok_button)
        okButton.setOnClickListener { v -> dismissAlert(alert, v) }
        alert.show()
    }

    /**
     * Positive action of the auto-updates prompt: it closes the dialog first, then opens the
     * download options screen.
     */
    private fun startDownloadOptions(
        activity: HomeWithMenuActivity,
        dialog: DialogInterface,
        id: Int
    ) {
        dialog.dismiss()
        activity.startActivity(
            Intent(activity, DownloadOptionsActivity::class.java)
        )
    }

    private fun dismissYesNoDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    fun showAutoUpdatesDialog(activity: HomeWithMenuActivity) {
        val builder = DialogFactory.createYesNoDialog(
            activity,
            R.string.auto_updates_notification_dialog_title,
            R.string.auto_updates_notification_dialog_text,
            { dialog, id -> startDownloadOptions(activity, dialog, id) },
            { dialog, id -> dismissYesNoDialog(dialog, id) }
        )
        // The animation is set on the window attributes before showDialog so the dialog slides in
        // when it first appears; if the window or its attributes are null, this step is skipped.
        val window = builder.getWindow()
        if (window != null) {
            val windowAttributes = window.attributes
            windowAttributes?.windowAnimations =
                R.style.AlertDialogAnimationSlide
        }
        showDialog(builder, activity)
    }

    /**
     * Positive action of the update prompt: it closes the prompt and starts an APK download
     * through a new ApkDownloader that is given the activity.
     */
    private fun downloadUpdate(
        activity: HomeWithMenuActivity,
        dialog: DialogInterface,
        id: Int
    ) {
        dialog.dismiss()
        val downloader = ApkDownloader()
        downloader.downloadApk(activity)
    }

    private fun dismissUpdateDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    fun showUpdateDialog(activity: HomeWithMenuActivity) {
        val builder = DialogFactory.createUpdateDialog(
            activity,
            R.string.update_available,
            R.string.download_app_update,
            { dialog, id -> downloadUpdate(activity, dialog, id) },
            { dialog, id -> dismissUpdateDialog(dialog, id) }
        )
        val window = builder.getWindow()
        if (window != null) {
            val windowAttributes = window.attributes
            windowAttributes?.windowAnimations =
                R.style.AlertDialogAnimationSlide
        }
        showDialog(builder, activity)
    }

    /**
     * Single point through which the factory-built dialogs are shown, delegating to DialogFactory
     * with the given context.
     */
    private fun showDialog(dialog: Dialog, context: Context) {
        DialogFactory.showDialog(context, dialog)
    }

    /**
     * Opens download options with extras that ask it to run a sync automatically and to install
     * content already downloaded; the dialog is not dismissed here.
     */
    private fun openInstallOptions(
        activity: HomeWithMenuActivity,
        dialog: DialogInterface,
        id: Int
    ) {
        val in_ = Intent(activity, DownloadOptionsActivity::class.java)
        in_.putExtra("automaticallyDoSync", true)
        in_.putExtra("InstallDownloadedContent", true)
        activity.startActivity(in_)
    }

    fun showInstallReadyDialog(activity: HomeWithMenuActivity) {
        val builder = DialogFactory.createOkDialog(
            activity,
            R.string.mobile_complete,
            R.string.download_ready_to_install,
            R.string.ok,
            { dialog, id -> openInstallOptions(activity, dialog, id) }
        )
        showDialog(builder, activity)
    }

    private fun handleLanguageChoice(
        languages: Array<String>, activity: HomeWithMenuActivity,
        contentService: ContentService, unidexService: UnidexService,
        searchHandler: SearchHandler, dialog: DialogInterface, item: Int
    ) {
        // With two or more languages, tapping any item except index 1 resets search to the default
        // language, calls unidexService.init() and refreshes the search hint. Index 1, or any tap
        // when there is exactly one language, opens the language selection screen with
        // screenLocked set. For example, with three languages item 0 resets the language and item
        // 1 opens the selector.
        if (languages.size != 1 && item != 1) {
            contentService.setCurrentSearchLanguage(
                LocalAppLanguage.DEFAULT.code
            )
            unidexService.init()
            searchHandler.refreshSearchHint()
        } else {
            val in_ = Intent(activity, SelectLanguageActivity::class.java)
            in_.putExtra("screenLocked", true)
            activity.startActivity(in_)
        }
    }

    fun showLanguageDialog(
        activity: HomeWithMenuActivity, languages: Array<String>,
        unidexService: UnidexService, contentService: ContentService,
        searchHandler: SearchHandler
    ) {
        val build = DialogFactory.createArrayDialog(
            activity,
            R.string.app_require_newer_language, languages,
            { dialog, item ->
                handleLanguageChoice(
                    languages, activity, contentService, unidexService,
                    searchHandler, dialog, item
                )
            }
        )
        showDialog(build, activity)
    }

    /**
     * Retry action: it runs the caller's minimal-sync callback, and that callback decides whether
     * a sync is needed.
     */
    private fun retrySync(
        doMinimalSyncIfNecessary: () -> Unit,
        dialog: DialogInterface,
        id: Int
    ) {
        doMinimalSyncIfNecessary()
    }

    fun showConnectionLostDialog(
        activity: HomeWithMenuActivity,
        doMinimalSyncIfNecessary: () -> Unit,
    ) {
        // This call passes resolved strings rather than resource ids, so the texts are looked up
        // from the activity here.
        val builder = DialogFactory.createOkDialog(
            activity,
            activity.getString(R.string.network_connection_lost),
            activity.getString(R.string.retreive_content_needed_to_run),
            activity.getString(R.string.retry),
            { dialog, id -> retrySync(doMinimalSyncIfNecessary, dialog, id) }
        )
        showDialog(builder, activity)
    }

    /**
     * UtdExceptionHandler turns the message bundle into a ready dialog, which is then shown like
     * the others.
     */
    fun showExceptionDialog(context: Context, messageBundle: MessageBundle) {
        val exceptionHandler = UtdExceptionHandler(context)
        val dialog = exceptionHandler.getDialog(messageBundle)
        showDialog(dialog, context)
    }

    /**
     * Only the open action is passed in; the negative button is handled by DialogFactory.
     */
    fun showExternalLinkDialog(
        activity: HomeWithMenuActivity,
        listenerOpen: DialogInterface.OnClickListener
    ) {
        val dialog = DialogFactory.createYesNoDialog(
            activity,
            R.string.external_link,
            R.string.external_link_open, listenerOpen
        )
        showDialog(dialog, activity)
    }

    /**
     * Returns true when the launching intent carries an SSO token that StringTool does not report
     * as empty. In that case it also shows an OK dialog saying an institution sign-in was ignored,
     * so callers can use the result to skip their own sign-in step.
     */
    fun checkSsoSignIn(activity: HomeWithMenuActivity): Boolean {
        val ssoToken = activity.getIntent().getStringExtra(KEY_SSO_TOKEN)
        val alreadySignedIn = !StringTool.isEmpty(ssoToken)
        if (alreadySignedIn) {
            val dialog = DialogFactory.createOkDialog(
                activity,
                R.string.already_signed_in,
                R.string.institution_sign_in_ignored
            )
            DialogFactory.showDialog(activity, dialog)
        }
        return alreadySignedIn
    }
}
