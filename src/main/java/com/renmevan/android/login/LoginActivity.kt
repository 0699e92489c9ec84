/*
 * Runs the sign-in screen. Username and password from the form, or an SSO token from the launching
 * intent, become a LoginInfo that AsyncTaskLogin sends. Its callback then opens the home screen,
 * retries against a redirected endpoint, opens the two-factor code dialog, or handles a
 * too-many-devices error, either by detaching one Android device automatically or by sending the
 * user to device management. The fields ssoToken, shouldRedirect and twoFactorCode steer every
 * retry through doLogin(). The two-factor dialog, its expiry deadline and the main-thread handler
 * together run the code-expiry timer across stop and start. onCreate must bind all lateinit views
 * before any callback or listener runs.
 */
package com.renmevan.android.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdApplication
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.constants.AccountAccessMethod
import com.renmevan.android.content.ExternalURLWebViewActivity
import com.renmevan.android.databinding.ActivityLoginBinding
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.settings.AsyncTaskAccountLogout
import com.renmevan.android.settings.AsyncTaskDetachDevice
import com.renmevan.android.settings.AsyncTaskLoadDeviceBundle
import com.renmevan.android.settings.ManageMyDevicesActivity
import com.renmevan.android.tools.AnimationMethods
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.tools.GenericUIMethods
import com.renmevan.android.tools.ToastUtility.showShortCenterToast
import com.renmevan.android.util.AppUtil
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.android.util.NavUtil
import com.renmevan.app.client.exceptions.UtdRedirectException
import com.renmevan.app.client.tools.AssetTool
import com.renmevan.app.client.tools.Settings
import com.renmevan.tools.JsonTool
import com.renmevan.tools.JsonTool.fromJson
import com.renmevan.tools.StringTool.isEmpty
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.Asset
import com.renmevan.web.api.AssetKey
import com.renmevan.web.api.UtdHttpHeader
import com.renmevan.web.api.UtdRestResponse
import com.renmevan.web.api.license.LoginInfo
import com.renmevan.web.api.user.TwoFactorBundle
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

/**
 * Login screen that also receives the accept and decline results of UCCLoginPolicyDialog, which it
 * registers in showUCCPolicyDialog().
 */
class LoginActivity : UtdActivityBase(), UCCLoginPolicyDialog.UCCAcceptanceListener {

    lateinit var microsoftLoginContainer: View
    lateinit var openAthensLoginContainer: View
    lateinit var otherEnterpriseLoginContainer: View
    lateinit var logoImageView: ImageView
    lateinit var userNameField: EditText
    lateinit var passwordField: EditText
    lateinit var passwordContainer: RelativeLayout
    private lateinit var loginButton: View
    private lateinit var helpButton: View
    lateinit var textWK: View
    /**
     * Set by the dialog's submit button. doLogin() attaches it whenever it is non-null, so it
     * rides along on every later attempt until resetForFreshLogin() clears it.
     */
    private var twoFactorCode: String? = null
    /**
     * Non-null once the two-factor dialog is built. failedTwoFactorCleanup() nulls it, while the
     * submit path only dismisses it, which is why onStart also checks isShowing.
     */
    private var dialogTwoFactorLogin: Dialog? = null
    /**
     * Kept so onStop can dismiss the too-many-devices prompt when the activity really goes away.
     */
    private var manageMyDeviceDialog: Dialog? = null
    /**
     * Becomes true after the server redirected login to a different domain, and is then passed to
     * every later AsyncTaskLogin. Nothing in this class sets it back to false.
     */
    private var shouldRedirect = false
    /**
     * Non-empty only when the launching intent carried an "ssoToken" extra. While set, both
     * doLogin() and the loginInfo property build a token-based LoginInfo and ignore the text
     * fields.
     */
    private var ssoToken: String? = null
    @SuppressLint("HandlerLeak")
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Wall-clock deadline of the current one-time code, with -1 meaning there is no pending timer.
     * Example: a 60-second interval set at time T gives T + 60000. onStart uses it to re-post the
     * timer that onStop cancelled.
     */
    private var expiresInMilliseconds: Long = 0
    lateinit var tagSupportDebug: TextView

