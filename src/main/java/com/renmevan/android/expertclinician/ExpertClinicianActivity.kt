package com.renmevan.android.expertclinician

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.UtdExceptionHandler
import com.renmevan.android.provider.UtdClientAndroidProvider
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.ui.theme.UpToDateThemeApp
import com.renmevan.web.api.LocalAppMessage
import com.renmevan.web.api.MessageBundle

class ExpertClinicianActivity : UtdActivityBase() {
    internal val viewModel: ExpertClinicianViewModel by viewModels()

    /**
     * Registered as a property so registration happens before the activity starts, which the
     * result API requires. The result is ignored because the stored flag already records that the
     * prompt was shown.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        // Request notification permission for Android 13+ (only once)
        requestNotificationPermissionIfNeeded()

        val provider = UtdClientAndroidProvider.getInstance()
        // When offline, setup below still runs. The activity finishes only when the error dialog
        // is dismissed.
        if (!provider.networkState.isOnline) {
            val messageBundle =
                MessageBundle(LocalAppMessage.CONNECTION_ERROR, "")
            val dialog = UtdExceptionHandler(this)
                .getDialog(messageBundle)
            DialogFactory.showDialog(this, dialog)
            dialog.setOnDismissListener { finish() }
        }

        // Force new conversation to avoid loading existing conversation
        viewModel.setConversationId(null)

        // Send conversation loaded event
        viewModel.sendConversationLoadedEvent()

        // Initialize AI service after conversation is loaded
        viewModel.initializeAIService(this)

        setContent {
            UpToDateThemeApp(false, false) {
                ExpertClinicianScreen(viewModel = viewModel)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clean up AI service
        viewModel.stopAIService()
    }

    // Request platform notification permission only if user hasn't been prompted yet.
    private fun requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val sharedPreferences = getSharedPreferences("UpToDate", MODE_PRIVATE)
        val hasRequested = sharedPreferences.getBoolean(
            "HAS_REQUESTED_NOTIFICATION_PERMISSION",
            false
        )
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && !hasRequested
        ) {
            // The flag is saved before launching, so the prompt appears at most once, even if the
            // user denies or dismisses it.
            sharedPreferences.edit {
                putBoolean("HAS_REQUESTED_NOTIFICATION_PERMISSION", true)
            }
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
