/*
 * Runs as a WorkManager coroutine worker that passes its input data and work id to the handler on
 * the IO dispatcher, then reports success.
 */
package com.fenbeza.android.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SynchronizationService(
        appContext: Context,
        params: WorkerParameters,
        private val synchronizationServiceHandler: SynchronizationServiceHandler) : CoroutineWorker(appContext, params) {

    /**
     * Success is returned whenever handleWork returns; an exception from it propagates out of
     * doWork.
     */
    override suspend fun doWork(): Result {
        withContext(Dispatchers.IO) {
            synchronizationServiceHandler.handleWork(inputData, id)
        }

        return Result.success()
    }
}
