/*
 * Keeps running byte totals for downloads and uploads in flight, plus a count and byte sum of
 * actions that finished as Complete. Each action is meant to pass through addInProgressAction when
 * it starts and onActionCompleted when it ends; otherwise the in-flight totals drift or go
 * negative.
 */
package com.fenbeza.android.sync

import com.fenbeza.android.sync.interfaces.SynchronizationAction

class SyncProgressTracker {
    private var downloadedBytes = 0L
    private var uploadedBytes = 0L
    private var completedBytes = 0L
    private var completedCount = 0

    fun addInProgressAction(action: SynchronizationAction) {
        when (action.getType()) {
            AndroidSynchronizationAction.Type.DownloadFile -> downloadedBytes += action.getFileLength()
            AndroidSynchronizationAction.Type.UploadFile -> uploadedBytes += action.getFileLength()
            else -> {
                // don't take into account such actions
            }
        }
    }

    fun getDownloadedBytes() = downloadedBytes
    fun getUploadedBytes() = uploadedBytes
    fun getCompletedCount() = completedCount
    fun getCompletedBytes() = completedBytes

    fun onActionCompleted(action: SynchronizationAction) {
        // Only a Complete status counts toward the completed totals, whatever the type, while the
        // in-flight subtraction below runs for any status. For example, a 500-byte download moves
        // downloadedBytes from 500 to 0 and raises completedBytes by 500 only if it completed.
        if (action.getStatus() == AndroidSynchronizationAction.ActionStatus.Complete) {
            completedBytes += action.getFileLength()
            completedCount += 1
        }
        when (action.getType()) {
            AndroidSynchronizationAction.Type.DownloadFile -> downloadedBytes -= action.getFileLength()
            AndroidSynchronizationAction.Type.UploadFile -> uploadedBytes -= action.getFileLength()
            else -> {
                // don't take into account such actions
            }
        }
    }

    fun reset() {
        downloadedBytes = 0L
        uploadedBytes = 0L
        completedBytes = 0L
        completedCount = 0
    }
}
