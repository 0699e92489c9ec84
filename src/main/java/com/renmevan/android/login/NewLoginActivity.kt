/*
 * Runs a two-step sign-in screen. The first tap of the login button sends the username to the SSO
 * lookup in userFieldCheck, and the server's workflow answer decides what comes next: reveal the
 * password field, open an SSO web login, or show the merge-account notice. The second tap submits
 * credentials through AsyncTaskLogin, and loginCallBack handles the result. Success opens the home
 * screen in a cleared task. Failure can retry against a redirected endpoint, open the two-factor
 * code dialog, show email verification, or handle the device limit by detaching an Android device
 * or opening device management. Retries all go through doLogin(), which reads the shared fields
 * ssoToken, twoFactorCode and shouldRedirect, so these must be set before a retry starts.
 */
package com.renmevan.android.login

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdApplication
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.constants.AccessLevel
import com.renmevan.android.content.ExternalURLWebViewActivity
import com.renmevan.android.databinding.LoginActivityBinding
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.login.sso.SSOCallback
import com.renmevan.android.login.sso.SSOInst
import com.renmevan.android.login.sso.SSOWorkflowEnum
import com.renmevan.android.login.sso.SSoUserDataResponse
import com.renmevan.android.login.sso.SignInYourOwnWayActivity
import com.renmevan.android.settings.AsyncTaskAccountLogout
import com.renmevan.android.settings.AsyncTaskDetachDevice
import com.renmevan.android.settings.AsyncTaskLoadDeviceBundle
import com.renmevan.android.settings.ManageMyDevicesActivity
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import com.renmevan.android.tools.GenericUIMethods
import com.renmevan.android.tools.ToastUtility
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show
import com.renmevan.android.util.AppUtil
import com.renmevan.android.util.DeviceRootCheckUtil
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.android.util.NavUtil
import com.renmevan.android.util.TextUtils
import com.renmevan.app.client.exceptions.UtdRedirectException
import com.renmevan.app.client.tools.AssetTool
import com.renmevan.app.client.tools.Settings
import com.renmevan.tools.JsonTool
import com.renmevan.tools.StringTool
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.Asset
import com.renmevan.web.api.AssetKey
import com.renmevan.web.api.UtdHttpHeader
import com.renmevan.web.api.UtdRestResponse
import com.renmevan.web.api.license.LoginInfo
import com.renmevan.web.api.user.DeviceInfo2
import com.renmevan.web.api.user.TwoFactorBundle

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

/**
 * Implements UCCAcceptanceListener so the policy dialog can report a declined agreement through
 * userDeclinedUCCAgreement.
 */
class NewLoginActivity : UtdActivityBase(), UCCLoginPolicyDialog.UCCAcceptanceListener {

    lateinit var logoImageView: ImageView

    private var isNewLogin = false
    lateinit var userNameField: EditText
    lateinit var passwordField: EditText
    private lateinit var loginButton: Button
    lateinit var showText: TextView
    private lateinit var helpButton: TextView
    lateinit var textWK: View
    lateinit var loginHelpInfo: TextView
    lateinit var tagSupportDebug: TextView
    lateinit var dismissErrorMessageButton: ImageView
    lateinit var rememberMeCheckBox: CheckBox
    lateinit var rememberMeTitle: TextView
    lateinit var rememberMeIdpTextView: TextView
    /**
     * The username as of the last updateSignInFields pass. When the field text differs from it,
     * the form falls back to the username step and the password is hidden and cleared.
     */
    private var oldUsernameText: String = ""

    lateinit var passwordContainer: ConstraintLayout
    lateinit var microsoftLoginContainer: TextView
    lateinit var openAthensLoginContainer: TextView
    lateinit var otherEnterpriseLoginContainer: View
    lateinit var errorMessageContainer: LinearLayout
    /**
     * Non-cancelable spinner created by buildLoginSpinner at the end of onCreate. It is shown
     * during the SSO workflow lookup, dismissed in both lookup callbacks, and dismissed again in
     * onDestroy.
     */
    private lateinit var dialog: AlertDialog

    /**
     * One-time code typed into the two-factor dialog. doLogin() attaches it to password logins
     * while it is non-null, and resetForFreshLogin sets it back to null.
     */
    private var twoFactorCode: String? = null
    /**
     * Set by showTwoFactorLoginDialog. failedTwoFactorCleanup resets it to null, while the submit
     * button only dismisses the dialog. The timer and cleanup methods dereference it with !!, so
     * they depend on it having been set.
     */
    private var dialogTwoFactorLogin: Dialog? = null
    private var manageMyDeviceDialog: Dialog? = null
    /**
     * Wall-clock time in milliseconds at which the current code expires, or -1 when no expiry
     * timer should run. onStart uses it to fire or reschedule the expiry after the screen returns.
     */
    private var expiresInMilliseconds: Long = 0
    /**
     * Main-looper handler for the code-expiry callback. Each removeCallbacksAndMessages(null) call
     * on it drops everything pending, not just one callback.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Passed to every later AsyncTaskLogin. It is set once a redirect response has switched the
     * client to a new endpoint.
     */
    private var shouldRedirect = false
    /**
     * Read from the launching intent together with an SSO token, and forwarded to the home screen
     * after a successful login.
     */
    private var regMergeSuccess: String? = null
    /**
     * When non-empty, doLogin() and getLoginInfo build token credentials instead of
     * username-and-password credentials.
     */
    private var ssoToken: String? = null

