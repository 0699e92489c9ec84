package com.renmevan.android

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.qualtrics.digital.Qualtrics
import com.renmevan.android.home.HomeWithMenuActivity
import com.renmevan.android.login.NewLoginActivity
import com.renmevan.android.util.FirebaseRemoteConfigUtil
import com.renmevan.tools.StringTool

/**
 * Entry activity shown when the application is opened or a voice search is started.
 * Shows a splash layout while some resources are initialized.
 *
 * Determines where to send the user after the app starts up.
 *
 * If the user is already logged in, goes to Home screen.  If not, goes to Login.
 *
 * A voice search from a logged-in user goes directly to the Home screen with the query.
 */
class LaunchActivity : UtdActivityBase() {

    companion object {
        private const val TAG = "LaunchActivity"
        private const val ACTION_VOICE_SEARCH = "com.google.android.gms.actions.SEARCH_ACTION"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "LaunchActivity.onCreate() begin ...")
        super.onCreate(savedInstanceState)

        // This is a good time to run potentially slow initialization tasks.
        FirebaseRemoteConfigUtil.initializeRemoteConfig()

        // Initialize Qualtrics surveys
        val qualtrics: Qualtrics;
        qualtrics = Qualtrics.instance();
        qualtrics.initializeProject("YOUR_QUALTRICS_BRAND_ID", "YOUR_QUALTRICS_PROJECT_ID", this)

        // Set content
        setContentView(R.layout.splash);

        // Register for background syncs
        utdClient.registerForBackgroundSyncs()
        // Submit client initialization
        utdClient.submitUtdClientInitRunnable()

        // Get device information
        val deviceInfo = utdClient.deviceInfo

        // Save any ssoToken that comes from the URI
        var uri: Uri? = intent.data;
        // Both values are null when the launching intent carries no data URI.
        val ssoToken : String? = uri?.getQueryParameter("ssoToken")
        val externalAppActionUrl = uri?.toString()

        val startingIntent = intent

        if (startingIntent != null &&
                startingIntent.action == ACTION_VOICE_SEARCH) {
            // This is a voice search intent
            val extras = startingIntent.extras
            if (extras != null) {
                val query = extras.getString(SearchManager.QUERY)
                // If the query is missing or no user is logged in, this falls through to the
                // normal login/home routing below.
                if (query != null && deviceInfo.utdId > 0) {
                    // Only a logged-in user is taken directly to the search.
                    val voiceSearchIntent = Intent(this, HomeWithMenuActivity::class.java)
                    voiceSearchIntent.putExtra(SearchManager.QUERY, query)
                    startActivity(voiceSearchIntent)
                    finish()
                    // Returning here skips setIntentExtras, so no ssoToken or shortcut extra is
                    // passed.
                    return
                }
            }
        }

        // utdId <= 0 is the same logged-out test used by the voice-search branch.
        val nextIntent :Intent
        // The proper intent routing, taking extras as required
        nextIntent = if (deviceInfo.utdId <= 0) {
            // No user is logged in
            Intent(this , NewLoginActivity::class.java)
        } else {
            // This is a returning user, proceed to the home screen
            Intent(this , HomeWithMenuActivity::class.java)
        }
        // Make sure we handle any extras as required
        setIntentExtras(nextIntent, ssoToken, startingIntent, externalAppActionUrl)
    }


    /**
     * Much like Application's context.startActivity, this provides a way to
     * add any additional extras and perform the startActivity call and finish.
     *
     */
    fun setIntentExtras(nextIntent: Intent, token: String?,
                        startingIntent: Intent?, externalAppActionUrl: String?) {
        // Pass the token, or else the external action URL, on to the next activity
        if (!StringTool.isEmpty(token)) {
            // A non-empty token wins, and the external URL is then not forwarded even when
            // present.
            nextIntent.putExtra("ssoToken", token)
        } else if (!StringTool.isEmpty(externalAppActionUrl)) {
            nextIntent.putExtra("externalAppActionUrl", externalAppActionUrl)
        }
        // Grab shortcut data that has been passed to our launch pad
        if (startingIntent != null &&
                startingIntent.hasExtra("shortcut_type")) {
            nextIntent.putExtra("shortcut_type",
                    startingIntent.getStringExtra("shortcut_type"))
        }
        startActivity(nextIntent)
        // Removes the splash from the back stack, so Back from the next screen does not return
        // here.
        finish()
    }
}