    private val loginCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {
        override fun didStart(`object`: AsyncMessageTaskEvent) {}
        // Success path: clears both fields so credentials do not linger, refreshes widgets and
        // analytics, then replaces the task with the home screen.
        override fun didFinishSuccess(`object`: AsyncMessageTaskEvent) {
            val application = UtdApplication.getApplication()
            application?.hostnameUpdate()
            GenericUIMethods.unlockRotationUponExitingTheScreen(this@LoginActivity)
            userNameField.text.clear()
            passwordField.text.clear()
            GenericUIMethods.sendWidgetUpdateRequest(this@LoginActivity)
            // Logs the invalid-fingerprint condition once and then clears the flag, so a later
            // login neither logs it again nor takes the auto-detach path.
            if (utdClient.isDecryptionFailedDueToInvalidFingerprint) {
                val event = utdClient.eventService.newEvent(EventType.LOCAL_APP_INFO)
                event.addEventField(EventField.FLEX_FLD2, "Android Fingerprint Expired")
                EventUtil.logEvent(event)
                utdClient.clearDecryptionFailedDueToInvalidFingerprint()
            }
            utdClient.updateFirebaseAnalytics()
            val intent = Intent(this@LoginActivity, HomeWithMenuActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops this activity from the back stack, so Back
            // from home cannot return to the login form.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
            // The cast expects AsyncTaskLogin to report failures as LoginFailedEvent. Any other
            // event type throws ClassCastException here.
            val event = errorMessage as LoginFailedEvent
            GenericUIMethods.unlockRotationUponExitingTheScreen(this@LoginActivity)
            val assets = event.assets
            val twoFactorBundle: TwoFactorBundle?
            if (assets != null) {
                // A redirect is followed only if it names a domain other than the current one,
                // compared ignoring case. Example: current "host.a" and redirect "HOST.A" match,
                // so no retry happens and the code falls through to the two-factor check.
                if (event.error is UtdRedirectException) {
                    val redirectAsset = getAsset(
                        AssetKey.LOCAL_APP_WEB_SERVICE_REDIRECT_URL, assets
                    )
                    if (redirectAsset != null) {
                        val redirectUrl = redirectAsset.data.toString()
                        if (!utdClient.utdRestClient.utdDomain.equals(
                                redirectUrl,
                                ignoreCase = true
                            )
                        ) {
                            // Order matters: the endpoint is set before init() rebuilds the
                            // client, and shouldRedirect is set before doLogin() creates the next
                            // AsyncTaskLogin. The return skips the failure UI for this attempt.
                            utdClient.setEndPoint(redirectUrl)
                            utdClient.init()
                            shouldRedirect = true
                            doLogin()
                            return
                        }
                    }
                }
                // The two-factor bundle arrives as an encoded asset. It is decoded with this
                // device's info, then parsed as JSON into TwoFactorBundle.
                val assetTwoFactorThingy = getAsset(AssetKey.TWO_FACTOR_BUNDLE, assets)
                if (assetTwoFactorThingy != null) {
                    val twoFactorEntriesString = AssetTool.decodeString(
                        assetTwoFactorThingy, utdClient.deviceInfo
                    )
                    val gsonBuilder = JsonTool.getGsonBuilder()
                    val gson = gsonBuilder.create()
                    twoFactorBundle = gson.fromJson(
                        twoFactorEntriesString, TwoFactorBundle::class.java
                    )
                } else twoFactorBundle = null
            } else twoFactorBundle = null
            // The dialog opens only when the server both flagged two-phase login and supplied a
            // bundle. A flag without a bundle falls through to the normal failure handling.
            if (twoFactorBundle != null && event.isTwoPhaseLoginRequired) {
                showTwoFactorLoginDialog(twoFactorBundle)
            } else {
                if (event.isTooManyDevicesError) {
                    if (utdClient.isDecryptionFailedDueToInvalidFingerprint) {
                        // When stored data could not be decrypted because of an invalid
                        // fingerprint, one device is detached without asking, before any prompt is
                        // shown.
                        autoDetachOneDevice()
                    } else {
                        manageMyDeviceDialog = DialogFactory.createYesNoDialog(
                            this@LoginActivity,
                            R.string.too_many_mobile_devices,
                            R.string.you_must_unlink_a_device,
                            R.string.manage_my_devices,
                            R.string.cancel
                        ) { _, whichButton ->
                            if (whichButton == DialogFactory.getIndexForYesButton()) {
                                showManageMyDevices()
                            } else {
                                resetForFreshLogin()
                            }
                        }
                        DialogFactory.showDialog(
                            this@LoginActivity,
                            manageMyDeviceDialog
                        )
                    }
                }
                // doLogin disabled the login button, so this re-enables it when both fields still
                // hold text.
                updateSignInFields()
                // The support tag is shown only when dev options are allowed. onResume hides it
                // again.
                if (utdClient.isAllowDevOptions()) {
                    tagSupportDebug.visibility=View.VISIBLE
                    val supportTag: String = "TAG:" + utdClient.supportTag
                    tagSupportDebug.text=supportTag
                }
            }
        }

        override fun didShowProgress(`object`: AsyncMessageTaskEvent) {}
    }
    /**
     * Scans the device list from last to first and detaches the first entry whose type starts with
     * "android", ignoring case. Example: [iOS, Android-A, android-B] detaches android-B. If there
     * is no such device or the load fails, the user goes to the manual device screen.
     */
    private val loadDeviceBundleCallBack: AsyncMessageTaskCallBack =
        object : AsyncMessageTaskCallBack {
            override fun didStart(`object`: AsyncMessageTaskEvent) {}
            override fun didFinishSuccess(`object`: AsyncMessageTaskEvent) {
                val eventResult = `object`.result
                val success = eventResult as AsyncTaskLoadDeviceBundle.SuccessLoadEvent
                val deviceBundle = success.deviceBundle
                for (i in deviceBundle.devices.indices.reversed()) {
                    val deviceInfo2 = deviceBundle.devices[i]
                    if (deviceInfo2.deviceType.lowercase(Locale.getDefault())
                            .startsWith("android")
                    ) {
                        val asyncTaskDetachDevice = AsyncTaskDetachDevice(
                            this@LoginActivity,
                            loginInfo,
                            deviceInfo2.deviceId
                        )
                        asyncTaskDetachDevice.setMessageProcessor(messageProcessor)
                        asyncTaskDetachDevice.addCallBack(detachDeviceCallBack)
                        asyncTaskDetachDevice.execute()
                        // The return ensures that at most one device is detached for each bundle
                        // load.
                        return
                    }
                }
                showManageMyDevices()
            }

            override fun didShowProgress(`object`: AsyncMessageTaskEvent) {}
            override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
                showManageMyDevices()
            }
        }
    /**
     * After a successful detach the login is retried with the current fields. On failure the user
     * chooses a device manually.
     */
    private val detachDeviceCallBack: AsyncMessageTaskCallBack = object : AsyncMessageTaskCallBack {
        override fun didStart(`object`: AsyncMessageTaskEvent) {}
        override fun didFinishSuccess(`object`: AsyncMessageTaskEvent) {
            doLogin()
        }

        override fun didShowProgress(`object`: AsyncMessageTaskEvent) {}
        override fun didFinishFailure(errorMessage: AsyncMessageTaskEvent) {
            showManageMyDevices()
        }
    }

