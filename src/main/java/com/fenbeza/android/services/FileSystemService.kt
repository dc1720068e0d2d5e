/*
 * Runs the delayed temp-file deletion that FileDeletionScheduler enqueues.
 */
package com.fenbeza.android.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Class responsible for removing temporary files stored in the file system.
 */
class FileSystemService(appContext: Context, params: WorkerParameters, private val fileSystemServiceHelper: FileDeletionScheduler) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): ListenableWorker.Result {
        // Deletion is blocking file I/O, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            fileSystemServiceHelper.deleteTempFile(inputData)

            // Success is reported whatever the deletion outcome, so the job is never retried.
            ListenableWorker.Result.success()
        }
    }
}
