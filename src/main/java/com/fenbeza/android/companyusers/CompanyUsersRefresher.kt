/*
 * WorkManager worker that forces a company-users refresh on the IO dispatcher and returns success
 * once refresh returns; an exception thrown by refresh propagates out of doWork.
 */
package com.fenbeza.android.companyusers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompanyUsersRefresher(
        appContext: Context,
        params: WorkerParameters,
        private val companyUsersManager: CompanyUsersManager
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        companyUsersManager.refresh(true)
        return@withContext Result.success()
    }
}
