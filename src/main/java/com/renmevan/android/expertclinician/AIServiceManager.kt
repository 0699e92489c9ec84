/*
 * Starts the AI foreground service and binds to it, initialises it with the client once connected,
 * and passes its AI service to the caller's callback. bindService must run first: until the
 * connection callback arrives, the notify calls do nothing because no service reference is held
 * yet. stopService unbinds before stopping, and isBound keeps unbinding to one call per bind.
 */
package com.renmevan.android.expertclinician

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.renmevan.android.client.UtdClientAndroid

class AIServiceManager(private val context: Context, private val utdClient: UtdClientAndroid) {
    
    private var foregroundService: AIForegroundService? = null
    private var isBound = false
    private var onServiceConnected: ((AIService) -> Unit)? = null
    
    /**
     * A binder of any other type makes the cast yield null, so nothing is initialised and the
     * callback never fires.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            val binder = service as? AIForegroundService.AIServiceBinder
            binder?.getService()?.let { aiForegroundService ->
                // Initialize the service with UTD client
                aiForegroundService.initialize(utdClient)
                foregroundService = aiForegroundService
                
                isBound = true
                
                val aiService = aiForegroundService.getAIService()
                // If the service has no AI service yet, the callback is skipped and is not retried
                // later.
                if (aiService != null) {
                    onServiceConnected?.let { 
                        it(aiService) 
                    }
                }
            }
        }

        // isBound is left set, so a later unbindService still unregisters the connection.
        override fun onServiceDisconnected(name: ComponentName?) {
            foregroundService = null
        }
    }
    
    fun bindService(onConnected: (AIService) -> Unit) {
        onServiceConnected = onConnected
        
        // Start the foreground service
        AIForegroundService.start(context)
        
        // Bind to the service to get reference
        Intent(context, AIForegroundService::class.java).also { intent ->
            if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                // Set here as soon as registration succeeds, before any connection callback.
                isBound = true
            }
        }
    }
    
    fun notifyOperationStarted() {
        foregroundService?.notifyAIOperationStarted()
    }

    fun notifyOperationStopped() {
        foregroundService?.notifyAIOperationStopped()
    }

    /**
     * Unbinds first, then asks the service to stop.
     */
    fun stopService() {
        unbindService()
        AIForegroundService.stop(context)
    }
    
    fun unbindService() {
        // isBound turns true once bindService registers the connection, so unbind can happen
        // before the connection callback.
        if (isBound) {
            context.unbindService(serviceConnection)
            isBound = false
        }
    }
}
