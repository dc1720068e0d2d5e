/*
 * Wraps a Context so callers can create NotificationCompat builders for a given channel id.
 */
package com.fenbeza.android.notifications

import android.content.Context
import androidx.core.app.NotificationCompat

class NotificationBuilderFactory(private val context: Context) {
    /**
     * Returns a fresh builder on every call, bound to the stored context and the given channel.
     */
    fun createChannelBuilder(channelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId)
    }
}
