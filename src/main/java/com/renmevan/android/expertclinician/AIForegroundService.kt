/*
 * Keeps the process alive with an ongoing notification while an AI operation runs and the app is
 * in the background. The service is both started and bound, and it also observes the whole process
 * lifecycle. The lifecycle's onStart and onStop set isAppInForeground, and
 * notifyAIOperationStarted and notifyAIOperationStopped set isAIOperationActive. Each change goes
 * through updateForegroundState, which shows the notification only when both conditions hold.
 * Clients bind to reach the service, call initialize with a client to create the shared AIService,
 * then read it through getAIService.
 */
package com.renmevan.android.expertclinician

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.renmevan.android.R
import com.renmevan.android.client.UtdClientAndroid

class AIForegroundService : Service(), DefaultLifecycleObserver {
    companion object {
        private const val CHANNEL_ID = "AIServiceChannel"
        private const val NOTIFICATION_ID = 1001

        fun start(context: Context) {
            // Starting this way obliges the service to call startForeground shortly afterwards,
            // which onStartCommand does through ensureForegroundStarted.
            context.startForegroundService(Intent(context, AIForegroundService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, AIForegroundService::class.java))
        }
    }

    private var aiService: AIService? = null

    // Bool tracking foreground notification display
    private var isForegroundServiceActive = false
    // Bool tracking app state
    private var isAppInForeground = true
    // Bool tracking AI operation state
    private var isAIOperationActive = false

    private val binder = AIServiceBinder()

    inner class AIServiceBinder : Binder() {
        fun getService(): AIForegroundService = this@AIForegroundService
    }

    override fun onCreate() {
        super<Service>.onCreate()
        createNotificationChannel()

        // Observes the process lifecycle rather than a single activity, so onStart and onStop
        // below fire when the app as a whole enters or leaves the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super<Service>.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)

        aiService = null

        stopForegroundIfNeeded()
    }

    private fun createNotification(): Notification {
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Expert AI")
            .setContentText("Generating your response...")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "AI Service",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "UpToDate AI Service running in background"
        }

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun ensureForegroundStarted() {
        if (!isForegroundServiceActive) {
            startForeground(NOTIFICATION_ID, createNotification())
            // The flag keeps repeated calls from posting the notification again and tells
            // stopForegroundIfNeeded there is something to remove.
            isForegroundServiceActive = true
        }
    }

    private fun stopForegroundIfNeeded() {
        if (isForegroundServiceActive) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            isForegroundServiceActive = false
        }
    }

    private fun updateForegroundState() {
        // should have an active notification if
        // - app is NOT in foreground, and
        // - long-running AI operation is active
        val shouldBeForeground = !isAppInForeground && isAIOperationActive

        // Example: the app moves to the background with an operation running, so isAppInForeground
        // is false and isAIOperationActive is true, giving true and showing the notification. The
        // app returning or the operation stopping turns it false and removes the notification.
        if (shouldBeForeground && !isForegroundServiceActive) {
            startForeground(NOTIFICATION_ID, createNotification())

            isForegroundServiceActive = true
        } else if (!shouldBeForeground && isForegroundServiceActive) {
            stopForegroundIfNeeded()
        }
    }

    fun getAIService(): AIService? = aiService

    fun initialize(utdClient: UtdClientAndroid) {
        // Only the first call creates the AIService. Later calls, even with another client, keep
        // the existing one until onDestroy clears it.
        if (aiService == null) {
            aiService = AIService(utdClient)
        }
    }

    fun notifyAIOperationStarted() {
        isAIOperationActive = true

        updateForegroundState()
    }

    fun notifyAIOperationStopped() {
        isAIOperationActive = false

        updateForegroundState()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)

        isAppInForeground = true

        updateForegroundState()
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)

        isAppInForeground = false

        updateForegroundState()
    }

    /**
     * Enters the foreground first to meet the start requirement. updateForegroundState then drops
     * the notification at once unless the app is in the background with an operation running.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Ensure service is marked as "STICKY" so Android attempts restart if killed
        ensureForegroundStarted()

        // Update service state
        updateForegroundState()
        return START_STICKY
    }
}