    /**
     * Receives the outcome of every AsyncTaskLogin started by doLogin(LoginInfo).
     */
    private val loginCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {

        override fun didFinishSuccess(result: AsyncMessageTaskEvent) {
            // doLogin(LoginInfo) locked rotation for the duration of the request; both outcome
            // branches unlock it.
            GenericUIMethods.unlockRotationUponExitingTheScreen(this@NewLoginActivity)
            userNameField.text.clear()
            passwordField.text.clear()
            GenericUIMethods.sendWidgetUpdateRequest(this@NewLoginActivity)

            // Outside the UCC flavor, a successful login counts as accepting the license. In the
            // UCC flavor, agreement is recorded only by the positive button of the terms dialog.
            if (!AppUtil.isUCCFlavor()
                && !utdClient.isHasAgreedToUTDLicense
            ) {
                utdClient.setHasAgreedToUTDLicense(true)
            }
            // A pending fingerprint-decryption failure is logged once as an app-info event and
            // then cleared, so later logins do not log it again.
            if (utdClient.isDecryptionFailedDueToInvalidFingerprint) {
                val event = utdClient.eventService.newEvent(EventType.LOCAL_APP_INFO)
                event.addEventField(EventField.FLEX_FLD2, "Android Fingerprint Expired")
                EventUtil.logEvent(event)
                utdClient.clearDecryptionFailedDueToInvalidFingerprint()
            }

            utdClient.updateFirebaseAnalytics()

            val intent = Intent(
                this@NewLoginActivity,
                HomeWithMenuActivity::class.java
            )

            // The merge marker is forwarded only when the launch supplied a non-empty value.
            if (!regMergeSuccess.isNullOrEmpty()) {
                intent.putExtra("regMergeSuccess", regMergeSuccess)
            }
            // NEW_TASK together with CLEAR_TASK removes this screen and the rest of the task, so
            // pressing back on the home screen cannot return to the login form.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
            // The cast assumes failures always arrive as LoginFailedEvent; any other event type
            // would throw ClassCastException here.
            val failureMessage = errorMessage as LoginFailedEvent
            GenericUIMethods.unlockRotationUponExitingTheScreen(this@NewLoginActivity)
            val assets = failureMessage.assets
            var bundle: TwoFactorBundle? = null
            // Failure assets can carry a redirect URL or a two-factor bundle. Both lookups are
            // skipped when the failure has no assets.
            if (assets != null) {
                // Do a redirect
                if (failureMessage.error is UtdRedirectException) {
                    val redirectUrl = getAsset(
                        AssetKey.LOCAL_APP_WEB_SERVICE_REDIRECT_URL,
                        assets
                    )
                    if (redirectUrl != null) {
                        val newRedirectUrl = redirectUrl.data.toString()

                        // The retry happens only when the redirect names a domain that differs
                        // from the current one, compared without case. A redirect to the same
                        // domain falls through to normal failure handling, so it cannot loop.
                        if (!utdClient.utdRestClient.utdDomain.equals(
                                newRedirectUrl, ignoreCase = true)
                        ) {

                            // Switch to the endpoint served by the redirect
                            utdClient.setEndPoint(newRedirectUrl)

                            // Re-initialize the client against the new endpoint
                            utdClient.init(UtdApplication.getApplication().isDebugBuild)

                            // doLogin() rebuilds the credentials from the fields or ssoToken, so
                            // the same login is resent to the new endpoint. The return skips the
                            // failure UI for this attempt.
                            shouldRedirect = true
                            doLogin()
                            return
                        }
                    }
                }
                val bundleAsset = getAsset(
                    AssetKey.TWO_FACTOR_BUNDLE,
                    assets
                )
                if (bundleAsset != null) {
                    // The asset is decoded with the device info first, and the resulting JSON text
                    // is then parsed by Gson into a TwoFactorBundle.
                    val encodedString = AssetTool.decodeString(bundleAsset, utdClient.deviceInfo)
                    bundle = JsonTool.getGsonBuilder().create()
                        .fromJson(encodedString, TwoFactorBundle::class.java)
                }
            }

            // The order of checks matters. The two-factor dialog needs a decoded bundle and the
            // server flag. Email verification comes next. Every other failure, including the
            // device limit, goes to the general branch.
            if (bundle != null && failureMessage.isTwoPhaseLoginRequired) {
                showTwoFactorLoginDialog(bundle)
            } else if (failureMessage.isEmailVerificationRequired) {
                passwordField.text.clear()
                userNameField.text.clear()
                showEmailVerification()
            } else {
                if (failureMessage.isTooManyDevicesError) {
                    // When a fingerprint failure is pending, one Android device is detached
                    // automatically instead of asking the user to choose.
                    if (utdClient.isDecryptionFailedDueToInvalidFingerprint) {
                        autoDetachOneDevice()
                    } else {
                        val manageMyDevicesListener = DialogInterface.OnClickListener { _: DialogInterface?, which: Int ->
                            if (which == DialogFactory.getIndexForYesButton()) {
                                showManageMyDevices()
                            } else {
                                resetForFreshLogin()
                            }
                        }
                        manageMyDeviceDialog = DialogFactory.createYesNoDialog(
                            this@NewLoginActivity,
                            R.string.too_many_mobile_devices,
                            R.string.you_must_unlink_a_device,
                            R.string.manage_my_devices,
                            R.string.cancel,
                            manageMyDevicesListener
                        )
                        DialogFactory.showDialog(this@NewLoginActivity, manageMyDeviceDialog)
                    }
                }

                // Runs for every failure that is neither two-factor nor email verification,
                // including the device-limit case. It clears field errors and re-enables or dims
                // the button, which doLogin(LoginInfo) had disabled.
                updateSignInFields()
                // When dev options are allowed, the support tag is shown so a failed attempt can
                // be traced. onResume hides it again.
                if (utdClient.isAllowDevOptions) {
                    tagSupportDebug.visibility = View.VISIBLE
                    tagSupportDebug.text = "TAG:${utdClient.supportTag}"
                }

            }
        }

        override fun didShowProgress(progressMessage: AsyncMessageTaskEvent) {
        }

        override fun didStart(event: AsyncMessageTaskEvent) {
        }
    }

    /**
     * Last link of the automatic detach chain. A successful detach retries the same login; a
     * failed detach sends the user to manual device management.
     */
    private val detachDeviceCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {

        override fun didFinishSuccess(result: AsyncMessageTaskEvent) {
            doLogin()
        }

        override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
            showManageMyDevices()
        }

        override fun didShowProgress(progressMessage: AsyncMessageTaskEvent) {
        }

