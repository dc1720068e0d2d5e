/*
 * Starts and stops the queue service through an explicit intent; start goes through the
 * foreground-service path, and stop returns whether a running service was stopped.
 */
package com.fenbeza.android.sync

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

class ActionsQueueServiceController {
    private fun createIntent(context: Context): Intent {
        return Intent(context, ActionsQueueService::class.java)
    }

    fun start(context: Context) {
        ContextCompat.startForegroundService(context, createIntent(context))
    }

    fun stop(context: Context): Boolean {
        return context.stopService(createIntent(context))
    }
}