    /**
     * Builds LoginInfo from the form, or from ssoToken when one is set. The username is trimmed of
     * every character up to and including space, so spaces and control characters go, while the
     * password is sent exactly as typed. Only the form branch writes "loginMethod" into this
     * activity's own intent. The SSO branch keeps whatever value the launching intent held.
     */
    private fun doLogin() {
        val loginInfo: LoginInfo
        if (isEmpty(ssoToken)) {
            loginInfo = LoginInfo(
                userNameField.text.toString().trim { it <= ' ' },
                passwordField.text.toString()
            )
            if (twoFactorCode != null) {
                loginInfo.setTwoFactorOneTimeCode(twoFactorCode)
            }
            loginInfo.accountAccessMethod = AccountAccessMethod.LOGIN_ACCESS.toString()
            intent.putExtra("loginMethod", "username-password")
        } else {
            loginInfo = LoginInfo(ssoToken)
            loginInfo.accountAccessMethod = AccountAccessMethod.OIDC_ACCESS.toString()
        }
        // Both branches send an empty secondary access method.
        loginInfo.secondaryAccountAccessMethod = ""
        doLogin(loginInfo)
    }

    /**
     * Shared by form, SSO, retry and detach paths. It disables and dims the login button until a
     * failure re-enables it, hides the keyboard and locks rotation while the task runs. It also
     * copies the intent's "loginMethod" into Settings under the login-method header name before
     * starting AsyncTaskLogin with the current redirect flag.
     */
    private fun doLogin(loginInfo: LoginInfo) {
        loginButton.setEnabled(false)
        loginButton.setAlpha(0.3f)
        hideKeyboard()
        // Null when no "loginMethod" extra was ever put on this activity's intent, for example on
        // an SSO launch whose intent had none.
        val loginMethod = intent.getStringExtra("loginMethod")
        Settings.getInstance()
            .put(UtdHttpHeader.UTD_LOGIN_METHOD.headerName, loginMethod)
        GenericUIMethods.lockRotationUponEnteringTheScreen(this)
        val asyncTaskLogin = AsyncTaskLogin(this, shouldRedirect)
        asyncTaskLogin.setMessageProcessor(messageProcessor)
        asyncTaskLogin.addCallBack(loginCallBack)
        asyncTaskLogin.execute(loginInfo)
    }

    /**
     * Uses the loginInfo property, so the device-bundle request carries only credentials or token,
     * with no two-factor code or access method.
     */
    private fun autoDetachOneDevice() {
        val asyncTaskLoadDeviceBundle = AsyncTaskLoadDeviceBundle(this, loginInfo)
        asyncTaskLoadDeviceBundle.setMessageProcessor(messageProcessor)
        asyncTaskLoadDeviceBundle.addCallBack(loadDeviceBundleCallBack)
        asyncTaskLoadDeviceBundle.execute()
    }

    /**
     * Sends the current credentials as JSON to the device screen. Its result comes back in
     * onActivityResult under MANAGE_MY_DEVICES_REQUEST_CODE.
     */
    private fun showManageMyDevices() {
        val currentLoginInfo = loginInfo
        val intent = Intent(this, ManageMyDevicesActivity::class.java)
        intent.putExtra("loginInfo", JsonTool.toJson(currentLoginInfo))
        startActivityForResult(intent, MANAGE_MY_DEVICES_REQUEST_CODE)
    }