        override fun didStart(event: AsyncMessageTaskEvent) {
        }
    }

    private val loadDeviceBundleCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {

        override fun didFinishSuccess(result: AsyncMessageTaskEvent) {
            // The cast assumes a successful load always carries an
            // AsyncTaskLoadDeviceBundle.SuccessLoadEvent as its result.
            val deviceBundle = (result.result as AsyncTaskLoadDeviceBundle.SuccessLoadEvent).deviceBundle
            // Detach the most recently listed Android device, then log in again
            for (i in deviceBundle.devices.size - 1 downTo 0) {
                val device = deviceBundle.devices[i] as DeviceInfo2
                if (device.deviceType.lowercase(Locale.getDefault()).contains("android")) {
                    val detachTask = AsyncTaskDetachDevice(this@NewLoginActivity, getLoginInfo(), device.deviceId)
                    // Sharing the activity's messageProcessor routes this task's messages through
                    // the same handling as the login task.
                    detachTask.messageProcessor = messageProcessor
                    detachTask.addCallBack(detachDeviceCallBack)
                    detachTask.execute()
                    // The return after the first match means at most one device is detached per
                    // failed login.
                    return
                }
            }
            // No Android device was in the list, so the user chooses manually.
            showManageMyDevices()
        }

        override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
            showManageMyDevices()
        }

        override fun didShowProgress(progressMessage: AsyncMessageTaskEvent) {
        }

        override fun didStart(event: AsyncMessageTaskEvent) {
        }
    }

    /**
     * Builds credentials from the current state and starts a login. It serves the first submit and
     * every retry: after a redirect, after a two-factor code, after a device detach, and after a
     * device unlink.
     */
    private fun doLogin() {
        val loginInfo: LoginInfo
        // A stored SSO token takes priority over anything typed into the fields.
        if (!StringTool.isEmpty(ssoToken)) {
            loginInfo = LoginInfo(ssoToken)
            loginInfo.setAccountAccessMethod(AccessLevel.OIDC_ACCESS.toString())
        } else {
            loginInfo = LoginInfo(
                userNameField.text.toString().trim { it <= ' ' },
                passwordField.text.toString()
            )
            if (twoFactorCode != null) {
                loginInfo.setTwoFactorOneTimeCode(twoFactorCode)
            }
            loginInfo.setAccountAccessMethod(AccessLevel.LOGIN_ACCESS.toString())
            // Writes the method onto this activity's own intent, which doLogin(LoginInfo) then
            // reads. The token branch leaves whatever extra the launcher set.
            intent.putExtra("loginMethod", "username-password")
        }
        // Both branches send an empty secondary access method.
        loginInfo.setSecondaryAccountAccessMethod("")
        doLogin(loginInfo)
    }

    /**
     * Common start point for token and password logins. The onCreate token path calls it directly
     * with its own LoginInfo.
     */
    private fun doLogin(loginInfo: LoginInfo) {
        // The button stays disabled until a failure runs updateSignInFields or success leaves the
        // screen, which blocks a double submission.
        enableLoginButton(false)
        hideKeyboard()
        val loginMethod = intent.getStringExtra("loginMethod")
        // Stores the intent's loginMethod extra in Settings, under the name of the login-method
        // header, before the task starts.
        Settings.getInstance().put(UtdHttpHeader.UTD_LOGIN_METHOD.headerName, loginMethod)
        // Rotation stays locked while the task runs; both callback branches unlock it.
        GenericUIMethods.lockRotationUponEnteringTheScreen(this)
        val loginTask = AsyncTaskLogin(this, shouldRedirect)
        loginTask.messageProcessor = messageProcessor
        loginTask.addCallBack(loginCallBack)
        loginTask.execute(loginInfo)
    }

    /**
     * In the UCC flavor at the password step, where the button reads sign_in, an unticked terms
     * box only dims the button. In every other case the button is enabled at full opacity.
     */
    private fun applyInteractiveLoginButtonState() {
        if ( AppUtil.isUCCFlavor() ) {
            if (loginButton.text == getString(R.string.sign_in)) {
                if ( !binding.uccTermAndConditionsCheckbox.isChecked ) {
                    greyLoginBtnOut()
                    return
                }
            }
        }
        enableLoginButton(true)
    }

    /**
     * Starts the automatic detach chain: load the device list, detach one Android device in
     * loadDeviceBundleCallBack, then retry from detachDeviceCallBack.
     */
    private fun autoDetachOneDevice() {
        val loadDeviceBundle = AsyncTaskLoadDeviceBundle(this, getLoginInfo())
        loadDeviceBundle.messageProcessor = messageProcessor
        loadDeviceBundle.addCallBack(loadDeviceBundleCallBack)
        loadDeviceBundle.execute()
    }

    private fun clearFieldError(editText: EditText) {
        editText.error = null
    }

    /**
     * Handles the username step of the button. The name must be non-blank; whitespace-only input
     * counts as blank. The name is then saved or forgotten according to the remember-me box, and
     * the server is asked which workflow applies.
     */
    private fun continueLoginFlow() {
        val username = userNameField.text
        if (username == null || username.isBlank()) {
            showFieldError(userNameField, R.string.please_enter_your_username)
            return
        }
        clearFieldError(userNameField)
        rememberUsernameOnLogin()
        userFieldCheck()
    }

    private fun displayDeviceRootedErrorMessage() {
        // Either the launcher's is_device_rooted flag or the local root check is enough to show
        // the dialog. Its button handler does nothing further.
        val deviceIsRooted = intent.getBooleanExtra("is_device_rooted", false) || DeviceRootCheckUtil().isRooted(this)
        if (deviceIsRooted) {
            FirebaseCrashlyticsLogging().reportDeviceIsRooted()
            DialogFactory.deviceIsRootedDialog(this) { _: DialogInterface?, _: Int -> }.show()
        }
    }

    private fun displayHelp() {
        // Offline users get an OK dialog instead of a web page that could not load.
        if (utdClient.networkState.isOnline) {
            try {
                val intent = Intent(this, ExternalURLWebViewActivity::class.java)
                val resources = resources
                intent.putExtra("title", resources.getString(R.string.log_in_help_topic_title))
                intent.putExtra(
                    "resource",
                    utdClient.utdRestClient.getFullUriFromRelativeUri(
                        false,
                        ACCOUNT_RESET_URL, "hideNav=true", null
                    ).toString()
                )
                intent.putExtra("hide_menu", true)
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e(TAG, "Error starting login help", e)
            }
        } else {
            DialogFactory.showDialog(
                this,
                DialogFactory.createOkDialog(
                    this,
                    R.string.network_unavailable,
                    R.string.network_connection_required
                )
            )
        }
    }

    /**
     * Unlike displayHelp, this shows nothing at all when offline.
     */
    private fun displaySignInHelpInfo() {
        if (utdClient.networkState.isOnline) {
            val title = resources.getString(R.string.sign_in_help_title)
            try {
                val intent = Intent(this, ExternalURLWebViewActivity::class.java)

                var content : String?
                try {
                    // Reads the bundled sign_in_help.html asset as text. If it cannot be read,
                    // content becomes null while the viewer is still launched with an empty
                    // resource.
                    content = this.application.assets.open("sign_in_help.html").bufferedReader().use { it.readText() }
                } catch (e : IOException) { content = null }

                intent.putExtra("title", title)
                intent.putExtra("resource", "")
                intent.putExtra("content", content)
                intent.putExtra("hide_menu", true)
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e(TAG, "Error starting login help", e)
            }
        }
    }

    /**
     * Requires a live dialogTwoFactorLogin, since the !! throws otherwise. It closes the dialog,
     * unlocks rotation, logs out the partial session, clears the password and code, and cancels
     * every pending handler callback.
     */
    private fun failedTwoFactorCleanup() {
        dialogTwoFactorLogin!!.dismiss()
        dialogTwoFactorLogin = null
        GenericUIMethods.unlockRotationUponExitingTheScreen(this)
        resetForFreshLogin()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Linear search that returns the first asset with the given key, or null for an empty list or
     * no match.
     */
    private fun getAsset(assetKey: AssetKey, assets: List<Asset>): Asset? {
        for (asset in assets) {
            if (asset.assetKey == assetKey) {
                return asset
            }
        }
        return null
    }

    private fun getLoginInfo(): LoginInfo {
        // Builds the credentials for device management. A token is used when present; otherwise
        // the username is trimmed.
        return if (StringTool.isEmpty(ssoToken)) {
            // Unlike doLogin(), no access method or two-factor code is set here. The password is
            // sent untrimmed.
            LoginInfo(
                userNameField.text.toString().trim { it <= ' ' },
                passwordField.text.toString())
        } else {
            LoginInfo(ssoToken)
        }
    }

    /**
     * Only dims the button; it stays enabled. A tap still reaches newLoginFlow, which shows the
     * terms error while the box is unticked.
     */
    private fun greyLoginBtnOut() {
        loginButton.alpha = .3f
        loginButton.isEnabled = true
    }

    /**
     * Used when the bundle forbids code entry. The code field and submit button are hidden, and
     * when new codes cannot be generated either, close_logout becomes the only way out offered.
     */
    private fun hideAllEntryFields(bundle: TwoFactorBundle, dialog: Dialog) {
        val editText = dialog.findViewById<EditText>(R.id.entry_area)
        val submitButton = dialog.findViewById<View>(R.id.submit)
        val sendNewCode = dialog.findViewById<View>(R.id.send_new_code)
        val closeLogout = dialog.findViewById<View>(R.id.close_logout)
        submitButton.visibility = View.INVISIBLE
        editText.visibility = View.INVISIBLE
        if (!bundle.isAllowOtcGeneration) {
            sendNewCode.visibility = View.INVISIBLE
            closeLogout.visibility = View.VISIBLE
        }
    }

    /**
     * Both a saved provider name and a saved URL are needed. Without either, the standard provider
     * buttons are left as they are.
     */
    private fun idpButtonsCheck() {
        val sharedPreferences = getSharedPreferences(
            sharedPreferenceKey, MODE_PRIVATE
        )
        val savedIdpName = sharedPreferences.getString(rememberMeSsoInstitutionName, "")
        val savedSsoUrl = sharedPreferences.getString(rememberMeSsoUrl, "")
        if (savedSsoUrl.isNullOrEmpty() || savedIdpName.isNullOrEmpty())  {
            return
        }
        val resolvedIdpName = resources.getString(R.string.idp_remember_me_text, savedIdpName)
        val microsoftLoginUri = getMicrosoftUri().toString()
        val openAthensLoginUri = getOpenAthensUri().toString()
        // The icon is chosen by substring: the saved URL is looked for inside the full URIs from
        // getMicrosoftUri and getOpenAthensUri. Any other URL gets the generic external-link icon.
        val iconDrawable: Drawable? = when {
            microsoftLoginUri.contains(savedSsoUrl) -> ResourcesCompat.getDrawable(resources, R.drawable.microsoft_idp, null)
            openAthensLoginUri.contains(savedSsoUrl) -> ResourcesCompat.getDrawable(resources, R.drawable.openathens_idp, null)
            else -> ResourcesCompat.getDrawable(resources, R.drawable.ic_link_external, null)
        }
        // A remembered provider replaces both fixed provider buttons with a single shortcut row.
        hide(openAthensLoginContainer)
        hide(microsoftLoginContainer)
        show(rememberMeIdpTextView)
        rememberMeIdpTextView.text = resolvedIdpName
        rememberMeIdpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            iconDrawable, null)
        rememberMeIdpTextView.setOnClickListener { _ ->
            val title = resources.getString(R.string.other_enterprise_login_window_title)
            // URI(savedSsoUrl) throws URISyntaxException inside the click handler if the saved
            // value is malformed.
            val ssoUri = URI(savedSsoUrl)
            showSso(savedIdpName, ssoUri, title, "sso")
        }
    }

    private fun initializeWKExternalLink() {
        val activity = this
        textWK.setOnClickListener { _ ->
            if (activity.isFinishing) return@setOnClickListener
            val listener = DialogInterface.OnClickListener { di, pos ->
                if (pos == DialogInterface.BUTTON_POSITIVE) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acme-group.example"))
                    activity.startActivity(intent)
                }
                DialogFactory.dismissDialog(activity, di)
            }
            val dialog =
                DialogFactory.createYesNoDialog(activity, R.string.external_link, R.string.external_link_open, listener)
            DialogFactory.showDialog(activity, dialog)
        }
    }

    /**
     * Each text view is blanked before it is filled, so text from an earlier bundle never stays
     * when the new bundle lacks that value.
     */
    private fun postValuesToDialog(bundle: TwoFactorBundle, dialog: Dialog) {
        val messageOne = bundle.verificationCodeMessage
        val messageAreaOne = dialog.findViewById<TextView>(R.id.message_area_one)
        messageAreaOne.text = ""
        if (messageOne != null) {
            messageAreaOne.text = messageOne
        }
        val messageTwo = bundle.validForSecondsMessage
        val messageAreaTwo = dialog.findViewById<TextView>(R.id.message_area_two)
        messageAreaTwo.text = ""
        if (messageTwo != null) {
            messageAreaTwo.text = messageTwo
        }
        val htmlErrorMessage = bundle.errorMessage
        val errorMessage = dialog.findViewById<TextView>(R.id.error_message)
        errorMessage.text = ""
        if (htmlErrorMessage != null) {
            // Anchor tags are rewritten as bold tags before HTML parsing, so link text in the
            // server message appears bold and is not clickable.
            errorMessage.text = HtmlCompat.fromHtml(htmlErrorMessage.replace("<a", "<b")
                .replace("</a", "</b"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            errorMessage.text = ""
        }

        // Shows the bundle's oneTimeCode in test_code whenever the bundle includes one.
        val code = bundle.oneTimeCode
        val testCode = dialog.findViewById<TextView>(R.id.test_code)
        testCode.text = ""
        if (code != null) {
            testCode.text = code
        }
    }

    private fun rememberMeCheck() {
        val sharedPreferences = getSharedPreferences(sharedPreferenceKey, MODE_PRIVATE)
        val savedUsername = sharedPreferences.getString(utdUsername, "")
        // An empty saved username means nothing was remembered, and the form is left untouched.
        if (savedUsername != null && savedUsername.isEmpty()) return

        rememberMeCheckBox.isChecked = true
        userNameField.setText(savedUsername)
        // The stored flag defaults to SSO, so the screen opens at the password step only after
        // saveLoginMethod(false) recorded a password workflow.
        val savedLoginMethod = sharedPreferences.getBoolean(rememberSSOLogin, true)
        if (!savedLoginMethod) {
            show(passwordContainer)
            passwordField.requestFocus()
            // Seeding oldUsernameText with the restored name keeps the next updateSignInFields
            // from treating the username as changed and hiding the password again.
            oldUsernameText = userNameField.text.toString()
            val resources = resources
            val signIn = resources.getString(R.string.sign_in)
            loginButton.text = signIn
            applyInteractiveLoginButtonState()
        }
    }

    private fun rememberUsernameOnLogin() {
        val sharedPreferences = getSharedPreferences(sharedPreferenceKey, MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Saves the name while the box is ticked and removes it otherwise. apply() updates memory
        // at once and writes to disk in the background.
        if (rememberMeCheckBox.isChecked) {
            editor.putString(utdUsername, userNameField.text.toString())
        } else {
            editor.remove(utdUsername)
        }
        editor.apply()
    }

    private fun removeDrawable(editText: EditText) {
        editText.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Used to send SMS request to the recipient specified during login
     */
    private fun requestNewCode(dialog: Dialog) {
        // Runs on the background thread started by the send_new_code button. Every view change is
        // posted back with runOnUiThread.
        try {
            val newSMSCodeRequest = NewSMSCodeRequest()
            val newSMSCode = utdClient.utdRestClient.performRequestOnly(newSMSCodeRequest)
            val twoFactorLoginBundle = newSMSCode.getAsset(AssetKey.TWO_FACTOR_BUNDLE)
            // A response without a bundle asset changes nothing, so send_new_code stays disabled
            // as the click handler left it.
            if (twoFactorLoginBundle != null) {
                val encodedString = AssetTool.decodeString(twoFactorLoginBundle, utdClient.deviceInfo)
                val bundle = JsonTool.getGsonBuilder().create()
                    .fromJson(encodedString, TwoFactorBundle::class.java)
                runOnUiThread {
                    postValuesToDialog(bundle, dialog)
                    // Same branch as when the dialog was first built. The new bundle may turn
                    // entry off; otherwise the entry field and submit return and the expiry timer
                    // restarts.
                    if (!bundle.isAllowOtcEntry) {
                        hideAllEntryFields(bundle, dialog)
                    } else {
                        val editText = dialog.findViewById<EditText>(R.id.entry_area)
                        val submitButton = dialog.findViewById<View>(R.id.submit)
                        val sendNewCode = dialog.findViewById<View>(R.id.send_new_code)
                        editText.visibility = View.VISIBLE
                        submitButton.visibility = View.VISIBLE
                        sendNewCode.isEnabled = true
                        updateSendCodeTimeoutInterval(bundle)
                    }
                }
            }
        } catch (e: Exception) {
            // String concatenation turns a null message into the text "null". Any failure ends in
            // an OK dialog whose button tears down the whole two-factor flow.
            val errorMsg = "" + e.message

            val resources = resources
            val errorTitle = resources.getString(R.string.code_send_error)
            runOnUiThread {
                DialogFactory.createOkDialog(
                    this@NewLoginActivity, errorTitle,
                    errorMsg, resources.getString(R.string.BUTTON_OK)
                ) { _: DialogInterface?, _: Int -> failedTwoFactorCleanup() }.show()
            }
        }
    }

    private fun resetForFreshLogin() {
        // The logout runs with its progress hidden, and the fields are cleared right away without
        // waiting for it to finish.
        val logoutTask = AsyncTaskAccountLogout(this)
        logoutTask.setHideProgress(true)
        logoutTask.messageProcessor = messageProcessor
        logoutTask.execute()
        passwordField.setText("")
        twoFactorCode = null
    }

    /**
     * true records an SSO workflow. rememberMeCheck reads this flag to decide whether to open at
     * the password step.
     */
    private fun saveLoginMethod(isSsoLogin: Boolean) {
        val sharedPreferences = getSharedPreferences(sharedPreferenceKey, MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(rememberSSOLogin, isSsoLogin)
        editor.apply()
    }

    private fun setDrawable(editText: EditText) {
        // Puts the clear icon at the end of the field with alpha 200 out of 255. OnTouchClear
        // finds it through compoundDrawables[2].
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.x_small, null)
        drawable?.alpha = 200
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        editText.invalidate()
    }

    /**
     * The links and the listener are set up in every flavor, but the box is only made visible in
     * the UCC flavor.
     */
    private fun setupUccPolicyCheckBox() {
        val isUccFlavor = AppUtil.isUCCFlavor()
        if ( isUccFlavor ) {
            show(binding.uccTermAndConditionsCheckbox)
        }
        // makeLinks turns the two labels inside the checkbox text into links that open the
        // agreement page and the privacy page in the default browser.
        with(TextUtils) { binding.uccTermAndConditionsCheckbox.makeLinks( R.color.color_text_blue_wk, false,
            "用户协议" to View.OnClickListener { view ->
                val defaultBrowserIntent = Intent(Intent.ACTION_VIEW)
                    .apply { data = Uri.parse("https://www.acme.example/legal/china/license") }
                view.context.startActivity(defaultBrowserIntent)
            },
            "隐私政策" to View.OnClickListener { view ->
                val defaultBrowserIntent = Intent(Intent.ACTION_VIEW)
                    .apply { data = Uri.parse("https://www.acme-cn.example/home/acme-china-privacy-policy-content") }
                view.context.startActivity(defaultBrowserIntent)
            }
        ) }
        // Changes to the box only act once a password is typed. Ticking hides the terms error and
        // enables the button; unticking dims the button but leaves it enabled.
        binding.uccTermAndConditionsCheckbox.setOnCheckedChangeListener { _, isChecked ->
            val text = passwordField.text
            if (text.isNotEmpty()) {
                if (isChecked) {
                    hide(binding.uccErrorMessage)
                    hide(binding.uccErrorTitle)
                    hide(binding.errorMessageArea)
                    enableLoginButton(true)
                } else {
                    loginButton.alpha = .3f
                }
            }
        }
    }

    private fun showEmailVerification() {
        // The fragment replaces the whole content view and joins the back stack, so onBackPressed
        // pops it back to the form.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, EmailVerificationFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun showFieldError(editText: EditText, resourceId: Int) {
        editText.requestFocus()
        editText.error = getString(resourceId)
    }

    private fun showManageMyDevices() {
        // The credentials travel as JSON in the intent. onActivityResult reads them back from the
        // result to refill the fields and retry.
        val loginInfo = getLoginInfo()
        val manageDevices = Intent(this@NewLoginActivity, ManageMyDevicesActivity::class.java)
        manageDevices.putExtra("loginInfo", JsonTool.toJson(loginInfo))
        startActivityForResult(manageDevices, MANAGE_MY_DEVICES_REQUEST_CODE)
    }

    private fun showMergeAccountNotice() {
        // Only the typed username is passed. A RESULT_OK that carries existing_account_signin=true
        // continues in newLoginFlow.
        val mergeAccountNotice = Intent(this, MergeAccountNotice::class.java)
        mergeAccountNotice.putExtra("title", "Acme next step")
        mergeAccountNotice.putExtra("loginInfo",userNameField.text.toString())
        startActivityForResult(mergeAccountNotice, RESUlT_EXISTING_ACCOUNT_SIGNIN)
    }

    private fun showSendNewCodeWhenTimerExpires() {
        // A visible send_new_code means the expiry was already handled, so a second call, for
        // example from both the timer and onStart, does nothing.
        val sendNewCode = dialogTwoFactorLogin!!.findViewById<View>(R.id.send_new_code)
        if (sendNewCode.visibility == View.VISIBLE) {
            return
        }
        val entryArea = dialogTwoFactorLogin!!.findViewById<EditText>(R.id.entry_area)
        val submit = dialogTwoFactorLogin!!.findViewById<View>(R.id.submit)
        val errorMessage = dialogTwoFactorLogin!!.findViewById<TextView>(R.id.error_message)
        errorMessage.setText(R.string.code_expired)
        sendNewCode.isEnabled = true
        sendNewCode.visibility = View.VISIBLE
        entryArea.visibility = View.INVISIBLE
        submit.visibility = View.INVISIBLE
    }

    private fun showTwoFactorLoginDialog(bundle: TwoFactorBundle) {
        // Rotation is unlocked again by failedTwoFactorCleanup or, after submit, by the login
        // callback.
        GenericUIMethods.lockRotationUponEnteringTheScreen(this)


        // The window's size drives the dialog size. For 1080×2000, the dialog becomes 972×1800,
        // which is 90% of each side.
        val disp = window.windowManager.defaultDisplay
        val size = Rect()
        disp.getRectSize(size)

        dialogTwoFactorLogin = Dialog(this)
        dialogTwoFactorLogin!!.setCanceledOnTouchOutside(false)
        dialogTwoFactorLogin!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialogTwoFactorLogin!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogTwoFactorLogin!!.setContentView(R.layout.two_phase_number_entry_dialog)
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = layoutInflater.inflate(R.layout.two_phase_number_entry_dialog, null)
        layout.minimumWidth = (size.width() * 0.9f).toInt()
        layout.minimumHeight = (size.height() * 0.9f).toInt()

        // size the dialog to 90% of the screen, centered
        val layoutParams = WindowManager.LayoutParams()
        // Copying the current attributes first keeps the window's other settings; only width,
        // height and gravity are replaced.
        layoutParams.copyFrom(dialogTwoFactorLogin!!.window!!.attributes)
        layoutParams.width = (size.width() * 0.9f).toInt()
        layoutParams.height = (size.height() * 0.9f).toInt()
        layoutParams.gravity = Gravity.CENTER
        dialogTwoFactorLogin!!.window!!.attributes = layoutParams

        //button that dismisses the dialog
        dialogTwoFactorLogin!!.findViewById<View>(R.id.dismiss_two_factor)
            .setOnClickListener { failedTwoFactorCleanup() }
        dialogTwoFactorLogin!!.findViewById<View>(R.id.close_logout)
            .setOnClickListener { failedTwoFactorCleanup() }
        val editText = dialogTwoFactorLogin!!.findViewById<EditText>(R.id.entry_area)
        val submitButton: View = dialogTwoFactorLogin!!.findViewById<View>(R.id.submit)
        // Submit starts disabled; the text watcher below enables it once the field holds any text.
        submitButton.isEnabled = false
        submitButton.setOnClickListener {
            //call server with the code entered by the recipient
            twoFactorCode = editText.text.toString()
            handler.removeCallbacksAndMessages(null)
            dialogTwoFactorLogin!!.dismiss()
            doLogin()
        }

        //it enables the submitButton when there is a text entered in the editText
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                submitButton.isEnabled = editText.text.isNotEmpty()
            }
        })
        val sendNewCode: View = dialogTwoFactorLogin!!.findViewById<View>(R.id.send_new_code)
        sendNewCode.setOnClickListener {
            // Disabling the button and clearing the field stops a second request while one is
            // running; requestNewCode re-enables the button on success.
            sendNewCode.isEnabled = false
            editText.setText("")
            ToastUtility.showShortCenterToast(this@NewLoginActivity, R.string.loading)
            // The request runs on a new thread rather than on the main thread; requestNewCode
            // posts its UI work back.
            val thread = Thread(Runnable { requestNewCode(dialogTwoFactorLogin!!) })
            thread.start()
        }
        postValuesToDialog(bundle, dialogTwoFactorLogin!!)
        // When entry is forbidden, no expiry timer is scheduled, and expiresInMilliseconds keeps
        // its previous value.
        if (!bundle.isAllowOtcEntry) {
            hideAllEntryFields(bundle, dialogTwoFactorLogin!!)
        } else {
            updateSendCodeTimeoutInterval(bundle)
        }
        // Cancelling with back runs the same cleanup as the close buttons, unless the field has
        // already been reset to null.
        dialogTwoFactorLogin!!.setOnCancelListener { if (dialogTwoFactorLogin != null) failedTwoFactorCleanup() }
        dialogTwoFactorLogin!!.show()
    }

    private fun showUCCTermsAndPolicyDialog() {
        // The two links in this HTML point to the same pages as the checkbox links set up in
        // setupUccPolicyCheckBox.
        val htmlString = "已阅读并同意 <a href='https://www.acme.example/legal/china/license'>用户协议</a> 与 <a href=" +
                "'" + "https://www.acme-cn.example/home/acme-china-privacy-policy-content'" + ">隐私政策</a>."

        val message = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // The dialog cannot be cancelled. Accepting records the license agreement; declining
        // closes every activity of the task through finishAffinity.
        val dialog = AlertDialog.Builder(this)
            .setTitle("用户协议及隐私政策")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("同意并继续") { dialogInterface, _ ->
                utdClient.setHasAgreedToUTDLicense(true)
                dialogInterface.dismiss()
            }
            .setNegativeButton("取消"){ dialogInterface, _ ->
                dialogInterface.dismiss()
                this.finishAffinity()
            }
            .create()

        dialog.show()

        // Enable links (HTML clickable spans)
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun startHomeActivity() {
        val home = Intent(this, HomeWithMenuActivity::class.java)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(home)
        finish()
    }

    /**
     * Hides send_new_code while the current code is valid and schedules it to reappear at expiry.
     * When new codes cannot be generated, all handler callbacks are cancelled and -1 marks the
     * timer as off.
     */
    private fun updateSendCodeTimeoutInterval(bundle: TwoFactorBundle) {
        val sendNewCode: View = dialogTwoFactorLogin!!.findViewById<View>(R.id.send_new_code)
        sendNewCode.isEnabled = false
        sendNewCode.visibility = View.INVISIBLE
        if (!bundle.isAllowOtcGeneration) {
            handler.removeCallbacksAndMessages(null) // no need to allow for an extra code
            expiresInMilliseconds = -1 // so that the validity timer does not get started
            return
        }
        // timeoutInterval is in seconds. For example, 120 becomes 120000 ms, giving an expiry of
        // now + 120000 and a callback posted with that delay.
        val expiresIn = (bundle.timeoutInterval * 1000).toLong()
        expiresInMilliseconds = System.currentTimeMillis() + expiresIn
        handler.postDelayed({ showSendNewCodeWhenTimerExpires() }, expiresIn)
    }

    /**
     * Runs on every keystroke in either field, on resume, and after a failed login. It decides
     * whether the form stays at the password step and refreshes the clear icons.
     */
    private fun updateSignInFields() {
        clearFieldError(userNameField)
        clearFieldError(passwordField)
        val resources = resources
        val loginContinueMessage = resources.getString(R.string.login_continue)
        // At the username step nothing moves; only the button state is refreshed.
        if (loginButton.text == loginContinueMessage) {
            applyInteractiveLoginButtonState()
        } else if (userNameField.text.toString() != oldUsernameText) {
            val helpText = resources.getString(R.string.forgot_username)
            hide(passwordContainer)
            passwordField.text.clear()
            loginButton.text = loginContinueMessage
            helpButton.text = helpText
            applyInteractiveLoginButtonState()
        } else {
            applyInteractiveLoginButtonState()
        }
        // Recorded after the comparison, so only a change since the previous keystroke counts.
        oldUsernameText = userNameField.text.toString()
        // The clear icon shows only on non-empty fields, which also decides whether OnTouchClear
        // can clear anything.
        if (userNameField.text.isNotEmpty()) {
            setDrawable(userNameField)
        } else {
            removeDrawable(userNameField)
        }
        if (passwordField.text.isNotEmpty()) {
            setDrawable(passwordField)
        } else {
            removeDrawable(passwordField)
        }
    }

    /**
     * Needs buildLoginSpinner to have run, because the spinner is a lateinit field. The server's
     * workflow answer chooses the next step, and saveLoginMethod records whether that answer was
     * SSO.
     */
    private fun userFieldCheck() {
        val username = userNameField.text
        hideKeyboard()
        dialog.show()
        SSOInst(utdClient).getSSOResponse(
            username.toString(),
            object : SSOCallback {
                override fun onSuccess(ssoInstitutionResponse: SSoUserDataResponse) {
                    dialog.dismiss()
                    val data = ssoInstitutionResponse.data.`data`
                    val workflowType = data.workflow
                    val ssoUrl = data.url
                    saveLoginMethod(workflowType == SSOWorkflowEnum.LOGIN_WITH_SSO.value)

                    if (workflowType == SSOWorkflowEnum.LOGIN_WITH_PASSWORD.value) {
                        newLoginFlow()
                    } else if (workflowType == SSOWorkflowEnum.LOGIN_WITH_SSO.value ) {
                        val ssoInstitutionName = data.name
                        // An SSO workflow without an institution name stops here, with the spinner
                        // already dismissed and no message shown.
                        if (ssoInstitutionName.isNullOrEmpty()) return
                        try {
                            val resources = resources
                            val title = resources.getString(R.string.other_enterprise_login_window_title)
                            // The typed username goes into the query as login_hint, so the
                            // identity provider can prefill it.
                            val ssoInstitutionUri = utdClient.utdRestClient.getFullUriFromRelativeUri(
                                true, ssoUrl,
                                "login_hint=${username.toString()}", null)
                            showSso(ssoInstitutionName, ssoInstitutionUri, title, "sso")
                        } catch (e : URISyntaxException) {
                            // A URI error ends the flow with no message.
                            return
                        }
                    } else if (workflowType == SSOWorkflowEnum.MERGE_ACCOUNT.value) {
                        showMergeAccountNotice()
                    }
                }

                // A failed lookup shows the server's message as a long toast and leaves the form
                // at the username step.
                override fun onFailure(errorMessage: String) {
                    dialog.dismiss()
                    Toast.makeText(this@NewLoginActivity, errorMessage, Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Must run before userFieldCheck or onDestroy, since both use the lateinit spinner dialog.
     */
    fun buildLoginSpinner() {
        val builder = AlertDialog.Builder(this,R.style.ProgressAlertDialog)
        builder.setView(R.layout.login_spinner)
        builder.setCancelable(false)
        dialog = builder.create()
    }

    private inner class OnTouchClear : View.OnTouchListener {
        /**
         * Returns false so the EditText still handles the touch itself, for the cursor and
         * keyboard. performClick keeps click semantics for accessibility.
         */
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            view.performClick()
            val self = view as EditText
            val drawable = self.compoundDrawables[2]
            if (motionEvent.action == MotionEvent.ACTION_UP && drawable != null) {
                // Clear the field when the touch lands on the trailing clear icon
                val location = IntArray(2)
                self.getLocationInWindow(location)
                // The hit zone runs back from the view's right edge. For a field at x=40 with
                // width 600, a 48-wide icon and paddingRight 16: end=640 and start=576, so a
                // release with rawX between 576 and 640 clears the text.
                val end = location[0] + self.width
                val start = end - (drawable.bounds.width() + self.paddingRight)
                if (motionEvent.rawX >= start &&
                    motionEvent.rawX <= end
                ) {
                    self.setText("")
                }
            }
            return false
        }
    }

    /**
     * One instance serves both fields, so any edit re-runs updateSignInFields.
     */
    private inner class TextWatcherLogin : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i3: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateSignInFields()
        }
    }

    /**
     * Sets the button either to full opacity and enabled, or to 0.3 opacity and disabled. Compare
     * greyLoginBtnOut, which dims the button without disabling it.
     */
    fun enableLoginButton(isOn: Boolean) {
        if (isOn) {
            loginButton.alpha = 1f
            loginButton.isEnabled = true
        } else {
            loginButton.alpha = .3f
            loginButton.isEnabled = false
        }
    }

    /**
     * Builds a full URI on the client's server with a fixed source and filter query.
     * idpButtonsCheck also uses it to recognise a saved provider URL.
     */
    fun getMicrosoftUri(): URI? {
        return utdClient.utdRestClient.getFullUriFromRelativeUri(
            true, MICROSOFT_LOGIN_URL,
            "source=mobile_app&filter=Microsoft", null)
    }

    fun getOpenAthensUri(): URI? {
        return utdClient.utdRestClient.getFullUriFromRelativeUri(
            true, OPEN_ATHENS_LOGIN_URL,
            null, null)
    }

    override fun hideKeyboard() {
        // Hides the keyboard from both fields' window tokens, so it works whichever field holds
        // focus.
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(userNameField.windowToken, 0)
        inputMethodManager.hideSoftInputFromWindow(passwordField.windowToken, 0)
    }

    /**
     * The button label acts as the state. Any label other than sign_in means the username step,
     * which moves to the password step; sign_in means submit.
     */
    fun newLoginFlow() {
        val resources = resources
        val signIn = resources.getString(R.string.sign_in)
        val helpText = resources.getString(R.string.log_in_help_topic_title)
        if (loginButton.text != signIn) {
            val username = userNameField.text
            if (username == null || username.isBlank()) {
                showFieldError(userNameField, R.string.please_enter_your_username)
                return
            } else {
                if (errorMessageContainer.visibility == View.VISIBLE) {
                    hide(errorMessageContainer)
                }
                loginButton.text = signIn
                clearFieldError(userNameField)
                show(passwordContainer)
                helpButton.text = helpText
                passwordField.requestFocus()
                applyInteractiveLoginButtonState()
            }
        } else {
            // The variable named username holds the password text here, which must be non-blank.
            val username = passwordField.text
            if (username == null || username.isBlank()) {
                showFieldError(passwordField, R.string.please_enter_your_password)
                return
            } else if ((binding.uccTermAndConditionsCheckbox.isChecked && AppUtil.isUCCFlavor()) || !AppUtil.isUCCFlavor()) {
                clearFieldError(passwordField)
                doLogin()
            } else {
                show(errorMessageContainer)
                show(binding.uccErrorMessage)
                show(binding.uccErrorTitle)
                hide(binding.incorrectSignIn)
                hide(binding.errorMessageList)
                return
            }
        }
    }

    /**
     * Device management returns credentials that the user may have edited; they refill the fields.
     * If a device was unlinked, doLogin() retries; missing JSON or no unlink ends the partial
     * session. The !! assumes a RESULT_OK here always carries data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == MANAGE_MY_DEVICES_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                var loginInfo: LoginInfo? = null
                val loginInfoJson = data!!.getStringExtra("loginInfo")
                if (!StringTool.isEmpty(loginInfoJson)) {
                    loginInfo = JsonTool.fromJson(loginInfoJson, LoginInfo::class.java)
                    if (loginInfo!!.username != null) {
                        userNameField.setText(loginInfo.username!!.trim { it <= ' ' })
                    }
                    if (loginInfo.password != null) {
                        passwordField.setText(loginInfo.password)
                    }
                    val unlinkSuccessful = data.getBooleanExtra("unlinkSuccessful", false)
                    if (unlinkSuccessful) {
                        doLogin()
                    } else {
                        resetForFreshLogin()
                    }
                } else {
                    resetForFreshLogin()
                }
            }
            // A confirmed existing-account sign-in continues through newLoginFlow, which moves the
            // form on to the password step.
            requestCode == RESUlT_EXISTING_ACCOUNT_SIGNIN && resultCode == Activity.RESULT_OK && data != null -> {
                val isLogin = data.getBooleanExtra("existing_account_signin", false)
                if (isLogin) {
                    newLoginFlow()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The email verification fragment is popped first. Only with an empty back stack does
        // default back handling run, after which the task is also moved to the background with a
        // slide animation.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
            moveTaskToBack(true)
            AnimationMethods.slideAnimationToTheRightFromTheLeft(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set on the application object before the layout is inflated.
        application.setTheme(R.style.UpToDateAppThemeNew)

        FirebaseRemoteConfigUtil.initializeRemoteConfig()

        // binding must be assigned before any view field below and before every later binding
        // access.
        binding = LoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isNewLogin = true

        logoImageView = binding.logoImageView
        userNameField = binding.userNameField
        passwordField = binding.passwordField
        loginButton = binding.loginButton
        helpButton = binding.helpButton
        textWK = binding.textWK
        loginHelpInfo = binding.loginHelpInfo
        passwordContainer = binding.passwordContainer
        tagSupportDebug = binding.tagSupportDebug
        microsoftLoginContainer = binding.microsoftLoginContainer
        openAthensLoginContainer = binding.openAthensLoginContainer
        otherEnterpriseLoginContainer = binding.otherEnterpriseLoginContainer
        showText = binding.showText
        errorMessageContainer = binding.errorMessageArea
        dismissErrorMessageButton = binding.dismissErrorMessageButton
        rememberMeCheckBox = binding.rememberMeCheckBox
        rememberMeTitle = binding.rememberMeTitle
        rememberMeIdpTextView = binding.rememberMeIdpTextView

        // Prevent keyboard Suggestions...only applies to username field
        userNameField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // Show UCC Agreement
        if (AppUtil.isUCCFlavor()) {
            // The terms dialog appears on each launch until it has been accepted.
            if (!utdClient.isHasAgreedToUTDLicense) {
                showUCCTermsAndPolicyDialog()
            }
        }

        // Runs before the text watchers are attached, so restoring the username does not trigger
        // updateSignInFields. It also runs before the button state is applied at the end of
        // onCreate.
        rememberMeCheck()
        setupUccPolicyCheckBox()

        // Use the default typeface for the password field
        passwordField.typeface = Typeface.DEFAULT

        // One watcher and one touch listener serve both fields.
        val textWatcher = TextWatcherLogin()
        val onTouchClear = OnTouchClear()
        userNameField.addTextChangedListener(textWatcher)
        userNameField.setOnTouchListener(onTouchClear)
        passwordField.addTextChangedListener(textWatcher)
        passwordField.setOnTouchListener(onTouchClear)

        logoImageView.isLongClickable = true

        logoImageView.setOnLongClickListener {
            // Hidden developer settings screen
            NavUtil.launchAppSettings(this)
            true
        }

        loginButton.setOnClickListener {
            // The button label selects the step: sign_in submits, and any other label runs the
            // username lookup.
            if (loginButton.text == getString(R.string.sign_in)) {
                newLoginFlow()
            } else {
                continueLoginFlow()
            }
        }

        rememberMeTitle.setOnClickListener {
            // Taps on the title toggle the checkbox, so both act as one control.
            rememberMeCheckBox.performClick()
        }

        helpButton.setOnClickListener { displayHelp() }
        loginHelpInfo.setOnClickListener { displaySignInHelpInfo() }

        broadcastKillOtherActivities()

        supportActionBar?.setDisplayHomeAsUpEnabled(false);
        supportActionBar?.hide()

        initializeWKExternalLink()

        otherEnterpriseLoginContainer.setOnClickListener {
            try {
                startActivity(
                    Intent(this,SignInYourOwnWayActivity::class.java)
                )
            } catch (e : URISyntaxException) {
            }
        }

        // A null URI from getOpenAthensUri makes the tap do nothing. This provider passes "oidc"
        // as its login method, while the other two passes pass "sso".
        openAthensLoginContainer.setOnClickListener {
            try {
                val title = resources.getString(R.string.open_athens_login_window_title)
                val openAthensUri = getOpenAthensUri()
                if (openAthensUri != null) {
                    showSso("OpenAthens", openAthensUri, title, "oidc")
                }
            } catch (e : URISyntaxException) {
            }
        }

        // A null URI from getMicrosoftUri makes the tap do nothing.
        microsoftLoginContainer.setOnClickListener {
            try {
                val title = resources.getString(R.string.microsoft_login_window_title)
                val microsoftUri = getMicrosoftUri()
                if (microsoftUri != null) {
                    showSso("Microsoft", microsoftUri, title, "sso")
                }
            } catch (e : URISyntaxException) {
            }
        }

        val showLabel = resources.getString(R.string.show)
        val hideLabel = resources.getString(R.string.hide)

        showText.setOnClickListener {
            // The check compares the exact input type. Plain TYPE_CLASS_TEXT means the password is
            // visible, so it is masked and the label becomes show; any other type is revealed and
            // the label becomes hide.
            val inputType = passwordField.inputType
            if (inputType == InputType.TYPE_CLASS_TEXT) {
                binding.showText.text = showLabel
                passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                binding.showText.text = hideLabel
                passwordField.inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        dismissErrorMessageButton.setOnClickListener {
            hide(errorMessageContainer)
        }

        // Get the button state to grey out.
        this.applyInteractiveLoginButtonState()

        // The launching intent, which carries the email-verification flag and an optional SSO
        // token.
        val loginInfo = intent

        if (loginInfo.getBooleanExtra("show_email_verification", false)) {
            showEmailVerification()
        }

        // For SSO login, skip to logging token
        val token = loginInfo.getStringExtra("ssoToken")
        // With a token in the launch, the login starts at once. ssoToken is kept so that retries
        // after a redirect or device handling reuse the token instead of the empty fields.
        if (!StringTool.isEmpty(token)) {
            regMergeSuccess = loginInfo.getStringExtra("regMergeSuccess")
            ssoToken = token
            val tokenLoginInfo = LoginInfo(ssoToken)
            tokenLoginInfo.setAccountAccessMethod(AccessLevel.OIDC_ACCESS.toString())
            tokenLoginInfo.setSecondaryAccountAccessMethod("")
            doLogin(tokenLoginInfo)
        }

        utdClient.clearAllCookies()

        // A pending fingerprint-decryption failure is explained in a dialog whose positive button
        // opens the reset-help page.
        if (utdClient.isDecryptionFailedDueToInvalidFingerprint) {
            val listener =
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        displayHelp()
                    }
                    DialogFactory.dismissDialog(this, dialog)
                }
            val dialog = DialogFactory.createYesNoDialog(
                this, R.string.decryption_failed_title, R.string.decryption_failed_message,
                R.string.log_in_help_topic_title, android.R.string.ok, listener
            )
            dialog!!.show()
        }
        // The spinner is built at the end of onCreate, before any button tap can reach
        // userFieldCheck.
        buildLoginSpinner()
        displayDeviceRootedErrorMessage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on buildLoginSpinner having run in onCreate, since dialog is lateinit.
        dialog.dismiss()
        passwordField.text.clear()
        GenericUIMethods.unlockRotationUponExitingTheScreen(this)
    }

    override fun onResume() {
        super.onResume()

        // Hide the support tag until a failed login shows it again
        tagSupportDebug.visibility = View.GONE
        // Re-syncs the button and icons with field text that may have changed while the screen was
        // hidden.
        updateSignInFields()

        // Show the remembered identity provider, if any
        idpButtonsCheck()
    }

    /**
     * onStop cancels all handler callbacks, so a showing two-factor dialog has its expiry fired or
     * re-posted here. For example, an expiry at T+300000 seen at T+100000 is posted with a delay
     * of 200000.
     */
    override fun onStart() {
        super.onStart()
        GenericUIMethods.sendWidgetUpdateRequest(this)

        // If the two-factor dialog is still showing and its code has expired, offer a new code
        if (dialogTwoFactorLogin != null) {
            if (dialogTwoFactorLogin!!.isShowing && expiresInMilliseconds != -1L && expiresInMilliseconds < System.currentTimeMillis()
            ) {
                showSendNewCodeWhenTimerExpires()
                // -1 stops the expiry from being handled again on a later onStart.
                expiresInMilliseconds = -1
            } else if (dialogTwoFactorLogin!!.isShowing && expiresInMilliseconds != -1L) {
                handler.postDelayed(
                    { showSendNewCodeWhenTimerExpires() },
                    expiresInMilliseconds - System.currentTimeMillis()
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The device-limit dialog is dismissed only when the activity is truly stopping, not
        // during a configuration change.
        if (!isChangingConfigurations) {
            if (manageMyDeviceDialog != null) {
                if ( manageMyDeviceDialog!!.isShowing) {
                    manageMyDeviceDialog!!.dismiss()
                }
            }
        }
        // Cancels the expiry timer; onStart reschedules it from expiresInMilliseconds.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Switches the error panel to incorrect-sign-in mode, clears the password and focuses the
     * username. It then makes part of the forgot-password text open displayHelp.
     */
    fun showLoginErrorMessage() {
        show(errorMessageContainer)
        hide(binding.uccErrorMessage)
        show(binding.incorrectSignIn)
        hide(binding.uccErrorTitle)
        show(binding.errorMessageList)
        passwordField.text.clear()
        userNameField.requestFocus()
        val errorMessageForgot = findViewById<TextView>(R.id.error_message_forgot)
        val text = resources.getString(R.string.forgot_password_text)
        val ss = SpannableStringBuilder(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                displayHelp()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@NewLoginActivity,
                    R.color.kpp_accordion_heading_text
                )
            }
        }
        // The span covers the first "click here" in the string, so the string must contain that
        // exact phrase. For "Forgot? click here", the span runs from 8 to 18.
        val spanLength = "click here".length
        val spanStart = text.indexOf("click here")
        errorMessageForgot.movementMethod = LinkMovementMethod.getInstance()
        ss.setSpan(
            clickableSpan, spanStart, spanStart + spanLength,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        errorMessageForgot.text = ss
    }

    fun showSso(institutionName: String, uri: URI, title: String, loginMethod: String) {
        // Offline, an OK dialog is shown and no selection is stored.
        if (utdClient.networkState.isOnline) {
            // Cookies are cleared before the web login. The selection is stored before launch, so
            // idpButtonsCheck offers it as the shortcut on the next resume.
            utdClient.clearAllCookies()
            val ssoIntent = Intent(this, SsoLoginActivity::class.java)
            ssoIntent.putExtra("title", title)
            ssoIntent.putExtra("resource", uri.toString())
            ssoIntent.putExtra("hide_menu", true)
            ssoIntent.putExtra("loginMethod", loginMethod)
            storeSsoSelection(this, institutionName, uri.toString())
            startActivity(ssoIntent)
        } else {
            DialogFactory.showDialog(
                this,
                DialogFactory.createOkDialog(
                    this,
                    R.string.network_unavailable,
                    R.string.network_connection_required
                )
            )
        }
    }

    fun storeSsoSelection(activity: AppCompatActivity, institutionName: String, ssoUrl: String) {
        // An empty institution name stores nothing. Otherwise the URL, the name and the SSO login
        // flag are written together.
        if (institutionName.isEmpty()) {
            return
        }
        val sharedPreferences = activity.getSharedPreferences(
            sharedPreferenceKey,
            MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putString(rememberMeSsoUrl, ssoUrl)
        editor.putString(rememberMeSsoInstitutionName, institutionName)
        editor.putBoolean(rememberSSOLogin,true)
        editor.apply()
    }

    // Declined the terms: back now sends the app to the background
    override fun userDeclinedUCCAgreement() {
        // Registers a back callback tied to this activity's lifecycle; from then on, back sends
        // the task to the background with the slide animation.
        onBackPressedDispatcher.addCallback(this) {
            moveTaskToBack(true)
            AnimationMethods.slideAnimationToTheRightFromTheLeft(this@NewLoginActivity)
        }
    }

    companion object {
        private const val TAG = "NewLoginActivity"

        /**
         * Name of the private SharedPreferences file that holds the remembered username, login
         * method and provider selection.
         */
        const val sharedPreferenceKey = "UpToDate"
        private const val utdUsername = "utdUsername"
        private const val rememberSSOLogin = "rememberSSOLogin"
        /**
         * Keys for the remembered provider, written by storeSsoSelection and read by
         * idpButtonsCheck.
         */
        const val rememberMeSsoInstitutionName = "rememberMeSso"
        const val rememberMeSsoUrl = "rememberMeSsoUrl"

        private const val MANAGE_MY_DEVICES_REQUEST_CODE = 9199
        private const val MICROSOFT_LOGIN_URL = "login/microsoft"
        private const val OPEN_ATHENS_LOGIN_URL = "login/open-athens"

        const val ACCOUNT_RESET_URL = "account/reset-password"

        const val RESUlT_EXISTING_ACCOUNT_SIGNIN = 1000101
    }

    /**
     * Assigned in onCreate right after super.onCreate; every binding access depends on that having
     * run.
     */
    private lateinit var binding: LoginActivityBinding
}
