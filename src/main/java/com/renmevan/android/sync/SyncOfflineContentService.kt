/*
 * Runs a foreground service that shows a low-importance sync notification and lets bound callers
 * hand offline-content sync work to a client. onCreate registers the notification channel, and
 * onStartCommand then posts its notification on that channel. Callers in the same process bind,
 * reach this instance through LocalBinder, and call syncOfflineContent, which only forwards to the
 * client's queue.
 */
package com.renmevan.android.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.renmevan.app.client.ISyncModerator
import com.renmevan.app.client.SyncContext
import com.renmevan.app.client.UtdClient

class SyncOfflineContentService : Service() {

    private val binder: IBinder = LocalBinder()

    /**
     * Same-process binding: callers cast the IBinder from onBind to LocalBinder and call
     * getService to get this instance directly, with no IPC.
     */
    inner class LocalBinder : Binder() {
        fun getService(): SyncOfflineContentService = this@SyncOfflineContentService
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Offline Content Foreground Service Channel",
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(NotificationManager::class.java)
        // If no NotificationManager is returned, no channel is created.
        manager?.createNotificationChannel(channel)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .build()

        startForeground(NOTIFICATION_ID, notification)

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    fun syncOfflineContent(
        utdClient: UtdClient,
        syncModerator: ISyncModerator?,
        syncContext: SyncContext?
    ) {
        // The moderator and context pass through unchanged and may be null.
        utdClient.enqueueSyncTask(syncModerator, syncContext)
    }

    companion object {
        private const val CHANNEL_ID = "content_offline_foreground_service_channel"
        private const val NOTIFICATION_ID = 1
    }
}