    /**
     * Builds the two-factor dialog at 90% of the display rectangle, so 1080x2280 gives 972x2052.
     * Dismiss and close buttons run failedTwoFactorCleanup(). Submit is enabled only for exactly
     * six characters, and "send new code" requests a fresh bundle off the main thread. The bundle
     * then either hides the entry fields or starts the expiry timer.
     */
    private fun showTwoFactorLoginDialog(twoFactorEntries: TwoFactorBundle) {
        GenericUIMethods.lockRotationUponEnteringTheScreen(this)
        val windowSize = Rect()
        window
            .windowManager.defaultDisplay.getRectSize(windowSize)
        dialogTwoFactorLogin = Dialog(this)
        dialogTwoFactorLogin!!.setCanceledOnTouchOutside(false)
        dialogTwoFactorLogin!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window = dialogTwoFactorLogin!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogTwoFactorLogin!!.setContentView(R.layout.two_phase_number_entry_dialog)
        val li = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = li.inflate(R.layout.two_phase_number_entry_dialog, null)
        v.minimumWidth = (windowSize.width() * 0.9f).toInt()
        v.minimumHeight = (windowSize.height() * 0.9f).toInt()
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        layoutParams.width = (windowSize.width() * 0.9f).toInt()
        layoutParams.height = (windowSize.height() * 0.9f).toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        dialogTwoFactorLogin!!.findViewById<View>(R.id.dismiss_two_factor)
            .setOnClickListener { failedTwoFactorCleanup() }
        dialogTwoFactorLogin!!.findViewById<View>(R.id.close_logout)
            .setOnClickListener { failedTwoFactorCleanup() }
        val textArea = dialogTwoFactorLogin!!.findViewById<EditText>(R.id.entry_area)
        val sendButton = dialogTwoFactorLogin!!.findViewById<View>(R.id.submit)
        sendButton.isEnabled = false
        // Stores the typed code and stops the expiry timer before dismissing the dialog. doLogin()
        // then rebuilds LoginInfo with the code attached.
        sendButton.setOnClickListener {
            twoFactorCode = textArea.text.toString()
            handler.removeCallbacksAndMessages(null)
            dialogTwoFactorLogin!!.dismiss()
            doLogin()
        }
        textArea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Exactly six characters are required: with 5 or 7 characters, submit stays
                // disabled.
                sendButton.isEnabled = textArea.text.length == 6
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        val sendNewCodeButton = dialogTwoFactorLogin!!.findViewById<View>(R.id.send_new_code)
        // The button is disabled and the entry cleared before the request so it cannot be pressed
        // twice. requestNewCode does a blocking network call, hence the separate thread.
        sendNewCodeButton.setOnClickListener { v1 ->
            sendNewCodeButton.isEnabled = false
            textArea.setText("")
            showShortCenterToast(this@LoginActivity, R.string.loading)
            Thread { requestNewCode(dialogTwoFactorLogin!!) }.start()
        }
        postValuesToDialog(twoFactorEntries, dialogTwoFactorLogin!!)
        if (!twoFactorEntries.isAllowOtcEntry) {
            hideAllEntryFields(twoFactorEntries, dialogTwoFactorLogin!!)
        } else {
            updateSendCodeTimeoutInterval(twoFactorEntries)
        }
        // Cancelling, for example with Back, runs the same cleanup as the dismiss buttons. The
        // null check skips it when cleanup already ran.
        dialogTwoFactorLogin!!.setOnCancelListener { canceled: DialogInterface? ->
            if (dialogTwoFactorLogin != null) {
                failedTwoFactorCleanup()
            }
        }
        dialogTwoFactorLogin!!.show()
    }

