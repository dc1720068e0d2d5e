/*
 * Builds the ongoing notification for queued synchronization work. buildNotification checks the
 * synchronization status, the processor's active action, that action's endpoint and its login
 * session, and falls back to a bare "syncing" notification whenever any of these is missing or
 * unsuitable. When all checks pass, it turns the queue's byte totals and the processor's in-flight
 * progress into a percentage and status lines. buildActionNotification then picks the screen to
 * open on tap and chooses between a determinate bar, an indeterminate bar or plain text.
 */
package com.fenbeza.android.sync

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.fenbeza.android.R
import com.fenbeza.android.activities.FolderNavigationActivity
import com.fenbeza.android.activities.NewsFeedActivity
import com.fenbeza.android.activities.UploadActivity
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.NotificationBuilderFactory
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import kotlin.math.min

class SyncNotificationFactory(
    private val context: Context,
    private val actionsQueue: ActionsQueue,
    private val actionsQueueProcessor: ActionsQueueProcessor,
    private val notificationBuilderFactory: NotificationBuilderFactory,
    private val endpointManager: EndpointManager,
    private val synchronizationManager: SynchronizationManager,
    private val dataViewHelper: DataViewHelper
) {

    companion object {
        private const val TAG = "ActionsQueueServiceNotificationFactory"
    }

    /**
     * Minimal fallback with a title only, no tap action and no progress, marked ongoing so it
     * cannot be swiped away.
     */
    private fun buildSyncingNotification(): Notification {
        return notificationBuilderFactory.createChannelBuilder("default").let {
            it.setContentTitle(context.getString(R.string.syncing))
            it.setSmallIcon(R.drawable.ic_notification)
            it.setOnlyAlertOnce(true)
            it.setOngoing(true)
            it.build()
        }
    }

    fun buildNotification(): Notification {
        val syncStatus = synchronizationManager.getStatus()
        // Past this check the status is InProgress, Paused or Pending, the remaining cases of the
        // when below.
        if (syncStatus == null
            || syncStatus == SynchronizationManager.SynchronizationStatus.Disabled
            || syncStatus == SynchronizationManager.SynchronizationStatus.FullySynchronized
            || syncStatus == SynchronizationManager.SynchronizationStatus.Error
        ) {
            return buildSyncingNotification()
        }

        // No running action, or one that opts out of notifications, leaves nothing specific to
        // show.
        val action = actionsQueueProcessor.getActiveAction(null)
        if (action == null) {
            return buildSyncingNotification()
        }

        if (!action.isNotificationEnabled()) {
            return buildSyncingNotification()
        }

        // An endpoint id that does not resolve is logged and falls back to the generic
        // notification rather than failing the build.
        val endpoint = try {
            endpointManager.getEndpoint(action.getEndpointId())
        } catch (ex: EndpointNotValidException) {
            Logger.warning(TAG, "Invalid endpoint. " + ex.message)
            return buildSyncingNotification()
        }

        val session = endpoint.getSession()
        // Progress is only shown for an endpoint whose session is logged in and holds a valid
        // token.
        if(session == null || !session.isLoggedIn || !session.isTokenValid) {
            return buildSyncingNotification()
        }

        val totalBytes = actionsQueue.getBytesTotal()
        val remainingBytes = actionsQueue.getBytesPending()
        val activeBytes = actionsQueueProcessor.getProgress()
        // Completed bytes are those no longer pending plus the active action's progress; for
        // example, a total of 1000, 600 pending and 150 in flight give 550 of 1000.
        val completedBytes = totalBytes - remainingBytes + activeBytes

        val progress = DataViewHelper.percent(completedBytes, totalBytes)
        val leftText = context.getString(R.string.syncing_progress_format)
        var description = String.format(
            leftText, progress, dataViewHelper.formatFileSize(completedBytes, true), dataViewHelper.formatFileSize(totalBytes, true)
        )
        // The tab-prefixed queue count is appended to the status text only when the queue holds
        // actions.
        var statusInfo = if (actionsQueue.getTotalCount() > 0) {
            val rightText = context.getString(R.string.syncing_left_format)
            "\t" + String.format(rightText, synchronizationManager.getQueueSize(), actionsQueue.getTotalCount())
        } else {
            ""
        }

        // Assigned in every branch of the when that does not return, so it is set before
        // buildActionNotification reads it.
        val statusDescription: String
        val statusText = when (syncStatus) {
            // Already filtered out above; these return the fallback here as well.
            SynchronizationManager.SynchronizationStatus.Disabled,
            SynchronizationManager.SynchronizationStatus.FullySynchronized,
            SynchronizationManager.SynchronizationStatus.Error -> return buildSyncingNotification()
            SynchronizationManager.SynchronizationStatus.InProgress -> {
                statusDescription = synchronizationManager.getStatusText()
                statusDescription + statusInfo
            }
            SynchronizationManager.SynchronizationStatus.Paused -> {
                statusDescription = synchronizationManager.getStatusText()
                // While paused, the queue count is appended only for actions with UserAction
                // priority.
                if (action.getPriority() == AndroidSynchronizationAction.Priority.UserAction) {
                    statusDescription + statusInfo
                } else {
                    statusDescription
                }
            }
            SynchronizationManager.SynchronizationStatus.Pending -> {
                statusDescription = synchronizationManager.getStatusText()
                // A pending sync replaces the byte-progress description with the reason it is
                // blocked.
                description = synchronizationManager.getShortBlockedReason()
                statusDescription + statusInfo
            }
        }

        // Only InProgress makes the notification ongoing with a progress bar; the status
        // description becomes the ticker and the combined text becomes the title.
        return buildActionNotification(
            action, statusDescription, statusText, description,
            (syncStatus == SynchronizationManager.SynchronizationStatus.InProgress), progress, endpoint
        )
    }

    private fun buildActionNotification(
        action: SynchronizationAction,
        title: String,
        statusText: String,
        subText: String,
        elapsed: Boolean,
        progress: Int,
        endpoint: Endpoint
    ): Notification {
        // Downloads with synchronization settings open favorites, and other downloads return to
        // folder navigation or the news feed depending on isFromFolderNav. Uploads open the upload
        // screen, and any other type opens favorites.
        val intent = when (action.getType()) {
            AndroidSynchronizationAction.Type.DownloadFile -> {
                if (action.getSynchronizationSettings() != null) {
                    Intent(context, FolderNavigationActivity::class.java).apply {
                        putExtra("SHOW_FAVORITES", true)
                        putExtra("NAVIGATE_FROM_NOTIFICATION_BUNDLE_KEY", true)
                        putExtra("EXTRA_IS_TERMINATE_OTHER_ACTIVITIES", true)
                    }
                } else {
                    if (action.isFromFolderNav()) {
                        Intent(context, FolderNavigationActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                    } else {
                        Intent(context, NewsFeedActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            putExtra("NAVIGATE_FROM_SYNC_ACTION_NOTIFICATION", true)
                        }
                    }
                }
            }
            AndroidSynchronizationAction.Type.UploadFile -> Intent(context, UploadActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            else -> Intent(context, FolderNavigationActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("SHOW_FAVORITES", true)
            }
        }.also {
            // Every target intent carries the endpoint id.
            it.putExtra("ACTION_ENDPOINT_ID", endpoint.getEndpointId())
        }

        // A fixed request code with FLAG_CANCEL_CURRENT replaces the previous PendingIntent on
        // each rebuild, so a tap carries the latest extras.
        val pendingIntent = PendingIntent.getActivity(context, 4200, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        return notificationBuilderFactory.createChannelBuilder("default").also {
            it.setContentIntent(pendingIntent)
            it.setSmallIcon(R.drawable.ic_notification)
            it.setTicker(title)
            it.setContentTitle(statusText)
            it.setOnlyAlertOnce(true)
            it.setOngoing(elapsed)

            if(elapsed) {
                // Fenbeza endpoints get a determinate bar. Others get an indeterminate one
                // with no text.
                if (endpoint.isFenbeza()) {
                    val style = NotificationCompat.BigTextStyle()
                    style.bigText(subText)

                    it.setStyle(style)
                    it.setContentText(subText)
                    // Capped at 100 to stay within the bar's maximum.
                    it.setProgress(100, min(100, progress), false)
                    it.setWhen(0L)
                } else {
                    it.setProgress(0, 0, true)
                    it.setWhen(0L)
                }
            } else {
                // Paused and pending notifications show text only and are not ongoing.
                it.setContentText(subText)
            }
        }.build()
    }
}
