/*
 * Foreground service that holds a partial wake lock for its whole lifetime and reports start and
 * stop to ActionsQueueServiceManager.
 */
package com.fenbeza.android.sync

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.PowerManager
import com.fenbeza.android.factories.DaggerInitializer
import javax.inject.Inject

class ActionsQueueService : Service() {

    private lateinit var partialWakeLock: PowerManager.WakeLock

    @Inject
    lateinit var actionsQueueServiceManager: ActionsQueueServiceManager

    @SuppressLint("WakelockTimeout")
    override fun onCreate() {
        // Injection must come first, because the manager builds the foreground notification on the
        // next line.
        DaggerInitializer.buildComponent().inject(this)
        startForeground(1200, actionsQueueServiceManager.buildNotification())
        partialWakeLock = (getSystemService(POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.fenbeza.android.sync:ActionsQueueServiceLock")
        partialWakeLock.acquire()
    }

    override fun onDestroy() {
        // Wake locks count acquisitions by default, so releasing until the lock is no longer held
        // drops every outstanding count.
        while (partialWakeLock.isHeld)
            partialWakeLock.release()
        actionsQueueServiceManager.markStopped()
    }

    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        actionsQueueServiceManager.markStarted()
        // The system will not recreate the service after killing it.
        return START_NOT_STICKY
    }
}