    /**
     * Requires dialogTwoFactorLogin to be non-null. It dismisses and forgets the dialog, unlocks
     * rotation, logs out the half-finished session and clears the password and code, then stops
     * any pending expiry timer.
     */
    private fun failedTwoFactorCleanup() {
        dialogTwoFactorLogin!!.dismiss()
        dialogTwoFactorLogin = null
        GenericUIMethods.unlockRotationUponExitingTheScreen(this)
        resetForFreshLogin()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Online, it resolves ACCOUNT_RESET_URL with "hideNav=true" into a full URI and opens it in
     * the in-app web view with the menu hidden. Offline, it shows a network-required dialog
     * instead. A malformed URI is only logged.
     */
    private fun displayHelp() {
        if (utdClient.networkState.isOnline) {
            try {
                val accountResetUrl = utdClient.utdRestClient
                    .getFullUriFromRelativeUri(
                        false, ACCOUNT_RESET_URL,
                        "hideNav=true",
                        null
                    )
                val intent = Intent(
                    this@LoginActivity,
                    ExternalURLWebViewActivity::class.java
                )
                intent.putExtra("title", resources.getString(R.string.log_in_help_topic_title))
                intent.putExtra("resource", accountResetUrl.toString())
                intent.putExtra("hide_menu", true)
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e(TAG, "Error starting login help", e)
            }
        } else {
            DialogFactory.showDialog(
                this@LoginActivity, DialogFactory.createOkDialog(
                    this@LoginActivity, R.string.network_unavailable,
                    R.string.network_connection_required
                )
            )
        }
    }

    /**
     * This builds a fresh LoginInfo from the current fields or token on every read. The username
     * is trimmed here. No two-factor code or access method is set.
     */
    private val loginInfo: LoginInfo
        get() {
            val loginInfo: LoginInfo
            if (isEmpty(ssoToken)) {
                loginInfo = LoginInfo(
                    userNameField.text.toString().trim { it <= ' ' },
                    passwordField.text.toString()
                )
            } else {
                loginInfo = LoginInfo(ssoToken)
            }
            return loginInfo
        }

    /**
     * Linear scan that returns the first asset with a matching key, or null for an empty list or
     * no match.
     */
    private fun getAsset(key: AssetKey, assets: List<Asset>): Asset? {
        for (asset in assets) {
            if (asset.assetKey == key) {
                return asset
            }
        }
        return null
    }

    /**
     * Starts a logout with its progress UI hidden, then clears the password and pending two-factor
     * code. The username is kept so the user only retypes the password.
     */
    private fun resetForFreshLogin() {
        val task = AsyncTaskAccountLogout(this)
        task.setHideProgress(true)
        task.setMessageProcessor(messageProcessor)
        task.execute()
        passwordField.setText("")
        twoFactorCode = null
    }

    /**
     * The login button is enabled at full opacity only when both fields are non-empty. Each field
     * separately shows the clear icon while it holds text.
     */
    private fun updateSignInFields() {
        if (userNameField.text.isNotEmpty() && passwordField.text.isNotEmpty()) {
            loginButton.setAlpha(1.0f)
            loginButton.setEnabled(true)
        } else {
            loginButton.setAlpha(0.3f)
            loginButton.setEnabled(false)
        }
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
     * Puts the clear icon in the right compound slot, index 2, which OnTouchClear reads. An alpha
     * of 200 out of 255 makes it slightly translucent.
     */
    private fun setDrawable(text: EditText) {
        val drawableXImage =
            ResourcesCompat.getDrawable(resources, R.drawable.x_small, null)
        drawableXImage?.alpha = 200
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableXImage, null)
        text.invalidate()
    }

    private fun removeDrawable(text: EditText) {
        text.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Hides the soft keyboard using both fields' window tokens, whichever field had focus.
     */
    override fun hideKeyboard() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(userNameField.windowToken, 0)
        inputManager.hideSoftInputFromWindow(passwordField.windowToken, 0)
    }

    /**
     * Handles only a RESULT_OK from the device screen, and any other result code is ignored. It
     * restores the returned credentials into the fields, then retries login if a device was
     * unlinked, or logs out otherwise. data!! expects an intent with every OK result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MANAGE_MY_DEVICES_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val loginInfoJson = data!!.getStringExtra("loginInfo")
                if (!isEmpty(loginInfoJson)) {
                    val loginInfo =
                        fromJson(loginInfoJson, LoginInfo::class.java)
                    if (loginInfo.username != null) {
                        userNameField.setText(loginInfo.username.trim { it <= ' ' })
                    }
                    if (loginInfo.password != null) {
                        passwordField.setText(loginInfo.password)
                    }
                    if (data.getBooleanExtra("unlinkSuccessful", false)) {
                        doLogin()
                    } else {
                        resetForFreshLogin()
                    }
                } else {
                    resetForFreshLogin()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Binds every lateinit view before wiring listeners, because the watchers and callbacks read
     * those fields. An SSO token extra starts login immediately, before cookies are cleared and
     * before the decryption dialog is offered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application.setTheme(R.style.UpToDateAppThemeNew)
        FirebaseRemoteConfigUtil.initializeRemoteConfig()
        val binding: ActivityLoginBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logoImageView = binding.logoText
        userNameField = binding.userField
        passwordField = binding.passwordField
        loginButton = binding.loginButton
        helpButton = binding.help
        textWK = binding.textWk
        tagSupportDebug = binding.supportTagDebug
        microsoftLoginContainer = binding.microsoftLoginContainer
        openAthensLoginContainer = binding.openAthensLoginContainer
        otherEnterpriseLoginContainer = binding.otherEnterpriseLoginContainer
        // Turns off keyboard suggestions for the username.
        userNameField.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_FLAG_NO_SUGGESTIONS
        passwordField.typeface = Typeface.DEFAULT
        // A single text watcher and a single touch listener serve both fields. Each resolves its
        // target from the view it receives or by re-checking both fields.
        val textWatcher: TextWatcher = TextWatcherLogin()
        val onTouchListener = OnTouchClear()
        userNameField.addTextChangedListener(textWatcher)
        userNameField.setOnTouchListener(onTouchListener)
        passwordField.addTextChangedListener(textWatcher)
        passwordField.setOnTouchListener(onTouchListener)
        logoImageView.isLongClickable=true
        // Long-pressing the logo opens the app settings screen, and returning true consumes the
        // long press.
        logoImageView.setOnLongClickListener { v: View? ->
            NavUtil.launchAppSettings(this)
            true
        }
        // The button starts disabled and dimmed until updateSignInFields sees both fields filled.
        loginButton.setOnClickListener { v: View? -> doLogin() }
        loginButton.setEnabled(false)
        loginButton.setAlpha(0.3f)
        helpButton.setOnClickListener { v: View? -> displayHelp() }
        broadcastKillOtherActivities()
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false)
            supportActionBar.hide()
        }
        initializeWKExternalLink()
        // Opens the SSO page with source=mobile_app and tags the login method as the SSO path
        // name. URI errors are caught and the tap does nothing.
        otherEnterpriseLoginContainer.setOnClickListener { v: View? ->
            try {
                val uri = utdClient.utdRestClient
                    .getFullUriFromRelativeUri(false, SSO_URL, "source=mobile_app", null)
                val title = resources.getString(R.string.other_enterprise_login_window_title)
                showSso(uri, title, SSO_URL)
            } catch (e: URISyntaxException) {
            }
        }
        // Resolves its login path with the first argument true and tags the login method as
        // "oidc".
        openAthensLoginContainer.setOnClickListener { v: View? ->
            try {
                val uri = utdClient.utdRestClient
                    .getFullUriFromRelativeUri(true, OPEN_ATHENS_LOGIN_URL, null, null)
                val title = resources.getString(R.string.open_athens_login_window_title)
                showSso(uri, title, "oidc")
            } catch (e: URISyntaxException) {
            }
        }
        // Same SSO path as the enterprise button, with an extra filter parameter, and the first
        // argument true.
        microsoftLoginContainer.setOnClickListener { v: View? ->
            try {
                val uri = utdClient.utdRestClient
                    .getFullUriFromRelativeUri(true, SSO_URL, "source=mobile_app&filter=Microsoft", null)
                val title = resources.getString(R.string.microsoft_login_window_title)
                showSso(uri, title, SSO_URL)
            } catch (e: URISyntaxException) {
            }
        }

        // A token handed over by the launching intent logs in at once with OIDC access. ssoToken
        // stays set, so later retries reuse the token.
        val extraSsoToken = intent.getStringExtra("ssoToken")
        if (!isEmpty(extraSsoToken)) {
            ssoToken = extraSsoToken
            val ssoLoginInfo = LoginInfo(ssoToken)
            ssoLoginInfo.accountAccessMethod = AccountAccessMethod.OIDC_ACCESS.toString()
            ssoLoginInfo.secondaryAccountAccessMethod = ""
            doLogin(ssoLoginInfo)
        }
        // Remove any cookies
        utdClient.clearAllCookies()

        // Offer login help when stored data could not be decrypted due to an invalid fingerprint
        if (utdClient.isDecryptionFailedDueToInvalidFingerprint) {
            // The positive button opens login help, and either button dismisses the dialog.
            val decryptionDialog = DialogFactory.createYesNoDialog(
                this,
                R.string.decryption_failed_title,
                R.string.decryption_failed_message,
                R.string.log_in_help_topic_title,
                android.R.string.ok
            ) { dialog: DialogInterface?, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    displayHelp()
                }
                DialogFactory.dismissDialog(this, dialog)
            }
            decryptionDialog.show()
        }
    }
    /**
     * Any keystroke in either field re-evaluates the button state and clear icons.
     */
    private inner class TextWatcherLogin : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            updateSignInFields()
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Clears the field when a finger lifts inside the right-hand clear icon. The hit zone runs
     * from the field's right edge back by the icon width plus the right padding. Example: field at
     * x=100, width 800, icon 40, padding 20 gives end 900 and start 840, so a release at 860
     * clears it. Returning false lets the EditText still handle the touch.
     */
    private inner class OnTouchClear : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            view.performClick()
            val editText = view as EditText
            val imgRight = editText.compoundDrawables[2]
            if (event.action == MotionEvent.ACTION_UP && imgRight != null) {
                val imgRightStart: Int
                val imgRightEnd: Int
                val bounds = IntArray(2)
                editText.getLocationInWindow(bounds)
                imgRightEnd = bounds[0] + editText.width
                imgRightStart = imgRightEnd - (imgRight.bounds.width() + editText.paddingRight)
                val x = event.rawX
                if (x >= imgRightStart && x <= imgRightEnd) {
                    editText.setText("")
                }
            }
            return false
        }
    }

    /**
     * Hides the debug tag on each resume. In the UCC flavor it shows the policy dialog every time
     * until acceptance is stored.
     */
    override fun onResume() {
        super.onResume()

        tagSupportDebug.visibility = View.GONE

        updateSignInFields()
        if (AppUtil.isUCCFlavor()) {
            showUCCPolicyDialog()
        }
    }

    /**
     * Clears the typed password and releases any rotation lock left by an unfinished login or
     * dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        passwordField.text.clear()
        GenericUIMethods.unlockRotationUponExitingTheScreen(this)
    }

    /**
     * Back sends the task to the background instead of finishing the login screen.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
        AnimationMethods.slideAnimationToTheRightFromTheLeft(this)
    }

    /**
     * Restores the expiry timer that onStop cancelled. If the deadline has already passed, it
     * shows "send new code" now and marks the timer spent with -1. Otherwise it posts the
     * remaining time, so a deadline 5000 ms away gives a 5000 ms delay.
     */
    override fun onStart() {
        super.onStart()
        GenericUIMethods.sendWidgetUpdateRequest(this)
        if (dialogTwoFactorLogin != null) {
            if (dialogTwoFactorLogin!!.isShowing) {
                if (expiresInMilliseconds != -1L) {
                    if (expiresInMilliseconds < System.currentTimeMillis()) {
                        showSendNewCodeWhenTimerExpires()
                        expiresInMilliseconds = -1
                    } else {
                        handler.postDelayed(
                            { showSendNewCodeWhenTimerExpires() },
                            expiresInMilliseconds - System.currentTimeMillis()
                        )
                    }
                }
            }
        }
    }


    /**
     * The device dialog is dismissed only for a real stop, not a rotation. The handler is cleared
     * on every stop, and onStart re-posts the timer from expiresInMilliseconds.
     */
    override fun onStop() {
        super.onStop()
        if (!isChangingConfigurations) {
            if (manageMyDeviceDialog != null) {
                if (manageMyDeviceDialog!!.isShowing) {
                    manageMyDeviceDialog!!.dismiss()
                }
            }
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Adds a lifecycle-bound back callback that is created disabled. Its body sends the task to
     * the background with the slide animation.
     */
    override fun userDeclinedUCCAgreement() {
        onBackPressedDispatcher.addCallback(this, false) {
            moveTaskToBack(true)
            AnimationMethods.slideAnimationToTheRightFromTheLeft(this@LoginActivity)
        }
    }

    //region UCCPolicyAgree Dialog methods
    private fun showUCCPolicyDialog() {
        // Acceptance is read from the "uptodate" preferences under "UCCLoginPolicyAccepted",
        // defaulting to false, and a true value skips the dialog.
        val preferences = getSharedPreferences("uptodate",MODE_PRIVATE)
        if(preferences.getBoolean("UCCLoginPolicyAccepted",false)){
            return
        }
        val uccPolicyDialog = UCCLoginPolicyDialog(this)
        uccPolicyDialog.registerInterface(this)
        uccPolicyDialog.show()
    }
    //endregion

    //two factor auth new request code
    private fun requestNewCode(dialog: Dialog) {
        // Runs on a worker thread and touches views only through runOnUiThread. A response without
        // a two-factor asset changes nothing, so the send button stays disabled. Any exception
        // shows an error dialog whose OK runs failedTwoFactorCleanup(). A null exception message
        // becomes the text "null" through string concatenation.
        try {
            val newCodeRequest = NewSMSCodeRequest()
            val response: UtdRestResponse =
                utdClient.utdRestClient.performRequestOnly(newCodeRequest)
            val assetTwoFactorThingy: Asset? = response.getAsset(AssetKey.TWO_FACTOR_BUNDLE)
            if (assetTwoFactorThingy != null) {
                val twoFactorEntriesString =
                    AssetTool.decodeString(assetTwoFactorThingy, utdClient.deviceInfo)
                val gsonBuilder = JsonTool.getGsonBuilder()
                val gson = gsonBuilder.create()
                val twoFactorEntries = gson.fromJson(
                    twoFactorEntriesString, TwoFactorBundle::class.java
                )
                runOnUiThread {
                    postValuesToDialog(twoFactorEntries, dialog)
                    if (!twoFactorEntries.isAllowOtcEntry) {
                        hideAllEntryFields(twoFactorEntries, dialog)
                    } else {
                        val textArea = dialog.findViewById<EditText>(R.id.entry_area)
                        val sendButton = dialog.findViewById<View>(R.id.submit)
                        val sendNewCodeButton = dialog.findViewById<View>(R.id.send_new_code)
                        // The new bundle allows entry, so fields hidden by an earlier expiry are
                        // shown again and the timer restarts.
                        textArea.visibility = View.VISIBLE
                        sendButton.visibility = View.VISIBLE
                        sendNewCodeButton.isEnabled = true
                        updateSendCodeTimeoutInterval(twoFactorEntries)
                    }
                }
            }
        } catch (e: Exception) {
            val errorMessage = "" + e.message
            runOnUiThread {
                val dialog2 = DialogFactory.createOkDialog(
                    this@LoginActivity,
                    resources.getString(R.string.code_send_error),
                    errorMessage,
                    resources.getString(R.string.BUTTON_OK)
                ) { dialog, which -> failedTwoFactorCleanup() }
                dialog2.show()
            }
        }
    }

    //show the send-new-code option once the code has expired
    private fun showSendNewCodeWhenTimerExpires() {
        // Requires the two-factor dialog to exist. It returns early if "send new code" is already
        // visible, otherwise shows the expired message and hides the entry field and submit button
        // so only a new code can be requested.
        val dialog = dialogTwoFactorLogin!!
        val sendNewCodeButton = dialog.findViewById<View>(R.id.send_new_code)
        if (sendNewCodeButton.visibility == View.VISIBLE) {
            return
        }
        val textArea = dialog.findViewById<EditText>(R.id.entry_area)
        val sendButton = dialog.findViewById<View>(R.id.submit)
        val errorMessage = dialog.findViewById<TextView>(R.id.error_message)
        errorMessage.setText(R.string.code_expired)
        sendNewCodeButton.isEnabled = true
        sendNewCodeButton.visibility = View.VISIBLE
        textArea.visibility = View.INVISIBLE
        sendButton.visibility = View.INVISIBLE
    }

    //populate 2FactorAuth dialog with given information
    private fun postValuesToDialog(
        twoFactorEntries: TwoFactorBundle,
        dialog: Dialog
    ) {
        // Every text view is blanked first, so values from an earlier bundle never remain when the
        // new one leaves a field null.
        val verificationCodeMessage = twoFactorEntries.verificationCodeMessage
        val textMessage = dialog.findViewById<TextView>(R.id.message_area_one)
        textMessage.text = ""
        if (verificationCodeMessage != null) {
            textMessage.text = verificationCodeMessage
        }
        val validForSecondsMessage = twoFactorEntries.validForSecondsMessage
        val textMessage2 = dialog.findViewById<TextView>(R.id.message_area_two)
        textMessage2.text = ""
        if (validForSecondsMessage != null) {
            textMessage2.text = validForSecondsMessage
        }
        var errorMessage = twoFactorEntries.errorMessage
        val textMessageError = dialog.findViewById<TextView>(R.id.error_message)
        textMessageError.text = ""
        if (errorMessage != null) {
            // Anchor tags are rewritten to bold before HTML parsing, so server links show as bold
            // text that cannot be tapped.
            errorMessage =
                errorMessage.replace("<a", "<b").replace("</a", "</b")
            textMessageError.text = HtmlCompat.fromHtml(errorMessage, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else textMessageError.text = ""
        // Any one-time code in the bundle is shown in the test-code view.
        val defaultCodeFill = twoFactorEntries.oneTimeCode
        val tempCode = dialog.findViewById<TextView>(R.id.test_code)
        tempCode.text = ""
        if (defaultCodeFill != null) {
            tempCode.text = defaultCodeFill
        }
    }

    //hide two factor auth entry fields if allow_otc_entry is false
    private fun hideAllEntryFields(
        twoFactorEntries: TwoFactorBundle,
        dialog: Dialog
    ) {
        // Entry and submit are always hidden here. Only when code generation is also disallowed
        // does it hide "send new code" and show the close-and-logout button, otherwise that button
        // keeps its current state.
        val textArea = dialog.findViewById<EditText>(R.id.entry_area)
        val sendButton = dialog.findViewById<View>(R.id.submit)
        val sendNewCodeButton = dialog.findViewById<View>(R.id.send_new_code)
        val closeLogoutButton = dialog.findViewById<View>(R.id.close_logout)
        sendButton.visibility = View.INVISIBLE
        textArea.visibility = View.INVISIBLE
        if (!twoFactorEntries.isAllowOtcGeneration) {
            sendNewCodeButton.visibility = View.INVISIBLE
            closeLogoutButton.visibility = View.VISIBLE
        }
    }

    /**
     * Hides "send new code" until the code expires. When generation is disallowed, no timer is
     * kept and the deadline becomes -1. Otherwise the interval in seconds becomes milliseconds, so
     * 30 gives 30000, which is stored as a deadline for onStart and posted to the handler.
     */
    private fun updateSendCodeTimeoutInterval(twoFactorEntries: TwoFactorBundle) {
        val dialog = dialogTwoFactorLogin!!
        val sendNewCodeButton = dialog.findViewById<View>(R.id.send_new_code)
        sendNewCodeButton.isEnabled = false
        sendNewCodeButton.visibility = View.INVISIBLE
        if (!twoFactorEntries.isAllowOtcGeneration) {
            handler.removeCallbacksAndMessages(null)
            expiresInMilliseconds = -1
            return
        }
        val delay = (twoFactorEntries.timeoutInterval * 1000).toLong()
        expiresInMilliseconds = System.currentTimeMillis() + delay
        handler.postDelayed({ showSendNewCodeWhenTimerExpires() }, delay)
    }

    //initialize the external website link text
    private fun initializeWKExternalLink() {
        // Confirms before leaving the app for the external website. A positive answer opens it
        // with an ACTION_VIEW intent. Taps while the activity is finishing are ignored so no
        // dialog is attached to a closing window.
        val activity: Activity = this
        val textWKListener =
            View.OnClickListener { v ->
                if (isFinishing) {
                    return@OnClickListener
                }
                val dialog = DialogFactory.createYesNoDialog(
                    this,
                    R.string.external_link,
                    R.string.external_link_open
                ) { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://www.publisher.example"
                                )
                            )
                        )
                    }
                    DialogFactory.dismissDialog(this, dialog)
                }
                DialogFactory.showDialog(this, dialog)
            }
        textWK.setOnClickListener(textWKListener)
    }

    companion object {
        /**
         * The request code identifies the device-management result in onActivityResult. The path
         * constants are relative and resolved by the REST client.
         */
        private const val TAG = "LoginActivity"
        private const val MANAGE_MY_DEVICES_REQUEST_CODE = 9199

        private const val SSO_URL = "sso"
        private const val OPEN_ATHENS_LOGIN_URL = "login/open-athens"
        private const val ACCOUNT_RESET_URL = "account/reset-password"
    }

    /**
     * Offline it shows the network-required dialog. Online it clears cookies so no earlier web
     * session carries into the SSO page, then opens it with the login method passed along as an
     * extra.
     */
    private fun showSso(uri: URI, title: String, loginMethod: String) {
        if (utdClient.networkState.isOnline) {
            utdClient.clearAllCookies()
            val intent = Intent(this@LoginActivity, SsoLoginActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("resource", uri.toString())
            intent.putExtra("hide_menu", true)
            intent.putExtra("loginMethod", loginMethod)
            startActivity(intent)
        } else {
            DialogFactory.showDialog(
                this@LoginActivity, DialogFactory.createOkDialog(
                    this@LoginActivity, R.string.network_unavailable,
                    R.string.network_connection_required
                )
            )
        }
    }
}
